package com.zenvono.pay.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Converts dip values to pixels for the device's display density and sizes views in code.
 */
public class DimenUtil {

    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. 10 dip at density 1.5 gives 15 px, and 1 dip at
        // 2.75 gives 3.
        return (int) (dip * density + 0.5f);
    }

    /**
     * The view must already have layout params, that is, it has been added to its parent.
     */
    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
