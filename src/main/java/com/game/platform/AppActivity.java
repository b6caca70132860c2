package com.game.platform;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher screen: hands itself to Platform so the script's SDK calls have an activity.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the activity is set up before Platform receives it.
        Platform.initPlatform(this);
    }
}
