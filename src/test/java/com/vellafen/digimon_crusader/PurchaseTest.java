/*
 * Drives in-app purchases end to end under Robolectric. Each test starts a fresh GameServer, turns
 * wifi on and starts the game through Device, and calls jinActivity.purchase. It then reads what
 * was logged under the tags jinNatives, SdkManager and UtilHttpPost through Device.reports.
 * Payment results and account switches are injected by sending Channel message codes to the
 * channel's handler, and timers are moved on with Device.advance. Every failing path goes through
 * assertPayFails, which needs the pay error dialog to show and its button to end in nativePayError
 * followed by processing state false.
 */
package com.vellafen.digimon_crusader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.peltavel.channel.Channel;
import com.vellafen.digimon_crusader.pay.SdkManager;

import gameserver.GameServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A purchase, and a switch of account during one: against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private GameServer server;

    @Before
    public void start() throws Exception {
        // A new GameServer numbers its orders from 1, which is why every test expects order_id
        // "1".
        server = GameServer.start();
        Device.setWifi(true);
        Device.startGame();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** What reached the native game, less the server's clock. */
    private static List<String> toGame() {
        List<String> lines = Device.reports("jinNatives");
        lines.removeIf(line -> line.startsWith("CorrectionTimeWithString"));
        return lines;
    }

    private static void waitForReport(String tag, String line) throws InterruptedException {
        Device.waitFor(() -> Device.reports(tag).contains(line));
    }

    private static void buyAndWaitForOrder(String productKey) throws InterruptedException {
        jinActivity.purchase(productKey);
        // The report line carries the order JSON after its prefix, so the joined list is searched
        // for the prefix instead of matching a whole line.
        Device.waitFor(() -> Device.reports("SdkManager").toString().contains("create order ok:"));
    }

    /** The 支付失敗 dialog shows; its button reaches the native game and ends the purchase. */
    private static void assertPayFails() throws InterruptedException {
        Device.waitFor(() -> payError() != null);
        payError().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.advance(100);
        // Only the last two lines are compared, since the number of lines before them differs from
        // test to test.
        int n = toGame().size();
        assertEquals(Arrays.asList("nativePayError", "nativeSetPurchaseProcessingState false"), toGame().subList(n - 2, n));
    }

    private static AlertDialog payError() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && Device.text((AlertDialog) dialog).equals("|抱歉！支付失敗，嘗試重新支付吧"))
                return (AlertDialog) dialog;
        return null;
    }

    @Test
    public void purchaseOrdersPaysChecksAndCharges() throws InterruptedException {
        buyAndWaitForOrder("digimoney_6");
        // A second purchase while the first is still open: the expected lines show that it adds a
        // second processing-state true but no charge of its own.
        jinActivity.purchase("digimoney_30");
        Device.advance(100);
        assertTrue(Device.reports("SdkManager").contains("create order ok:{\"order_id\":\"1\",\"product_key\":\"digimoney_6\",\"price\":\"6.00\"}"));

        // Tells the channel's handler that the store payment succeeded, which leads to the server
        // round trips that end in nativeShopChargeResult for order 1.
        SdkManager.getChannel().getHandler().sendEmptyMessage(Channel.STORE_PAY_OK);
        // One 5100 ms step, the same step that brings one more check reply in
        // sixUnansweredChecksEndInPayError.
        Device.advance(5100);
        waitForReport("jinNatives", "nativeSetPurchaseProcessingState false");
        assertEquals(Arrays.asList("nativeSetPurchaseProcessingState true", "nativeSetPurchaseProcessingState true",
                "nativeShopChargeResult 0 {\"order_id\":\"1\",\"product_key\":\"digimoney_6\",\"price\":\"6.00\"}",
                "nativeSetPurchaseProcessingState false"), toGame());
    }

    @Test
    public void unreachableServerEndsInPayError() throws InterruptedException {
        // Stopped before the purchase, so the order request itself gets no answer.
        server.stop();
        jinActivity.purchase("digimoney_6");
        assertPayFails();
    }

    @Test
    public void orderReplyWithoutOrderIdEndsInPayError() throws InterruptedException {
        // digimoney_7 has no price in GameServer, so the order reply is {"error":...} with no
        // order_id.
        jinActivity.purchase("digimoney_7");
        assertPayFails();
    }

    @Test
    public void sixUnansweredChecksEndInPayError() throws Exception {
        buyAndWaitForOrder("digimoney_6");
        // A restarted server has no orders, so each check for order 1 gets an empty body and
        // counts as unanswered.
        server.stop();
        server = GameServer.start();
        SdkManager.getChannel().getHandler().sendEmptyMessage(Channel.STORE_PAY_OK);
        for (int check = 1; check <= 6; check++) {
            Device.advance(5100);
            final int checks = check;
            // One more than the number of checks, because the order reply before the restart also
            // logged 網路接受成功！; after check 3, for example, the count must be 4.
            Device.waitFor(() -> java.util.Collections.frequency(Device.reports("UtilHttpPost"), "網路接受成功！") == checks + 1);
        }
        // Six empty replies still bring no dialog; only the step after the sixth check ends in the
        // pay error.
        assertEquals(null, payError());
        Device.advance(5100);
        assertPayFails();
    }

    @Test
    public void accountSwitchDuringPurchaseEndsIt() throws InterruptedException {
        buyAndWaitForOrder("digimoney_6");
        // An account switch that starts while order 1 is open must end the purchase through the
        // same pay error.
        SdkManager.getChannel().getHandler().sendEmptyMessage(Channel.STORE_GO_CHANGE_USER_START);
        Device.advance(100);
        assertPayFails();
    }
}
