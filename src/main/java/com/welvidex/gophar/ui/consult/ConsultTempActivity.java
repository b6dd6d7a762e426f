/*
 * Checks camera, microphone and location permissions, then starts ConsultService with the consult
 * parameters taken from its intent and opens Consult2Activity. If PermissionChecker reports the
 * permissions as lacking, PermissionActivity is started for result, and onActivityResult repeats
 * the check before it either launches or finishes. startResource chooses which extras are
 * forwarded: 0 sends the bundle without key_id, 1 sends both, and 2 sends key_id without the
 * bundle. In each of those three branches this screen finishes right after starting
 * Consult2Activity.
 */
package com.welvidex.gophar.ui.consult;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.welvidex.gophar.service.ConsultService;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.PermissionActivity;
import com.welvidex.gophar.ui.common.PermissionChecker;
import com.welvidex.zunyiyun.R;

public class ConsultTempActivity extends BaseActivity{

    private int startResult, startResource;
    private int paramsType, paramsOriginType;
    private String paramsAccount, paramsOriginId;
    private long paramsId;
    private Bundle extras;
    private boolean paramsIsAgain;
    /**
     * The permission list checked before a consult and checked again when the permission screen
     * returns.
     */
    private String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private boolean tempActivity = false;
    private String [] consultPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult_consult_temp_activity);
        tempActivity = getIntent().getBooleanExtra("temp_activity",false);
        startResult = getIntent().getIntExtra("start_result",-1);
        // Read from the "start_resourse" extra; it defaults to 0, the branch that forwards the
        // bundle.
        startResource = getIntent().getIntExtra("start_resourse",0);
        paramsType = getIntent().getIntExtra("start_params_type",0);
        paramsOriginType = getIntent().getIntExtra("start_params_origintype",0);
        paramsId = getIntent().getLongExtra("start_params_id",0);
        extras = getIntent().getBundleExtra("start_params_bundle");
        paramsAccount = getIntent().getStringExtra("start_params_account");
        paramsOriginId = getIntent().getStringExtra("start_params_originid");
        paramsIsAgain = getIntent().getBooleanExtra("start_params_isagain",false);

        PermissionChecker checker = new PermissionChecker(this);
        // A true result means permissions are still lacking, so only false leads straight to
        // launchConsult.
        boolean isLackPermission = checker.checkPermissions(cameraPermissions);
        if (!isLackPermission) {//有权限
            launchConsult();
        } else {
            PermissionActivity.startForResult(this,BaseActivity.CODE_REQUEST_PERMISSION,cameraPermissions);
        }
    }

    /**
     * A startResource value other than 0, 1 or 2 starts nothing and leaves this screen open.
     */
    private void launchConsult() {
        if (startResource==0) {
            Intent intentService = new Intent(this, ConsultService.class);
            if (extras!=null)
                intentService.putExtra("bundle",extras);
            intentService.putExtra("origin_type", paramsOriginType);
            intentService.putExtra("origin_id", paramsOriginId);
            intentService.putExtra("strategy", paramsType);
            // doctorAccount is added only when an account was passed; with null, the service gets
            // no doctorAccount extra.
            if (paramsAccount==null) {
                startService(intentService);
            } else {
                intentService.putExtra("doctorAccount", paramsAccount);
                startService(intentService);
            }
            // A repeat consult opens Consult2Activity for result with CODE_CONSULT_AGAIN. A first
            // consult opens it plainly and passes the extras bundle along.
            if (paramsIsAgain) {
                startActivityForResult(new Intent(this,Consult2Activity.class),BaseActivity.CODE_CONSULT_AGAIN);
                finish();
            } else {
                startActivity(new Intent(this,Consult2Activity.class).putExtra("bundle",extras));
                finish();
            }

        } else if (startResource==1) {
            Intent intentService = new Intent(this, ConsultService.class);
            if (extras !=null) {
                intentService.putExtra("bundle", extras);
            }
            intentService.putExtra("origin_type", paramsOriginType);
            intentService.putExtra("origin_id", paramsOriginId);
            intentService.putExtra("key_id", paramsId);
            intentService.putExtra("strategy", paramsType);
            if (paramsAccount==null) {
                startService(intentService);
            } else {
                intentService.putExtra("doctorAccount", paramsAccount);
                startService(intentService);
            }
            if (paramsIsAgain) {
                startActivityForResult(new Intent(this,Consult2Activity.class),BaseActivity.CODE_CONSULT_AGAIN);
                finish();
            } else {
                startActivity(new Intent(this,Consult2Activity.class).putExtra("bundle",extras));
                finish();
            }

        } else if(startResource==2) {
            Intent intentService = new Intent(this, ConsultService.class);
            intentService.putExtra("origin_type", paramsOriginType);
            intentService.putExtra("origin_id", paramsOriginId);
            intentService.putExtra("key_id", paramsId);
            intentService.putExtra("strategy", paramsType);
            if (paramsAccount == null) {
                startService(intentService);
            } else {
                intentService.putExtra("doctorAccount", paramsAccount);
                startService(intentService);
            }
            if (paramsIsAgain) {
                startActivityForResult(new Intent(this, Consult2Activity.class), BaseActivity.CODE_CONSULT_AGAIN);
                finish();
            } else {
                // This branch starts Consult2Activity for result in both cases, using
                // CODE_CONSULT_RESULT for a first consult, and never forwards the bundle.
                startActivityForResult(new Intent(this, Consult2Activity.class), BaseActivity.CODE_CONSULT_RESULT);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the permission request code is handled. If permissions are still lacking, the
        // screen closes without starting a consult.
        if (requestCode==BaseActivity.CODE_REQUEST_PERMISSION) {
            if (new PermissionChecker(this).checkPermissions(cameraPermissions)) {
                finish();
            } else {
                launchConsult();
            }
        }
    }


}
