/*
 * Covers PermissionActivity's contract. A caller starts it for result with the permissions to ask
 * for, and it asks the system for them. It finishes with result 0 once all are granted, or 1 when
 * the user gives up. A refusal shows an explanation dialog whose positive button asks again for
 * only the permissions still missing. The tests call onRequestPermissionsResult directly with the
 * grant arrays a user would produce.
 */
package com.welvidex.gophar.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionActivityTest {
    /**
     * Two permissions, so a test can grant one and refuse the other.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Test
    public void callerGetsPermissionActivityStartedForResultAndGrantedAnswersZero() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 1028 is just the caller's request code; it must come back unchanged on the recorded
        // start.
        PermissionActivity.startForResult(caller, 1028, PERMISSIONS);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(1028, started.requestCode);
        assertEquals(PermissionActivity.class.getName(), started.intent.getComponent().getClassName());

        // The recorded intent is reused, so the permissions reach the activity exactly as the
        // caller packed them.
        PermissionActivity activity = start(started.intent);
        // On start, the activity requests exactly the permissions it was given, in the same order.
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The request code passed here is 0; only the permissions and the grant results are
        // expected to drive the answer.
        activity.onRequestPermissionsResult(0, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }

    @Test
    public void alreadyGrantedAnswersAtOnceWithoutAsking() {
        // Granted before the activity exists, so it finishes during setup without requesting
        // anything.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        PermissionActivity activity = start(intent());
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void refusedExplainsThenRetryAsksAgainAndExitAnswersOne() {
        // Answering with one grant and one refusal counts as a refusal.
        PermissionActivity activity = start(intent());
        activity.onRequestPermissionsResult(0, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Storage is now granted, so the retry must leave it out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work queued by the click run before the last request is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only CAMERA is asked for the second time.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button on the new explanation dialog gives up.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Result 1 tells the caller that the permissions were not obtained.
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void interruptedRequestIsNotTakenAsGranted() {
        PermissionActivity activity = start(intent());
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);   // the request was interrupted
        // Empty arrays are treated like a refusal: the activity stays open and explains.
        assertFalse(activity.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                .putExtra("permissions", PERMISSIONS);
    }

    /**
     * Every test starts the activity through this method, so the guide flag is always set.
     */
    private static PermissionActivity start(Intent intent) {
        // BaseActivity.KEY_ABOUT_GUIDE: skips the app-start check, as the app's own debug entry does
        intent.putExtra(BaseActivity.KEY_ABOUT_GUIDE, true);
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, intent);
        return controller.setup().get();
    }
}
