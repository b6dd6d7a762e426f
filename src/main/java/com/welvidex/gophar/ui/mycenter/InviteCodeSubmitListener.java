/*
 * Submit button on the invite-code screen that starts a background submission with the trimmed
 * code.
 */
package com.welvidex.gophar.ui.mycenter;

import android.text.TextUtils;
import android.view.View;

class InviteCodeSubmitListener implements View.OnClickListener{

    final InviteCodeActivity activity;

    InviteCodeSubmitListener(InviteCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String code = activity.codeInput.getText().toString().trim();

        // Taps are ignored while a submission runs or when the trimmed code is empty.
        if(activity.task == null && !TextUtils.isEmpty(code)){
            activity.task = activity.submitCode(code);
        }
    }
}
