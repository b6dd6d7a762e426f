/*
 * Order list fragment that passes 2 to the ServiceOrderFragment constructor.
 */
package com.welvidex.gophar.ui.payconsult;

/** 我的订单：预约咨询订单 */
public class ApptConsultFragment extends ServiceOrderFragment {

	public ApptConsultFragment() {
		super(2);
	}
}
