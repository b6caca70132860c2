/*
 * Counts down a verification-code button for 60 seconds in one-second steps. On each tick the
 * button is disabled and shows the seconds left in grey on a waiting background; at the end its
 * label, clickability, white text and green background come back. The caller starts it with
 * start().
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.zenvono.pay.PaySdk;

public class AuthCodeTimer extends CountDownTimer{

    private Context context;

    private Button button;

    public AuthCodeTimer(Context context, Button button){

        super(60000, 1000);

        this.context = context;

        this.button = button;

    }

    @Override
    public void onTick(long millisUntilFinished) {

        LogUtil.e("TimeCount", "onTick");

        button.setClickable(false);

        // Integer division truncates, so 59,400 ms left shows "59s".
        button.setText(millisUntilFinished/1000 + "s");

        button.setTextColor(Color.parseColor("#999999"));

        button.setBackgroundResource(ResourceUtil.getDrawableId(context,"bg_btn_time_wait"));

    }

    @Override
    public void onFinish() {

        LogUtil.e("TimeCount", "onFinish");

        button.setText(PaySdk.getString("anfan_get_auth_code"));

        button.setClickable(true);

        button.setTextColor(Color.WHITE);

        button.setBackgroundResource(ResourceUtil.getDrawableId(context,"bg_btn_green"));

        this.cancel();

    }


}
