// Stand-in for the servers that the game and the wspay SDK talk to and that these machines lack: one small
// HTTP server on 127.0.0.1, reached through the JVM proxy settings (http.proxyHost / http.proxyPort) that
// start() sets, so the code's own fixed addresses are used unchanged. It answers by path:
//   /datacenter/service/getCpParam  the game's datacenter (ChannelSdkInterface.urlPath), a game server:
//                                   a new trade number for each pay request it can read;
//   /service/getIpInfo2.php         the public-IP lookup that PhoneData.GetNetIp asks: the caller's address;
//   /ams/is/...                     the wspay server (WsPayServer), a sign-in and billing service.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {

    private static HttpServer server;
    private static final AtomicInteger trades = new AtomicInteger();

    /** Starts the server once and points the JVM's HTTP proxy at it; returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/datacenter/", StandInServer::datacenter);
            server.createContext("/service/getIpInfo2.php", StandInServer::ipLookup);
            server.createContext("/ams/is/", new WsPayServer());
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    // JsonTread posts {"sdkno":..,"exdata":..,"otherData":{..}}
    private static void datacenter(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer = new JsonObject();
        JsonObject sdkNeed = new JsonObject();
        try {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            if (!exchange.getRequestURI().getPath().equals("/datacenter/service/getCpParam")
                    || !request.has("sdkno") || !request.has("exdata")) {
                throw new IllegalArgumentException("unreadable request");
            }
            String trade = "DB" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + String.format("%04d", trades.incrementAndGet());
            System.out.println("[datacenter stand-in] sdkno " + request.get("sdkno") + " exdata "
                    + request.get("exdata") + " -> trade " + trade);
            answer.addProperty("resultCode", 0);
            sdkNeed.addProperty("exBackData", trade);
        } catch (RuntimeException e) {
            answer.addProperty("resultCode", 1);
            sdkNeed.addProperty("exBackData", "");
        }
        answer.add("sdkNeedString", sdkNeed);
        reply(exchange, answer.toString());
    }

    private static void ipLookup(HttpExchange exchange) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.add("data", data);
        reply(exchange, answer.toString());
    }

    static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
