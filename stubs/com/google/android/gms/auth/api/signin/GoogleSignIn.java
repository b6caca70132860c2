/*
 * Stand-in for Google Sign-In (Google Play services are not part of this project): signs in the
 * stand-in's signed-in Google account, answering on the main thread as the real sign-in does after
 * its account picker. A test may set that account (id, email) or make the sign-in fail.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GoogleSignIn {

    public interface SignInCallback {
        void onSuccess(String accountId, String email);

        void onError(String message);
    }

    private static String accountId = "gp_200001";
    private static String email = "gp_200001@example.com";
    private static String failure;

    public static void setSignedInAccount(String id, String mail) {
        accountId = id;
        email = mail;
    }

    /**
     * A non-null message makes every sign-in fail with it; null lets it succeed again.
     */
    public static void setFailure(String message) {
        failure = message;
    }

    public static void signIn(Activity activity, final SignInCallback callback) {
        final String id = accountId, mail = email, error = failure;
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
