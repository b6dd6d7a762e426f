/*
 * Opens the delete dialog for the picture at a fixed grid position.
 */
package com.welvidex.gophar.ui.health;

import android.view.View;

/**
 * 图片项点击。
 */
class PicItemClickListener implements View.OnClickListener {
    final int position;
    final PicEditActivity.ImageGridAdapter adapter;

    /**
     * 构造方法。
     */
    PicItemClickListener(PicEditActivity.ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The first two parts returned by splitImageUrl are passed as path and remark, together
        // with the picture's id and the same position.
        String[] params = adapter.activity.splitImageUrl(adapter.activity.caseDetail.getPictures().get(position).getUrl());
        adapter.activity.showDeleteDialog(params[0], params[1], adapter.activity.caseDetail.getPictures().get(position).getId(), position);
    }
}
