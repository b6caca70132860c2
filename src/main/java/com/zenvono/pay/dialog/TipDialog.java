package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.utils.ResourceUtil;

/**
 * A plain notice with a single confirm button that closes it.
 */
public class TipDialog extends ConfirmDialog {

    public TipDialog(Activity activity, int resId) {
        this(activity, activity.getString(resId));
    }

    /**
     * The two nulls go to ConfirmDialog ahead of the confirm label, which is read from the
     * anfan_confirm string.
     */
    public TipDialog(Activity activity, String message) {
        super(activity, null, null,
                activity.getString(ResourceUtil.getStringId(activity, "anfan_confirm")));
        setMessage(message);
    }
}
