/*
 * Handles a pick in a choice dialog on the edit screen. It stores the chosen index in
 * selectedIndex, shows that item's text in expressView and closes the dialog.
 */
package com.welvidex.gophar.ui.address;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {

    final AddressEditActivity activity;
    final String[] items;

    ChoiceClickListener(AddressEditActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // i indexes items, so items must hold the entries in the order the dialog shows them.
        activity.selectedIndex = i;
        activity.expressView.setText(items[i]);
        dialogInterface.cancel();
    }
}
