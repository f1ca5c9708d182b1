/*
 * Stand-in for the app's settings server (ApiAdInterface): JDK only, on loopback.
 * POST api.php with form field "package" answers the settings stored for that package in
 * stubs/server/settings.properties; an unknown package or a missing field gets an error.
 * Run: java stubs/server/settings/SettingsServer.java [port] [settings file]
 */
package settings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Serves one endpoint, /api.php, on the loopback address only; each stored property value is sent
 * unchanged as the JSON body for its package key.
 */
public class SettingsServer {

    public static void main(String[] args) throws IOException {
        Properties settings = new Properties();
        // args[1] names the settings file, read as UTF-8, and args[0] is the port (default 8457);
        // a non-numeric port throws NumberFormatException.
        try (Reader reader = new FileReader(args.length > 1 ? args[1] : "stubs/server/settings.properties", StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8457, settings);
        // The port is echoed as the raw argument text, not the parsed number.
        System.out.println("settings server on 127.0.0.1:" + (args.length > 0 ? args[0] : "8457"));
    }

    public static HttpServer start(int port, Properties settings) throws IOException {
        // A backlog of 0 lets the system choose its default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api.php", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String packageName = null;
            // Splits the form body on "&", then on the first "="; pairs without "=" are skipped
            // and a later "package" field overrides an earlier one. For example,
            // "a=1&package=com.x%2Ey" yields "com.x.y". The key itself is not decoded.
            for (String pair : body.split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2 && field[0].equals("package")) {
                    packageName = URLDecoder.decode(field[1], StandardCharsets.UTF_8);
                }
            }
            // The body is read before the method is checked, so a GET gets 400 even with the field
            // present; then an unknown package gets 404, and a known one gets 200.
            if (!exchange.getRequestMethod().equals("POST") || packageName == null) {
                answer(exchange, 400, "{\"message\":\"POST the field package\"}");
            } else if (settings.getProperty(packageName) == null) {
                answer(exchange, 404, "{\"message\":\"unknown package\"}");
            } else {
                answer(exchange, 200, settings.getProperty(packageName));
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // The exact byte length is sent as Content-Length; close() then ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
