/*
 * An ImageView that, when its drawable is a BitmapDrawable, stretches that bitmap to the measured
 * view size, masks it to a rounded rectangle, and draws the result over the whole view. Any other
 * drawable falls back to ordinary ImageView drawing. The three-argument constructor, which the
 * others chain to, reads the corner radius and the per-corner flags that keep a corner square. One
 * Paint is shared by onDraw and getRoundBitmap, so the order in which each sets or resets it
 * matters.
 */
package com.welvidex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundRectImageView extends ImageView {
	private Context context;
	private float radius;
	private boolean noTopLeft;
	private boolean noTopRight;
	private boolean noBottomLeft;
	private boolean noBottomRight;
	private Paint paint;
	public RoundRectImageView(Context context) {
		this(context, null);
		this.context=context;
	}
	
	public RoundRectImageView(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	    this.context=context;
	}

	public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    
	    TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.roundRectImageView);
	    // When the attribute is absent the radius is 14 pixels as given, not scaled by screen
	    // density.
	    radius=array.getDimension(R.styleable.roundRectImageView_imgradius, 14);
	    
	    noTopLeft=array.getBoolean(R.styleable.roundRectImageView_noTopLeftRadius, false);
	    noTopRight=array.getBoolean(R.styleable.roundRectImageView_noTopRightRadius, false);
	    noBottomLeft=array.getBoolean(R.styleable.roundRectImageView_noBottomLeftRadius, false);
	    noBottomRight=array.getBoolean(R.styleable.roundRectImageView_noBottomRightRadius, false);
	    
	    array.recycle();
	    paint=new Paint();
	    this.context=context;
	}
	
	private Bitmap resizeBitmap(){
		 Drawable drawable=getDrawable();
		 Bitmap bitmap=null;
		 if (drawable instanceof BitmapDrawable){
			 BitmapDrawable bd=(BitmapDrawable)drawable;
			 bitmap=bd.getBitmap();
			 int width=bitmap.getWidth();
			 int height=bitmap.getHeight();
			 int newWidth=getMeasuredWidth();
			 int newHeight=getMeasuredHeight();
			 Matrix matrix = new Matrix();
			 // Width and height are scaled separately, so aspect ratio is not kept: a 200x100
			 // bitmap in a 400x400 view scales by 2.0 and 4.0.
			 float scaleWidth = ((float) newWidth) / width;
			 float scaleHeight = ((float) newHeight) / height;
			 matrix.postScale(scaleWidth, scaleHeight);
			 bitmap=Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		 }
		 return bitmap;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap=resizeBitmap();
		if (bitmap!=null){
			// The float radius is truncated, so 14.7 becomes 14.
			Bitmap newBitmap=getRoundBitmap(bitmap, (int)radius);
			Rect src=new Rect(0, 0,newBitmap.getWidth(), newBitmap.getHeight());
			Rect rect=new Rect(0, 0, getWidth(), getHeight());
			// Reset is needed because getRoundBitmap leaves SRC_IN and anti-aliasing on the shared
			// paint, which would otherwise apply to the view's canvas.
			paint.reset();
			canvas.drawBitmap(newBitmap, src, rect, paint);
		}else{
			super.onDraw(canvas);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After detaching, the image is gone and must be set again if the view is reattached.
		setImageDrawable(null);
	}
	
	private Bitmap getRoundBitmap(Bitmap bitmap,int radius) {
		Bitmap sbmp=Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(sbmp);
		
		Rect rect=new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF= new RectF(rect);
		
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		bitmap.getWidth();
		// The mask colour itself does not matter; only its opaque area decides which bitmap pixels
		// survive.
		canvas.drawRoundRect(rectF, radius, radius, paint);
		if (noTopLeft){
			// A radius-sized square fills the rounded cutout, so with radius 14 the top-left 14x14
			// corner stays square.
			canvas.drawRect(0, 0, radius, radius, paint);
		}
		if (noTopRight){
			canvas.drawRect(rect.right-radius, 0, rect.right, radius, paint);
		}
		if (noBottomLeft){
			canvas.drawRect(0, rect.bottom-radius, radius, rect.bottom, paint);
		}
		if (noBottomRight){
			canvas.drawRect(rect.right-radius, rect.bottom-radius, rect.right, rect.bottom, paint);
		}
		
		// SRC_IN keeps bitmap pixels only where the mask is opaque, leaving the corners
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		// createBitmap may hand back the drawable's own bitmap when no scaling was needed; that one must not be recycled
		Drawable drawable=getDrawable();
		if (!(drawable instanceof BitmapDrawable && ((BitmapDrawable)drawable).getBitmap()==bitmap)){
			bitmap.recycle();
		}
		return sbmp;
	}
	
}
