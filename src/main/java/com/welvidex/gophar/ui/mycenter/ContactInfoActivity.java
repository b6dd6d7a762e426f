/*
 * Shows the contact page under a title with a back arrow, hiding the company name line when the
 * app client asks for it; the home menu item also closes the page.
 */
package com.welvidex.gophar.ui.mycenter;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.zunyiyun.R;

public class ContactInfoActivity extends BaseActivity{

	private TitleView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mycenter_contact_info_activity);

		titleView = (TitleView) findViewById(R.id.title_bar);
		titleView.setTitleWithLeftImage("联系我们", new ContactInfoBackListener(this));
		TextView txtCName = (TextView)findViewById(R.id.txtCName);
		// The flag is read once at creation, so a later change shows only when the page is opened
		// again.
		if(getAppClient().isCompanyNameHidden()) {
			txtCName.setVisibility(View.GONE);
		}else{
			txtCName.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == android.R.id.home) {

			finish();

		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
