// Replacement for the app's backend, which cannot be had here: a small server on the JDK's HTTP server, bound to
// 127.0.0.1 on a free port, that answers every AppApis path from the data it holds or is sent. It serves the
// version of the web package folder it is given and that folder zipped, stores uploads under an attachId it makes,
// builds WeChat and Alipay orders from the request, and keeps the WeChat logins it is sent.
package io.itit.backend;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Requests all go through handle, which reads the whole body, merges the query parameters with any
 * form-encoded body parameters (the body value wins on a repeated name) and picks a reply by path.
 * Anything unmatched gets 404, and a reply that throws while being built, as a malformed multipart
 * body does, gets 500 with the exception text. The package path is compared with the current
 * version, so after setPackage the old package URL answers 404. The uploads and wxLogins maps are
 * synchronized, so a test thread can read what the server thread stored. start must run before
 * stop, which otherwise has no server to stop.
 */
public class AppBackend {
    private HttpServer server;
    private volatile File packageFolder;
    private volatile int version;

    /** attachId to the bytes of the uploaded file, in the order they came. */
    public final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<>());
    /** openId to accessToken of each WeChat login sent. */
    public final Map<String, String> wxLogins = Collections.synchronizedMap(new LinkedHashMap<>());

    public AppBackend(File packageFolder, int version) {
        setPackage(packageFolder, version);
    }

    public void setPackage(File packageFolder, int version) {
        this.packageFolder = packageFolder;
        this.version = version;
    }

    /** Starts the server and returns its base URL, ending in a slash. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        try {
            if (path.equals("/version")) {
                send(exchange, 200, json("version", version));
            } else if (path.equals("/package/" + version)) {
                send(exchange, 200, zip(packageFolder));
            } else if (path.startsWith("/upload") && contentType != null && contentType.startsWith("multipart/")) {
                String attachId = UUID.randomUUID().toString();
                uploads.put(attachId, filePart(body, contentType));
                send(exchange, 200, json("attachId", attachId));
            } else if (path.equals("/wxpay") && params.containsKey("orderId")) {
                send(exchange, 200, json("req", wxOrder(params.get("orderId"))));
            } else if (path.equals("/alipay") && params.containsKey("ITFSESSIONID")) {
                String order = "out_trade_no=" + params.get("ITFSESSIONID") + "-" + System.currentTimeMillis();
                send(exchange, 200, json("req", Collections.singletonMap("orderString", order + "&sign=" + sha1(order))));
            } else if (path.equals("/wxLogin") && params.containsKey("openId")) {
                wxLogins.put(params.get("openId"), params.get("accessToken"));
                send(exchange, 200, json("openId", params.get("openId")));
            } else {
                send(exchange, 404, json("error", "not found: " + path));
            }
        } catch (Exception e) {
            send(exchange, 500, json("error", String.valueOf(e)));
        }
    }

    private static Map<String, Object> wxOrder(String orderId) throws Exception {
        Map<String, Object> req = new LinkedHashMap<>();
        req.put("appid", "wx-app");
        req.put("partnerid", "partner");
        req.put("prepayid", "prepay-" + orderId);
        req.put("packageStr", "Sign=WXPay");
        req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.put("sign", sha1(req.toString()));
        return req;
    }

    /** The bytes of the first part of a multipart body. */
    private static byte[] filePart(byte[] body, String contentType) {
        byte[] boundary = ("--" + contentType.substring(contentType.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), indexOf(body, boundary, 0)) + 4;
        int end = indexOf(body, ("\r\n" + new String(boundary, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), start);
        return Arrays.copyOfRange(body, start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        throw new IllegalArgumentException("malformed multipart body");
    }

    private static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                zip.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
                addToZip(zip, file, prefix + file.getName() + "/");
            } else {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
            }
            zip.closeEntry();
        }
    }

    private static Map<String, String> parseForm(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] json(String key, Object value) {
        return JSON.toJSONString(Collections.singletonMap(key, value)).getBytes(StandardCharsets.UTF_8);
    }

    private static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
