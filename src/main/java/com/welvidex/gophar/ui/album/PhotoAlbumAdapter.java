/*
 * Backs a photo-picker GridView: a CursorLoader query of external images fills an ordered id list
 * whose first slot is a camera cell, and getView binds cells to those ids. ThumbnailTask decodes
 * thumbnails off the UI thread, center-crops them and scales them to the cell size. They go into
 * an LruCache sized in bytes and are matched back to cells through the ImageView tag. Loading
 * starts on the first scroll callback with visible rows and again whenever scrolling stops, and
 * scrolling cancels pending tasks. Check boxes update a shared selected-id set capped at maxSelect
 * and report the count to a listener.
 */
package com.welvidex.gophar.ui.album;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvidex.zunyiyun.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoAlbumAdapter extends BaseAdapter implements
        LoaderManager.LoaderCallbacks, AbsListView.OnScrollListener, CompoundButton.OnCheckedChangeListener
{
    //最大同时选择张数，可以自定义
    public static int maxSelect = 9;
    
    private final Context context;
    private final GridView gridView;
    /**
     * Display order from the loader; once a cursor has loaded, index 0 holds the placeholder id 0
     * for the camera cell.
     */
    private final List<Long> itemIds;
    /**
     * Sized in bytes because ThumbnailCache measures each bitmap by getByteCount.
     */
    private final LruCache<Long, Bitmap> cache;
    private final Set<Long> selectedIds;
    /**
     * Tasks join this set when started and leave it in onBitmapLoaded; cancelLoadingTasks walks
     * it.
     */
    private final Set<ThumbnailTask> loadingTasks;
    private final LayoutInflater inflater;
    private SelectionChangeListener selectionListener;
    /**
     * Set again after each cursor load so the next onScroll with visible rows starts loading.
     */
    private boolean needsInitialLoad = true;
    /**
     * Last position and count from onScroll, used when scrolling stops.
     */
    private int firstVisible;
    private int visibleCount;
    /**
     * Cell edge in pixels, worked out on the first getView call and also used as the decode target
     * for thumbnails.
     */
    private int itemSize;
    
    //选择状态监听器
    public static interface SelectionChangeListener
    {
    	/**
    	 * 选择状态改变
    	 * @param count 选择计数
    	 */
    	void onSelectionChanged(int count);
    }
    
    private class ItemViewHolder
    {
    	/**
    	 * Id currently bound to this cell; it is null until bindItemView runs, and while null,
    	 * onCheckedChanged ignores the box.
    	 */
    	Long itemId;
        ImageView thumbnail;
        CheckBox checkBox;
        View selectedMark;
    }
    
	//异步装载附属图片类
    class ThumbnailTask extends AsyncTask<Long, Integer, Bitmap> 
    { 
        /**
         * Set from the execute argument in the background step and read later on the UI thread in
         * onBitmapLoaded.
         */
        private Long itemId;
        
        @Override
        protected Bitmap doInBackground(Long... itemIds) 
        {
        	return loadThumbnail(itemIds);
        }
        
    	@Override
    	protected void onPostExecute(Bitmap result) 
    	{
    		onBitmapLoaded(result);
    	}
        
        /**
         * 图片过采样
         * @param path 相片路径
         * @param limitSize 长宽上限
         */
        Bitmap decodeScaledBitmap(String path, int limitSize)
        {
        	//第一次处理相片，只获取相片边长而不加载相片内容
        	BitmapFactory.Options x = new BitmapFactory.Options();
        	// The bounds-only pass fills outWidth and outHeight without allocating pixels.
        	x.inJustDecodeBounds = true;
        	
        	BitmapFactory.decodeFile(path, x);
        	
            int diameter = Math.min(x.outHeight, x.outWidth);
            if(diameter > limitSize)
            {
            	// Example: a 3000x4000 photo with limit 264 gives 3000/264 = 11; the decoder
            	// rounds sample sizes down to a power of two, so it decodes at 1/8, about 375x500.
            	x.inSampleSize = diameter / limitSize;
            }

            //第二次处理相片，读取相片原图
            x.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, x);
        }
        
        Bitmap createThumbnail(long id, int size)
        {
        	int cellSize = size;
        	
        	//直接取路径
        	String path = MediaPathUtils.getFilePath(context, id);
        	if(TextUtils.isEmpty(path))
        	{
            	//取不到时用备用方法取路径
        		path = MediaPathUtils.getFallbackPath(context, id);
        	}
        	
        	//图片可能不存在
        	if(TextUtils.isEmpty(path))
        	{
        		// A null result keeps the placeholder image, since onBitmapLoaded skips null
        		// bitmaps.
        		return null;
        	}
        	
        	//取图片旋转
        	int rotation = MediaPathUtils.getRotateDegree(path);
        	
        	Bitmap bitmap = decodeScaledBitmap(path, cellSize);
        	if(bitmap != null)
        	{
        		//缩放后的图片，通常为长方形
        		Matrix matrix = new Matrix();
        		// The crop box is the centered square of the shorter side; e.g. 375x500 gives x=0,
        		// y=(500-375)/2=62, w=h=375.
        		int w, h, x = 0, y = 0;
        		w = bitmap.getWidth();
        		h = bitmap.getHeight();
        		if(w > h)
        		{
        			x = (w - h) / 2;
        			//截取正方形
        			w = h;
        		}
        		else
        		{
        			y = (h - w) / 2;
        			//截取正方形
        			h = w;
        		}
        		
        		//按比例进行再采样
        		float zoom = (float)cellSize / w;

            	//按采样框中心旋转
        		if(rotation != 0)
        		{
            		matrix.postRotate(rotation, w / 2f, h / 2f);
        		}
        		
        		//先旋转后再缩小，否则坐标位置可能不对
        		matrix.postScale(zoom, zoom);
        		
        		//获取缩放后的图片，从采样框的中心点位置截取图片，
        		//并按矩阵对图片进行处理
        		Bitmap scaled = Bitmap.createBitmap(bitmap, x, y, w, h, matrix, true);
        		bitmap.recycle();
        		bitmap = scaled;
        	}
        	
        	return bitmap;
        }
        
        protected Bitmap loadThumbnail(Long... itemIds) 
        {
           Bitmap bitmap = null;
           itemId = itemIds[0];
			
			// Relies on getView having already computed itemSize before any task runs.
			bitmap = createThumbnail(itemId, itemSize);
           
           return bitmap;
        }
        
        protected void onBitmapLoaded(Bitmap result)
        {
            Bitmap bitmap = result;
            if (bitmap != null)
            {
                // putBitmap keeps an existing entry, so a duplicate load for the same id does not
                // replace the cached bitmap.
                putBitmap(itemId, bitmap);
                // Finds the cell still tagged with this id; if that cell was recycled for another
                // item it is not found, and only the cache is filled.
                ImageView imageView = (ImageView) gridView.findViewWithTag(itemId);
                if (imageView != null && bitmap != null)
                {
                    imageView.setImageBitmap(bitmap);
                }
            }
            
            loadingTasks.remove(this);
        }
        
    }

	public void clearCache()
	{
        // Iterates a snapshot so removals do not touch the collection being walked; each remove
        // reaches entryRemoved with evicted false, which recycles the bitmap.
        Set<Long> keySet = cache.snapshot().keySet();  
        for (Long key : keySet) 
        {  
        	cache.remove(key);
        }  
	}
    
	/**
	 * 构造函数
	 * @param context 上下文
	 * @param gridView GridView控件
	 */
	public PhotoAlbumAdapter(Context context, GridView gridView) 
	{
        this.context = context;
        this.gridView = gridView;
        this.gridView.setOnScrollListener(this);
        loadingTasks = new HashSet<>();
        selectedIds = new HashSet<>();
        itemIds = new ArrayList<>();
        
        // maxMemory is the heap limit in bytes; e.g. a 256 MB heap gives a 33554432-byte (32 MB)
        // cache.
        int memoryClass = (int) Runtime.getRuntime().maxMemory();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cache = new ThumbnailCache(this, memoryClass / 8);
	}

	public Set<Long> getSelectedIds() 
	{
		// Returns the live set, so callers share state with the check boxes.
		return selectedIds;
	}
	
	/**
	 * 取选中项列表
	 */
	public List<Long> getSelectedItems() 
	{
		List<Long> items = new ArrayList<>();
		
		//从有序共有列表中找到选中项目，并保持排序顺序
		for(Long itemId : itemIds)
		{
			if(selectedIds.contains(itemId))
			{
				items.add(itemId);
			}
		}
		
		return items;
	}
	
	/**
	 * 设定选中项列表
	 */
	public void setSelectedItems(long[] items)
	{
		// Notifies before the set is replaced, and only when the count changes; swapping ids at
		// the same count fires no callback.
		if(items.length != selectedIds.size() && selectionListener != null)
		{
			selectionListener.onSelectionChanged(items.length);
		}
		
		selectedIds.clear();
		for(long item : items)
		{
			selectedIds.add(item);
		}
		
		// Rebinding re-checks each visible box from the new set.
		notifyDataSetChanged();
	}

	public List<Long> getItemsWithoutCamera() 
	{
		// A view backed by itemIds without the camera slot; it needs a loaded list, since
		// subList(1, 0) on an empty list throws.
		return itemIds.subList(1, itemIds.size());
	}

	/**
	 * 设定选中状态改变监听器
	 * @param listener 监听器
	 */
	public void setSelectionListener(SelectionChangeListener listener)
	{
		selectionListener = listener;
	}
	
	@Override
	public int getCount() 
	{
		return itemIds.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return itemIds.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return itemIds.get(position).longValue();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		//填充正方形
		if(itemSize <= 0)
		{
			int cols = gridView.getNumColumns();
			int spx = 0;
			
			try
			{
				// Reads GridView's private horizontal spacing field by reflection; if that fails,
				// spacing stays 0 and cells come out slightly wider.
				Field f = GridView.class.getDeclaredField("mHorizontalSpacing");
				f.setAccessible(true);
				spx = f.getInt(gridView);
			}
			catch(Exception ex){}
			
			// Example: width 1080, 4 columns, spacing 8 gives (1080 - 8*3)/4 = 264.
			itemSize = (gridView.getWidth() - spx * (cols - 1)) / cols;
		}
		
		if(position == 0)
		{
			//第一张图显示相机
			if(view == null || !(view instanceof LinearLayout))
			{
				view = inflater.inflate(R.layout.album_photo_album_item_camera_layout, null);
				view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
			}
		}
		else
		{
			if(view == null || (view instanceof LinearLayout))
			{
				view = createItemView(position);
			}
			
			bindItemView(view, position);
		}
		
		return view;
	}

	private View createItemView(int position)
	{
		View view = inflater.inflate(R.layout.album_photo_album_item_layout, null);
		view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		ItemViewHolder itemHolder = new ItemViewHolder();
		// The holder sits in the root's tag; onCheckedChanged reaches it through the check box's
		// parent, so the box must be a direct child of the root.
		view.setTag(itemHolder);
		itemHolder.checkBox = (CheckBox)view.findViewById(R.id.checkBox);
		itemHolder.selectedMark = view.findViewById(R.id.selectedView);
		itemHolder.thumbnail = (ImageView)view.findViewById(R.id.imageView);
		itemHolder.itemId = null;
		
		//指定监听器
		itemHolder.checkBox.setOnCheckedChangeListener(this);
		
		return view;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		//父控件的Tag为条目数据
		View parentView = (View)buttonView.getParent();
		ItemViewHolder itemHolder = (ItemViewHolder)parentView.getTag();
		
		if(itemHolder.itemId != null)
		{
			if(isChecked)
			{
				//检测是否已选择
				if(selectedIds.contains(itemHolder.itemId))
				{
					itemHolder.selectedMark.setVisibility(View.VISIBLE);
				}
				else
				{
					//检测是否超过限制
					if(selectedIds.size() < maxSelect)
					{
						selectedIds.add(itemHolder.itemId);
						itemHolder.selectedMark.setVisibility(View.VISIBLE);
						
						if(selectionListener != null)
						{
							selectionListener.onSelectionChanged(selectedIds.size());
						}
					}
					else
					{
						Toast.makeText(context, String.format("最多选择%d张图片", maxSelect), 
								Toast.LENGTH_SHORT).show();
						//取消选择
						buttonView.setChecked(false);
					}
				}
			}
			else
			{
				// Unchecking during a rebind of an unselected id fires no listener call and only
				// hides the mark.
				if(selectedIds.contains(itemHolder.itemId))
				{
					selectedIds.remove(itemHolder.itemId);
					
					if(selectionListener != null)
					{
						selectionListener.onSelectionChanged(selectedIds.size());
					}
				}
				
				itemHolder.selectedMark.setVisibility(View.GONE);
			}
		}
	}

	private void bindItemView(View view, int position) 
	{
		ItemViewHolder itemHolder = (ItemViewHolder)view.getTag();
		// Assigned before setChecked because setChecked fires onCheckedChanged, which must see the
		// new id; an already selected id then only shows the mark and reports no count change.
		itemHolder.itemId = getItemId(position);
		itemHolder.checkBox.setChecked(selectedIds.contains(itemHolder.itemId));
        // The tag ties this ImageView to the id so a finished ThumbnailTask can find it with
        // findViewWithTag.
        itemHolder.thumbnail.setTag(itemHolder.itemId);
        
        Bitmap bitmap = getBitmap(itemHolder.itemId);
        if (bitmap != null) 
        {
            itemHolder.thumbnail.setImageBitmap(bitmap);
        } 
        else 
        {
            // Cache misses show the placeholder; the scroll callbacks start loading, not this
            // method.
            itemHolder.thumbnail.setImageResource(R.drawable.album_thumbnail_empty_photo);
        }
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{      
        // Any non-idle state, touch scrolling or fling, cancels the outstanding tasks.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) 
        {
        	//停滞状态，加载显示位
        	loadVisibleThumbnails(firstVisible, visibleCount);
        } 
        else 
        {
        	//拖动状态，取消加载
        	cancelLoadingTasks();
        }
	}    
    
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, 
			int totalItemCount) 
	{
        firstVisible = firstVisibleItem;
        visibleCount = visibleItemCount;
        //大于0才能进行加载相片的操作，否则图片都是隐藏不可见的
        if(needsInitialLoad && visibleItemCount > 0)
        {
            loadVisibleThumbnails(firstVisibleItem, visibleItemCount);
            needsInitialLoad = false;
        }
	}
    
	private void loadVisibleThumbnails(int firstVisibleItem, int visibleItemCount) 
	{
        // Visible positions include 0 for the camera cell, whose id 0 is skipped below.
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) 
        {
        	try 
        	{
        		Long itemId = getItemId(i);
            	Bitmap bitmap = getBitmap(itemId);
            	if(itemId != 0 && bitmap == null)
            	{
            		ThumbnailTask task = new ThumbnailTask();
            		loadingTasks.add(task);
            		// The thread pool executor lets several thumbnails decode in parallel.
            		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemId);
            	}
			}
        	catch (Exception e)
        	{
				// An exception, such as a position past the end of the list, stops the whole pass.
				e.printStackTrace();
				break;
			}
        }
    }
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) 
	{
		Loader<Cursor> loader;
		// Only _ID is read later; rows are limited to widths over 400 and ordered newest first by
		// DATE_ADDED.
		String[] projection = { MediaStore.Images.Media._ID, 
				MediaStore.Images.Media.DATE_ADDED };
		
		//加过滤条件的加载器
		loader = new CursorLoader(context, 
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, MediaStore.Images.Media.WIDTH + " > 400", 
				null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		
		return loader;
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public void onLoadFinished(Loader loader, Object data) 
	{
		// The callbacks are raw types, so the loader and data are cast here; data that is not a
		// Cursor throws ClassCastException.
		onCursorLoaded((Loader<Cursor>) loader, (Cursor)data);
	}
    
	@Override
	public void onLoaderReset(Loader loader)
	{
	}
	
	public void onCursorLoaded(Loader<Cursor> cursorLoader, Cursor cursor)
	{
		// A null cursor or loader leaves the current list and display unchanged.
		if(cursor != null && cursorLoader != null)  
        {  
            int index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            itemIds.clear();
            //放一个空白ID作为照相机位置
            itemIds.add(Long.valueOf(0));
            
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) 
            {
            	itemIds.add(cursor.getLong(index));
            } 
            
            //要再次更新显示位置的图标
            needsInitialLoad = true;
        	notifyDataSetChanged();
        }
	}
	
	public void putBitmap(Long key, Bitmap bitmap)
	{
		if (getBitmap(key) == null) 
		{
			cache.put(key, bitmap);
        }
	}
	
	public Bitmap getBitmap(Long key) 
	{
		return cache.get(key);
	}
	
    public void cancelLoadingTasks() 
    {
    	if(loadingTasks != null)
    	{
            for(ThumbnailTask task : loadingTasks) 
            {
            	// cancel(false) lets a running decode finish, but AsyncTask then calls onCancelled
            	// instead of onPostExecute, so no cell or cache entry is updated.
            	task.cancel(false);
            }
    	}
    }
    
}
