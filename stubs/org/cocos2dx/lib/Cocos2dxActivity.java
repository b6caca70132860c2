/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine is not part of this project):
 * a plain Activity whose GL thread is the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    /**
     * Runs on the UI thread; Cocos2d-x queues it on its GL render thread.
     */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
