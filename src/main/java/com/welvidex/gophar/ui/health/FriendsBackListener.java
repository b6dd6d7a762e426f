package com.welvidex.gophar.ui.health;

import com.welvidex.gophar.ui.common.TitleView;

/**
 * Title bar back button that closes the friends list screen.
 */
class FriendsBackListener implements TitleView.OnLeftClickListener {
	final FriendsListActivity activity;

	FriendsBackListener(FriendsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.finish();
	}
}
