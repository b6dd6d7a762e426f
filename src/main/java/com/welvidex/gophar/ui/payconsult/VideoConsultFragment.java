/*
 * Fixes the order list to mode 0 through a no-argument constructor.
 */
package com.welvidex.gophar.ui.payconsult;

/** 我的订单：实时视频咨询订单 */
public class VideoConsultFragment extends ServiceOrderFragment {

	public VideoConsultFragment() {
		super(0);
	}
}
