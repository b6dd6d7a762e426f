/*
 * Backs a grid of photo cells for one product's comment: one cell per path in imagePaths plus,
 * while fewer than maxCount are present, a trailing add cell. The add cell opens the album through
 * AddImageClickListener, and each photo cell's delete button removes its path through
 * RemoveImageClickListener; both listeners reach into this adapter's package-private list,
 * activity, limit and position. The path list is the caller's own list object, so paths added
 * elsewhere show up after notifyDataSetChanged.
 */
package com.welvidex.gophar.ui.healthgo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.welvidex.gophar.ui.common.NoScrollGridView;
import com.welvidex.gophar.util.BitmapUtils;
import com.welvidex.zunyiyun.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片网格适配器
 */
public class ImageGridAdapter extends BaseAdapter {

    List<String> imagePaths = new ArrayList<String>();
    Activity activity;
    /**
     * 最大数量
     */
    int maxCount;
    /**
     * 是否能删除
     */
    private boolean deletable = true;

    private int itemSize;

    private NoScrollGridView gridView;
    //所属商品在列表中的位置
    int position;

    /**
     * @param imagePaths 照片路径
     * @param maxCount   最多添加数量
     */
    public ImageGridAdapter(List<String> imagePaths, NoScrollGridView gridView,
                            Activity activity, int maxCount) {
        super();
        this.imagePaths = imagePaths;
        this.gridView = gridView;
        this.activity = activity;
        this.maxCount = maxCount;
    }

    /**
     * @param imagePaths 照片路径
     * @param maxCount   最多添加数量
     */
    public ImageGridAdapter(List<String> imagePaths, NoScrollGridView gridView,
                            Activity activity, int maxCount, int position) {
        super();
        this.imagePaths = imagePaths;
        this.gridView = gridView;
        this.activity = activity;
        this.maxCount = maxCount;
        this.position = position;
    }


    /**
     * When false, photo cells hide their delete button; the change applies from the next getView.
     */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    @Override
    public int getCount() {

        // With maxCount 6 and 2 paths this gives 3 cells, the last being the add cell; at 6 paths
        // the add cell disappears and 6 photos are shown.
        return (imagePaths.size() == maxCount) ? imagePaths.size() : imagePaths.size() + 1;
    }

    @Override
    public Object getItem(int arg0) {

        return imagePaths.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {

        return arg0;
    }

    @Override
    public View getView(int arg0, View convertView, ViewGroup arg2) {

        // 计算GridView item的大小
        if (itemSize <= 0) {

            // The cell size is computed once and cached; if the grid has no width yet the result
            // is 0 or less and is computed again on the next call.
            int numberColumn = gridView.getNumColumns();
            int magin = 0;
            try {
                // GridView's private mHorizontalSpacing field is read reflectively, and
                // setAccessible is needed before getInt can read a private field.
                Field field = GridView.class
                        .getDeclaredField("mHorizontalSpacing");
                field.setAccessible(true);
                magin = field.getInt(gridView);
            } catch (Exception e) {
                // 读取失败时间距按0计算
            }

            // Columns share the width left after the gaps between them, e.g. width 1000, 3 columns
            // and spacing 20 give (1000 - 40) / 3 = 320 px square cells.
            itemSize = (gridView.getWidth() - magin * (numberColumn - 1)) / numberColumn;
        }
        // The index equal to the path count is the add cell, which getCount only offers below
        // maxCount. A fresh view is inflated on every call, so convertView is never reused.
        if (arg0 == imagePaths.size()) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.consult_commit_question_grid_item_add, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            convertView.setOnClickListener(new AddImageClickListener(this));

        } else {

            convertView = LayoutInflater.from(activity).inflate(R.layout.consult_commit_question_grid_item, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            // 设置删除按钮
            ImageView del = (ImageView) convertView.findViewById(R.id.img_del);
            if (deletable) {

                del.setVisibility(View.VISIBLE);
            } else {

                del.setVisibility(View.GONE);
            }

            ImageView iv = (ImageView) convertView.findViewById(R.id.imageView);

            String url = imagePaths.get(arg0);
            boolean isNetworkUrl = false;
            // Paths starting with http are loaded by Picasso; anything else, including an empty
            // string, is handed to BitmapUtils.cropCenterSquare as a local path.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                isNetworkUrl = true;
            }

            if (isNetworkUrl) {

                Picasso.with(activity)
                        .load(url)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.default_pic)
                        .error(R.drawable.default_pic)
                        .into(iv);
            } else {

                iv.setImageBitmap(BitmapUtils.cropCenterSquare(imagePaths.get(arg0)));

            }

            // The listener captures the index at bind time; removal calls notifyDataSetChanged, so
            // every cell is rebuilt with current indexes.
            del.setOnClickListener(new RemoveImageClickListener(this, arg0));
        }

        return convertView;
    }
}
