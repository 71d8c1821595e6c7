// Stand-in for the categorization server (https://classifier.example, POST /api/category/detect),
// which cannot be reached here. It listens on 127.0.0.1 and answers from the package-to-category
// table it is given at its start; a package missing from the table gets "unknown".
package com.brivirel.optimizer.network;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class CategorizationServer {
    private final HttpServer server;

    public CategorizationServer(final Map<String, String> categories) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/api/category/detect", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] packages = new Gson().fromJson(
                        new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), String[].class);
                JsonArray reply = new JsonArray();
                for (String pkg : packages) {
                    JsonObject item = new JsonObject();
                    item.addProperty("package", pkg);
                    String category = categories.get(pkg);
                    item.addProperty("category_id", category != null ? category : "unknown");
                    reply.add(item);
                }
                byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
