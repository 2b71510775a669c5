/*
 * Robolectric tests of the channel start-up and its messages: the network prompt, login, relogin,
 * account change and channel-id mapping. Messages go straight to the channel's handler, and 2 s of
 * clock runs after each send or click. Logins are counted from the Channel log line for a
 * successful login, and NAME_ASCENDING puts the "analytics" test ahead of every other.
 */
package com.vellafen.digimon_crusader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import com.peltavel.channel.Analytics;
import com.peltavel.channel.Channel;
import com.tendcloud.tenddata.TDGAAccount;
import com.vellafen.digimon_crusader.pay.SdkManager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The channel as jinActivity and SdkManager start it. Analytics stays initialised for the rest of
 * the JVM once a channel has started, so its test runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChannelTest {

    private static int logins() {
        return java.util.Collections.frequency(Device.reports("Channel"), "isLogin 登錄成功");
    }

    private static void send(int what) {
        SdkManager.getChannel().getHandler().sendEmptyMessage(what);
        Device.advance(2000);
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        Device.advance(2000);
    }

    @Test
    public void analyticsDoesNothingBeforeInitThenWritesPayInfo() {
        // Without Wi-Fi the start stops at the network prompt, so the channel hasn't started and
        // these calls leave mPayInfo unset.
        Device.setWifi(false);
        Device.startGame();
        SdkManager.getChannel().setAccount("early01");
        SdkManager.getChannel().setPlayerLevel(2);
        assertNull(Analytics.mPayInfo);

        // Yes on the prompt starts the channel; from then on setAccount fills both account and
        // name.
        click(Device.latestAlert(), DialogInterface.BUTTON_POSITIVE);
        SdkManager.getChannel().setAccount("player01");
        SdkManager.getChannel().setPlayerLevel(7);
        assertEquals("player01", Analytics.mPayInfo.account);
        assertEquals("player01", Analytics.mPayInfo.name);
        assertEquals(7, Analytics.mPayInfo.level);
    }

    @Test
    public void channelLogsInOnceAfterInitAndShowsGameView() {
        Device.setWifi(true);
        jinActivity game = Robolectric.buildActivity(jinActivity.class).setup().get();
        // The game view is still absent after 400 ms and present after 600 ms, with no prompt
        // shown on Wi-Fi.
        Device.advance(400);
        assertFalse(Device.hasGameView(game));
        Device.advance(200);
        assertTrue(Device.hasGameView(game));
        assertNull(Device.latestAlert());

        // A second init-OK message does not log in again, so the count stays at 1.
        send(Channel.STORE_INIT_OK);
        assertEquals(1, logins());
    }

    @Test
    public void loginTroubleAsksToRetryOrEnds() {
        Device.setWifi(true);
        jinActivity game = Device.startGame();
        // A cancelled login asks whether to log in again; Yes runs a second login.
        send(Channel.STORE_LOGIN_CANCLE);
        assertEquals("取消提示|取消则游戏结束，是否登录继续游戏？", Device.text(Device.latestAlert()));
        click(Device.latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, logins());

        // The show message opens the net dialog, and the close message dismisses it.
        send(Channel.STORE_SHOW_NET_DIALOG);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        send(Channel.STORE_CLOSE_NET_DIALOG);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Both account-change and login errors ask to retry; No on the second one ends the screen.
        send(Channel.STORE_GO_CHANGE_USER_ERROR);
        assertEquals("切換帳號失敗|请确定网络是否正常。登录才能游戏，是否继续登录？", Device.text(Device.latestAlert()));
        send(Channel.STORE_LOGIN_ERROR);
        assertEquals("登入失敗或會話失效|请确定网络是否正常。登录才能游戏，是否继续登录？", Device.text(Device.latestAlert()));
        click(Device.latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(game.isFinishing());

        game = Device.startGame();
        // An init error ends a freshly started game.
        send(Channel.STORE_INIT_ERROR);
        assertTrue(game.isFinishing());
    }

    @Test
    public void networkPromptNoOpensSettingsAndAsksAgainOnResume() {
        Device.setWifi(false);
        ActivityController<jinActivity> controller = Robolectric.buildActivity(jinActivity.class).setup();
        // No on the network prompt opens the system wireless settings.
        click(Device.latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());

        Device.setWifi(true);
        // Back with Wi-Fi on, pause and resume are enough for the game view to appear within 1 s.
        controller.pause().resume();
        Device.advance(1000);
        assertTrue(Device.hasGameView(controller.get()));
    }

    @Test
    public void networkPromptYesStartsChannelAndSavedStartSkipsIt() {
        Device.setWifi(false);
        jinActivity game = Device.startGame();
        // Only the title, the part before the bar, is checked.
        assertEquals("網路提示", Device.text(Device.latestAlert()).split("\\|")[0]);
        click(Device.latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Device.hasGameView(game));

        // Once the start choice is saved, a new start shows no prompt: the latest alert is still
        // the old one.
        SdkManager.setSharedPreferences();
        AlertDialog prompt = Device.latestAlert();
        assertTrue(Device.hasGameView(Device.startGame()));
        assertTrue(prompt == Device.latestAlert());
    }

    @Test
    public void setChannelMapsIdsAndKeepsTheRestForUnknownOnes() {
        // A known id sets channel_name, channel_umeng and channel_td together.
        Channel.setChannel("000255");
        assertEquals("UC", Channel.channel_name);
        assertEquals(11, Channel.channel_umeng);
        assertEquals(TDGAAccount.AccountType.TYPE3, Channel.channel_td);

        // An unknown id replaces channel_id only; the other fields keep the previous mapping.
        Channel.setChannel("123456");
        assertEquals("123456", Channel.channel_id);
        assertEquals("UC", Channel.channel_name);
        assertEquals(11, Channel.channel_umeng);
        assertEquals(TDGAAccount.AccountType.TYPE3, Channel.channel_td);
    }

    @Test
    public void switchAccountAsksTheGameWhenLoggedIn() {
        Device.setWifi(true);
        jinActivity game = Device.startGame();
        // While logged in, an account change asks the native game through backTitleSetEnable, the
        // second jinNatives line, instead of logging in again.
        send(Channel.STORE_GO_CHANGE_USER_START);
        assertEquals(1, Device.reports("jinNatives").indexOf("backTitleSetEnable"));
        assertEquals(1, logins());

        // Logging out makes the same native call.
        send(Channel.STORE_LOGIN_OUT);
        assertEquals(2, java.util.Collections.frequency(Device.reports("jinNatives"), "backTitleSetEnable"));

        // After a login error, an account change starts a fresh login.
        send(Channel.STORE_LOGIN_ERROR);
        send(Channel.STORE_GO_CHANGE_USER_START);
        assertEquals(2, logins());

        // A result of 0 makes the account change refuse with an alert (empty title); OK ends the
        // screen.
        jinNatives.backTitleResult = 0;
        send(Channel.STORE_GO_CHANGE_USER_START);
        assertEquals("|抱歉！当前状态不支持切换账号,游戏将安全退出，重新启动开始游戏吧", Device.text(Device.latestAlert()));
        click(Device.latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        // Restored because backTitleResult is static and shared with later tests.
        jinNatives.backTitleResult = 1;
    }
}
