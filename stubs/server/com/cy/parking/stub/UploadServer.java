/*
 * Stand-in for the SDK's position-upload host: it records the locations each request carries.
 * It reads the request line as sent, since the SDK puts the JSON in the address unencoded.
 */
package com.cy.parking.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UploadServer {
    private final ServerSocket socket;
    /** The locations parameter of each upload, a JSON array. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private volatile boolean stopped = false;

    public UploadServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public void start() {
        Thread thread = new Thread(() -> {
            while (!stopped) {
                try (Socket client = socket.accept()) {
                    if (stopped) {
                        // let in before the close took hold: not answered
                        break;
                    }
                    String line = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)).readLine();
                    int start = line.indexOf("locations=");
                    int end = line.lastIndexOf(" HTTP/");
                    if (start >= 0 && end > start) {
                        String locations = line.substring(start + "locations=".length(), end);
                        received.add(locations.contains("%") ? URLDecoder.decode(locations, "UTF-8") : locations);
                    }
                    OutputStream out = client.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (IOException e) {
                    // closed while waiting, or the client went away
                }
            }
        }, "upload-server");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() throws IOException {
        stopped = true;
        socket.close();
    }

    /** Points the SDK's upload setting at this server. */
    public void useForApp() {
        System.setProperty("altetor.upload.url", "http://127.0.0.1:" + socket.getLocalPort() + "/sdk/pushOnlineLocations");
    }
}
