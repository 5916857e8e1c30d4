// Stand-in for the app's backend (ApiUrls): a small HTTP server on 127.0.0.1 with an in-memory store seeded from seed.json.
package com.pelvavik.newapp.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    public interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** A file sent in a multipart request. */
    public static final class Upload {
        public final String name;
        public final String fileName;
        public final byte[] bytes;

        Upload(String name, String fileName, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** The parameters of a request: query string, urlencoded form or multipart fields. */
    public static final class Request {
        private final Map<String, String> params = new LinkedHashMap<>();
        private final List<Upload> files = new ArrayList<>();
        private final String body;

        Request(String rawQuery, String contentType, byte[] body) {
            this.body = new String(body, StandardCharsets.UTF_8);
            parseForm(rawQuery);
            String type = contentType == null ? "" : contentType.toLowerCase();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(this.body);
            } else if (type.startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
                if (m.find()) {
                    parseMultipart(body, m.group(1));
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public Map<String, String> params() {
            return params;
        }

        public List<Upload> files(String field) {
            List<Upload> list = new ArrayList<>();
            for (Upload u : files) {
                if (u.name.equals(field)) {
                    list.add(u);
                }
            }
            return list;
        }

        public List<Upload> files() {
            return files;
        }

        public String body() {
            return body;
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                if (!key.isEmpty()) {
                    params.put(decode(key), decode(value));
                }
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    return;
                }
                int headersEnd = indexOf(body, headerEnd, start);
                if (headersEnd < 0) {
                    return;
                }
                String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
                int dataStart = headersEnd + headerEnd.length;
                int next = indexOf(body, delimiter, dataStart);
                if (next < 0) {
                    return;
                }
                int dataEnd = next - 2; // the CRLF before the delimiter belongs to it
                byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, data, 0, data.length);
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                if (name != null) {
                    if (fileName != null) {
                        files.add(new Upload(name, fileName, data));
                    } else {
                        params.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String headerValue(String headers, String key) {
            Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IOException | IllegalArgumentException e) {
                return s;
            }
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Path seedFile;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The notices hub's notices (ContentApi serves them): id, sub_type, act_id, content, create_date, to, read. */
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private JsonObject seed;
    private int fileCount;
    private HttpServer server;
    private ExecutorService executor;

    public StubServer(Path seedFile) {
        this.seedFile = seedFile;
        reset();
    }

    /** Reloads the seed, forgets the saved files and registers every area's endpoints again. */
    public synchronized void reset() {
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        routes.clear();
        files.clear();
        notices.clear();
        AccountApi.register(this);
        SocialApi.register(this);
        HomeSchoolApi.register(this);
        ContentApi.register(this);
        VideoApi.register(this);
    }

    public int start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdown();
            server = null;
        }
    }

    public String url() {
        return "http://127.0.0.1:" + (server == null ? 0 : server.getAddress().getPort());
    }

    public synchronized void route(String path, Handler h) {
        routes.put(path, h);
    }

    public JsonObject seed() {
        return seed;
    }

    /** Keeps an uploaded file and returns the URL that serves it back. */
    public synchronized String saveFile(String fileName, byte[] bytes) {
        String name = (++fileCount) + "_" + (fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        files.put(name, bytes);
        return url() + "/files/" + name;
    }

    /**
     * Records the notice of an action: subType as the app's array_msg_subtype names it, actId the id that it opens;
     * told to the one user {@code to} or, when that is null, to the users of the classes classIds (comma-separated;
     * null: every class), save the acting user. Returns the notice's id.
     */
    public int addNotice(int subType, Object actId, String content, String fromRelationId, String classIds, JsonObject to) {
        return addNotice(subType, actId, content, fromRelationId, u -> to != null ? u == to
                : classIds == null || java.util.Arrays.asList(classIds.split(",")).contains(u.getAsJsonObject("user").get("class_id").getAsString()));
    }

    /** The same, told to the users that {@code told} accepts. */
    public synchronized int addNotice(int subType, Object actId, String content, String fromRelationId, java.util.function.Predicate<JsonObject> told) {
        List<String> to = new ArrayList<>();
        for (JsonObject u : users()) {
            if (told.test(u) && !u.get("id").getAsString().equals(fromRelationId)) {
                to.add(u.get("id").getAsString());
            }
        }
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", notices.size() + 1);
        notice.put("sub_type", subType);
        notice.put("act_id", Integer.parseInt(String.valueOf(actId)));
        notice.put("content", content);
        notice.put("create_date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date()));
        notice.put("to", to);
        notice.put("read", new java.util.HashSet<String>());
        notices.add(0, notice);
        return notices.size();
    }

    /** The notices, newest first. */
    public List<Map<String, Object>> notices() {
        return notices;
    }

    public List<JsonObject> users() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    public JsonObject userByRelation(String id) {
        return find("id", id);
    }

    public JsonObject userByBase(String userBaseId) {
        return find("user_base_id", userBaseId);
    }

    private JsonObject find(String key, String value) {
        for (JsonObject u : users()) {
            if (u.has(key) && u.get(key).getAsString().equals(value)) {
                return u;
            }
        }
        return null;
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "10000");
        reply.put("msg", "成功");
        reply.put("data", data);
        return reply;
    }

    public static Map<String, Object> fail(String status, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (this) {
                    data = files.get(path.substring("/files/".length()));
                }
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, data == null ? 404 : 200, type == null ? "application/octet-stream" : type,
                        data == null ? new byte[0] : data);
                return;
            }
            Request request = new Request(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body);
            Handler h;
            synchronized (this) {
                h = routes.get(path);
            }
            if (h == null) {
                System.err.println("stub server: no route for " + path);
                send(ex, 404, "text/plain;charset=utf-8", ("no route for " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object reply;
            synchronized (this) {
                reply = h.handle(request);
            }
            String text = reply == null ? "" : reply instanceof String ? (String) reply : GSON.toJson(reply);
            send(ex, 200, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** {@code java … StubServer [port] [seedFile]}: runs the server until the process is stopped. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        Path seedFile = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        StubServer server = new StubServer(seedFile);
        server.start(port);
        System.out.println("stand-in server at " + server.url());
    }
}
