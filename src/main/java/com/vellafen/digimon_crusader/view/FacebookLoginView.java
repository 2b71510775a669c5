/*
 * Starts the Facebook login flow for the given activity, asking for public profile and friends
 * permissions.
 */
package com.vellafen.digimon_crusader.view;

import android.app.Activity;

import com.facebook.login.LoginManager;

import java.util.Arrays;

public class FacebookLoginView {

    public static void Show(Activity activity){
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
    }
}
