/*
 * Stand-in for Facebook Login (the Facebook SDK is not part of this project): signs in the
 * stand-in's signed-in Facebook user, answering on the main thread as the real login does after
 * its screen. A test may set that user (id, email) or make the sign-in fail.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class LoginManager {

    /**
     * There is no cancel answer here; the real login can also end in onCancel.
     */
    public interface SignInCallback {
        void onSuccess(String userId, String email);

        void onError(String message);
    }

    private static final LoginManager instance = new LoginManager();
    private static String userId = "fb_100001";
    private static String email = "fb_100001@example.com";
    private static String failure;

    public static LoginManager getInstance() {
        return instance;
    }

    public static void setSignedInUser(String id, String mail) {
        userId = id;
        email = mail;
    }

    /**
     * A non-null message makes every sign-in fail with it; null lets it succeed again.
     */
    public static void setFailure(String message) {
        failure = message;
    }

    public void logIn(Activity activity, final SignInCallback callback) {
        final String id = userId, mail = email, error = failure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(id, mail);
                }
            }
        });
    }
}
