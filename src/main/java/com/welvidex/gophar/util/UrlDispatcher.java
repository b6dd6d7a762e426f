/*
 * Turns a URL string into an activity launch, choosing the screen by scheme and host. The action
 * scheme maps four hosts to the doctor, medicine and prescription screens, using the last path
 * segment as the ID. The scheme named by R.string.open_scheme_doc handles the consult detail and
 * weex hosts. http and https open a web container unless the path ends in .js, in which case the
 * weex page opens. A URL that matches no rule does nothing.
 */
package com.welvidex.gophar.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welvidex.gophar.MyApplication;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.gophar.ui.consult.DoctorDetailActivity3;
import com.welvidex.gophar.ui.health.BindPrescriptionActivity;
import com.welvidex.gophar.ui.health.PrescriptionResultActivity;
import com.welvidex.gophar.ui.medicine.MedicineDetailActivity;
import com.welvidex.zunyiyun.R;

public abstract class UrlDispatcher {

    public static void dispatch(Context context, String url1) {
        // Null or empty input is ignored.
        if(TextUtils.isEmpty(url1)){
            return ;
        }
        Uri url = Uri.parse(url1);

        String scheme = url.getScheme();
        String host = url.getHost();
        url.getPath();
        url.getPort();
        String lastPathSegment = url.getLastPathSegment();
        // A URL without a scheme matches no rule and is dropped.
        if(!TextUtils.isEmpty(scheme)){
            if(scheme.equals("action")){

                // For example, host doctorDetail with last segment abc opens the doctor screen
                // with account abc.
                if(host.equals("doctorDetail")){
                    openDoctorDetailByPath(context,url);
                }else if(host.equals("gophar.druginfo")){
                    openMedicineDetail(context,url);
                }else if(host.equals("gophar.chufang")){
                    openBindPrescription(context,url);
                }else if(host.equals("gophar.chufanginfo")){
                    openPrescriptionResult(context,url);
                }

            }
            else{
                if (scheme.equals(context.getString(R.string.open_scheme_doc))) {
                    if (host.equals("consult")) {
                        // Here the account comes from the account query parameter rather than from
                        // the path.
                        if (url.getLastPathSegment().equals("detail")) {
                            openDoctorDetail(context, url);
                        }
                    } else if (host.equals("weex")) {
                        // The page to open is taken from the url query parameter, not from the
                        // dispatched URL itself.
                        String url2 = url.getQueryParameter("url");
                        openWeexPage(context, url2);
                    }
                } else if (url.getScheme().equals("http") || url.getScheme().equals("https")) {
                    // A path ending in /index.js goes to weex; an empty path or any other ending,
                    // such as .html, opens the web page with the original string.
                    if (TextUtils.isEmpty(lastPathSegment)) {
                        openWebPage(context, url1);
                    } else if (lastPathSegment.endsWith(".js")) {
                        openWeexPage(context, url1);
                    } else {
                        openWebPage(context, url1);
                    }
                }
            }

        }
    }

    /**
     * Passes the unparsed string to CordovaActivity as the web_url extra.
     */
    private static void openWebPage(Context context, String url) {
        Intent intent = new Intent(context, CordovaActivity.class);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    private static void openDoctorDetail(Context context, Uri url) {
        Intent intent = new Intent(context, DoctorDetailActivity3.class);
        intent.putExtra("account", url.getQueryParameter("account"));
        context.startActivity(intent);
    }

    private static void openDoctorDetailByPath(Context context, Uri url) {
        Intent intent = new Intent(context, DoctorDetailActivity3.class);
        intent.putExtra("account", url.getLastPathSegment());
        context.startActivity(intent);
    }

    private static void openMedicineDetail(Context context, Uri url) {
        Intent intent = new Intent();
        intent.putExtra("isScan", BaseActivity.CODE_SCAN);
        intent.setClass(context, MedicineDetailActivity.class);
        intent.putExtra("scanId", url.getLastPathSegment());
        context.startActivity(intent);
    }

    private static void openBindPrescription(Context context, Uri url) {
        Intent intent = new Intent();
        intent.setClass(context, BindPrescriptionActivity.class);
        intent.putExtra("isScan", BaseActivity.CODE_SCAN);
        intent.putExtra("scanId", url.getLastPathSegment());
        // storeId is null when the query parameter is absent.
        intent.putExtra("storeId",url.getQueryParameter("storeId"));
        context.startActivity(intent);
    }

    private static void openPrescriptionResult(Context context, Uri url) {
        Intent intent = new Intent();
        intent.setClass(context, PrescriptionResultActivity.class);
        intent.putExtra("isScan", BaseActivity.CODE_SCAN);
        intent.putExtra("electronic_prescription", url.getLastPathSegment());
        context.startActivity(intent);
    }

    private static void openWeexPage(Context context, String url) {
        // Expands the URL through the application's weex client, which requires the application
        // context to be a MyApplication. It then sends an ACTION_VIEW intent with the category
        // named by R.string.action_weex.
        Uri uri = Uri.parse(((MyApplication) context.getApplicationContext()).getWeexClient().getFullUrl(url));

        String weexAction = context.getString(R.string.action_weex);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(weexAction);
        context.startActivity(intent);
    }

}
