/*
 * Makes the keyboard's Done action run a new AddAccountSaveClickListener for the activity, passing
 * the text field as the clicked view.
 */
package com.welvidex.gophar.ui.mycenter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class AddAccountEditorActionListener implements TextView.OnEditorActionListener {
    final AddAccountActivity activity;

    AddAccountEditorActionListener(AddAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (EditorInfo.IME_ACTION_DONE == actionId) {
            new AddAccountSaveClickListener(activity).onClick(v);
            handled = true;
        }

        // Returning false for any other action leaves it to the editor's default handling, such as
        // moving focus on Next.
        return handled;
    }
}
