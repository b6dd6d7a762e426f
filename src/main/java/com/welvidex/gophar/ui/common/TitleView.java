/*
 * Builds a reusable header bar by inflating one layout into this LinearLayout and filling its left
 * and right containers with small inflated items. Each public setter picks a TitleStyle.
 * setTitleStyle then clears both containers and their click listeners and adds the title, back
 * text, right image or right text item. The setter then fills in the new item's text or image. The
 * item fields are reassigned on every add, so a setter may only touch items that its own style
 * created. The left and right callback fields are set independently of the style.
 */
package com.welvidex.gophar.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvidex.zunyiyun.R;

public class TitleView extends LinearLayout {
	private LayoutInflater inflater;
	private View headerView;
	/**
	 * Each of these item views is reassigned whenever setTitleStyle adds that kind of item. After
	 * a style that does not add it, the field still points at the old, detached view.
	 */
	private TextView leftText;
	private TextView rightText;
	private TextView titleText;

	private LinearLayout leftContainer;
	private LinearLayout rightContainer;
	private RelativeLayout titleBackgroundLayout;
	private ImageView rightImage;

	public enum TitleStyle {
		TITLE_WITHOUT_BUTTON, // 不带按钮标题
		TITLE_LIFT_IMAGEBUTTON, // 返回按钮标题
		TITLE_RIGHT_IMAGEBUTTON, // 右侧图片标题
		TITLE_DOUBLE_IMAGEBUTTON, // 双图片标题
		TITLE_RIGHT_TXTBUTTON, // 右侧文字标题
		TITLE_LEFT_TXT_RIGHT_BUTTON, // 右侧图片标题
		TITLE_LEFT_TXT_RIGHT_TXT, // 左侧有文字返回，右侧文字标题
		TITLE_LEFT_TXT_NOBACK_RIGHT_TXT // 左侧文字标题，右侧文字标题
	};

	public interface OnLeftClickListener {
		public void onClick();
	}

	public interface OnRightClickListener {
		public void onRightClick(View v);
	}

	/**
	 * These callbacks sit in package-visible fields. setTitleStyle and clearButtons never reset
	 * them, so a value survives style changes until it is replaced.
	 */
	OnRightClickListener rightClickListener;
	OnLeftClickListener leftClickListener;

	/**
	 * Every constructor runs init, so the header is inflated and the containers are found before
	 * any setter can be called.
	 */
	public TitleView(Context context) {
		super(context);
		init(context);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 初始化组件
	 * 
	 * @param context
	 */
	public void init(Context context) {
		inflater = LayoutInflater.from(context);
		// The header is inflated with a null parent and then added as this layout's child.
		// findChildView searches only inside this header, so the inflate must come before
		// findViews.
		headerView = inflater.inflate(R.layout.common_headerbar, null);
		addView(headerView);
		findViews();
	}

	/**
	 * 设置Titleview的颜色
	 * 
	 * @param colorRGB
	 */
	public void setTitleViewColor(int colorRGB) {
		// This colors the header's inner RelativeLayout, not this LinearLayout itself.
		titleBackgroundLayout.setBackgroundColor(colorRGB);
	}

	/**
	 * 查找组件
	 */
	public void findViews() {
		titleBackgroundLayout = (RelativeLayout) findChildView(R.id.titleViewColorLL);
		leftContainer = (LinearLayout) findChildView(R.id.header_layout_leftview_container);
		rightContainer = (LinearLayout) findChildView(R.id.header_layout_rightview_container);
	}

	/**
	 * 查找子组件
	 * 
	 * @param id
	 */
	public View findChildView(int id) {
		return headerView.findViewById(id);
	}

	/**
	 * 设置标题头样式
	 * 
	 * @param style
	 */
	public void setTitleStyle(TitleStyle style) {
		// Every listed case starts with clearButtons, so calling a setter repeatedly replaces the
		// items instead of stacking them.
		switch (style) {
		case TITLE_WITHOUT_BUTTON: // 没有按钮，只有标题的样式
			clearButtons();
			addTitleText();
			break;

		case TITLE_LIFT_IMAGEBUTTON: // 带返回图片按钮的样式
			clearButtons();
			addLeftTextWithPic();
			break;

		case TITLE_RIGHT_IMAGEBUTTON:
			clearButtons();
			addTitleText();
			addRightImage();
			break;

		case TITLE_DOUBLE_IMAGEBUTTON: // 双按钮的样式
			clearButtons();
			addLeftTextWithPic();
			addRightImage();
			break;
		// Only the right image is added here; neither a title nor back text is added, so the left
		// container stays empty.
		case TITLE_LEFT_TXT_RIGHT_BUTTON:
			clearButtons();
			addRightImage();
			break;
		case TITLE_LEFT_TXT_RIGHT_TXT:
			clearButtons();
			addLeftTextWithPic();
			addRightText();
			break;
		case TITLE_LEFT_TXT_NOBACK_RIGHT_TXT:
			clearButtons();
			addTitleText();
			addRightText();
			break;
		default:
			break;
		}
	}

	/**
	 * 移除标题项
	 */
	private void clearButtons() {
		// Removing the child views alone would leave the old container click listeners active, so
		// both listeners are cleared as well for styles that add nothing clickable on that side.
		leftContainer.removeAllViews();
		rightContainer.removeAllViews();
		leftContainer.setOnClickListener(null);
		rightContainer.setOnClickListener(null);
	}

	/**
	 * 添加标题项
	 */
	private void addTitleText() {
		titleText = (TextView) inflater.inflate(R.layout.title_txt, null);
		leftContainer.addView(titleText);
		// The left container is made transparent only in styles that show a title. clearButtons
		// does not restore the background, so it stays transparent after switching to a back-text
		// style.
		leftContainer.setBackgroundColor(getResources().getColor(com.welvidex.share.R.color.transparent));
	}

	/**
	 * 添加带图片的文字项
	 */
	private void addLeftTextWithPic() {
		leftText = (TextView) inflater.inflate(R.layout.title_txt_with_left_pic, null);
		leftContainer.addView(leftText);
		// The click handler is attached to the container rather than the text view, and it is
		// given a reference to this TitleView.
		leftContainer.setOnClickListener(new TitleViewLeftClickListener(this));
	}

	/**
	 * 添加右边图片按钮
	 */
	private void addRightImage() {
		rightImage = (ImageView) inflater.inflate(R.layout.title_right_image, null);
		rightContainer.addView(rightImage);
		rightContainer.setOnClickListener(new TitleViewRightClickListener(this));

	}

	/**
	 * 添加右边文字项
	 */
	private void addRightText() {
		rightText = (TextView) inflater.inflate(R.layout.title_right_text, null);
		rightContainer.addView(rightText);

		// Right text gets a different handler class from the one addRightImage installs.
		rightContainer.setOnClickListener(new TitleViewDoubleRightClickListener(this));
	}

	/**
	 * 设置没有按钮的标题栏
	 * 
	 * @param titleContent
	 *            标题内容
	 */
	public void setTitleNoBack(String titleContent) {
		setTitleStyle(TitleStyle.TITLE_WITHOUT_BUTTON);
		// titleText is non-null here because the style set on the line above has just added it.
		titleText.setText(titleContent);
	}

	/**
	 * 设置带返回的标题栏
	 * 
	 * @param title
	 *            标题内容
	 * @param listener
	 *            返回按钮
	 */
	public void setTitleWithLeftImage(String title, OnLeftClickListener listener) {
		setTitleStyle(TitleStyle.TITLE_LIFT_IMAGEBUTTON);
		// A title over 14 characters keeps its first 6 and last 7 characters around an ellipsis,
		// for exactly 14 in all. For example, a 20-character title keeps indexes 0-5 and 13-19. A
		// title of exactly 14 characters passes unchanged, and null goes to setText as is.
		if (title != null && title.length() > 14) {
			title = title.toString().substring(0, 6) + "…" + title.toString().substring(title.toString().length() - 7);
		}
		leftText.setText(title);
		setOnLeftImageButtonClickListener(listener);
	}

	/**
	 * 设置带返回和右侧图片的标题栏
	 * 
	 * @param titleStr
	 *            标题内容
	 * @param rightResId
	 *            右侧图片的资源ID
	 * @param listener
	 *            返回的监听器
	 * @param rightListener
	 *            右侧图片的监听器
	 */
	public void setTitleWithImages(CharSequence titleStr, int rightResId, OnLeftClickListener listener,
								   OnRightClickListener rightListener) {
		setTitleStyle(TitleStyle.TITLE_DOUBLE_IMAGEBUTTON);
		if (titleStr != null && titleStr.length() > 14) {
			titleStr = titleStr.toString().substring(0, 6) + "…"
					+ titleStr.toString().substring(titleStr.toString().length() - 7);
		}
		leftText.setText(titleStr);
		rightImage.setImageResource(rightResId);
		setOnLeftImageButtonClickListener(listener);
		setOnRightImageButtonClickListener(rightListener);
	}

	/**
	 * 设置带返回文字和右侧文字的标题栏
	 * 
	 * @param leftText
	 *            左边文字
	 * @param rightText
	 *            右侧文字
	 * @param listener
	 *            返回的监听器
	 * @param rightListener
	 *            右侧文字的监听器
	 */
	public void setTitleWithTexts(CharSequence leftText, CharSequence rightText, OnLeftClickListener listener,
								  OnRightClickListener rightListener) {
		setTitleStyle(TitleStyle.TITLE_LEFT_TXT_RIGHT_TXT);
		// Here the cut keeps the first 13 characters plus an ellipsis, again 14 in all. The right
		// text is never shortened.
		if (leftText != null && leftText.length() > 14) {
			leftText = leftText.toString().substring(0, 13) + "…";
		}
		this.leftText.setText(leftText);
		this.rightText.setText(rightText);
		setOnLeftImageButtonClickListener(listener);
		setOnRightImageButtonClickListener(rightListener);
	}

	public void setTitleNoBackWithRightText(String leftTextStr, CharSequence rightTextStr,

											OnRightClickListener listener) {
		setTitleStyle(TitleStyle.TITLE_LEFT_TXT_NOBACK_RIGHT_TXT);
		if (leftTextStr != null && leftTextStr.length() > 14) {
			// This uses the same 13-plus-ellipsis cut. No left callback is set, so
			// leftClickListener keeps whatever value it already held.
			leftTextStr = leftTextStr.toString().substring(0, 13) + "…";
		}
		this.titleText.setText(leftTextStr);
		rightText.setText(rightTextStr);
		setOnRightImageButtonClickListener(listener);

	}

	/**
	 * 设置右边监听事件
	 * 
	 * @param listener
	 */
	public void setOnRightImageButtonClickListener(OnRightClickListener listener) {
		// This only stores the callback, so it can be called before or after setTitleStyle, since
		// no style touches it.
		this.rightClickListener = listener;
	}

	/**
	 * 设置左边监听事件
	 * 
	 * @param listener
	 */
	public void setOnLeftImageButtonClickListener(OnLeftClickListener listener) {
		this.leftClickListener = listener;
	}

}
