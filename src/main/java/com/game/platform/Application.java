/*
 * Initializes the SDK when the application process is created.
 */
package com.game.platform;

import com.zenvono.pay.ZenvoNoSDK;

public class Application extends android.app.Application{

    @Override
    public void onCreate() {
        super.onCreate();
        ZenvoNoSDK.init(this);
    }
}
