/*
 * Checks UtilProcessAPI.postAPI against a local JDK HttpServer. start() opens the server on a free
 * port with one /api handler that echoes the posted params field, then turns wifi on and starts
 * the game through Device. post() calls postAPI as the native game would and waits for the
 * resulting nativeAPIResult line under jinNatives, so each test can compare the ids, success flag
 * and reply text the game receives. The cases cover a plain echo, an AES-encrypted echo that must
 * arrive decrypted, a path with no handler and a stopped server.
 */
package com.vellafen.digimon_crusader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.vellafen.digimon_crusader.Device;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The native game's API requests. The server here answers /api with the posted params,
 * AES-encrypted under GameEnv.AES_KEYCODE and in Base64 when the query asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilProcessAPITest {
    private HttpServer server;
    private String url;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when url is built.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/api", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Takes everything after a leading "params=" as the one field and URL-decodes it, so
            // the reply is the JSON postAPI sent; UTF-8 on both sides keeps the Chinese key and
            // value intact.
            byte[] body = URLDecoder.decode(form.substring("params=".length()), "UTF-8").getBytes(StandardCharsets.UTF_8);
            try {
                // getQuery() equals "aes" only for a URL ending in ?aes; any other query, or none,
                // gives the plain echo.
                if ("aes".equals(exchange.getRequestURI().getQuery())) {
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    // AES takes only a 16, 24 or 32 byte key, so GameEnv.AES_KEYCODE must encode
                    // to one of those lengths in UTF-8, or init throws.
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(GameEnv.AES_KEYCODE.getBytes("UTF-8"), "AES"));
                    // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, so the
                    // decoding side must accept line breaks.
                    body = Base64.encode(cipher.doFinal(body), Base64.DEFAULT);
                }
            } catch (Exception e) {
                // The handler may throw only IOException, so cipher errors are wrapped in one.
                throw new java.io.IOException(e);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/";
        Device.setWifi(true);
        Device.startGame();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Posts as the native game does and returns what reached it: ids, success flag and reply. */
    private static String post(int msgId, int apiId, String url, boolean encryption) throws InterruptedException {
        UtilProcessAPI.postAPI(msgId, apiId, url, "{\"uid\":\"u1\",\"名\":\"數碼\"}", encryption);
        // Waits for both conditions: the request cleared from UtilProcessAPI.task and a
        // nativeAPIResult line logged, so a following post does not start while this one is still
        // held there.
        Device.waitFor(() -> UtilProcessAPI.task == null && !results().isEmpty());
        // The first result line; the test that posts twice clears the log before its second post,
        // so get(0) is the reply to this post.
        return results().get(0);
    }

    private static List<String> results() {
        List<String> lines = Device.reports("jinNatives");
        lines.removeIf(line -> !line.startsWith("nativeAPIResult"));
        return lines;
    }

    @Test
    public void replyReachesGameWithItsIdsAndServerTime() throws InterruptedException {
        assertEquals("nativeAPIResult 7 42 true {\"uid\":\"u1\",\"名\":\"數碼\"}", post(7, 42, url + "api", false));
        // The server time correction reaches the game first, as the first jinNatives line, ahead
        // of the API result.
        assertTrue(Device.reports("jinNatives").get(0).startsWith("CorrectionTimeWithString "));
    }

    @Test
    public void encryptedReplyReachesGameDecrypted() throws InterruptedException {
        // Uses both the ?aes query and encryption=true: the server's reply is encrypted, yet the
        // game must get the same plain JSON as in the unencrypted case.
        assertEquals("nativeAPIResult 8 43 true {\"uid\":\"u1\",\"名\":\"數碼\"}", post(8, 43, url + "api?aes", true));
    }

    @Test
    public void missingPathAndUnreachableServerReachGameAsFailures() throws InterruptedException {
        // No handler covers /missing, so the JDK server answers 404 and the game gets false with
        // the status text.
        assertEquals("nativeAPIResult 9 44 false 404 Not Found", post(9, 44, url + "missing", false));
        server.stop(0);
        // Clears the log so that results() holds only the second post's line.
        ShadowLog.clear();
        assertEquals("nativeAPIResult 10 45 false IO 錯誤", post(10, 45, url + "api", false));
    }
}
