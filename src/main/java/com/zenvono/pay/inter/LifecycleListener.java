/*
 * Hooks named after Android activity lifecycle steps; onCreate receives the saved state Bundle,
 * and onSaveState receives the outgoing one.
 */
package com.zenvono.pay.inter;

import android.os.Bundle;

public interface LifecycleListener {

    void onStart();

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onSaveState(Bundle outState);

    void onPause();

    void onStop();

    void onDestroy();
}
