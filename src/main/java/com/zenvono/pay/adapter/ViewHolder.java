/*
 * Caches one inflated row and its child views for list recycling: get inflates a row and stores
 * the holder in the row's tag, then returns that same holder whenever the row is recycled.
 */
package com.zenvono.pay.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One list row and the views found in it, kept in the row's tag for reuse.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // A recycled row must be one this class inflated, or the tag is not a ViewHolder.
        return (ViewHolder) convertView.getTag();
    }

    /**
     * Finds a view once per row and serves later calls from the cache.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    View getConvertView() {
        return convertView;
    }
}
