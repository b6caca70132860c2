/*
 * Gives the SDK's screens a shared layout and bookkeeping. onCreate stacks a TitleView over the
 * subclass's onCreateView content and then calls bindListener. A static list records each instance
 * from onCreate until onDestroy, so finishAll can end them together. Subclasses look up resources
 * by name through ResourceUtil, send clicks of views passed to bindViewListener to onClick, and
 * show one reusable loading dialog per screen.
 */
package com.zenvono.pay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.ToastUtils;
import com.zenvono.pay.view.LoadingDialog;
import com.zenvono.pay.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's screens: a TitleView whose back icon finishes the screen, above the content
 * from onCreateView. Keeps every live instance so finishAll can close them all.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Shared by all screens and changed only from lifecycle callbacks; an instance is in it from
     * onCreate until onDestroy.
     */
    private static final List<BaseActivity> activities = new ArrayList<>();

    protected Activity activity;
    private LoadingDialog loadingDialog;

    protected abstract String getAnfanTitle();

    protected abstract View onCreateView();

    /**
     * Called once the content is in place, to look up views and attach listeners.
     */
    protected void bindListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the TitleView below is the screen's only title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity = this;
        activities.add(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleView titleView = new TitleView(this);
        titleView.setTitleText(getAnfanTitle());
        titleView.setOnBackListener(new TitleView.OnBackListener() {
            @Override
            public void onBackListener(View v) {
                finish();
            }
        });
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 lets the content fill the height left under the title.
        root.addView(onCreateView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Runs after setContentView so findViewByName can reach the content's views.
        bindListener();
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so the dialog's window is not left on a destroyed activity.
        dismissLoading();
        activities.remove(this);
        super.onDestroy();
    }

    public static void finishAll() {
        // Walks a copy because finished screens leave the list in onDestroy; screens already
        // finishing are skipped.
        for (BaseActivity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public View inflateViewByXML(String name) {
        return ResourceUtil.inflateLayout(this, name);
    }

    public View findViewByName(String name) {
        return findViewById(ResourceUtil.getIdId(this, name));
    }

    public void bindViewListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Overload of Activity.getString(int) that first turns the resource name into an id.
     */
    public String getString(String name) {
        return getString(ResourceUtil.getStringId(this, name));
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showShortToast(String text) {
        ToastUtils.show(this, text);
    }

    /**
     * Creates the dialog once and reuses it; does nothing while it is showing or the screen is
     * finishing.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
