/*
 * Shows a consultation's pictures as square thumbnails in a non-scrolling grid and opens a picture
 * viewer when one is tapped. The adapter registers itself as the grid's item click listener in its
 * constructor. Thumbnails load through Volley: every instance shares one request queue, and each
 * adapter has its own image loader backed by an in-memory bitmap cache. urlProvider turns each
 * stored picture entry into a full image URL.
 */
package com.welvidex.gophar.ui.mycenter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welvidex.api.GopharClient;
import com.welvidex.gophar.util.BitmapMemoryCache;
import com.welvidex.gophar.ui.common.LoadPictureActivity;
import com.welvidex.gophar.ui.common.NoScrollGridView;
import com.welvidex.zunyiyun.R;

import java.lang.reflect.Field;
import java.util.List;

public class ConsultPictureGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	private LayoutInflater inflater = null;
	private ConsultDetailActivity mActivity = null;

	// 图片加载器
	private ImageLoader imageLoader;

	/**
	 * Created once from the application context rather than the activity, and reused by all
	 * adapters.
	 */
	private static RequestQueue sRequestQueue;

	private final NoScrollGridView mGridView;
	private List<String> pictureUrls;
	/**
	 * getItem sets this to the last position it was asked for.
	 */
	private int position;
	private GopharClient urlProvider;
	
	public ConsultPictureGridAdapter(ConsultDetailActivity act, NoScrollGridView gridView, List<String> picUrls,GopharClient urlProvider) {
		inflater = LayoutInflater.from(act);
		mActivity = act;

		mGridView = gridView;
		this.pictureUrls = picUrls;
		this.urlProvider = urlProvider;

		if (sRequestQueue == null) {
			sRequestQueue = Volley
					.newRequestQueue(mActivity.getApplicationContext());
		}
		final RequestQueue mRequestQueue = sRequestQueue;
		imageLoader = new ImageLoader(mRequestQueue,
				new BitmapMemoryCache());
		mGridView.setOnItemClickListener(this);
	}
	
	public GopharClient getUrlProvider() {
		return urlProvider;
	}

	/**
	 * 为能显示正方形图片设定控制宽高
	 */
	private int columnWidth;

	public int getCount() {
		return pictureUrls == null ? 0 : pictureUrls.size();
	}

	public Object getItem(int position) {
		this.position = position;
		return pictureUrls.get(this.position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		// The width is worked out lazily because the grid's width is only known after layout. If
		// the result is still at or below 0, it is computed again on the next call.
		if (columnWidth <= 0) {
			int numColumns = mGridView.getNumColumns();
			int horizontal = 0;
			try {
				// GridView's spacing is read from its private mHorizontalSpacing field by
				// reflection; if that fails, the spacing is taken as 0.
				Field mhorizontalSpacingField = GridView.class
						.getDeclaredField("mHorizontalSpacing");
				mhorizontalSpacingField.setAccessible(true);
				horizontal = mhorizontalSpacingField.getInt(mGridView);
			} catch (Exception e) {
			}
			// Each column gets an equal share of the width left after the gaps; 300 px wide, 3
			// columns and 6 px spacing give (300 - 12) / 3 = 96.
			columnWidth = (mGridView.getWidth() - (horizontal * (numColumns - 1)))
					/ numColumns;
		}

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.consult_detail_picture_grid_item, null);
			// Only newly inflated cells get the square size, so a width computed later does not
			// resize recycled views.
			convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth,columnWidth));
		}

		// 对应来载入图片部分，使用volley的方式
		NetworkImageView imgView = (NetworkImageView) convertView.findViewById(R.id.imgview);
		// The default picture shows while an image loads and also when loading fails.
		imgView.setDefaultImageResId(R.drawable.default_pic);
		imgView.setErrorImageResId(R.drawable.default_pic);
		// The grid asks for the URL with 1, while a tap asks for it with 0 to open the viewer.
		final String imageUrl = getUrlProvider().getImageUrl(pictureUrls.get(pos), 1);
		imgView.setImageUrl(imageUrl, imageLoader);

		 return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent();
		intent.setClass(mActivity, LoadPictureActivity.class);
		final String imageUrl = getUrlProvider().getImageUrl(pictureUrls.get(pos), 0);
		intent.putExtra("PicUrl", imageUrl);
		mActivity.startActivity(intent);
		// Playback in the detail activity is stopped once the viewer has been launched.
		mActivity.stopPlayback();
	}

}
