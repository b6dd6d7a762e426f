/*
 * Switches MedicineActivity between its default window view and the search result area as the
 * search text changes; only afterTextChanged acts.
 */
package com.welvidex.gophar.ui.medicine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final MedicineActivity activity;

    SearchTextWatcher(MedicineActivity activity) {
        this.activity = activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty: the window view returns, the result area hides and
        // the result adapter is cleared.
        if (s.toString().trim().length() == 0) {
            activity.windowView.setVisibility(View.VISIBLE);
            activity.searchDataLayout.setVisibility(View.GONE);
            activity.resultAdapter.clear();
        } else {
            // Non-empty text only reveals the result area; windowView is not hidden here.
            activity.searchDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
