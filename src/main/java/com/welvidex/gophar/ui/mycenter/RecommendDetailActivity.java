/*
 * Shows the detail of one recommendation. On creation it reads a consultation record id and a
 * resource flag from the launching intent, hides the load view, the option bar and both buttons,
 * attaches the drug list adapter, and starts one of two background loads chosen by the flag. The
 * load tasks receive this activity and the id. The consultation and order buttons forward the
 * consId and storeId fields, which this class never assigns itself. Tapping a list row opens the
 * medicine detail for that drug, and onDestroy cancels any load still running.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.NoScrollListView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.medicine.MedicineDetailActivity;
import com.welvidex.gophar.ui.order.DrugToBuyActivity;
import com.welvidex.model.Consultation2;
import com.welvidex.model.Drug;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import java.util.concurrent.Executors;

/**
 * 推荐详情界面
 */
public class RecommendDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	long consultRecordId;
	/**
	 * A value of 1 selects startRecommendLoad. Any other value, including the default 0 when the
	 * extra is missing, selects startRecordLoad. The value is also forwarded to the order screen.
	 */
	int resource;
	private NoScrollListView listView;
	private ScrollView scrollView;
	private LinearLayout adLayout;
	LinearLayout optionLayout;
	Button consultButton;
	Button orderButton;
	LoadView loadView;
	long consId;
	long storeId;
	
	private TitleView titleView;
	RecommendDrugAdapter adapter;
	/**
	 * Handle to the running load, kept so onDestroy can cancel it; the null checks in onCreate
	 * stop a second load from starting while one is held.
	 */
	AsyncTask loadTask;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returning before setContentView leaves every view field null, which is why onDestroy
		// null-checks loadView.
		if (!isInitialized()) {
			return;
		}
		setContentView(R.layout.mycenter_recommend_detail_activity);
		titleView = (TitleView) findViewById(R.id.title_bar);
		titleView.setTitleWithLeftImage("推荐详情", new RecommendDetailTitleListener(this));
		consultRecordId = getIntent().getLongExtra("consultRecordId", 0);
		resource = getIntent().getIntExtra("resource", 0);
		listView = (NoScrollListView)findViewById(R.id.listView);
		scrollView = (ScrollView)findViewById(R.id.scrollview);
		adLayout = (LinearLayout)findViewById(R.id.ad_layout);
		optionLayout = (LinearLayout)findViewById(R.id.optionLL);
		consultButton = (Button)findViewById(R.id.btnConsRecord);
		orderButton = (Button)findViewById(R.id.btnToOrder);
		loadView = (LoadView)findViewById(R.id.loadView);
		// Everything in the action area starts hidden, and nothing in this class shows it again.
		loadView.setVisibility(View.GONE);
		optionLayout.setVisibility(View.GONE);
		consultButton.setVisibility(View.GONE);
		orderButton.setVisibility(View.GONE);
		consultButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		// Asking the scroll view to focus the ad layout makes it scroll that child into view when
		// the screen opens.
		scrollView.requestChildFocus(adLayout, adLayout);
		adapter = new RecommendDrugAdapter(this,getAppClient());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadView.addOnBtnClickListener(new RecommendDetailRetryListener(this));
		if (resource == 1) {
			if(loadTask == null) {
				loadTask = startRecommendLoad(consultRecordId);
			}
		} else {
			if(loadTask == null) {
				loadTask = startRecordLoad(consultRecordId);
			}
		}
	}
	
	/**
	 * Throws ClassCastException if the id is not a TextView, and NullPointerException if the id is
	 * not in this layout.
	 */
	final void setTextById(int id, String text) {
		((TextView)findViewById(id)).setText(text);
	}
	
	AsyncTask startRecordLoad(long consultRecordId) {
		AsyncTask loadTask = new RecommendDetailLoadTask(this, consultRecordId);
		// Each call builds its own cached thread pool, so the task runs at once instead of
		// queueing behind other AsyncTasks on the default serial executor.
		return loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}
	
	final AsyncTask startRecommendLoad(long consId) {
		AsyncTask loadTask = new RecommendDetailLoadTask2(this, consId);
		return loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}
	
	/**
	 * Falls back to the placeholder text when the customer address is null or an empty string.
	 */
	String getAddressText(Consultation2 consultation) {
		String address = "暂无定位地址";
		if(consultation.getCustAddr() != null && !consultation.getCustAddr().equals("") ) {
			address = consultation.getCustAddr();
		}
		return address;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onDestroy() {
		if(loadTask != null) {
			// cancel(true) may interrupt the worker thread. The field is cleared so no later code
			// treats the cancelled task as live.
			loadTask.cancel(true);
			loadTask = null;
		}
		if (loadView != null) {
			loadView.completeLoad();
		}
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		// The two checks are independent ifs, but a view has one id, so at most one branch runs
		// per click.
		if (v.getId() == R.id.btnConsRecord) {
			Intent i = new Intent(this, ConsultDetailActivity.class);
			i.putExtra("consultRecordId", consId);
			startActivity(i);
		}
		if (v.getId() == R.id.btnToOrder) {
			Intent i = new Intent(this, DrugToBuyActivity.class);
			// Type 2, with consId, storeId and resource, is what the order screen receives from
			// this path.
			i.putExtra("type", 2);
			i.putExtra("consId", consId);
			i.putExtra("storeId", storeId);
			i.putExtra("resource", resource);
			startActivity(i);
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's getItem must return a Drug, or the cast throws; that drug's id is passed
		// as the "id" extra.
		Drug drug = (Drug)parent.getAdapter().getItem(position);
		long drugId	 = drug.getDrugId();
		Intent intent = new Intent();
		intent.setClass(this, MedicineDetailActivity.class);
		intent.putExtra("id", drugId);
		startActivity(intent);
	}
}
