/*
 * Rebuilds the autocomplete suggestions after each edit by matching the typed text as a substring
 * of the view's preset names, then refreshes and shows the drop-down.
 */
package com.welvidex.gophar.ui.medicine;

import android.text.Editable;
import android.text.TextWatcher;

class SuggestionWatcher implements TextWatcher {
    final AutoCompleteView autoCompleteView;

    SuggestionWatcher(AutoCompleteView autoCompleteView) {
        this.autoCompleteView = autoCompleteView;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        String autoCompleteText = s.toString();
        autoCompleteView.suggestionAdapter.items.clear();
        // Empty text leaves the suggestions cleared, though the drop-down is still refreshed and
        // shown. Matching uses indexOf, so it is case-sensitive, and matches keep the preset
        // order.
        if(autoCompleteText.length() > 0){
            for(int i= 0; i < AutoCompleteView.presetNames.length; i++) {
                if (AutoCompleteView.presetNames[i].indexOf(autoCompleteText) != -1) {
                    autoCompleteView.suggestionAdapter.items.add(AutoCompleteView.presetNames[i]);
                }
            }
        }
        autoCompleteView.suggestionAdapter.notifyDataSetChanged();
        autoCompleteView.showDropDown();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
