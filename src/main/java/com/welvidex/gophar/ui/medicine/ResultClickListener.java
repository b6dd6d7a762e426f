/*
 * Opens MedicineDetailActivity for the tapped drug in SearchMedicineActivity's results, passing
 * the drug id under the extra "id".
 */
package com.welvidex.gophar.ui.medicine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvidex.model.DrugInfo2;

class ResultClickListener implements AdapterView.OnItemClickListener {
    final SearchMedicineActivity activity;

    ResultClickListener(SearchMedicineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires every adapter item to be a DrugInfo2.
        DrugInfo2 drug = (DrugInfo2) parent.getAdapter().getItem(position);
        activity.startActivity(new Intent(activity, MedicineDetailActivity.class).putExtra("id", drug.getDrugId()));
    }
}
