/*
 * Item click handler that opens MedicineDetailActivity for the tapped drug, passing its id as the
 * long extra "id".
 */
package com.welvidex.gophar.ui.textchat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvidex.client.upload.DrugItem;
import com.welvidex.gophar.ui.medicine.MedicineDetailActivity;

class MedicineItemClickListener implements AdapterView.OnItemClickListener {
    final ConsultByTextActivity.MessageAdapter owner;
    MedicineItemClickListener(ConsultByTextActivity.MessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter behind the list must hold DrugItem objects, since the item at the tapped
        // position is cast to DrugItem to read its id.
        long mid = ((DrugItem) parent.getAdapter().getItem(position)).getId();
        owner.activity.startActivity(new Intent(owner.activity,
                MedicineDetailActivity.class).putExtra("id", mid));
    }
}
