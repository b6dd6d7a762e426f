/*
 * Removes the picture at the position fixed when the listener was built, then refreshes the grid.
 * That position must still be a valid index into the list, since it is not rechecked.
 */
package com.welvidex.gophar.ui.textchat;

import android.view.View;

class RemovePhotoClickListener implements View.OnClickListener {
    final CommitUserInfoActivity.PictureGridAdapter adapter;
    final int position;

    RemovePhotoClickListener(CommitUserInfoActivity.PictureGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.pictures.remove(position);
        adapter.notifyDataSetChanged();
    }
}
