/*
 * Handles a tap on the add-photo cell of the picture grid. When checkPermissions returns true, it
 * asks for storage read and write permission through a permission screen. Otherwise it opens the
 * photo album, after setting the album's static selection limit, which must be set before the
 * album starts.
 */
package com.welvidex.gophar.ui.textchat;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.album.PhotoAlbumActivity;
import com.welvidex.gophar.ui.album.PhotoAlbumAdapter;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.PermissionActivity;
import com.welvidex.gophar.ui.common.PermissionChecker;

class AddPhotoClickListener implements View.OnClickListener {
    final CommitUserInfoActivity.PictureGridAdapter adapter;

    AddPhotoClickListener(CommitUserInfoActivity.PictureGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PermissionChecker permissionChecker = new PermissionChecker(adapter.activity);
        boolean lacksPermission = permissionChecker.checkPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (lacksPermission) {// 权限没有通过
            PermissionActivity.startForResult(adapter.activity, BaseActivity.CODE_REQUEST_PERMISSION, "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            // Caps the selection so no more than four pictures are attached in total: with one
            // picture already held, maxSelect becomes 3, and with four it becomes 0.
            PhotoAlbumAdapter.maxSelect = 4 - adapter.activity.pictures.size();
            adapter.activity.startActivityForResult(new Intent(adapter.activity, PhotoAlbumActivity.class), 0x00002b67);
        }

    }
}
