/*
 * Title bar that inflates the "dialog_title" layout into itself, holding a back icon, a title text
 * and a logo icon. Each constructor builds the children first and stores the context after that,
 * and the title starts as the SDK string "af_user_login". Clicks on the back icon are passed to an
 * OnBackListener when one has been set.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.utils.ResourceUtil;

public class TitleView extends RelativeLayout implements View.OnClickListener{

    private ImageView mIvBack;
    private TextView mTvTitle;
    private ImageView mIvLogo;
    private OnBackListener onBackListener;
    private Context mContext;

    public TitleView(Context context) {
        super(context);
        initView(context);
        // mContext is assigned after initView, so initView must use its parameter, and
        // setTitleText(int) depends on mContext being set here.
        mContext = context;
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        mContext = context;
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        mContext = context;
    }
    private void initView(Context context){
        // Inflated with a null parent, so the layout root's own params are dropped and the
        // match-width, wrap-height params given to addView are used instead.
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "dialog_title"), null);
        mIvBack = (ImageView) view.findViewById(ResourceUtil.getIdId(context, "iv_back"));
        mTvTitle = (TextView) view.findViewById(ResourceUtil.getIdId(context, "tv_title"));
        mIvLogo = (ImageView) view.findViewById(ResourceUtil.getIdId(context, "iv_logo"));
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view,layoutParams);
        setTitleText(PaySdk.getString("af_user_login"));
        mIvBack.setOnClickListener(this);
    }
    /**
     * true hides the back icon and frees its space (GONE); false shows it again.
     */
    public void setIvBackGone(boolean gone){
        if(gone){
            mIvBack.setVisibility(GONE);
        }else {
            mIvBack.setVisibility(VISIBLE);
        }
    }

    public void setTitleText(String title){
        // A null or empty title is ignored and the previous text stays, so this method cannot
        // clear the title.
        if(TextUtils.isEmpty(title)){
            return;
        }
        if(mTvTitle == null){
            return;
        }
        mTvTitle.setText(title);
    }

    public void setTitleText(int resID){
        // 0 is treated as no resource and ignored; any other id is resolved through the stored
        // context's resources.
        if(resID == 0){
            return;
        }
        if(mTvTitle == null){
            return;
        }
        mTvTitle.setText(mContext.getResources().getText(resID));
    }


    @Override
    public void onClick(View v) {
        // Only the back icon registers this listener, so each click here is a back press; with no
        // listener set it does nothing.
        if(onBackListener != null){
            onBackListener.onBackListener(v);
        }
    }
    public void setOnBackListener(OnBackListener onBackListener){
        // A null argument is ignored, so a listener once set can be replaced but not removed
        // through this method.
        if(onBackListener != null){
            this.onBackListener = onBackListener;
        }
    }
    public interface OnBackListener{
        void onBackListener(View v);
    }
}
