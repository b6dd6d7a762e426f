/*
 * Removes the path at a captured index from the grid adapter's own list, then calls
 * notifyDataSetChanged so the photo cells and the add cell are rebuilt.
 */
package com.welvidex.gophar.ui.healthgo;

import android.view.View;

/**
 * 删除图片
 */
class RemoveImageClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final int position;

    RemoveImageClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.imagePaths.remove(position);
        adapter.notifyDataSetChanged();
    }
}
