/*
 * Bridges consultation-related web actions to native screens. execute stores the callback and,
 * only for a CordovaActivity host, registers this plugin for activity results and dispatches on
 * the action name. start checks four positional arguments, remaps the origin type and hands off to
 * the activity's startConsult. The list and detail actions launch activities with extras.
 * startTextCons opens a text consultation by id, or looks up a doctor by account on a background
 * task and opens a share view.
 */
package com.welvidex.gophar.cordova;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welvidex.model.DoctorDetail;
import com.welvidex.cordova.CallbackContext;
import com.welvidex.cordova.CordovaArgs;
import com.welvidex.cordova.CordovaPlugin;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.consult.ConsultDoctorActivity;
import com.welvidex.gophar.ui.consult.DoctorDetailActivity3;
import com.welvidex.gophar.ui.textchat.ConsultByTextActivity;

import java.util.concurrent.Executors;

public class ConsultPlugin extends CordovaPlugin {
    /**
     * Holds the callback of the most recent call only. Each execute overwrites it, so async
     * results and onActivityResult report to whichever call came last.
     */
    CallbackContext callbackContext;

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        this.callbackContext = callbackContext;

        if (cordova.getActivity() instanceof CordovaActivity) {
            ((CordovaActivity) cordova.getActivity()).setActivityResultCallback(this);
            if (action.equals("start")) {
                start(args);
                return true;
            }  else if (action.equals("doctorList")) {
                doctorList(args);
                return true;
            } else if (action.equals("startTextCons")) {
                startTextCons(args);
                return true;
            } else if (action.equals("doctorDetail")) {
                doctorDetail(args);
                return true;
            }
        } else {
            // Reports the action as handled whatever its name, without completing the callback.
            return true;
        }
        // Reached only for a CordovaActivity host with an unrecognised action name.
        return false;
    }

    private void startTextCons(CordovaArgs args) {
        try {
            // Argument 1 is checked before argument 0, and a positive id wins. For example,
            // ["abc", 42] opens the chat for id 42 directly, while ["abc", 0] falls through to the
            // account lookup.
            long doctorId = args.getLong(1);
            if(doctorId >0){
                cordova.getActivity().startActivity(new Intent(cordova.getActivity(), ConsultByTextActivity.class).putExtra("BUSSINESS_ID", doctorId));
                callbackContext.success();
                return;
            }

            String account = args.getString(0);
            if (TextUtils.isEmpty(account)) {
                callbackContext.error(CordovaErrorCode.CODE_PARAMS_ERROR);
            } else {
                // The callback is completed later, from the background task's onPostExecute.
                consultByAccount(account);
            }
        } catch (Exception e) {
            callbackContext.error(CordovaErrorCode.CODE_PARAMS_ERROR);
            return;
        }
    }

    private void start(CordovaArgs args) {
        int originType;
        String idBusSeq;
        String resDocAcc;
        int consultType;
        try {
            originType = args.getInt(0);
            idBusSeq = args.getString(1);
            resDocAcc = args.getString(2);
            consultType = args.getInt(3);
            // Accepted ranges are origin type 0–2 and consult type 0–7. The throws route into the
            // shared catch, so every invalid argument gives the parameter error code.
            if (originType < 0 || originType > 2) {
                throw new Exception();
            }
            if (consultType < 0 || consultType > 7) {
                throw new Exception();
            }
            // Consult types 3 and 4 need an account other than the string "0". A null account also
            // throws here and is caught.
            if ((consultType == 3 || consultType == 4) && resDocAcc.equals("0")) {
                throw new Exception();
            }
        } catch (Exception e) {
            callbackContext.error(CordovaErrorCode.CODE_PARAMS_ERROR);
            return;
        }

        if (cordova.getActivity() instanceof BaseActivity) {
            BaseActivity act = ((BaseActivity) cordova.getActivity());
            // Remaps web origin types to the values startConsult expects: 0 and 1 become 4, and 2
            // becomes 3. For example, originType 1 starts the consultation with origin 4.
            if (originType == 0 || originType == 1) {
                originType = 4;
            } else if (originType == 2) {
                originType = 3;
            }
            act.startConsult(originType, idBusSeq, false, consultType, resDocAcc, null);
            callbackContext.success();
        } else {
            callbackContext.error(CordovaErrorCode.CODE_SYSTEM_ERROR);
        }
    }

    /**
     * Same checks as start, except that origin types 0–4 are accepted and the origin type is
     * passed through unchanged.
     */
    private void start2(CordovaArgs args) {
        int originType;
        String idBusSeq;
        String resDocAcc;
        int consultType;
        try {
            originType = args.getInt(0);
            idBusSeq = args.getString(1);
            resDocAcc = args.getString(2);
            consultType = args.getInt(3);

            if (originType < 0 || originType > 4) {
                throw new Exception();
            }
            if (consultType < 0 || consultType > 7) {
                throw new Exception();
            }
            if ((consultType == 3 || consultType == 4) && resDocAcc.equals("0")) {
                throw new Exception();
            }
        } catch (Exception e) {
            callbackContext.error(CordovaErrorCode.CODE_PARAMS_ERROR);
            return;
        }

        if (cordova.getActivity() instanceof BaseActivity) {
            ((BaseActivity) cordova.getActivity()).startConsult(originType, idBusSeq, false, consultType, resDocAcc, null);
            callbackContext.success();
        } else {
            callbackContext.error(CordovaErrorCode.CODE_SYSTEM_ERROR);
        }
    }

    private void doctorList(CordovaArgs args) {
        try {
            int originType = args.getInt(0);
            String originId = args.getString(1);
            int keyId = args.getInt(2);

            // The three arguments are forwarded as extras without range checks. Only a missing or
            // mistyped argument leads to the error code.
            cordova.getActivity().startActivity(new Intent(cordova.getActivity(), ConsultDoctorActivity.class)
                    .putExtra("origin_type", originType)
                    .putExtra("key_id", keyId)
                    .putExtra("origin_id", originId));
            callbackContext.success();

        } catch (Exception e) {
            callbackContext.error(CordovaErrorCode.CODE_PARAMS_ERROR);
            return;
        }
    }

    private void doctorDetail(CordovaArgs args) {
        try {
            int originType = args.getInt(0);
            long docId = args.getLong(1);
            String account = args.getString(2);

            // Always opens the detail screen with doctorType 1, and passes the doctor id under the
            // key "origin_id".
            cordova.getActivity().startActivity(new Intent(cordova.getActivity(), DoctorDetailActivity3.class)
                    .putExtra("origin_type", originType)
                    .putExtra("origin_id", docId)
                    .putExtra("doctorType", 1)
                    .putExtra("account", account));
            callbackContext.success();

        } catch (Exception e) {
            callbackContext.error(CordovaErrorCode.CODE_PARAMS_ERROR);
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any activity result, whatever its request or result code, completes the stored callback
        // with success.
        callbackContext.success();
    }

    /**
     * Non-null while a lookup runs. consultByAccount uses it to ignore new lookups until the
     * current one finishes or is cancelled.
     */
    AsyncTask getDoctorTask;

    private void consultByAccount(final String account) {
        if (getDoctorTask == null) {
            getDoctorTask = getDoctorCardAsyncTask(account);
        }
    }

    private AsyncTask getDoctorCardAsyncTask(final String account) {
        AsyncTask<Void, Void, DoctorDetail> task = new AsyncTask<Void, Void, DoctorDetail>() {
            Exception e;

            @Override
            protected DoctorDetail doInBackground(Void... voids) {
                DoctorDetail info = null;
                try {
                    // Runs off the UI thread. Any exception, including one from the cast, is kept
                    // in the field and handled in onPostExecute.
                    info = ((BaseActivity) cordova.getActivity()).getAppClient().getDoctorDetail(account);
                } catch (Exception e) {
                    this.e = e;
                }

                return info;
            }

            @Override
            protected void onPostExecute(DoctorDetail info) {
                super.onPostExecute(info);
                // Cleared before the result is handled, so the next startTextCons call can start a
                // new lookup.
                getDoctorTask = null;
                if (e != null) {
                    ((BaseActivity) cordova.getActivity()).toastShortInfo(e.getMessage());
                    callbackContext.error(CordovaErrorCode.CODE_FAIL);
                } else if (info != null) {
                    // A detail whose name, avatar and account are all empty is reported as a
                    // system error and not opened.
                    if (TextUtils.isEmpty(info.getFullName()) && TextUtils.isEmpty(info.getAvatar()) && TextUtils.isEmpty(info.getAccount())) {
                        callbackContext.error(CordovaErrorCode.CODE_SYSTEM_ERROR);
                        return;
                    }
                    ((CordovaActivity) cordova.getActivity()).startShare(info.getFullName(), info.getHospName(),
                            info.getAvatar(), info.getAccount(), info.getHospitalId());
                    callbackContext.success();
                }

            }

        };
        // Each lookup runs on a new cached thread pool instead of AsyncTask's default serial
        // executor, so it does not queue behind other tasks.
        return task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getDoctorTask != null) {
            // cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so the
            // callback is not used after destruction.
            getDoctorTask.cancel(true);
            getDoctorTask = null;
        }
    }
}
