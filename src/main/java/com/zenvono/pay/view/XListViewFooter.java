/*
 * Footer for a paged list that shows a hint text and a progress indicator according to one of five
 * integer states. setState hides both views, then shows what the given state needs with a hint
 * string taken from the SDK, and keeps the state for getStatus. The bottom margin of the inner
 * content view can be read and set. normal and loading toggle the two views directly and leave the
 * stored state unchanged.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.utils.ResourceUtil;

public class XListViewFooter extends LinearLayout {
	
	/**
	 * setState matches on these five values; any other value is still stored but leaves both the
	 * hint and the progress indicator hidden.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_LOAD_FAILURE= 3;
	public final static int STATE_NO_MORE = 4;
	
	private Context mContext;
	
	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;
	private int mStatus;// 当前的刷新状态
	
	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	/**
	 * 根据数值的大小设置FooterView的改变
	 * @param state
	 */
	public void setState(int state) {
		mStatus = state;
		// Both views are hidden first so each branch only makes visible what it needs; only
		// STATE_LOADING shows the progress indicator.
		mProgressBar.setVisibility(View.INVISIBLE);
		mHintView.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(PaySdk.getString("af_hint_load_more"));
		} else if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(PaySdk.getString("af_hint_loading"));
		}else if (state == STATE_NORMAL) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(PaySdk.getString("af_hint_see_more"));
		}else if (state == STATE_LOAD_FAILURE) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(PaySdk.getString("af_hint_load_failed"));
		}else if (state == STATE_NO_MORE) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(PaySdk.getString("af_hint_no_more"));
		}
	}
	
	public void setBottomMargin(int height) {
		// A negative height is ignored and the previous margin stays; 0 removes the margin.
		if (height < 0) return ;
		// The cast relies on initView having given mContentView LinearLayout params.
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}
	
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	// 正常状态设置hintView的可见和progressBar的不可见，
	public void normal() {
		// Uses GONE, unlike setState's INVISIBLE, so the hidden progress indicator gives up its
		// space; mStatus is not changed.
		mHintView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}
	
	public void loading() {
		mHintView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	/**初始化数据，比如获取到布局文件，获取到其他的view	 
	 */
	private void initView(Context context) {
		mContext = context;
		mContentView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(context,"view_xlistview_footer"), null);
		// Params are set before addView because the view was inflated with no parent and has none
		// of its own; getBottomMargin and setBottomMargin read and change these params.
		mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mContentView);
		// 获取progressBar整个布局
		mProgressBar = mContentView.findViewById(ResourceUtil.getIdId(context,"xlistview_footer_progressbar"));
		//获取文本显示的布局
		mHintView = (TextView)mContentView.findViewById(ResourceUtil.getIdId(context, "xlistview_footer_hint_textview"));
	}
	public int getStatus() {
		return mStatus;
	}
}
