/*
 * Shows one medical visit record, fetched by GoToDoctorDetailLoadTask for the case_id extra and
 * laid out in visit, self-description, diagnosis, picture and adviser-reply sections.
 * showCaseDetail reveals each section when it has data or when show_all is set. Each of the four
 * edit images opens its editor with the current caseInfo; an OK result reloads the case and sets
 * this screen's own result to OK. A load starts on every onResume, guarded by loadTask so only one
 * runs at a time. The picture grid sizes square cells from the grid's width.
 */
package com.welvidex.gophar.ui.health;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welvidex.model.CaseDetail;
import com.welvidex.model.Picture;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.LoadPictureActivity;
import com.welvidex.gophar.ui.common.NoScrollGridView;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.gophar.ui.consult.ConsultDoctorActivity;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.zunyiyun.R;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

public class GoToDoctorDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TitleView titleView;
	private PicGridAdapter picAdapter;
	private NoScrollGridView gridView;
	View dataView;
	View loadView;
	/**
	 * Case shown on screen; it is passed to the editors and read directly by PicGridAdapter, so it
	 * must be non-null once the picture grid is attached.
	 */
	CaseDetail caseInfo;
	private long caseId;
	AsyncTask loadTask;
	private boolean loading = false;
	private boolean showAll = false;
	/**
	 * Cached square cell size in pixels, computed in getView and recomputed while it is zero or
	 * less.
	 */
	private int itemSize = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_go_to_doctor_activity);
		titleView = (TitleView) findViewById(R.id.title_bar);
		titleView.setTitleWithLeftImage("就医详情", new GoToDoctorDetailBackListener(this));
		// bindClick skips ids that are missing from the layout, so those views are simply not
		// wired.
		bindClick(R.id.img1);
		bindClick(R.id.img2);
		bindClick(R.id.img3);
		bindClick(R.id.img4);
		bindClick(R.id.btn_consult);
		Intent intent = getIntent();
		caseId = intent.getLongExtra("case_id", 0);
		// Defaults to true, so callers that omit the extra see every section, including empty ones
		// that show prompt text.
		showAll = intent.getBooleanExtra("show_all", true);
		dataView = findViewById(R.id.dataView);
		loadView = findViewById(R.id.loadView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading on each resume picks up changes made elsewhere; the loadTask guard stops a
		// second load while one is still referenced.
		loadCase(caseId);
	}


	private void bindClick(int viewId) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Picture pic = (Picture) adapterView.getAdapter().getItem(position);
		String url = getAppClient().getImageUrl(pic.getUrl(), 0);
		// Shares request code 1 with the editors, so an OK result from the picture viewer also
		// reloads the case.
		startActivityForResult(new Intent(this, LoadPictureActivity.class).putExtra("PicUrl", url), 1);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.img1:
				startActivityForResult(new Intent(this, AddHealthDocActivity.class).putExtra("caseDetail", caseInfo), 1);
				break;
			case R.id.img2:
				startActivityForResult(new Intent(this, DiseaseDescribActivity.class).putExtra("detail", caseInfo), 1);
				break;
			case R.id.img3:
				startActivityForResult(new Intent(this, DiagnosisEditActivity.class).putExtra("case_detail", caseInfo),
						1);
				break;
			case R.id.img4:
				startActivityForResult(new Intent(this, PicEditActivity.class).putExtra("case_detail", caseInfo),
						1);
				break;
			case R.id.btn_consult:
				Intent intent = new Intent(this, ConsultDoctorActivity.class);
				intent.putExtra("origin_type", 4);
				intent.putExtra("origin_id", caseId + "");
				startActivity(intent);
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				loadCase(caseId);
                // Marks this screen's result OK so the caller learns that an edit happened here.
                setResult(RESULT_OK);
			}
		}
	}

	void showCaseDetail(CaseDetail detail) {
		if (detail != null) {

			// Each section is shown when its field is non-empty or showAll is set; this method
			// only ever makes sections visible, never hides them.
			if (!TextUtils.isEmpty(detail.getDepartment()) || showAll) {
				showView(R.id.guahao_layout);
				// Keeps only the text before the first space of the visit time: "A B" is shown as
				// "A".
				setViewText(R.id.txt_time, "就医时间: " + detail.getVisitTime().split(" ")[0]);
				setViewText(R.id.txt_hospital, "医        院: " + detail.getHospital());
				setViewText(R.id.txt_departments, "科        室: " + detail.getDepartment());
				setViewText(R.id.txt_doctor_name, "医生姓名: " + detail.getDoctorName());
			}
			if (!TextUtils.isEmpty(detail.getDescription()) || showAll) {
				showView(R.id.prosecution_layout);
				String dis = detail.getDescription();
				TextView tv = ((TextView) findViewById(R.id.txt_prosecution));
				// An empty description shows a red prompt. The gray color is set again for real
				// text, because a reload can follow an earlier empty state.
				if(dis == null || dis.equals("")){
					tv.setText("请完善病情自述");
					tv.setTextColor(getResources().getColor(R.color.red_06));
				}else {
					tv.setTextColor(getResources().getColor(R.color.gray_24));
					setViewText(R.id.txt_prosecution, dis);
				}
			}
			if (!TextUtils.isEmpty(detail.getDiagnosis()) || showAll) {
				showView(R.id.diagnose_layout);
				String dis = detail.getDiagnosis();
				TextView tv = (TextView) findViewById(R.id.txt_disease);
				if(dis == null || dis.equals("")){
					tv.setText("请完善诊断信息");
					tv.setTextColor(getResources().getColor(R.color.red_06));
				}else{
					tv.setTextColor(getResources().getColor(R.color.green_09));
					setViewText(R.id.txt_disease, dis);
				}
			}
			if ((detail.getPictures() != null && detail.getPictures().size() > 0) || showAll) {
				showView(R.id.pic_layout);
				gridView = (NoScrollGridView) findViewById(R.id.gridView);
				gridView.setOnItemClickListener(this);
				// The adapter is created and bound once; later loads only notify it, and because
				// it reads caseInfo directly, the new pictures appear.
				if (picAdapter == null) {
					picAdapter = new PicGridAdapter();
					gridView.setAdapter(picAdapter);
				} else {
					picAdapter.notifyDataSetChanged();
				}
			}
			// The adviser block appears only when advice text is non-empty, whatever showAll says.
			if (!detail.getAdvice().equals("")) {
				showView(R.id.wwz_advice_layout);
				setViewText(R.id.txt_name, detail.getAdviserName());
				setViewText(R.id.txt_type, detail.getAdviserTitle() + " " + detail.getAdviserDepartment());
				setViewText(R.id.txt_wwz_advice, detail.getAdvice());
				setViewText(R.id.txt_reply_time, detail.getReplyTime());
			}

		}
	}

	private void loadCase(long caseId) {
		if (loadTask == null) {
			// Hides the data view and shows the loading view before the task starts.
			loadView.setVisibility(View.VISIBLE);
			dataView.setVisibility(View.GONE);
			loadTask = startLoadTask(caseId);
		}
	}

	private AsyncTask startLoadTask(long caseId) {
		return new GoToDoctorDetailLoadTask(this, caseId)
				.executeOnExecutor(Executors.newCachedThreadPool());
	}

	private void showView(int viewId) {
		View view = findViewById(viewId);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	private void setViewText(int viewId, String content) {
		View view = findViewById(viewId);
		if (view instanceof TextView) {
			((TextView) view).setText(content);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	private class PicGridAdapter extends BaseAdapter {

		private ImageLoader imageLoader;

		/**
		 * Each adapter builds its own Volley queue and an ImageLoader backed by BitmapMemoryCache,
		 * shared by every cell.
		 */
		public PicGridAdapter() {
			RequestQueue requestQueue = Volley.newRequestQueue(GoToDoctorDetailActivity.this);
			imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());
		}

		@Override
		public int getCount() {
			return caseInfo.getPictures().size();
		}

		@Override
		public Object getItem(int position) {
			return caseInfo.getPictures().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cell size is (width − spacing × (columns − 1)) / columns; for example, width 1000, 3
			// columns and spacing 20 give (1000 − 40) / 3 = 320. Spacing is read by reflection
			// from GridView's private field and stays 0 if that fails.
			if (itemSize <= 0) {
				int hspace = 0;
				int columns = gridView.getNumColumns();
				try {
					Field field = GridView.class.getDeclaredField("mHorizontalSpacing");
					field.setAccessible(true);
					hspace = field.getInt(gridView);
				} catch (Exception e) {
				}
				int w = gridView.getWidth();
				itemSize = (w - hspace * (columns - 1)) / columns;
			}
			LayoutInflater inflater = LayoutInflater.from(GoToDoctorDetailActivity.this);
			// A new cell is inflated on every call and given square layout params of itemSize.
			convertView = inflater.inflate(R.layout.health_go_to_doctor_grid_item, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			NetworkImageView imageView = (NetworkImageView) convertView.findViewById(R.id.imageView);
			imageView.setDefaultImageResId(R.drawable.default_pic);
			imageView.setErrorImageResId(R.drawable.default_pic);

			// Uses the same getImageUrl as onItemClick, but with 1 as the second argument instead
			// of 0.
			imageView.setImageUrl(getAppClient().getImageUrl(((Picture) caseInfo.getPictures().get(position)).getUrl(), 1), imageLoader);
			return convertView;
		}
	}
}
