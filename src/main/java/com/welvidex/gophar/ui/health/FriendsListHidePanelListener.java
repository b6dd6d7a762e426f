/*
 * Click handler that hides the activity's guide overlay by setting it to GONE, which also removes
 * it from layout.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

class FriendsListHidePanelListener implements View.OnClickListener {
	final FriendsListActivity activity;

	FriendsListHidePanelListener(FriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.guideLayout.setVisibility(View.GONE);
	}
}
