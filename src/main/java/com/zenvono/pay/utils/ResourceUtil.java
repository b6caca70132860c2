/*
 * Looks up resource ids by name at run time through Resources.getIdentifier, always in the package
 * of the given context, for layouts, strings, drawables, styles, ids, arrays and attributes
 * without compile-time R references. The two view helpers chain these lookups into findViewById
 * and View.inflate.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public class ResourceUtil {

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so every getter here
     * reports a miss as 0 rather than throwing.
     */
    public static int getLayoutId(Context context, String name) {
        return getResources(context).getIdentifier(name, "layout", getPackageName(context));
    }

    public static int getStringId(Context context, String name) {
        return getResources(context).getIdentifier(name, "string", getPackageName(context));
    }

    public static int getDrawableId(Context context, String name) {
        return getResources(context).getIdentifier(name, "drawable", getPackageName(context));
    }

    public static int getStyleId(Context context, String name) {
        return getResources(context).getIdentifier(name, "style", getPackageName(context));
    }

    public static int getIdId(Context context, String name) {
        return getResources(context).getIdentifier(name, "id", getPackageName(context));
    }

    public static int getArrayId(Context context, String name) {
        return getResources(context).getIdentifier(name, "array", getPackageName(context));
    }

    public static int getAttrId(Context context, String name) {
        return getResources(context).getIdentifier(name, "attr", getPackageName(context));
    }

    public static int getStyleableId(Context context, String name) {
        return getResources(context).getIdentifier(name, "styleable", getPackageName(context));
    }

    /**
     * Resolves the id first and then searches under view; the context only supplies the package
     * and the resources.
     */
    public static View findViewByName(Context context, View view, String name) {
        return view.findViewById(getIdId(context, name));
    }

    /**
     * Inflates with no parent, so the root's XML layout parameters are not applied until the view
     * is added to a parent.
     */
    public static View inflateLayout(Context context, String name) {
        return View.inflate(context, getLayoutId(context, name), null);
    }

}
