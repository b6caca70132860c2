/*
 * An empty BaseDialog with no layout or behavior of its own.
 */
package com.zenvono.pay.dialog;

import android.content.Context;

/**
 * 空白的dialog
 */
public class PlainDialog extends BaseDialog {
    public PlainDialog(Context context) {
        super(context);
    }
}
