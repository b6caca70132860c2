/*
 * A TextView whose clear icon on the right is always shown. On each finger lift while that icon is
 * present, it tells its listener whether the tap fell in the icon zone (true) or elsewhere
 * (false). AccountListView uses this to tell a delete tap from a row selection.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenvono.pay.utils.DimenUtil;
import com.zenvono.pay.utils.ResourceUtil;

public class ClearTextView extends TextView {

    private Drawable mClearDrawable;
    public OnClearTextViewClickListener mOnClearClickListener;
    private Context mContext;
    public ClearTextView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ClearTextView(Context context, AttributeSet attrs) {
        // The default style is editTextStyle, so this TextView picks up the theme's edit-text
        // look.
        this(context, attrs, android.R.attr.editTextStyle);
        mContext = context;
    }

    public ClearTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        // An icon set on the right in the layout takes precedence; otherwise the bundled one is
        // used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(ResourceUtil.getDrawableId(context, "ic_edit_cannel"));
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        int padding = DimenUtil.dipToPx(context, 10);
        setPadding(getPaddingLeft(), getPaddingTop(), padding, getPaddingBottom());
        // The icon is set once here and nothing in this class removes it.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], mClearDrawable, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The icon span is widened by 15dp on both sides. Example: width 300, total right
                // padding 60, right padding 10 and 15dp equal to 30px give x between 210 and 320.
                // That right edge lies past the view, so any lift right of 210 counts.
                boolean touchClearable = event.getX() > (getWidth() - getTotalPaddingRight() - DimenUtil.dipToPx(mContext,15)) &&
                        event.getX() < (getWidth() - getPaddingRight() + DimenUtil.dipToPx(mContext,15));
                // With no listener nothing is reported, but the event still reaches the superclass
                // below.
                if(mOnClearClickListener != null)
                    if (touchClearable) {
                        mOnClearClickListener.onClearClick(true);
                    }else{
                        mOnClearClickListener.onClearClick(false);
                    }
            }else{
               return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnClearClickListener(OnClearTextViewClickListener l){
        mOnClearClickListener = l;
    }

    public interface OnClearTextViewClickListener{
        void onClearClick(boolean isClearIcon);
    }
}
