/*
 * Stand-in for the parking cloud API and the web host of the app's H5 pages, which can't be
 * reached here. Every answer is computed from the request and the data file
 * stubs/server/parking-data.json (users with their tokens, plates and messages, car parks, current
 * parkings, ads).
 */
package com.cy.parking.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class ParkingServer {
    private static final String API = "/cloud/v1/cloud/wechat/";

    private final HttpServer server;
    private final JsonObject data;
    private final long startedAt = System.currentTimeMillis();

    public ParkingServer(int port) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(new File("stubs/server/parking-data.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cloud/", this::api);
        server.createContext("/parkingApp/", this::web);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getServerUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cloud/";
    }

    public String getWebUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/parkingApp/";
    }

    /** Points the app's settings at this server. */
    public void useForApp() {
        System.setProperty("parking.server.url", getServerUrl());
        System.setProperty("parking.web.url", getWebUrl());
    }

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject user = user(exchange.getRequestHeaders().getFirst("accessToken"));
        JsonElement answer;
        switch (path.startsWith(API) ? path.substring(API.length()) : path) {
            case "user/isAccessToken":
                answer = ok(new com.google.gson.JsonPrimitive(user != null ? 1 : 0));
                break;
            case "user/info":
                answer = user == null ? fail("未登录") : ok(userInfo(exchange, user));
                break;
            case "message/query":
                answer = messages(user(query.get("q_accessToken")), query);
                break;
            case "home/info":
                answer = ok(homeInfo(exchange, user));
                break;
            case "home/parking/list":
                answer = ok(data.getAsJsonArray("parks"));
                break;
            case "navigation/home/findByParkingId":
                JsonObject park = find("parks", "id", query.get("parkingId"));
                answer = park == null ? fail("停车场不存在") : ok(park);
                break;
            case "pay/appOrder/queryParkingDetail":
                answer = parkingDetail(query.get("plateNum"));
                break;
            default:
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void web(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring("/parkingApp/".length());
        if (page.equals("version")) {
            send(exchange, 200, "text/plain;charset=utf-8", data.get("webIndex").getAsString().getBytes(StandardCharsets.UTF_8));
        } else if (page.startsWith("img/")) {
            // a picture of one colour, told apart by its name
            BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64; i++) {
                image.setRGB(i % 8, i / 8, page.hashCode() & 0xffffff);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            send(exchange, 200, "image/png", out.toByteArray());
        } else {
            send(exchange, 200, "text/html;charset=utf-8",
                    ("<html><head><title>" + page + "</title></head><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject messages(JsonObject user, Map<String, String> query) {
        if (user == null) {
            return fail("未登录");
        }
        JsonArray all = user.getAsJsonArray("messages");
        int start = Integer.parseInt(query.getOrDefault("start", "1"));
        int limit = Integer.parseInt(query.getOrDefault("limit", "10"));
        JsonArray records = new JsonArray();
        for (int i = Math.max(start, 1) - 1; i < all.size() && records.size() < limit; i++) {
            records.add(all.get(i));
        }
        JsonObject ret = new JsonObject();
        ret.add("records", records);
        return ok(ret);
    }

    private JsonObject homeInfo(HttpExchange exchange, JsonObject user) {
        JsonArray parkingInfo = new JsonArray();
        if (user != null) {
            for (JsonElement plate : user.getAsJsonArray("plates")) {
                JsonObject parking = find("parkings", "plateNum", plate.getAsString());
                if (parking != null) {
                    JsonObject info = new JsonObject();
                    info.add("parkingId", parking.get("parkingId"));
                    info.add("berthCode", parking.get("berthCode"));
                    info.add("plateNum", parking.get("plateNum"));
                    info.add("berthName", parking.get("berthName"));
                    int minutes = parking.get("parkedMinutes").getAsInt() + (int) ((System.currentTimeMillis() - startedAt) / 60000);
                    info.addProperty("stopTimeFormat", minutes / 60 + ":" + minutes % 60);
                    parkingInfo.add(info);
                }
            }
        }
        JsonArray ads = new JsonArray();
        for (JsonElement ad : data.getAsJsonArray("ads")) {
            JsonObject copy = copy(ad.getAsJsonObject());
            copy.addProperty("cover", webAddress(exchange, copy.get("cover").getAsString()));
            ads.add(copy);
        }
        JsonObject ret = new JsonObject();
        ret.add("parkingInfo", parkingInfo);
        ret.add("advertising", ads);
        return ret;
    }

    private JsonObject parkingDetail(String plateNum) {
        JsonObject parking = find("parkings", "plateNum", plateNum);
        if (parking == null) {
            return fail("没有该车辆的停车");
        }
        JsonObject detail = copy(find("parks", "id", parking.get("parkingId").getAsString()));
        detail.add("payFree", parking.get("payFree"));
        return ok(detail);
    }

    private JsonObject userInfo(HttpExchange exchange, JsonObject user) {
        JsonObject info = new JsonObject();
        info.add("name", user.get("name"));
        info.add("account", user.get("account"));
        String pic = user.get("pic").getAsString();
        info.addProperty("pic", pic.isEmpty() ? "" : webAddress(exchange, pic));
        return info;
    }

    private String webAddress(HttpExchange exchange, String path) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/parkingApp/" + path;
    }

    private JsonObject user(String token) {
        return token == null ? null : find("users", "accessToken", token);
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject copy(JsonObject object) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            copy.add(entry.getKey(), entry.getValue());
        }
        return copy;
    }

    private static JsonObject ok(JsonElement value) {
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.add("data", value);
        result.addProperty("message", "");
        return result;
    }

    private static JsonObject fail(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("success", false);
        result.addProperty("message", message);
        return result;
    }

    static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int index = pair.indexOf('=');
                if (index > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, index), "UTF-8"), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
