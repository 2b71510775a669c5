/*
 * Runs the account dialogs that sit over the game surface and passes their results to the native
 * side as command codes with JSON text. The native side drives it through handleMessage: Home
 * turns showing on, and the OK and error codes close or reopen dialogs. show(id) opens one dialog
 * at a time and keeps it in mView. The submit buttons check the fields, open the shared progress
 * spinner, send JSON through JniHelper, and wait for a reply code. The account name, password,
 * email, uid and channel id are read from and written to shared preferences under the package
 * name, through the static instance.
 */
package com.vellafen.digimon_crusader.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.vellafen.digimon_crusader.jinActivity;
import com.vellafen.digimon_crusader.tw.R;
import com.peltavel.jni.JniHelper;
import com.peltavel.utils.AndroidHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance is expected: the constructor stores itself in the static mAccountView, and the
 * static helpers and dialog listeners reach the activity through it.
 */
public class AccountView {
    /*界面返回給cpp的command */
    public final static int JNI_CMD_JavaResponse_None       = 2000;
    /**
     * Codes in the 2000 range travel from this view to native code through sendCpp or
     * JniHelper.sendMessageCpp.
     */
    public final static int JNI_CMD_JavaResponse_Login      = 2001;
    public final static int JNI_CMD_JavaResponse_Register   = 2002;
    public final static int JNI_CMD_JavaResponse_Modify     = 2003;
    public final static int JNI_CMD_JavaResponse_Retrieve   = 2004;
    public final static int JNI_CMD_JavaResponse_Fast       = 2005;
    public final static int JNI_CMD_JavaResponse_Set        = 2006;

    /*cpp給界面發出的command */
    public final static int JNI_CMD_JavaRequest_Home        = 20000;
    /**
     * Codes in the 20000 range arrive from native code as Message.what and are dispatched in
     * handleMessage.
     */
    public final static int JNI_CMD_JavaRequest_Register    = 20001;
    public final static int JNI_CMD_JavaRequest_Modify      = 20002;
    public final static int JNI_CMD_JavaRequest_Retrieve    = 20003;
    public final static int JNI_CMD_JavaRequest_Get         = 20004;
    public final static int JNI_CMD_JavaRequest_Set         = 20005;
    public final static int JNI_CMD_JavaRequest_ShowError   = 20006;
    public final static int JNI_CMD_JavaRequest_RegisterOK  = 20007;
    public final static int JNI_CMD_JavaRequest_LoginOK     = 20008;
    public final static int JNI_CMD_JavaRequest_RetrieveOK  = 20009;
    public final static int JNI_CMD_JavaRequest_FBHome      = 20015;

    /**
     * Stays null until the constructor runs, so the static preference helpers and the cancel
     * listener must not be used before then.
     */
    public static AccountView mAccountView = null;
    /**
     * Stays false until handleMessage gets JNI_CMD_JavaRequest_Home; until then show() does
     * nothing.
     */
    public boolean enableShow = false;
    public static boolean isShow = false;//是否顯示

    public  ViewGroup mRoot = null;
    public   jinActivity mActivity = null;
    public GLSurfaceView mGLSurfaceView = null;
    public ProgressDialog pDialog = null;

    public ArrayList<View> views = new ArrayList<View>();
    /**
     * The id last passed to show(); the message dialog and the quit-dialog "no" button reopen this
     * screen.
     */
    public int mViewID = 0;
    /**
     * The dialog now showing; the button handlers read their fields through mView rather than
     * their own local dialog.
     */
    AlertDialog mView = null;
    /**
     * Cleared on a Home request and set when native code sends a uid and channel id to store.
     */
    public boolean isSet = false;

    public AccountView(jinActivity activity, GLSurfaceView glSurfaceView, RelativeLayout rl ) {
        mAccountView = this;
        this.mActivity = activity;
        this.mRoot = rl;
        this.mGLSurfaceView = glSurfaceView;

        // One spinner, created once, is reused for every request; showDialog sets it up and
        // disShowDialog closes it.
        this.pDialog = new ProgressDialog(mActivity);
    }

    /**
     * Ids outside the four cases still close the current dialog, and mView keeps pointing at that
     * closed dialog.
     */
    public void show(int id) {
        if( !enableShow){
            return;
        }

        mViewID = id;
        // Closes the old dialog first so that only one account dialog is on screen.
        if( mView != null )
            mView.dismiss();
        switch (id) {
            case JNI_CMD_JavaRequest_Home:
                mView = createAccountHomeView();
                break;
            case JNI_CMD_JavaRequest_Register:
                mView = createAccountRegisterView();
                break;
            case JNI_CMD_JavaRequest_Retrieve:
                mView = createAccountRetrieveView();
                break;
            case JNI_CMD_JavaRequest_FBHome:
                mView = createFBHomeView();
                break;
        }
    }

    // create dialog view
    public static AlertDialog showOptionsDialog(Activity context, int xml, int wdp, int hdp) {
        // The layout is inflated twice: setView gives the dialog a view before show(), and
        // setContentView after show() replaces the window content with a fresh copy, which is the
        // copy findViewById later searches.
        AlertDialog optionsDialog = new AlertDialog.Builder(context).create();
        optionsDialog.setView(context.getLayoutInflater().inflate(xml, null));
        optionsDialog.show();
        // Cancelable, so Back or a touch outside fires the cancel listener below instead of simply
        // losing the dialog.
        optionsDialog.setCancelable(true);
        optionsDialog.getWindow().setGravity(Gravity.CENTER);
        // Size is given in dp and converted. At density 2.0, 260 by 250 dp gives 520 by 500 px.
        optionsDialog.getWindow().setLayout(dip2px(context, wdp), dip2px(
                context, hdp));
        optionsDialog.getWindow().setContentView(
                context.getLayoutInflater().inflate(xml, null));
        // ask whether to quit the game when the dialog is cancelled
        optionsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // Cancelling asks whether to quit. "Yes" finishes the activity, and "no" rebuilds
                // the screen in mViewID, because the cancelled dialog is already closed.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mAccountView.mActivity);
                alertDialogBuilder.setMessage("確定退出遊戲嗎?")
                        .setCancelable(false)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mAccountView.mActivity.finish();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mAccountView.show(mAccountView.mViewID);
                            }
                        });
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        });
        return optionsDialog;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. 260 dp at density 1.5 is 390.0
     * + 0.5, which truncates to 390; 3 dp at 1.5 is 4.5 + 0.5 = 5.0, which gives 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public AlertDialog createAccountHomeView() {
        final AlertDialog mDialog = showOptionsDialog(mActivity, R.layout.account_home, 260, 250);

        EditText tex_accout = mDialog.findViewById(R.id.tex_accout);
        EditText tex_pwd = mDialog.findViewById(R.id.tex_pwd);

        // Fills in the saved name and password so that a returning player only has to press login.
        tex_accout.clearFocus();
        tex_accout.setInputType(InputType.TYPE_CLASS_TEXT);
        tex_accout.setText(getUserName());

        tex_pwd.clearFocus();
        tex_pwd.setText(getUserPwd());

        ImageButton btn = mDialog.findViewById(R.id.ib_reg);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountView.show(AccountView.JNI_CMD_JavaRequest_Register);
            }
        });
        ImageButton btn_ret = mDialog.findViewById(R.id.ib_ret);
        btn_ret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountView.show(AccountView.JNI_CMD_JavaRequest_Retrieve);
            }
        });
        ImageButton btn_log = mDialog.findViewById(R.id.ib_log);
        btn_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current fields at click time. The same values go into the name and pwd
                // fields, which handleMessage saves on LoginOK.
                EditText tex_accout = mView.findViewById(R.id.tex_accout);
                EditText tex_pwd = mView.findViewById(R.id.tex_pwd);
                name = tex_accout.getText().toString();
                pwd = tex_pwd.getText().toString();
                login(name, pwd);
            }
        });
        ImageButton btn_fast = mDialog.findViewById(R.id.ib_fast);
        btn_fast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText tex_accout = mView.findViewById(R.id.tex_accout);
                EditText tex_pwd = mView.findViewById(R.id.tex_pwd);
                name = tex_accout.getText().toString();
                pwd = tex_pwd.getText().toString();
                // An empty account field skips login: the dialog closes and native code gets the
                // fast-start code with no payload. Any typed name goes through the normal login
                // checks.
                if( name == null || name.length() <= 0 ) {
                    mView.dismiss();
                    JniHelper.sendMessageCpp(JNI_CMD_JavaResponse_Fast, null);
                } else {
                    login(name, pwd);
                }
            }
        });

        ImageButton fb_loginButton = mDialog.findViewById(R.id.fb_login_button);

        // The callback is registered on the activity's shared LoginManager only once. Later home
        // dialogs reuse that callback, and its mView refers to whichever dialog is current when it
        // fires.
        if( ! mActivity.isFBListenerRigistered ) {
                LoginManager.getInstance().registerCallback(mActivity.callbackManager,new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("Facebook", "onSuccess");
                        // A successful login only closes the dialog here; the access token and
                        // profile are read later by createFBHomeView.
                        mView.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        Log.d("Facebook", "onCancel");
                        showAlert();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d("Facebook", "onError");
                        showAlert();
                    }

                    private void showAlert() {
                        new AlertDialog.Builder(mActivity)
                                .setTitle("操作取消")
                                .setMessage("授權未被允許")
                                .setPositiveButton("確定", null)
                                .show();
                    }
                });
                mActivity.isFBListenerRigistered = true;
            }

        fb_loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the Facebook login flow; the result comes back through the callback
                // registered above, by way of the activity's callbackManager.
                LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "user_friends"));
            }
        });
        return mDialog;
    }

    /**
     * Shows the Facebook account screen. The user name appears only when both an access token and
     * a profile are already cached.
     */
    public AlertDialog createFBHomeView(){
        final AlertDialog mDialog = showOptionsDialog(mActivity, R.layout.fb_login, 260, 240);

        TextView userTextView = mDialog.findViewById(R.id.fbv_user);

        boolean enableButtons = AccessToken.getCurrentAccessToken() != null;
        Profile profile = Profile.getCurrentProfile();
        if (enableButtons && profile != null) {
            userTextView.setText(profile.getName());
        }

        ImageButton btn_login = mDialog.findViewById(R.id.fbv_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continues into the game with the same fast-start code as the empty-account path,
                // sent with no payload.
                mView.dismiss();
                JniHelper.sendMessageCpp(JNI_CMD_JavaResponse_Fast, null);
            }
        });

        ImageButton btn_logout = mDialog.findViewById(R.id.fbv_logout);
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only clears the Facebook session; the dialog and its name text stay as they are.
                LoginManager.getInstance().logOut();
            }
        });

        return mDialog;
    }

    /**
     * Runs the shared length check on both name and password, and on failure shows one generic
     * message. On success it sends {"account","pass"} with the login code and leaves the spinner
     * up until native code answers with LoginOK or ShowError.
     */
    private void login(String name, String pwd) {
        if (!mAccountView.isLegal(name)) {
            mAccountView.showMessageAlertDialog("抱歉！輸入格式不對");
            return;
        }
        if (!mAccountView.isLegal(pwd)) {
            mAccountView.showMessageAlertDialog("抱歉！輸入格式不對");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("account", name);
            params.put("pass", pwd);
        } catch (JSONException e) {
            // put with non-null string keys does not throw here; the catch is only there because
            // JSONException is checked.
            e.printStackTrace();
        }
        showDialog("數據通信中 ，請稍候...");
        sendCpp(AccountView.JNI_CMD_JavaResponse_Login, params.toString());
    }


    /**
     * Builds the sign-up form. Its handler checks account, then password, then email, and stops at
     * the first failure so that exactly one message is shown.
     */
    public AlertDialog createAccountRegisterView() {
        final AlertDialog mDialog = showOptionsDialog(mActivity, R.layout.account_register, 260, 240);

        EditText tex_accout = mDialog.findViewById(R.id.tex_accout);
        tex_accout.clearFocus();
        tex_accout.setInputType(InputType.TYPE_CLASS_TEXT);

        EditText tex_pwd = mDialog.findViewById(R.id.tex_pwd);
        tex_pwd.clearFocus();

        EditText tex_email = mDialog.findViewById(R.id.tex_email);
        tex_email.clearFocus();

        ImageButton btn_reg = mDialog.findViewById(R.id.ib_reg);
        btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText tex_accout = mView.findViewById(R.id.tex_accout);
                EditText tex_pwd = mView.findViewById(R.id.tex_pwd);
                EditText tex_email = mView.findViewById(R.id.tex_email);
                if (!mAccountView.isLegal(tex_accout.getText().toString())) {
                    mAccountView.showMessageAlertDialog("抱歉！帳號應為6－10英文數位底線");
                } else if (!mAccountView.isLegal(tex_pwd.getText().toString())) {
                    mAccountView.showMessageAlertDialog("抱歉！密碼應為6－10英文數位底線");
                } else if (!mAccountView.isEmail(tex_email.getText().toString())) {
                    mAccountView.showMessageAlertDialog("抱歉！e-mail格式不對");
                } else {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("account", tex_accout.getText().toString());
                        params.put("pass", tex_pwd.getText().toString());
                        // The password is sent twice, as pass and as repass, because the form has
                        // no second password field.
                        params.put("repass", tex_pwd.getText().toString());
                        params.put("email", tex_email.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Keeps the submitted values so that handleMessage can save them when
                    // RegisterOK arrives; a failed attempt leaves them to be replaced by the next
                    // one.
                    name = tex_accout.getText().toString();
                    pwd = tex_pwd.getText().toString();
                    email = tex_email.getText().toString();

                    showDialog("數據通信中 ，請稍候...");
                    sendCpp(AccountView.JNI_CMD_JavaResponse_Register, params.toString());
                }
            }
        });
        ImageButton btn_back = mDialog.findViewById(R.id.ib_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountView.show(AccountView.JNI_CMD_JavaRequest_Home);
            }
        });

        return mDialog;
    }

    /**
     * Builds the retrieve form, filled in with the saved account and email. It sends
     * {"account","email"} with the retrieve code, and RetrieveOK then shows a confirmation.
     */
    public AlertDialog createAccountRetrieveView() {
        final AlertDialog mDialog = showOptionsDialog(mActivity, R.layout.account_retrieve, 260, 240);

        EditText tex_accout = mDialog.findViewById(R.id.tex_accout);
        tex_accout.clearFocus();
        tex_accout.setInputType(InputType.TYPE_CLASS_TEXT);
        tex_accout.setText(getUserName());


        EditText tex_email = mDialog.findViewById(R.id.tex_email);
        tex_email.clearFocus();
        tex_email.setText(getUserEmail());

        ImageButton btn_ret = mDialog.findViewById(R.id.ib_ret);
        btn_ret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText tex_accout = mView.findViewById(R.id.tex_accout);
                EditText tex_email = mView.findViewById(R.id.tex_email);
                if (!mAccountView.isLegal(tex_accout.getText().toString())) {
                    mAccountView.showMessageAlertDialog("抱歉！帳號格式不對");
                } else if (!mAccountView.isEmail(tex_email.getText().toString())) {
                    mAccountView.showMessageAlertDialog("抱歉！e-mail格式不對");
                } else {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("account", tex_accout.getText().toString());
                        params.put("email", tex_email.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    showDialog("數據通信中 ，請稍候...");
                    sendCpp(AccountView.JNI_CMD_JavaResponse_Retrieve, params.toString());
                }
            }
        });
        ImageButton btn_back = mDialog.findViewById(R.id.ib_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountView.show(AccountView.JNI_CMD_JavaRequest_Home);
            }
        });

        return mDialog;
    }

    /**
     * Closes the current dialog, then shows a modal notice. Its OK button rebuilds the screen in
     * mViewID, so a form reopens with only its saved preference values and anything the user typed
     * is lost.
     */
    private void showMessageAlertDialog(String detail) {
        mView.dismiss();
        new AlertDialog.Builder(mActivity).setCancelable(false)
                .setTitle("溫馨提示").setMessage(detail).setPositiveButton("確定",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog, int which) {
                        mAccountView.show(mAccountView.mViewID);
                    }
                }
        ).show();
    }

    /**
     * Safe to call when nothing is showing; the isShowing check makes it a no-op then.
     */
    public void disShowDialog(){
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
    /**
     * Not cancelable, so the player cannot dismiss it while a native reply is pending; only
     * disShowDialog closes it.
     */
    public void showDialog( String message) {
        pDialog.setTitle("提示");
        pDialog.setMessage(message);
        pDialog.setIndeterminate(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public void showDialog( String message,long time){
        showDialog(message);
        disShowDialog(time);
    }

    /**
     * Schedules a single dismissal after time milliseconds. The task cancels its own Timer
     * afterwards so the timer thread does not stay alive.
     */
    public void disShowDialog(long time){
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                disShowDialog();
                timer.cancel();
            }
        }, time);
    }

    private void sendCpp(int CmdID,String json) {
        JniHelper.sendMessageCpp(CmdID, json);
    }

    /**
     * Accepts any string whose length is 6 to 10, inclusive, whatever its characters. "abc12" (5)
     * fails and "abcdef" (6) passes. A null value throws.
     */
    public boolean isLegal(String value) {
        if (value.length()<6||value.length()>10) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isEmail(String email) {
        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Every key is stored in the preference file named after the package, through the activity of
     * the static instance.
     */
    public static String getUserId() {
        return AndroidHelper.getSharedPreferences(mAccountView.mActivity, mAccountView.mActivity.getPackageName(), "account_user_id");
    }
    public static void setUserId(String user) {
         AndroidHelper.setSharedPreferences(mAccountView.mActivity, mAccountView.mActivity.getPackageName(), "account_user_id",user);
    }
    public static String getUserChannelId() {
        return AndroidHelper.getSharedPreferences(mAccountView.mActivity, mAccountView.mActivity.getPackageName(), "account_user_channel_id");
    }
    public static void setUserChannelId(String user) {
        AndroidHelper.setSharedPreferences(mAccountView.mActivity, mAccountView.mActivity.getPackageName(), "account_user_channel_id",user);
    }
    public static String getUserName() {
        return AndroidHelper.getSharedPreferences(mAccountView.mActivity, mAccountView.mActivity.getPackageName(), "account_user_name");
    }
    public static void setUserName(String user) {
        AndroidHelper.setSharedPreferences(mAccountView.mActivity, mAccountView.mActivity.getPackageName(), "account_user_name",user);
    }
    public static String getUserPwd() {
        return AndroidHelper.getSharedPreferences(mAccountView.mActivity, mAccountView.mActivity.getPackageName(), "account_user_pwd");
    }
    public static void setUserPwd(String user) {
        AndroidHelper.setSharedPreferences(mAccountView.mActivity, mAccountView.mActivity.getPackageName(), "account_user_pwd",user);
    }
    public static String getUserEmail() {
        return AndroidHelper.getSharedPreferences(mAccountView.mActivity, mAccountView.mActivity.getPackageName(), "account_user_email");
    }
    public static void setUserEmail(String user) {
        AndroidHelper.setSharedPreferences(mAccountView.mActivity, mAccountView.mActivity.getPackageName(), "account_user_email",user);
    }

    /**
     * These hold the values from the latest submission until native code answers.
     */
    String name;
    String pwd;
    String email;

    /**
     * Runs on the activity's handler for codes from native code and always returns true, so every
     * message counts as handled. ShowError and Set call toString on msg.obj, so those two must
     * carry a non-null obj.
     */
    public boolean handleMessage(Message msg) {
        JSONObject params = null;
        switch (msg.what) {
            // Only turns showing on; the first dialog opens when native code later calls show().
            case JNI_CMD_JavaRequest_Home:
                isSet = false;
                enableShow = true;
                break;
            case JNI_CMD_JavaRequest_ShowError:
                disShowDialog();
                // This one error text does not open a message: the dialog closes and the
                // fast-start code is sent, as on an empty login. Every other text is shown and
                // then the current screen reopens.
                if (msg.obj.toString().equals("抱歉！未知错误:N001")) {
                    mView.dismiss();
                    JniHelper.sendMessageCpp(JNI_CMD_JavaResponse_Fast, null);
                } else {
                    showMessageAlertDialog(msg.obj.toString());
                }
                break;
            case JNI_CMD_JavaRequest_RegisterOK:
                // Saves what was submitted, not anything native code sends back, so the saved
                // login matches the last form that was sent.
                setUserName(name);
                setUserPwd(pwd);
                setUserEmail(email);
                disShowDialog();
                mView.dismiss();
                break;
            case JNI_CMD_JavaRequest_LoginOK:
                setUserName(name);
                setUserPwd(pwd);
                disShowDialog();
                mView.dismiss();
                break;
            case JNI_CMD_JavaRequest_RetrieveOK:
                disShowDialog();
                showMessageAlertDialog("提交成功");
                break;
            // Replies with the stored uid and channel id as JSON under the Set response code.
            case JNI_CMD_JavaRequest_Get:
                params = new JSONObject();
                try {
                    params.put("uid", getUserId());
                    params.put("channel_id", getUserChannelId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendCpp(AccountView.JNI_CMD_JavaResponse_Set, params.toString());
                break;
            case JNI_CMD_JavaRequest_Set:
                isSet = true;
                try {
                    // A payload that is not JSON, or lacks either key, is caught and logged. If
                    // only channel_id is missing, uid has already been saved; isSet is true in
                    // every case.
                    JSONObject ret = new JSONObject(msg.obj.toString());
                    setUserId(ret.getString("uid"));
                    setUserChannelId(ret.getString("channel_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }
}
