package com.vellafen.digimon_crusader.view;

import android.app.Activity;

public class FacebookLoginView {

    public static void Show(Activity activity){
    }
}
