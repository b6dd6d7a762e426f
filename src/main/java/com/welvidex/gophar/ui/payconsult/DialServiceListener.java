/*
 * Click handler that opens the phone dialer with a fixed service number, started through the
 * activity.
 */
package com.welvidex.gophar.ui.payconsult;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialServiceListener implements View.OnClickListener {

	final PayServiceActivity activity;

	DialServiceListener(PayServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Uri uri = Uri.parse("tel:4000000000");
		// ACTION_DIAL only fills in the number, and the user still starts the call in the dialer.
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		activity.startActivity(intent);
	}
}
