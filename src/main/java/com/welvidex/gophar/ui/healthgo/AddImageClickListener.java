/*
 * Handles a tap on the add-photo cell of an ImageGridAdapter. It first checks storage read and
 * write permissions through PermissionChecker, and if any are lacking it launches
 * PermissionActivity instead of the album. Only when nothing is lacking does it set how many more
 * photos may be picked and open PhotoAlbumActivity for a result.
 */
package com.welvidex.gophar.ui.healthgo;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.album.PhotoAlbumActivity;
import com.welvidex.gophar.ui.album.PhotoAlbumAdapter;
import com.welvidex.gophar.ui.common.BaseActivity;
import com.welvidex.gophar.ui.common.PermissionActivity;
import com.welvidex.gophar.ui.common.PermissionChecker;

class AddImageClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;

    AddImageClickListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        PermissionChecker checker = new PermissionChecker(adapter.activity);
        boolean isLacking = checker.checkPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isLacking) {
            PermissionActivity.startForResult(adapter.activity, BaseActivity.CODE_REQUEST_PERMISSION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            // The remaining slots go into a static field on the album adapter, e.g. maxCount 6
            // with 2 paths already chosen gives 4.
            PhotoAlbumAdapter.maxSelect = adapter.maxCount - adapter.imagePaths.size();
            Intent intent = new Intent(adapter.activity, PhotoAlbumActivity.class);
            // The product's row position travels with the intent, and ProductsCommentActivity
            // reads a "position" extra from results carrying the same request code 11111 to pick
            // the product's list.
            intent.putExtra("position", adapter.position);
            adapter.activity.startActivityForResult(intent, 11111);
        }
    }
}
