package sayan;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Sayan charge server, a billing and sign-in service that is not rebuilt. It
 * answers every route ApiClient calls in the server's JSON form {"error":...,"msg":...,"data":...}:
 * /gateways and /internet_packages with an error, so the library keeps its bundled lists;
 * /purchase as unpaid (insufficient credit, -11); /signup, /login, /user/..., /report and
 * /transaction as for an unknown user (-4); anything else as not found.
 * Start: java stubs/server/sayan/SayanServer.java PORT (on 127.0.0.1), then run with -Dsayan.api=http://127.0.0.1:PORT
 */
public class SayanServer {
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            exchange.getRequestBody().readAllBytes();
            int status = 200;
            String msg;
            if (path.startsWith("/gateways/") || path.startsWith("/internet_packages/")) {
                msg = "-2";
            } else if (path.equals("/purchase")) {
                msg = "-11";
            } else if (path.equals("/signup") || path.equals("/login") || path.startsWith("/user/")
                    || path.startsWith("/report/") || path.startsWith("/transaction/")) {
                msg = "-4";
            } else {
                status = 404;
                msg = "\"not found\"";
            }
            byte[] body = ("{\"error\":true,\"msg\":" + msg + ",\"data\":{}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Sayan stand-in on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
