/*
 * Builds an image on a white-flattened copy of a background resource, like the dp-based avatar
 * helper, but with every position and size given directly in pixels. Bitmaps are scaled to fit a
 * region and centred along the spare axis. Text is drawn as a wrapped block, a struck-through
 * block or centred in a box. saveScreenshot writes the result as a JPEG into a cache directory and
 * asks the media scanner to index it. The shared canvas and paint carry state from one call to the
 * next.
 */
package com.welvidex.gophar.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ScreenCaptureHelper {
    /**
     * These two fields hold the top-left corner for the next scaled bitmap. scaleBitmap sets both
     * and drawScaledBitmap reads them right afterwards, so the two calls must keep that order.
     */
    float offsetX = 0;
    float offsetY = 0;

    private Paint paint;                 //画笔
    private Canvas canvas;                 //画布
    private Bitmap bitmap;                 //截图
    private Activity activity;


    public ScreenCaptureHelper(Activity activity, int background) {
        this.activity = activity;

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(loadBitmapResource(background));
            canvas = new Canvas(bitmap);
            //实例化画笔并打开抗锯齿
            paint = new Paint();
            paint.setAntiAlias(true);
        }
    }


    /**
     * 缩放图片
     *
     * @param bitmap
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void drawScaledBitmap(Bitmap bitmap, float left, float top, float right, float bottom) {
        if (null != bitmap) {
            Bitmap cbitmap = scaleBitmap(bitmap, left, top, right, bottom);
            canvas.drawBitmap(cbitmap, offsetX, offsetY, paint);
        }
    }

    public Bitmap scaleBitmap(Bitmap bitmap, float left, float top, float right, float bottom) {
        // Portrait and square images are fitted to the region's height and centred horizontally;
        // landscape images are fitted to its width and centred vertically. Example: region (0,
        // 0)-(300, 200) with a 100 x 200 bitmap gives ratio 1, a 100 x 200 output and offsets
        // (100, 0).
        float region_width = right - left;
        float region_height = bottom - top;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float ratio;

        int bitWidth;
        int bitHeight;

        if (width <= height) {
            ratio = region_height / height;
            bitHeight = (int) region_height;
            bitWidth = (int) (width * ratio);
            offsetX = left + (region_width - bitWidth) / 2;
            offsetY = top;
        } else {
            ratio = region_width / width;
            bitWidth = (int) region_width;
            bitHeight = (int) (height * ratio);
            offsetX = left;
            offsetY = top + (region_height - bitHeight) / 2;
        }

        // Sizes are truncated to whole pixels, and the canvas scale then draws the source at ratio
        // into that size.
        Bitmap output = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff424242);
        canvas.scale(ratio, ratio);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * 绘制多行文本
     *
     * @param text
     * @param textSize
     * @param color
     * @param maxLines
     * @param left
     * @param top
     * @param width
     */
    public void drawMultilineText(String text, float textSize, int color, int maxLines, boolean isBold, float left, float top, float width) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(color);      // 设置颜色
        // textSize and width are plain pixels here, with no dp conversion.
        textPaint.setTextSize(textSize);  //设置文字大小
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(isBold); //设置是否为粗体文字

        //计算字数
        int per = (int) (width / textSize) * maxLines;
        // per takes each character as textSize wide: width 400, textSize 20 and maxLines 3 allow
        // 20 * 3 = 60 characters at most.
        int length = per > text.length() ? text.length() : per;

        // Wraps at width and ellipsizes the end within width minus two text sizes.
        StaticLayout layout = new StaticLayout(text, 0, length, textPaint,
                (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0F,
                0.0F, true, TextUtils.TruncateAt.END,
                (int) (width - 2 * textSize));

        // The translation is not undone, so later draws on the shared canvas are offset by left
        // and top too.
        canvas.translate(left, top);
        layout.draw(canvas);
    }

    /**
     * 绘制删除线文本
     *
     * @param text
     * @param textSize
     * @param color
     * @param maxLines
     * @param left
     * @param top
     * @param width
     */
    public void drawStrikeText(String text, float textSize, int color, int maxLines, boolean isBold, float left, float top, float width) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(color);      // 设置颜色
        textPaint.setTextSize(textSize);  //设置文字大小
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(isBold); //设置是否为粗体文字
        // Same layout as drawMultilineText, but the paint's flags are set to draw a line through
        // the text.
        textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //计算字数
        int per = (int) (width / textSize) * maxLines;
        int length = per > text.length() ? text.length() : per;

        StaticLayout layout = new StaticLayout(text, 0, length, textPaint,
                (int) width, Layout.Alignment.ALIGN_NORMAL, 1.0F,
                0.0F, true, TextUtils.TruncateAt.END,
                (int) (width - 2 * textSize));

        // As in drawMultilineText, the translation stays on the shared canvas afterwards.
        canvas.translate(left, top);
        layout.draw(canvas);
    }

    /**
     * 在指定区域中绘制文字
     */
    public void drawTextInRect(String text, float textSize, int color, boolean isBold, float left, float top, float right, float bottom, Paint.Align align) {
        // These calls change the shared paint, and the settings stay for its later uses, including
        // drawScaledBitmap.
        paint.setColor(color);      // 设置颜色
        paint.setTextSize(textSize);  //设置文字大小
        paint.setTextAlign(align);
        paint.setFakeBoldText(isBold);
        paint.setAntiAlias(true);

        Rect rect = new Rect();
        rect.set((int) left, (int) top, (int) right, (int) bottom);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the font's top-to-bottom height in the box. Example: a box from 0 to 50 with
        // font top -25 and bottom 7 gives (50 - 32) / 2 = 9, so baseline = 0 + 9 + 25 = 34.
        int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        // The anchor x matches the paint alignment: the box centre, its left edge or its right
        // edge.
        int tx = 0;
        if (align == Paint.Align.CENTER) {
            tx = rect.centerX();
        } else if (align == Paint.Align.LEFT) {
            tx = rect.left;
        } else if (align == Paint.Align.RIGHT) {
            tx = rect.right;
        }
        canvas.drawText(text, tx, baseline, paint);
    }

    /**
     * 将资源加载到bitmap中，用于绘制
     *
     * @param resId 资源id
     * @return 资源bitmap
     */
    private Bitmap loadBitmapResource(int resId) {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) activity.getResources().getDrawable(resId);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        // Copying onto a new white-filled ARGB_8888 bitmap makes transparent parts white and gives
        // a mutable bitmap the canvas can draw on.
        Bitmap pic = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(pic);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return pic;
    }

    /**
     * 保存截图，并发起广播通知图库更新显示
     *
     * @return 截图文件全路径
     */
    public String saveScreenshot() {
        File imageFile = null;
        try {
            // External cache first, then internal. If both are null, File.createTempFile uses the
            // system default temporary directory.
            File tempFile = activity.getExternalCacheDir();
            if (tempFile == null) {
                tempFile = activity.getCacheDir();
            }
            if (tempFile == null) {
                Log.e("this", "获取临时目录失败");
            }
            try {
                // Creates a uniquely named file that starts with screen and ends with .jpg.
                imageFile = File.createTempFile("screen", ".jpg", tempFile);
            } catch (IOException e) {
                imageFile = null;
                e.printStackTrace();
            }
            OutputStream os = new FileOutputStream(imageFile);
            // Written as JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();

            //更新图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast lets the gallery pick up the new file.
            Uri uri = Uri.fromFile(imageFile);
            intent.setData(uri);
            activity.sendBroadcast(intent);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile.getAbsolutePath();
    }
}
