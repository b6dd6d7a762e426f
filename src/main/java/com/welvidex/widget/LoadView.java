/*
 * Inflates a layout holding a loading indicator, an error image, a message text and a button. It
 * switches the whole view between loading, error and hidden states. startLoad shows the indicator
 * and hides the error image and button. setError shows the error image and button and picks the
 * image and button label from the message. completeLoad hides the whole view, and the button
 * forwards clicks to the one registered listener, if any.
 */
package com.welvidex.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadView extends LinearLayout {

	private Button btnEmpty;
	private FrameLayout loadImage;
	private TextView loadTextView;
	private ImageView imgError;
	private LayoutInflater mInflater;
	private Context context;
	OnBtnClickListener listener;
	
	/**
	 * Keeps a single listener, so a later call replaces the earlier one.
	 */
	public void addOnBtnClickListener(OnBtnClickListener listener){
		this.listener = listener;
	}
	
	public LoadView(Context context) {
		super(context);
		init(context);
	}

	public LoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		// Inflated without attaching so it can be added below with fill-parent size in both
		// directions.
		View view = mInflater.inflate(R.layout.loadview, this, false);
		loadImage = (FrameLayout) view.findViewById(R.id.loadImage);
		imgError = (ImageView) view.findViewById(R.id.imgError);
		loadTextView = (TextView) view.findViewById(R.id.loadTextView);
		btnEmpty = (Button) view.findViewById(R.id.btnEmpty);
		// The button stays hidden until setError shows it.
		btnEmpty.setVisibility(View.GONE);
		addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		btnEmpty.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks made before a listener is registered do nothing.
				if(listener!=null)
					listener.onBtnClick();
			}
		});
	}
	
	public void startLoad(){
		if(getVisibility() == View.GONE)
			setVisibility(View.VISIBLE);
		// Undoes a previous setError so only the indicator and text show.
		if(btnEmpty.getVisibility() == View.VISIBLE)
			btnEmpty.setVisibility(View.GONE);
		if(imgError.getVisibility() == View.VISIBLE)
			imgError.setVisibility(View.GONE);
		if(loadImage.getVisibility() == View.GONE)
			loadImage.setVisibility(View.VISIBLE);
		loadTextView.setTextColor(Color.parseColor("#2eaedf"));
		loadTextView.setText("加载中...");
	}
	
	/**
	 * Only the outer view is hidden, and the next startLoad or setError resets the child views.
	 */
	public void completeLoad(){
		if(getVisibility() == View.VISIBLE)
			setVisibility(View.GONE);
	}
	
	/**
	 * An INVISIBLE view also counts as inactive.
	 */
	public boolean isActive(){
		return getVisibility() == View.VISIBLE;
	}
	
	/**
	 * error must be non-null, because trim is called on it.
	 */
	public void setError(String error){
		if(getVisibility() == View.GONE)
			setVisibility(View.VISIBLE);
		
		imgError.setVisibility(View.VISIBLE);
		btnEmpty.setVisibility(View.VISIBLE);
		loadImage.setVisibility(View.GONE);
		
		// Only this exact login message, after trimming, selects the login image and label; any
		// other text gets the reload image and label.
		if (error.trim().equals("您还没有登录，请登录使用...")) {
			imgError.setImageDrawable(context.getResources().getDrawable(R.drawable.img_no_login));
			btnEmpty.setText("去登录");
		} else {
			imgError.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_load_error));
			btnEmpty.setText("重新加载");
		}
		loadTextView.setTextColor(Color.parseColor("#c0c0c0")); 
		loadTextView.setText(error);
	}
	
	public interface OnBtnClickListener{
		public void onBtnClick();
	}

}
