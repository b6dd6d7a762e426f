/*
 * Previews a list of image ids from the starting Intent, page by page in a FlowView through
 * PhotoPreviewAdapter. Each page switch updates the title and syncs the select box with a local
 * selected-id set. Toggling the box adds or removes the current page's id, capped at maxCount.
 * Send, return and back store the set as a long array under selectedItems with an OK or canceled
 * result. A tap on the flow toggles full screen.
 */
package com.welvidex.gophar.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.welvidex.zunyiyun.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 图片预览
 */
public class PhotoPreviewActivity extends Activity implements
	CompoundButton.OnCheckedChangeListener, FlowView.OnViewSwitchListener
{
	private CheckBox selectBox;
	private TextView titleText;
	private Set<Long> selectedIds;
	private PhotoPreviewAdapter adapter;
	private FlowView flowView;
	private View toolView;
	private Button sendButton;
	private int maxCount = 0;
	private boolean fullScreen = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, 
				WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
		setContentView(R.layout.album_photo_preview_activity);
		
		selectBox = (CheckBox)findViewById(R.id.btnSelect);
		titleText = (TextView)findViewById(R.id.txtTitleName);
		toolView = findViewById(R.id.viewTool);
		sendButton = (Button)findViewById(R.id.btnSend);
		flowView = (FlowView)findViewById(R.id.flowView);
		flowView.setOnViewSwitchListener(this);
		selectBox.setOnCheckedChangeListener(this);
		
        List<Long> items = new ArrayList<>();
        selectedIds = new HashSet<>();
		
		// Both the items and selectedItems arrays must be present in the Intent.
		long[] itemArray = getIntent().getLongArrayExtra("items");
		for(long item : itemArray)
		{
			items.add(Long.valueOf(item));
		}
        // The cap is the smaller of the album cap and the item count, e.g. 5 items with a cap of 9
        // allows 5.
        maxCount = Math.min(PhotoAlbumAdapter.maxSelect, itemArray.length);
        
		long[] selectedItemArray = getIntent().getLongArrayExtra("selectedItems");
		for(long item : selectedItemArray)
		{
			selectedIds.add(Long.valueOf(item));
		}
        
        if(items == null)
        {
        	Log.e("PhotoPreviewActivity", "items is null");
        	throw new IllegalArgumentException("items is null");
        }
        
        if(selectedIds == null)
        {
        	Log.e("PhotoPreviewActivity", "selectedItems is null");
        	throw new IllegalArgumentException("selectedItems is null");
        }
        
        adapter = new PhotoPreviewAdapter(this, items);
        String itemPath = getIntent().getStringExtra("itemPath");
        adapter.setCurrentPath(itemPath);
        sendButton.setText(String.format("发送(%d/%d)", 0, maxCount));
        
		//设定顶端的高度为状态栏大小
        Space titleSpace = (Space)findViewById(R.id.titleSpace);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, getStatusBarHeight());
		titleSpace.setLayoutParams(layoutParams);
	}
	
	@Override
	protected void onDestroy()
	{
		adapter.stopLoading();
		adapter.clearCache();
		System.gc();
		super.onDestroy();
	}
	
	//取状态栏高度（取不到时为38）
	private int getStatusBarHeight()
	{
		int statusBarHeight = 0;
		try 
		{
			// Reads the status_bar_height resource id from the platform's internal dimen class by
			// reflection, then resolves it to pixels; any failure leaves 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return statusBarHeight <= 0 ? 38 : statusBarHeight;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		// The adapter is attached only on the first focus change, since later calls find it set,
		// so the Intent's start position (default 0) is applied once.
		if(flowView.getAdapter() == null)
		{
			int position = getIntent().getIntExtra("position", 0);
			flowView.setAdapter(adapter, position);
		}
	}
	
	private long[] toLongArray(Collection<Long> items)
	{
		long[] itemArray = new long[items.size()];
		int index = 0;
		
		for(Long item : items)
		{
			itemArray[index++] = item.longValue();
		}
		
		return itemArray;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Acts on the page FlowView currently shows; the setChecked calls in onViewSwitched also
		// land here, where re-checking an already selected id changes only the label.
		long itemId = adapter.getItemId(flowView.getSelectedItemPosition());
		
		if(isChecked)
		{
			if(!selectedIds.contains(itemId))
			{
				if(selectedIds.size() < maxCount)
				{
					selectedIds.add(itemId);
				}
				else
				{
					//取消选择
					buttonView.setChecked(false);
					Toast.makeText(this, String.format("最多选择%d张图片", maxCount), 
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		else
		{
			selectedIds.remove(itemId);
		}
		
		sendButton.setText(String.format("完成(%d/%d)", selectedIds.size(), maxCount));
	}

	@Override
	public void onViewSwitched(View view, int position)
	{
		// Position is zero-based, so the title counts from 1.
		titleText.setText(String.format("浏览(%d/%d)", position + 1, adapter.getCount()));
		
		//填充选择框
		if(selectedIds.contains(adapter.getItemId(position)))
		{
			selectBox.setChecked(true);
		}
		else
		{
			selectBox.setChecked(false);
		}
	}

	private void setResultAndFinish(boolean isOk)
	{
		//设定返回结果
		Intent intent = new Intent();
		// Ids come out in HashSet iteration order, not display order.
		intent.putExtra("selectedItems", toLongArray(selectedIds));
		setResult(isOk ? RESULT_OK : RESULT_CANCELED, intent);
	}
	
	public void btnSendClick(View view)
	{
		// At least one selection is required; otherwise a toast is shown and the activity stays
		// open.
		if(selectedIds.size() > 0)
		{
			setResultAndFinish(true);
			finish();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "请选择图片", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void btnReturnClick(View view)
	{
		setResultAndFinish(false);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Stores a canceled result, then super.onKeyDown performs the normal back handling.
			setResultAndFinish(false);
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 设置全屏显示
	 */
	private void setFullScreen(boolean fullScreen)
	{
		if(fullScreen)
		{
			//全屏下
	        WindowManager.LayoutParams attrs = getWindow().getAttributes();
	        // Full screen sets FLAG_FULLSCREEN through the window attributes, lets content extend
	        // without layout limits and hides the tool bar; the other branch undoes each step.
	        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	        getWindow().setAttributes(attrs);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	        
	        toolView.setVisibility(View.GONE);
		}
		else
		{
			//非全屏
	        WindowManager.LayoutParams attrs = getWindow().getAttributes();
	        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        getWindow().setAttributes(attrs);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	        
	        toolView.setVisibility(View.VISIBLE);
		}
	}
	
	//单击切换全屏
	public void flowViewClick(View view)
	{
		fullScreen = !fullScreen;
		setFullScreen(fullScreen);
	}
}
