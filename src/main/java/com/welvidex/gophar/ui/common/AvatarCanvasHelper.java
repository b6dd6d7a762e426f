/*
 * Composes a shareable image: the constructor copies a background resource onto a white bitmap,
 * and every draw method then paints onto that one bitmap through the shared canvas and paint.
 * Positions and sizes are given in dp and converted with dpToPx. Avatars are cropped to a circle
 * and framed with a thin grey ring. Text can be drawn at a point, wrapped into a block or centred
 * in a box. saveScreenshot writes the finished bitmap as a JPEG into a cache directory and asks
 * the media scanner to index it. The shared paint keeps whatever colour, size, alignment and bold
 * setting the last text call gave it.
 */
package com.welvidex.gophar.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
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
import java.lang.reflect.Field;

public class AvatarCanvasHelper {
    float offsetX = 0;
    float offsetY = 0;

    private Paint paint;                 //画笔
    private Canvas canvas;                 //画布
    private Bitmap bitmap;                 //截图
    private Activity activity;


    public AvatarCanvasHelper(Activity activity, int background) {
        this.activity = activity;

        if (bitmap == null) {
            // The background resource fixes the size of the final image, and all later coordinates
            // are relative to its top-left corner.
            bitmap = Bitmap.createBitmap(loadBitmapResource(background));
            canvas = new Canvas(bitmap);
            //实例化画笔并打开抗锯齿
            paint = new Paint();
            paint.setAntiAlias(true);
        }
    }


    /**
     * 绘制资源图片
     *
     * @param resId
     * @param left
     * @param top
     */
    public void drawResourceImage(int resId, float left, float top) {
        // Draws the resource at its own pixel size; only the position is converted from dp. A
        // drawable that is not a BitmapDrawable makes the cast throw ClassCastException.
        BitmapDrawable bd = (BitmapDrawable) activity.getResources().getDrawable(resId);
        if (bd != null) {
            Bitmap bm = bd.getBitmap();
            canvas.drawBitmap(bm, dpToPx(left), dpToPx(top), paint);
        }
    }

    /**
     * 图片
     *
     * @param bitmap
     * @param left
     * @param top
     */
    public void drawAvatar(Bitmap bitmap,float left, float top) {
       if(null!=bitmap){
           // The cropped bitmap holds a circle 64 dp across in its top-left corner. The ring below
           // is centred 32 dp right of and below that corner with a 32 dp radius, so it traces the
           // circle's edge.
           Bitmap cbitmap=cropToCircle(bitmap);
           canvas.drawBitmap(cbitmap, dpToPx(left), dpToPx(top), null);

           // A local paint keeps the ring's stroke style and colour out of the shared paint used
           // for text.
           Paint paint = new Paint();
           paint.setStrokeWidth(1);
           paint.setAntiAlias(true);
           paint.setColor( Color.parseColor("#e1e1e1"));
           paint.setStyle(Paint.Style.STROKE);
           canvas.drawCircle(dpToPx(left)+dpToPx(32),dpToPx(top)+dpToPx(32),dpToPx(32),paint);
       }
    }

    public Bitmap cropToCircle(Bitmap bitmap) {
         // 为了防止宽高不相等，造成圆形图片变形，因此截取长方形中处于中间位置最大的正方形图片
        int width = bitmap.getWidth();
        // Crops the largest centred square of the source and masks it into a circle scaled to a 32
        // dp radius. Example at density 2 with a 200 x 300 source: roundPx is 100, src is (0, 50,
        // 200, 250) and dst is (0, 0, 200, 200). The output is max(200, 128) = 200 pixels square,
        // and scaling by 64/100 draws a 128-pixel circle in its top-left corner, leaving the rest
        // transparent.
        int height = bitmap.getHeight();
        int squareWidth = 0, squareHeight = 0;

        // 裁切框
        float srcLeft = 0, srcTop = 0, srcRight, srcBottom;
        // 绘制区域
        float dstTop = 0, dstRight, dstBottom;
        float roundPx = 0;
        if (width <= height) {
            roundPx = width / 2;
            srcLeft = 0;
            srcTop = (height - width) / 2;
            srcRight = width;
            srcBottom = width / 2 + height / 2;
            dstTop = 0;
            dstRight = width;
            dstBottom = width / 2 + width / 2;
            squareWidth = width;
            squareHeight = width;
        } else {
            roundPx = height / 2;
            srcLeft = (width - height) / 2;
            srcTop = 0;
            srcRight = width - srcLeft;
            srcBottom = height;
            dstTop = 0;
            dstRight = height;
            dstBottom = height;
            squareWidth = height;
            squareHeight = height;
        }
        // The output is at least 64 dp square, so a small source scaled up to the 32 dp radius
        // still fits: a 50 px square at density 2 scales by 64/25 to 128 px, on a 128 px bitmap.
        Bitmap output = Bitmap.createBitmap(Math.max(squareWidth, 2 * dpToPx(32)), Math.max(squareHeight, 2 * dpToPx(32)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) srcLeft, (int) srcTop, (int) srcRight, (int) srcBottom);
        final Rect dst = new Rect(0, (int) dstTop, (int) dstRight, (int) dstBottom);

        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);
        paint.setColor(color);
        float f=  dpToPx(32);
        float f2=  dpToPx(32);
        canvas.scale(f/roundPx,f2/roundPx); // 缩放到半径为32dp的圆
        // A round rect whose corner radius is half its side is a filled circle. Under SRC_IN it
        // becomes the mask, and only the source pixels inside it are kept.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 绘制文本
     *
     * @param text
     * @param textSize
     * @param color
     * @param left
     * @param top
     */
    public void drawText(String text, float textSize, int color, float left, float top) {
        // The baseline is top dp plus the status bar height in pixels, so top is measured from
        // below the status bar; alignment is forced to LEFT.
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(dpToPx(textSize));
        canvas.drawText(text, dpToPx(left), dpToPx(top) + getStatusBarHeight(), paint);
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
        // A separate TextPaint keeps this block from reading or changing the shared paint's
        // settings.
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(color);      // 设置颜色
        textPaint.setTextSize(dpToPx(textSize));  //设置文字大小
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(isBold); //设置是否为粗体文字

        //计算字数
        int per = (int) (width / textSize) * maxLines;
        // per estimates how many characters fit by taking each one as textSize wide. Width 300,
        // textSize 15 and maxLines 2 give 20 * 2 = 40, so longer text is cut to its first 40
        // characters before layout.
        int length = per > text.length() ? text.length() : per;

        // The layout wraps at width dp and ellipsizes the end, using an ellipsis width two text
        // sizes narrower than the block.
        StaticLayout layout = new StaticLayout(text, 0, length, textPaint,
                dpToPx(width), Layout.Alignment.ALIGN_NORMAL, 1.0F,
                0.0F, true, TextUtils.TruncateAt.END,
                dpToPx(width - 2 * textSize));

        // The translation is not undone, so every later draw on the shared canvas is shifted by
        // left and top as well.
        canvas.translate(dpToPx(left), dpToPx(top));
        layout.draw(canvas);
    }

    /**
     * 在指定区域中绘制文字
     */
    public void drawTextInRect(String text, float textSize, int color, boolean isBold, float left, float top, float right, float bottom, Paint.Align align) {
        // These calls change the shared paint, so the colour, size, alignment and bold setting
        // carry over to later drawText calls.
        paint.setColor(color);      // 设置颜色
        paint.setTextSize(dpToPx(textSize));  //设置文字大小
        paint.setTextAlign(align);
        paint.setFakeBoldText(isBold);
        paint.setAntiAlias(true);

        Rect rect = new Rect();
        rect.set(dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom));
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Centres the font's full height, from its top metric to its bottom metric, in the box.
        // Example: a box from 100 to 140 px with font top -30 and bottom 8 gives (40 - 38) / 2 =
        // 1, so baseline = 100 + 1 + 30 = 131.
        int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        // x is the anchor that the paint's text alignment refers to: the box centre, its left edge
        // or its right edge.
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

    public int getStatusBarHeight() {
        Rect frame = new Rect();

        // The top of the window's visible display frame is taken as the status bar height.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int statusBarHeight = frame.top;

        // When that is 0, the framework's internal status_bar_height dimension id is read through
        // reflection and resolved to pixels. Any failure is printed and 0 is returned.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");

                Object obj = c.newInstance();

                Field field = c.getField("status_bar_height");

                int x = Integer.parseInt(field.get(obj).toString());

                statusBarHeight = activity.getResources().getDimensionPixelSize(x);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public int dpToPx(float dpValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 is 16.5 +
        // 0.5, giving 17.
        return (int) (dpValue * scale + 0.5f);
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
        // Drawing onto a new white-filled ARGB_8888 bitmap gives a mutable copy in which
        // transparent areas of the resource come out white.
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
            // Prefers the external cache directory and falls back to the internal one. If both are
            // null, File.createTempFile uses the system default temporary directory.
            File tempFile = activity.getExternalCacheDir();
            if (tempFile == null) {
                tempFile = activity.getCacheDir();
            }
            if (tempFile == null) {
                Log.e("this", "获取临时目录失败");
            }
            try {
                // createTempFile adds a generated middle part to the name, so repeated saves do
                // not overwrite each other; if it fails, null is returned.
                imageFile = File.createTempFile("screen", ".jpg", tempFile);
            } catch (IOException e) {
                imageFile = null;
                e.printStackTrace();
                return null;
            }
            OutputStream os = new FileOutputStream(imageFile);
            // Written as JPEG at quality 100, a format that stores no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();

            //更新图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Broadcasting the file URI asks the media scanner to add the image to the gallery.
            Uri uri = Uri.fromFile(imageFile);
            intent.setData(uri);
            activity.sendBroadcast(intent);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile.getAbsolutePath();
    }
}
