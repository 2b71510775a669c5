// Stand-in for the game server, which is not part of these files: a JDK HttpServer on the port of
// GameEnv.SERVER_URL (this machine) that answers the purchase's three requests. Each takes one form
// field "params", a JSON object:
//   order  {"product_key"}: a new order, {"order_id","product_key","price"}; an unknown product key
//          gets {"error"} and no order;
//   check, charge {"order_id"}: that order when its id is known, else an empty body.
// Other paths answer 404. Orders live as long as the server.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vellafen.digimon_crusader.util.GameEnv;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    private static final Map<String, String> PRICES = new HashMap<String, String>();
    static {
        PRICES.put("digimoney_monthly", "5.00");
        PRICES.put("digimoney_6", "6.00");
        PRICES.put("digimoney_30", "30.00");
        PRICES.put("digimoney_98", "98.00");
        PRICES.put("digimoney_198", "198.00");
        PRICES.put("digimoney_328", "328.00");
        PRICES.put("digimoney_648", "648.00");
    }

    private final HttpServer mServer;
    private final Map<String, JSONObject> mOrders = new HashMap<String, JSONObject>();
    private int mNextOrder = 1;

    private GameServer() throws IOException {
        URI uri = URI.create(GameEnv.SERVER_URL);
        mServer = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        mServer.createContext("/", this::handle);
    }

    public static GameServer start() throws IOException {
        GameServer server = new GameServer();
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.equals("/order") && !path.equals("/check") && !path.equals("/charge")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            JSONObject params = new JSONObject(readParams(exchange));
            String reply;
            synchronized (mOrders) {
                reply = path.equals("/order") ? order(params) : known(params.optString("order_id"));
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private String order(JSONObject params) throws JSONException {
        String productKey = params.optString("product_key");
        String price = PRICES.get(productKey);
        if (price == null)
            return new JSONObject().put("error", "unknown product_key").toString();
        JSONObject order = new JSONObject();
        order.put("order_id", String.valueOf(mNextOrder++));
        order.put("product_key", productKey);
        order.put("price", price);
        mOrders.put(order.getString("order_id"), order);
        return order.toString();
    }

    private String known(String orderId) {
        JSONObject order = mOrders.get(orderId);
        return order == null ? "" : order.toString();
    }

    private static String readParams(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String field : form.split("&")) {
            int eq = field.indexOf('=');
            if (eq > 0 && field.substring(0, eq).equals("params"))
                return URLDecoder.decode(field.substring(eq + 1), "UTF-8");
        }
        return "{}";
    }
}
