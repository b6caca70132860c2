/*
 * Progress dialog whose content view is inflated once in the constructor from the
 * "dialog_progress" layout, so setMessage can fill its "tv_msg" text before or after the dialog is
 * shown.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.dialog.BaseDialog;
import com.zenvono.pay.utils.ResourceUtil;

public class LoadingDialog extends BaseDialog{

    private View view;
    private Context context;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        view = ResourceUtil.inflateLayout(context,"dialog_progress");
        messageView = (TextView) view.findViewById(ResourceUtil.getIdId(context,"tv_msg"));
    }

    public void setMessage(CharSequence message){
        messageView.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate only attaches the view built in the constructor, so text set earlier through
        // setMessage is already in place.
        setContentView(view);
    }
}
