/*
 * Row delete handler: when clicked, it reads the adapter's item at the stored index and asks the
 * detail activity to confirm deleting that item's id.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

class AllergyDeleteClickListener implements View.OnClickListener {

    final AllergyAdapter adapter;
    final int position;

    AllergyDeleteClickListener(AllergyAdapter adapter,int position){
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.showDeleteConfirm((adapter.items.get(this.position)).getId());
    }
}
