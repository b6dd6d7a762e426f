/*
 * Fixes the order list to mode 1 through a no-argument constructor.
 */
package com.welvidex.gophar.ui.payconsult;

/** 我的订单：图文咨询订单 */
public class TextConsultFragment extends ServiceOrderFragment {

	public TextConsultFragment() {
		super(1);
	}
}
