/*
 * Robolectric tests that drive the account views the way the native game and a player do. A
 * command goes in through jinActivity.sendMessageJava, the test types into fields and presses
 * buttons, and then it checks the JniHelper log, the saved account values and the alerts shown.
 * Every test starts on Wi-Fi, so the channel login has already put the game view up.
 */
package com.vellafen.digimon_crusader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.vellafen.digimon_crusader.pay.SdkManager;
import com.vellafen.digimon_crusader.tw.R;
import com.vellafen.digimon_crusader.view.AccountView;
import com.vellafen.digimon_crusader.view.FacebookLoginView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account views, driven as the native game and a player would. */
@RunWith(RobolectricTestRunner.class)
public class AccountViewTest {
    private jinActivity game;

    @Before
    public void startGame() {
        Device.setWifi(true);
        game = Device.startGame();
    }

    /** The native game asks for view cmd; returns the dialog shown. */
    private static Dialog request(int cmd, String json) {
        // sendMessageJava posts to the UI thread; 100 ms of clock lets that post, and any dialog
        // it opens, run.
        jinActivity.sendMessageJava(cmd, json);
        Device.advance(100);
        return ShadowDialog.getLatestDialog();
    }

    private static String field(Dialog view, int id) {
        return ((EditText) view.findViewById(id)).getText().toString();
    }

    private static void type(Dialog view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    private static void press(Dialog view, int id) {
        // Each click is followed by 100 ms, so work that its handler posts finishes before the
        // assertions.
        view.findViewById(id).performClick();
        Device.advance(100);
    }

    /** The last message that reached the native game. */
    private static String toGame() {
        // Every JniHelper log line records a message to the game; null means nothing has been sent
        // yet.
        List<String> sent = Device.reports("JniHelper");
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    private static String alert() {
        return Device.text(Device.latestAlert());
    }

    private static void confirmAlert() {
        // Pressing OK dismisses the alert; tests then fetch the latest dialog again, since the
        // view behind it may have been shown anew.
        Device.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.advance(100);
    }

    @Test
    public void homeLoginSendsAccountAndLoginOKSavesIt() {
        // Set before the view opens, since Home fills its fields from the saved values.
        AccountView.setUserName("saved001");
        AccountView.setUserPwd("saved999");
        Dialog home = request(AccountView.JNI_CMD_JavaRequest_Home, null);
        assertEquals("saved001", field(home, R.id.tex_accout));
        assertEquals("saved999", field(home, R.id.tex_pwd));

        type(home, R.id.tex_accout, "player01");
        type(home, R.id.tex_pwd, "secret99");
        press(home, R.id.ib_log);
        // 2001 carries the typed account and password as JSON; the saved values stay as they were
        // until the game answers LoginOK.
        assertEquals("sendMessageCpp 2001 {\"account\":\"player01\",\"pass\":\"secret99\"}", toGame());
        request(AccountView.JNI_CMD_JavaRequest_LoginOK, null);
        assertEquals("player01", AccountView.getUserName());
        assertEquals("secret99", AccountView.getUserPwd());
        // LoginOK both saves the account and closes Home.
        assertFalse(home.isShowing());
    }

    @Test
    public void homeChecksInputAndShowsGameErrors() {
        Dialog home = request(AccountView.JNI_CMD_JavaRequest_Home, null);
        // A 3-character account fails the format check and shows an alert instead of sending.
        type(home, R.id.tex_accout, "abc");
        type(home, R.id.tex_pwd, "secret99");
        press(home, R.id.ib_log);
        assertEquals("溫馨提示|抱歉！輸入格式不對", alert());
        type(home, R.id.tex_accout, "player01");
        // An 11-character password is refused too: nothing at all has reached the game.
        type(home, R.id.tex_pwd, "12345678901");
        press(home, R.id.ib_log);
        assertEquals(null, toGame());
        confirmAlert();
        home = ShadowDialog.getLatestDialog();
        assertTrue(home.isShowing());

        // Fast login (2005, no JSON) goes out even with an empty account field.
        type(home, R.id.tex_accout, "");
        press(home, R.id.ib_fast);
        assertEquals("sendMessageCpp 2005 null", toGame());

        home = request(AccountView.JNI_CMD_JavaRequest_Home, null);
        // ShowError shows the game's text under the same title, and Home is back after OK.
        request(AccountView.JNI_CMD_JavaRequest_ShowError, "抱歉！帳號或密碼錯誤");
        assertEquals("溫馨提示|抱歉！帳號或密碼錯誤", alert());
        confirmAlert();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ib_log).isShown());

        // An unknown-error text sends a second fast login, the first having come from ib_fast.
        request(AccountView.JNI_CMD_JavaRequest_ShowError, "抱歉！未知错误:N001");
        assertEquals(2, java.util.Collections.frequency(Device.reports("JniHelper"), "sendMessageCpp 2005 null"));
    }

    @Test
    public void registerChecksEachFieldSendsAndSaves() throws Exception {
        request(AccountView.JNI_CMD_JavaRequest_Home, null);
        press(ShadowDialog.getLatestDialog(), R.id.ib_reg);
        Dialog reg = ShadowDialog.getLatestDialog();
        // Each row holds account, password, email and the expected message: a 3-character account,
        // a 3-character password, then an email with no at sign.
        String[][] cases = {
                {"abc", "secret99", "a@b.com", "抱歉！帳號應為6－10英文數位底線"},
                {"player01", "abc", "a@b.com", "抱歉！密碼應為6－10英文數位底線"},
                {"player01", "secret99", "a.b.com", "抱歉！e-mail格式不對"}};
        for (String[] c : cases) {
            type(reg, R.id.tex_accout, c[0]);
            type(reg, R.id.tex_pwd, c[1]);
            type(reg, R.id.tex_email, c[2]);
            press(reg, R.id.ib_reg);
            assertEquals("溫馨提示|" + c[3], alert());
            confirmAlert();
            reg = ShadowDialog.getLatestDialog();
        }
        type(reg, R.id.tex_accout, "player01");
        type(reg, R.id.tex_pwd, "secret99");
        type(reg, R.id.tex_email, "p1@mail.com");
        press(reg, R.id.ib_reg);
        // 2002 sends the password twice, as pass and repass, together with the email.
        JSONObject sent = new JSONObject(toGame().substring("sendMessageCpp 2002 ".length()));
        assertEquals("player01|secret99|secret99|p1@mail.com", sent.getString("account") + "|" + sent.getString("pass")
                + "|" + sent.getString("repass") + "|" + sent.getString("email"));
        // RegisterOK saves account, password and email together.
        request(AccountView.JNI_CMD_JavaRequest_RegisterOK, null);
        assertEquals("player01|secret99|p1@mail.com",
                AccountView.getUserName() + "|" + AccountView.getUserPwd() + "|" + AccountView.getUserEmail());

        request(AccountView.JNI_CMD_JavaRequest_Register, null);
        // Back from Register returns to Home, whose login button is shown.
        press(ShadowDialog.getLatestDialog(), R.id.ib_back);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ib_log).isShown());
    }

    @Test
    public void retrieveSendsSavedAccountAndShowsSubmitted() {
        AccountView.setUserName("player01");
        AccountView.setUserEmail("p1@mail.com");
        request(AccountView.JNI_CMD_JavaRequest_Home, null);
        press(ShadowDialog.getLatestDialog(), R.id.ib_ret);
        Dialog ret = ShadowDialog.getLatestDialog();
        assertEquals("player01", field(ret, R.id.tex_accout));
        assertEquals("p1@mail.com", field(ret, R.id.tex_email));

        // "p1-mail" has no at sign, so the email check fails.
        type(ret, R.id.tex_email, "p1-mail");
        press(ret, R.id.ib_ret);
        assertEquals("溫馨提示|抱歉！e-mail格式不對", alert());
        confirmAlert();
        ret = ShadowDialog.getLatestDialog();
        type(ret, R.id.tex_email, "p1@mail.com");
        press(ret, R.id.ib_ret);
        // 2004 sends only the account and the email.
        assertEquals("sendMessageCpp 2004 {\"account\":\"player01\",\"email\":\"p1@mail.com\"}", toGame());
        request(AccountView.JNI_CMD_JavaRequest_RetrieveOK, null);
        assertEquals("溫馨提示|提交成功", alert());
    }

    @Test
    public void accountIdsAnswerGetAndJoinChannelInfo() {
        request(AccountView.JNI_CMD_JavaRequest_Home, null);
        // Before any ids are set, addChannelInfo returns its input unchanged.
        assertEquals("{\"q\":1}", SdkManager.addChannelInfo("{\"q\":1}"));
        request(AccountView.JNI_CMD_JavaRequest_Set, "{\"uid\":\"u100\",\"channel_id\":\"000255\"}");
        request(AccountView.JNI_CMD_JavaRequest_Get, null);
        // Get echoes the JSON from Set back as 2006.
        assertEquals("sendMessageCpp 2006 {\"uid\":\"u100\",\"channel_id\":\"000255\"}", toGame());
        // Once the ids are set, channel_id and channel_uid follow the existing keys; text that
        // isn't JSON still passes through unchanged.
        assertEquals("{\"q\":1,\"channel_id\":\"000255\",\"channel_uid\":\"u100\"}", SdkManager.addChannelInfo("{\"q\":1}"));
        assertEquals("not json", SdkManager.addChannelInfo("not json"));

        SdkManager.setUserId("u7");
        // setUserId replaces the uid, and the channel id becomes 500101.
        assertEquals("{\"q\":1,\"channel_id\":\"500101\",\"channel_uid\":\"u7\"}", SdkManager.addChannelInfo("{\"q\":1}"));
    }

    @Test
    public void facebookSignInIsCancelledAndFBHomeSendsFast() {
        Dialog home = request(AccountView.JNI_CMD_JavaRequest_Home, null);
        // Here the Facebook sign-in ends cancelled, so an alert reports that the grant was
        // refused.
        press(home, R.id.fb_login_button);
        assertEquals("操作取消|授權未被允許", alert());
        confirmAlert();
        // Showing FacebookLoginView directly ends in the same alert.
        FacebookLoginView.Show(game);
        Device.advance(100);
        assertTrue(Device.latestAlert().isShowing());
        assertEquals("操作取消|授權未被允許", alert());

        Dialog fb = request(AccountView.JNI_CMD_JavaRequest_FBHome, null);
        press(fb, R.id.fbv_logout);
        // Logout reaches LoginManager.logOut, as its log shows.
        assertTrue(Device.reports("LoginManager").contains("logOut"));
        press(fb, R.id.fbv_login);
        // Login from the FB view is a fast login (2005) and closes that view.
        assertEquals("sendMessageCpp 2005 null", toGame());
        assertFalse(fb.isShowing());
    }
}
