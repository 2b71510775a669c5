// Stand-in for Facebook sign-in, which is not part of these files. Nobody can sign in here: a
// sign-in answers the registered callback's onCancel. Each call reports itself under "LoginManager".
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final String TAG = "LoginManager";
    private static LoginManager sInstance = new LoginManager();

    private FacebookCallback<LoginResult> mCallback = null;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        Log.d(TAG, "registerCallback");
        mCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d(TAG, "logInWithReadPermissions " + permissions);
        if (mCallback != null)
            mCallback.onCancel();
    }

    public void logOut() {
        // Only logs here; the Facebook SDK's logOut also clears the current access token and
        // profile.
        Log.d(TAG, "logOut");
    }
}
