/*
 * Checks CommonDialog.Builder in three ways: the texts set on it appear in the title, message and
 * button views; each button calls its listener with the dialog and the matching BUTTON_ constant;
 * and parts left unset are hidden. A plain Application and Activity host the dialog, so none of
 * the app's start-up runs.
 */
package com.welvidex.gophar.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.welvidex.zunyiyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonDialogTest {

    @Test
    public void showsTitleMessageAndButtonsAndButtonsCallTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both lists are filled by the shared listener, so each click's button code and dialog can
        // be checked afterwards in click order.
        final List<Integer> clicks = new ArrayList<Integer>();
        final List<DialogInterface> dialogs = new ArrayList<DialogInterface>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clicks.add(which);
                dialogs.add(dialog);
                // The listener dismisses the dialog itself, which is why the dialog is shown again
                // before the second click.
                dialog.dismiss();
            }
        };
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle("温馨提示");
        builder.setMessage("确定删除?");
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", listener);
        CommonDialog dialog = builder.create();
        dialog.show();

        assertEquals("温馨提示", text(dialog, R.id.dialog_title));
        assertEquals("确定删除?", text(dialog, R.id.dialog_message));
        assertEquals("确定", text(dialog, R.id.dialog_positive));
        assertEquals("取消", text(dialog, R.id.dialog_negative));

        // performClick returns true only when a click listener is set on the view, so this also
        // proves the button is wired.
        assertTrue(dialog.findViewById(R.id.dialog_positive).performClick());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        // The listener receives the CommonDialog itself, not some other DialogInterface.
        assertSame(dialog, dialogs.get(0));
        // The dialog is closed here only because the listener dismissed it.
        assertEquals(false, dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.dialog_negative).performClick();
        // The second entry, since the positive click filled index 0.
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(1));
    }

    @Test
    public void withoutTitleOrNegativeButtonThoseViewsAreHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMessage("无法重复签约");
        // A null listener is accepted for the positive button.
        builder.setPositiveButton("确定", null);
        CommonDialog dialog = builder.create();
        dialog.show();

        // No title and no negative button were set, so both views are GONE rather than showing
        // empty text.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_negative).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_positive).getVisibility());
    }

    /**
     * Reads the text of a view inside the dialog by id; a ClassCastException here means the id
     * does not belong to a TextView.
     */
    private static String text(CommonDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
