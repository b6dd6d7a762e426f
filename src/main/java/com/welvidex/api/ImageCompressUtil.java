/*
 * Loads an image file at reduced resolution and re-encodes it as JPEG in memory, returning the
 * bytes as a stream; decoding runs twice, once for the dimensions only and once at the chosen
 * sample size.
 */
package com.welvidex.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImageCompressUtil {

	public static InputStream getCompressedStream(String fileName){
		Bitmap bitmap = decodeSampledBitmap(fileName);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 60; the returned stream holds the whole encoding, so its available() gives the
		// full length.
		bitmap.compress(Bitmap.CompressFormat.JPEG,60,baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}


	/**
	 * 根据计算的inSampleSize，得到压缩后图片
	 */
	private static Bitmap decodeSampledBitmap(String pathName){
		// 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName,options);
		// 调用下面定义的方法计算inSampleSize值
		options.inSampleSize = calculateSampleSize(options, 200, 200);
		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(pathName,options);
		return bitmap;
	}

	private static int calculateSampleSize(BitmapFactory.Options options,
									  int reqWidth, int reqHeight)
	{
		// 源图片的高度和宽度
		final int width = options.outWidth;
		final int height = options.outHeight;
		int inSampleSize = 1;
		if (width > reqWidth || height > reqHeight)
		{
			// 计算出实际宽度和目标宽度的比率
			final int widthRatio = width / reqWidth;
			final int heightRatio = height / reqHeight;
			// Takes the smaller of the two ratios, e.g. 1000x600 against 200x200 gives 5 and 3, so
			// 3; if only one side exceeds the target, the other ratio can be 0, which the decoder
			// treats like 1.
			inSampleSize = widthRatio;
			if(inSampleSize>heightRatio){
				inSampleSize=heightRatio;
			}
		}
		return inSampleSize;
	}


}
