/*
 * An EditText whose clear icon, its right compound drawable, shows only while the field is focused
 * and non-empty. Tapping the icon empties the text and notifies a ClearTextListener. Focus changes
 * and text changes both go through setClearIconVisible, and the focused flag stops text set while
 * unfocused from showing the icon. A static shake animation is also offered for use on this or
 * other views.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.zenvono.pay.utils.DimenUtil;
import com.zenvono.pay.utils.ResourceUtil;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

	private Drawable mClearDrawable;
	ClearTextListener listener;
	private boolean focused;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {

		// An icon set on the right in the layout takes precedence over the bundled one. Bounds
		// must be set because setCompoundDrawables draws each drawable with the bounds it already
		// has.
		mClearDrawable = getCompoundDrawables()[2];

		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(ResourceUtil.getDrawableId(context, "ic_edit_cannel"));
		}
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		int padding = DimenUtil.dipToPx(context, 10);
		setPadding(getPaddingLeft(), getPaddingTop(), padding, getPaddingBottom());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {

			Drawable drawable = getCompoundDrawables()[2];

			// The hit area spans the drawable plus its drawable padding, between the total right
			// padding and the plain right padding. Example: width 300, total right padding 60 and
			// right padding 10 give x between 240 and 290.
			boolean clearIconTouched = drawable != null
					&& event.getX() > (getWidth() - getTotalPaddingRight())
					&& (event.getX() < ((getWidth() - getPaddingRight())));
			if (clearIconTouched) {

				this.setText("");
				if (listener != null) {
					listener.onTextClear();
				}
			}
		}
		// The event still reaches the superclass, so focus and cursor handling run after a clear.
		return super.onTouchEvent(event);
	}

	public ClearTextListener getListener() {
		return listener;
	}

	public void setClearTextListener(ClearTextListener listener) {
		this.listener = listener;
	}

	public interface ClearTextListener {
		void onTextClear();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Kept so onTextChanged only shows the icon while the field has focus.
		this.focused = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	public void setClearIconVisible(boolean visible) {

		Drawable right = visible ? mClearDrawable : null;
		// Swaps only the right drawable and keeps the left, top and bottom ones as they are.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (focused) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	public void setShakeAnimation(){
		this.startAnimation(shakeAnimation(5));
	}


	/**
	 * CycleInterpolator yields a sine between -1 and 1, so the view moves between -10 and 10
	 * pixels horizontally. Example: with counts 5 the view completes five swings over 1000 ms,
	 * each taking 200 ms.
	 */
	public static Animation shakeAnimation(int counts){
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}
}
