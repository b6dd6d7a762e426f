/*
 * Loads local image files as Bitmaps and re-encodes them as JPEG. It can either compress once at a
 * given quality or keep shrinking until the bytes fit the 32 KB thumbnail limit.
 */
package com.welvidex.share.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 分享与聊天用的本地图片读取与压缩
 */
public class ImageUtil {
    /** 微信、微博缩略图的大小上限 */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    public static Bitmap getLocalBitmap(String path) {
        // A null path returns null without touching the file system; decodeFile also returns null
        // for a file it cannot read.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * 以给定质量压缩本地图片后再读回
     */
    public static Bitmap getCompressBitmap(String path, int quality) {
        Bitmap bitmap = getLocalBitmap(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The JPEG round trip keeps the pixel size and only adds compression loss to the returned
        // bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 把本地图片压成不超过 32K 的 JPEG，作分享的缩略图
     */
    public static byte[] compressBitmap(String path) {
        Bitmap bitmap = getLocalBitmap(path);
        if (bitmap == null) {
            // A missing or unreadable image yields an empty array, not null.
            return new byte[0];
        }
        byte[] bytes;
        int quality = 100;
        // Quality falls 100, 90, …, 10. If quality 10 is still over 32768 bytes, quality reaches
        // 0, each side is halved (never below 1 pixel) and quality restarts at 100. The loop
        // therefore ends only when the bytes fit.
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            bytes = out.toByteArray();
            quality -= 10;
            if (bytes.length > THUMB_MAX_BYTES && quality <= 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                        Math.max(1, bitmap.getHeight() / 2), true);
                quality = 100;
            }
        } while (bytes.length > THUMB_MAX_BYTES && quality > 0);
        return bytes;
    }
}
