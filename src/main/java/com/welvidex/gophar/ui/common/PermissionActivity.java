/*
 * Asks for a caller-given set of runtime permissions and reports back through the activity result.
 * startForResult puts the names in the intent. onCreate runs retryPermissions, which either
 * requests the missing ones or finishes with PERMISSIONS_GRANTED. The system answer arrives in
 * onRequestPermissionsResult, which either finishes the same way or shows a dialog that cannot be
 * dismissed. That dialog's listeners hold this activity so they can exit or retry.
 */
package com.welvidex.gophar.ui.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 权限申请页：申请调用者要的权限，全部获得返回 0，用户放弃返回 1
 */
public class PermissionActivity extends BaseActivity {
    /**
     * Result code set on success. The caller sees it together with the request code it passed to
     * startForResult.
     */
    public static final int PERMISSIONS_GRANTED = 0;
    private static final String EXTRA_PERMISSIONS = "permissions";
    /**
     * Request code for the system permission prompt only. It is separate from the caller's
     * requestCode and is not checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 0;

    private PermissionChecker checker;

    /**
     * The varargs array is stored as a String[] extra under EXTRA_PERMISSIONS, which
     * retryPermissions reads back on every attempt.
     */
    public static void startForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        checker = new PermissionChecker(this);
        retryPermissions();
    }

    /**
     * Re-reads the list from the intent each time, so it can run again after the dialog. A true
     * result from checkPermissions means some are still missing, and getMissingPermissions
     * supplies exactly those names to the request.
     */
    void retryPermissions() {
        if (checker.checkPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS))) {
            requestPermissions(checker.getMissingPermissions(), REQUEST_CODE);
        } else {
            allGranted();
        }
    }

    private void allGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Android delivers empty result arrays when the permission interaction is interrupted.
        // This is treated the same as a denial.
        if (grantResults.length == 0) {
            showMissingPermissionDialog();
            return;
        }
        // A single denied entry is enough to show the dialog. Only when every entry is
        // PERMISSION_GRANTED does allGranted run.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                showMissingPermissionDialog();
                return;
            }
        }
        allGranted();
    }

    private void showMissingPermissionDialog() {
        // setCancelable(false) means back and outside taps do nothing, so the user must choose
        // exit or retry.
        new AlertDialog.Builder(this)
                .setTitle("帮助")
                .setMessage("当前应用缺少必要权限，请允许后再使用；也可在\"设置\"-\"应用\"-\"权限\"中打开所需权限。")
                .setNegativeButton("退出", new PermissionExitListener(this))
                .setPositiveButton("重试", new PermissionRetryListener(this))
                .setCancelable(false)
                .show();
    }
}
