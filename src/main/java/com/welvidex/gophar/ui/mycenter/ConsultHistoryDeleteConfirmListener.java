/*
 * On confirming deletion, joins the record ids of the selected history rows into one
 * comma-separated string and starts the server delete. It then leaves selection mode, reloads the
 * list from the start and hides the bottom menu.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.DialogInterface;
import android.view.View;

import java.util.Set;

class ConsultHistoryDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	final ConsultHistoryActivity activity;

	ConsultHistoryDeleteConfirmListener(ConsultHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String str = null;
		Set<Long> itemset = activity.historyAdapter.getSelectedIds();
		// With nothing selected, the dialog just closes and nothing is deleted or reloaded.
		if (itemset.size() > 0) {
			String consultRecordIds = null;
			// The selected set holds adapter positions, which are cast to int to look up each
			// row's record id. For records 7 and 9 the string is built as null7,9, and is then cut
			// to 7,9.
			for (long idx : itemset) {
				consultRecordIds = consultRecordIds
						+ activity.historyAdapter
								.getConsultRecordId((int) idx) + ",";
			}
			// the joined string starts with "null"; cut it and the trailing comma
			if (consultRecordIds != null) {
				str = consultRecordIds.substring(4,
						consultRecordIds.length() - 1);
			}
			activity.startDelete(str);//提交服务
			activity.historyAdapter.setSelectMode(false);
			activity.loadHistory(0);
			activity.menuLayout
					.setVisibility(View.GONE);	
		}
	}

}
