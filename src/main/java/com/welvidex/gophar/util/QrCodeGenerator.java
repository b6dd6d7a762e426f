/*
 * Builds a QR code bitmap with a logo placed in its centre, and caches it as a PNG. generate
 * decodes the logo resource and scales it to 80 by 80 pixels. encodeBitmap renders a 400 by 400
 * matrix and copies logo pixels into the central square. saveBitmap then compresses the result and
 * hands the bytes to writeFile. The logo field carries the scaled logo into encodeBitmap, and
 * generate then reuses it for the result.
 */
package com.welvidex.gophar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class QrCodeGenerator {

    private Context context;
    private int logoResId;
    private Bitmap logo;

    private int[] encode = new int[6400];

    public QrCodeGenerator(Context context, int logoResId) {
        this.context = context;
        this.logoResId = logoResId;
    }

    private Bitmap encodeBitmap(String str) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // Level H is ZXing's highest error-correction level, so the code can still be read with
        // the centre covered by the logo.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);

        // Asks for 400 by 400 pixels with a one-module margin, and the loop below sizes itself
        // from the matrix that comes back.
        BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, 400, 400, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int halfW = width / 2;
        int halfH = height / 2;
        int logoPix = 40;

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The square uses strict bounds, so it spans 79 pixels per side. With width 400
                // and halfW 200, x runs from 161 to 239 and reads logo columns 1 to 79.
                if (x > halfW - logoPix && x < halfW + logoPix && y > halfH - logoPix && y < halfH + logoPix) {
                    pixels[y * width + x] = logo.getPixel(x - halfW + logoPix, y - halfH + logoPix);
                } else {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }

            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public Bitmap generate(String str) {
        logo = BitmapFactory.decodeResource(context.getResources(), logoResId);

        //缩放
        Matrix matrix = new Matrix();
        // Scales each side to 80 pixels. For example, a 160 by 120 logo gives sx 0.5 and sy about
        // 0.667.
        float sx = (float) 2 * 40 / logo.getWidth();
        float sy = (float) 2 * 40 / logo.getHeight();
        matrix.setScale(sx, sy);
        logo = Bitmap.createBitmap(logo, 0, 0, logo.getWidth(), logo.getHeight(), matrix, false);


        try {
            logo = encodeBitmap(new String(str.getBytes(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (WriterException e) {
            e.printStackTrace();
        }
        saveBitmap(logo);
        return logo;
    }


    private boolean saveBitmap(Bitmap sourceBitmap) {
        boolean ret = false;

        // Writes only when external storage reports mounted, although the target folder is the app
        // cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String fileUrl = context.getCacheDir().getAbsolutePath();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            ret = writeFile(output.toByteArray(), fileUrl, "userInfo.png");
        }

        return ret;
    }

    public boolean writeFile(byte[] fileData, String path, String filename) {
        boolean bRet = true;
        FileOutputStream fo = null;
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(path + filename);
            // Any existing file of that name is deleted first, so each write replaces the previous
            // image.
            if (file.exists()) {
                file.delete();
            }

            fo = new FileOutputStream(file);
            fo.write(fileData);
            fo.flush();
        } catch (Exception e) {
            bRet = false;
        } finally {
            try {
                if (fo != null) {
                    fo.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }
}
