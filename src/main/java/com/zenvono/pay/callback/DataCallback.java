package com.zenvono.pay.callback;

import android.content.Context;

/**
 * A ResultCallback that shows nothing while the request runs: the data of code 1 goes to done;
 * a failure, and the msg of any other code, goes to failed.
 */
public abstract class DataCallback extends ResultCallback {

    public DataCallback(Context context) {
        super(context);
    }

    protected abstract void done(String data);

    protected abstract void failed(String msg);

    /**
     * Left empty so nothing shows while the request runs; a subclass may override it to react to
     * the start.
     */
    @Override
    public void beginOnNetWork() {
    }

    @Override
    public void failedOnError(int code, String errorMsg) {
        failed(errorMsg);
    }

    @Override
    public void succeedOnResponse(int code, String content) {
        // Only code 1 is a success.
        if (code == 1) {
            done(content);
        } else {
            failed(content);
        }
    }
}
