/*
 * Resolves a media-store image ID to a readable file path and reads that image's EXIF rotation.
 * getFilePath asks the media store for the image's stored path column. When that yields nothing,
 * getFallbackPath copies the image content into the app cache under a name built from the ID.
 * getRotateDegree then reads the orientation from whichever path was obtained. The static methods
 * share no state; the cache copy acts as a per-ID memo across calls.
 */
package com.welvidex.gophar.ui.album;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 媒体库图片的路径与旋转角度
 */
class MediaPathUtils {

    /**
     * 按媒体文件 ID 查询图片的绝对路径，查不到时为 null
     */
    static String getFilePath(Context context, long id) {
        // The selection embeds the numeric ID, so only that image's row matches; just the first
        // row's first column, the requested path, is read.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media._ID + "=" + id, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 取不到路径时，把图片内容复制到缓存目录，返回副本的路径
     */
    static String getFallbackPath(Context context, long id) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        File file = new File(context.getCacheDir(), "media-" + id);
        // An existing copy is returned as is, so a second call for the same ID opens no stream.
        if (file.exists()) {
            return file.getPath();
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getPath();
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }

    /**
     * 读取图片 EXIF 中的旋转角度（0、90、180、270）
     */
    static int getRotateDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            // A missing orientation tag defaults to normal, which maps to 0, as do flipped or
            // transposed values.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
