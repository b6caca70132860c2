/*
 * Enables and builds a view's drawing cache, then returns that cached bitmap.
 */
package com.zenvono.pay.utils;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 截屏工具类。用于获取View的bitmap对象。
 */

public class ViewCapture {


    public static Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

}
