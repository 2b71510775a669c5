/*
 * Builds the GL view, the account views and the API helper, then hands start-up to SdkManager. It
 * passes every lifecycle, intent, result and key event on to the channel. The native game reaches
 * Java through the static sendMessageJava and purchase, which use the instance saved in onCreate.
 * purchase marks the native side busy and starts the payment; payError tells it the payment
 * failed.
 */
package com.vellafen.digimon_crusader;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.facebook.CallbackManager;
import com.vellafen.digimon_crusader.pay.SdkManager;
import com.vellafen.digimon_crusader.util.UtilProcessAPI;
import com.vellafen.digimon_crusader.view.AccountView;
import com.vellafen.digimon_crusader.view.Network;

/**
 * The game screen. The game view goes on screen once the channel login is done (onCreate2 and
 * onResume2, called by SdkManager.loginOk).
 */
public class jinActivity extends Activity {
    /**
     * Set in onCreate and never cleared here; sendMessageJava and purchase dereference it, so the
     * native game must not call them before the screen is created.
     */
    private static jinActivity mActivity = null;

    public CallbackManager callbackManager = null;
    public boolean isFBListenerRigistered = false;

    private GLSurfaceView mGLSurfaceView = null;
    private RelativeLayout mLayout = null;
    private SdkManager mSdkManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        callbackManager = CallbackManager.Factory.create();

        mLayout = new RelativeLayout(this);
        mGLSurfaceView = new GLSurfaceView(this);
        // The renderer is set now, but the view is not in the window until onCreate2 adds it.
        mGLSurfaceView.setRenderer(new jinRenderer());
        new AccountView(this, mGLSurfaceView, mLayout);
        // UtilProcessAPI keeps this screen in order to post on the UI thread, so init must come
        // before the native game's first postAPI.
        UtilProcessAPI.init(this);
        // Starts the channel, at once or after the network prompt.
        mSdkManager = new SdkManager(this, new Network(this));
    }

    public void onCreate2() {
        // A login after a relogin comes here again, with the view already on screen.
        if (mGLSurfaceView.getParent() == null) {
            mLayout.addView(mGLSurfaceView);
            setContentView(mLayout);
        }
    }

    public void onResume2() {
        mGLSurfaceView.onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SdkManager resumes first; ChannelTest shows that, when the player comes back from
        // wireless settings with Wi-Fi on, this carries the start on to the game view.
        mSdkManager.onResume();
        SdkManager.getChannel().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.getChannel().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SdkManager.getChannel().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkManager.getChannel().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SdkManager.getChannel().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook's callback manager sees every result before the channel does, whatever the
        // request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        SdkManager.getChannel().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true from the channel means it handled the key, so the default handling is skipped.
        if (SdkManager.getChannel().onKeyDown(keyCode, event))
            return true;
        return super.onKeyDown(keyCode, event);
    }

    public void payError() {
        jinNatives.nativePayError();
    }

    public void setPurchaseProcessingState(boolean processing) {
        jinNatives.nativeSetPurchaseProcessingState(processing);
    }

    /**
     * Called by the native game: hands cmd and its JSON to AccountView on the UI thread, then shows
     * the view that cmd asks for.
     */
    public static void sendMessageJava(final int cmd, final String json) {
        // Whatever thread the native call comes from, the dialog work runs on the UI thread; cmd
        // and json are final so that the Runnable can capture them.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Message msg = new Message();
                msg.what = cmd;
                msg.obj = json;
                AccountView.mAccountView.handleMessage(msg);
                // AccountView has already handled the message; only these four view requests also
                // call show, while others such as LoginOK or ShowError stop there.
                switch (cmd) {
                    case AccountView.JNI_CMD_JavaRequest_Home:
                    case AccountView.JNI_CMD_JavaRequest_Register:
                    case AccountView.JNI_CMD_JavaRequest_Retrieve:
                    case AccountView.JNI_CMD_JavaRequest_FBHome:
                        AccountView.mAccountView.show(cmd);
                        break;
                }
            }
        });
    }

    /**
     * Called by the native game when the player buys productKey.
     */
    public static void purchase(final String productKey) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The busy flag reaches the native game before payStart can call back into it.
                mActivity.setPurchaseProcessingState(true);
                mActivity.mSdkManager.payStart(productKey);
            }
        });
    }
}
