/*
 * Static helpers that decode image files at reduced size, crop a centered square thumbnail, write
 * a resource bitmap to PNG and compress a photo into a JPEG file under the external cache
 * directory. The decoding methods first read only the bounds with inJustDecodeBounds, then decode
 * again with an inSampleSize derived from those bounds. compressToTempFile gets its factor from
 * roundSampleSize, which builds on computeInitialSampleSize. It records its output directory in
 * tempDir so that clearTempFiles can empty that directory later.
 */
package com.welvidex.gophar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.welvidex.qrcode.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BitmapUtils {

    public static int index = 0;

    public static boolean enabled = true;

    static public List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    static public List<String> paths = new ArrayList<String>();

    private static int lastIndex = -1;

    private static int count = 0;

    /**
     * Stays null until compressToTempFile runs; until then clearTempFiles does nothing.
     */
    private static File tempDir;

    private static int placeholderColor = R.color.transparent_01;

    public static void saveDrawableAsPng(Context context, int id, String filename){

        new File(filename).delete();

        // The cast requires the resource to be a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        BitmapDrawable bmpDrawable=(BitmapDrawable) context.getResources().getDrawable(id);
        Bitmap bmp=bmpDrawable.getBitmap();
        if(bmp!=null){
            Log.i("GenBitmap", "位图保存成功！");

            try {
                FileOutputStream fOut = new FileOutputStream(filename);
                // PNG is lossless, so the quality argument 100 does not change the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                Log.i("GenBitmap", "文件《" + filename + "》输出成功。");
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        else{
            Log.i("GenBitmap", "位图保存失败！");
        }
    }

    public static Bitmap decodeSampledBitmap(String filename) {

        final int REQUIRED_HEIGHT = 320;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);

        options.inJustDecodeBounds = false;

        // Truncating quotient of height over 320: a 1000 px tall image gives 3 and decodes to
        // about 333 px. Anything under 320 px gives 0, which is clamped to 1 below.
        int sampleSize = (int)((float)options.outHeight / REQUIRED_HEIGHT);
        if(sampleSize <= 0)  sampleSize = 1;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(filename, options);
    }

    public static Bitmap decodeScaledBitmap(String filename, int maxPixels) {


        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, options);

        // Samples by the shorter side: a 3000x4000 image with maxPixels 150 gives 3000 / 150 = 20.
        // An image whose shorter side is at most maxPixels keeps the default full-size decode.
        int minSide = Math.min(options.outHeight, options.outWidth);
        if(minSide > maxPixels){
            options.inSampleSize = minSide / maxPixels;
        }

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filename, options);
    }

    public static Bitmap cropCenterSquare(String filename) {

        final int TARGET_SIZE = 200;
        final int TEMP_SAMPLE_SIZE = 150;

        // Decodes a reduced copy, sampled by the shorter side over 150, before cropping, which
        // keeps the working bitmap small.
        final Bitmap tempBitmap = decodeScaledBitmap(filename, TEMP_SAMPLE_SIZE);
        if(tempBitmap == null){
            return null;
        }
        final Matrix matrix = new Matrix();

        int x = 0, y = 0;

        int w = tempBitmap.getWidth();
        int h = tempBitmap.getHeight();

        if(w > h){  // If width is bigger, keep the horizontal center part
            x = (w - h) / 2;
            w = h;
        }
        else{  // If height is bigger, keep the vertical center part
            y = (h - w) / 2;
            h = w;
        }

        // Scales the square's side to 200 px. A 200x150 temp image crops at x = 25 with w = h =
        // 150, and 200 / 150 ≈ 1.33 yields a 200x200 result.
        final float fScale = (float)TARGET_SIZE / (float)w;
        matrix.postScale(fScale, fScale);
        final Bitmap targetBmp = Bitmap.createBitmap(tempBitmap, x, y, w, h, matrix, true);

        return targetBmp;
    }

    public static String compressToTempFile(Context context, String sourceFilename){

        final int MAX_PIXEL_COUNT = 1280 * 720;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourceFilename, options);

        // Evaluates to 720, the minimum edge passed to roundSampleSize together with the 1280x720
        // pixel budget.
        int targetSize = Math.min(1280, 720);

        // For a 4000x3000 photo, the lower bound is ceil(sqrt(12000000 / 921600)) = 4 and the
        // upper bound is min(5, 4) = 4. The factor is therefore 4 and the decode is 1000x750.
        options.inSampleSize = roundSampleSize(options, targetSize, MAX_PIXEL_COUNT);
        options.inJustDecodeBounds = false;
        final Bitmap tempBitmap = BitmapFactory.decodeFile(sourceFilename, options);

        final File dir = getExternalCacheSubdir("temp_pic",context);

        if(!dir.exists()){
            dir.mkdirs();
        }

        // Remembered so that clearTempFiles() can delete these files.
        tempDir = dir;

        // Names the file by the current millisecond time, so calls made in different milliseconds
        // get distinct files.
        final File targetFile = new File(dir, "temp_" + Calendar.getInstance().getTime().getTime() + ".jpg");

        FileOutputStream output = null;
        try {
            output = new FileOutputStream(targetFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Writes JPEG at quality 100 and returns the absolute path of the new file.
        tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        return targetFile.getAbsolutePath();
    }

    protected static File getExternalCacheSubdir(String cacheDirName,Context context){

        final String file = context.getExternalCacheDir().getAbsolutePath();
        // Only builds the path; callers such as compressToTempFile create the directory.
        return new File(file + File.separator + cacheDirName);
    }

    /**
     * Rounds the raw factor up to a power of two when it is at most 8, and otherwise up to a
     * multiple of 8: 3 gives 4, 5 gives 8, 9 gives 16 and 17 gives 24.
     */
    protected static int roundSampleSize(final BitmapFactory.Options options, int maxEdgeSize, int maxPixelCount) {
        int rawSampleSize = computeInitialSampleSize(options, maxEdgeSize, maxPixelCount);
        int roundedSampleSize;
        if (rawSampleSize <= 8) {
            roundedSampleSize = 1;
            while (roundedSampleSize < rawSampleSize) {
                roundedSampleSize <<= 1;
            }
        } else {
            roundedSampleSize = (rawSampleSize + 7) / 8 * 8;
        }

        return roundedSampleSize;
    }

    /**
     * lowerBound is the smallest factor that keeps width*height/factor² within maxPixelCount.
     * upperBound is the largest factor that keeps both sides at least maxEdgeSize. Passing -1
     * disables a bound, and a disabled edge bound becomes 128. When the bounds cross, the pixel
     * limit wins.
     */
    protected static int computeInitialSampleSize(BitmapFactory.Options options, int maxEdgeSize, int maxPixelCount) {
        double height = options.outHeight;
        double width = options.outWidth;
        int lowerBound = (maxPixelCount == -1) ? 1 : (int) Math.ceil(Math.sqrt(width * height / maxPixelCount));

        int upperBound;
        if (maxEdgeSize == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(width / maxEdgeSize), Math.floor(height / maxEdgeSize));
        }

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // With an edge limit the larger upperBound is chosen, giving the most reduction that still
        // keeps both sides at or above maxEdgeSize.
        if ((maxPixelCount == -1) && (maxEdgeSize == -1)) {
            return 1;
        } else if (maxEdgeSize == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Deletes only the files directly inside the directory used by the latest compressToTempFile
     * call; the directory itself is kept.
     */
    public static void clearTempFiles(){

        if (tempDir != null && tempDir.exists()) {

            File[] files = tempDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }
}
