/*
 * A checkable row that shows a coupon's name on a radio button and its amount as a rounded
 * negative figure. It hands all checked state to that radio button, so a list that checks
 * Checkable rows drives the button directly.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.entity.Coupon;
import com.zenvono.pay.utils.ResourceUtil;

public class ChoiceCouponView extends RelativeLayout implements Checkable {
	private Context mContext;
	private RadioButton rb_ticket;
	private TextView tv_reduce_num;
	private Coupon mCoupon;
	public ChoiceCouponView(Context context) {
		super(context);
		mContext = context;
		initView();
	}
	private void initView() {
		// Inflating with this as the root attaches the layout's children straight to this view.
		View view=View.inflate(mContext, ResourceUtil.getLayoutId(mContext, "view_card_chioce"), this);
		rb_ticket=(RadioButton) ResourceUtil.findViewByName(mContext, view, "rb_ticket");
		tv_reduce_num=(TextView) ResourceUtil.findViewByName(mContext, view, "tv_reduce_num");
	}
	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public ChoiceCouponView setCoupon(Coupon coupon){
		mCoupon=coupon;
		rb_ticket.setText(mCoupon.getName());
		// Example: an amount of 9.5 rounds to 10 and shows as "-10" followed by the currency
		// string.
		tv_reduce_num.setText("-"+Math.round(mCoupon.getAmount())+PaySdk.getString("af_currency"));
		return this;
	}
	@Override
	public void setChecked(boolean checked) {
		rb_ticket.setChecked(checked);
	}

	@Override
	public boolean isChecked() {
		return rb_ticket.isChecked();
	}

	@Override
	public void toggle() {
		rb_ticket.toggle();
	}
	
}
