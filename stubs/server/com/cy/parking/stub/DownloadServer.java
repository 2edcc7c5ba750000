/*
 * Stand-in for the SDK's data-download host. It checks the SDK licence key of each request and,
 * like a licence server stand-in, always refuses it: error 3006 (invalid licence). The key is not
 * ours to make.
 */
package com.cy.parking.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DownloadServer {
    private final HttpServer server;
    /** Each request's path and query, as received. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public DownloadServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/LocateSDK/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            String license = ParkingServer.query(exchange.getRequestURI().getRawQuery()).get("license");
            String answer = "{\"errorCode\":3006,\"errorMsg\":\"invalid license: " + license + "\"}";
            ParkingServer.send(exchange, 200, "application/json;charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Points the SDK's download setting at this server. */
    public void useForApp() {
        System.setProperty("altetor.download.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/LocateSDK/");
    }
}
