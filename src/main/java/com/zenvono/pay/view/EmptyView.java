/*
 * A placeholder that switches among loading, network-failure and no-data panels inside an inflated
 * wrapper, or hides itself on success. Four int constants select the state, and a new view starts
 * in the loading state. Taps on the network-failure panel are forwarded to a
 * NetErrorClickListener.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResourceUtil;

/**
 * @description: 空视图
 */
public class EmptyView extends RelativeLayout implements View.OnClickListener {
    public static final int DATA_REFRESH_START = 0x0;
    public static final int DATA_REFRESH_FAIL = 0x1;
    public static final int DATA_REFRESH_SUCCESS = 0x2;
    public static final int DATA_REFRESH_NO_DATA = 0x3;
    private static final String TAG = "EmptyView";
    private FrameLayout flLoading;
    private LinearLayout llNoNet;
    private LinearLayout llNoData;
    private TextView tvEmpty;
    private NetErrorClickListener listener;
    /**
     * The default message is read once at construction. setEmptyText replaces it, and the new text
     * shows only the next time the no-data state is applied.
     */
    private String emptyTxt = PaySdk.getString("af_net_nodata");

    public EmptyView(Context context) {
        super(context);
        init(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View wrapperView = inflater.inflate(ResourceUtil.getLayoutId(context, "empty_view_wrapper"), null);
        flLoading = (FrameLayout) wrapperView.findViewById(ResourceUtil.getIdId(context, "loading"));
        llNoNet = (LinearLayout) wrapperView.findViewById(ResourceUtil.getIdId(context, "no_net"));
        llNoData = (LinearLayout) wrapperView.findViewById(ResourceUtil.getIdId(context, "no_data"));
        tvEmpty = (TextView) wrapperView.findViewById(ResourceUtil.getIdId(context, "tv_empty"));
        // The wrapper fills this view in both directions.
        addView(wrapperView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only the network-failure panel is clickable here.
        llNoNet.setOnClickListener(this);
        changeEmptyViewState(DATA_REFRESH_START);
    }

    public void changeEmptyViewState(int emptyViewState) {
        LogUtil.d("news", "emptyViewState " + emptyViewState);
        // A value that matches none of the four constants falls through every branch and changes
        // nothing.
        if (emptyViewState == DATA_REFRESH_START) {
            LogUtil.i(TAG, "开始加载");
            setVisibility(View.VISIBLE);

            // 加载中
            llNoData.setVisibility(View.GONE);
            flLoading.setVisibility(View.VISIBLE);
            llNoNet.setVisibility(View.GONE);
        } else if (emptyViewState == DATA_REFRESH_FAIL) {// 加载失败
            LogUtil.i(TAG, "加载失败");
            setVisibility(View.VISIBLE);

            llNoData.setVisibility(View.GONE);
            flLoading.setVisibility(View.GONE);
            llNoNet.setVisibility(View.VISIBLE);
        } else if (emptyViewState == DATA_REFRESH_SUCCESS) {// 加载成功
            LogUtil.i(TAG, "开始成功");
            // Success hides only this view and leaves the panels as they were. Each later
            // non-success state sets all three panels again.
            setVisibility(View.GONE);
        } else if (emptyViewState == DATA_REFRESH_NO_DATA) {// 数据為空
            LogUtil.i(TAG, "没有数据");
            setVisibility(View.VISIBLE);
            // The text is applied here, so a setEmptyText call made after this state shows only
            // when the no-data state is applied again.
            tvEmpty.setText(emptyTxt);
            flLoading.setVisibility(View.GONE);
            llNoNet.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    public void setEmptyText(String txt) {
        // Example: "orders" gives the af_empty string directly followed by "orders", with no
        // separator.
        this.emptyTxt = PaySdk.getString("af_empty") + txt;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // The tapped panel is passed on as the view argument.
        listener.onNetErrorClick(v);
    }

    public void setNetErrorListener(NetErrorClickListener listener) {
        this.listener = listener;
    }

    public interface NetErrorClickListener {
        public void onNetErrorClick(View v);

    }

}
