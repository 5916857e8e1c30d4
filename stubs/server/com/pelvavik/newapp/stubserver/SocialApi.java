// Stand-in for the app's backend: the endpoints of area 2, social feed (posts, praise, comments, replies, follows, reports) and the growth album ("kindphone" and "upload").
package com.pelvavik.newapp.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class SocialApi {

    private static final String P = "/kmsapp/home/";

    private final StubServer s;
    private int nextId = 1;
    /** Posts, newest first: id, author (user_base id), kindergarten_id, class_id, object_type, title, url, content, create_date, read_times, files, applauders. */
    private final List<Map<String, Object>> posts = new ArrayList<>();
    /** Comments (post_id, to_id null) and replies (comment_id, to_id). */
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private final List<Map<String, Object>> replies = new ArrayList<>();
    /** Follow pairs "follower>followed" of user_base ids. */
    private final Set<String> follows = new LinkedHashSet<>();
    /** Reports, kept in the seed's "social" object. */
    private final JsonArray reports = new JsonArray();
    /** Album photos: id, url, thumbnail, uploadtime, kindid, userid, faces (child ids marked on it). */
    private final List<Map<String, Object>> photos = new ArrayList<>();

    private SocialApi(StubServer s) {
        this.s = s;
        JsonObject seed = s.seed().getAsJsonObject("social");
        if (seed == null) {
            return;
        }
        seed.add("reports", reports);
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject author = s.userByBase(p.get("author").getAsString());
            addPost(author, p.get("object_type").getAsString(), p.has("title") ? p.get("title").getAsString() : null,
                    p.has("url") ? p.get("url").getAsString() : null, p.get("content").getAsString(), new ArrayList<>());
        }
        for (JsonElement e : seed.getAsJsonArray("photos")) {
            JsonObject p = e.getAsJsonObject();
            Map<String, Object> photo = addPhoto(s.saveFile("album.png", PIXEL), p.get("kindid").getAsString(), p.get("userid").getAsString());
            for (JsonElement f : p.getAsJsonArray("faces")) {
                faces(photo).add(f.getAsString());
            }
        }
    }

    static void register(StubServer s) {
        new SocialApi(s).routes();
    }

    private void routes() {
        s.route(P + "query/recommends.do", r -> feed(r, p -> p.get("kindergarten_id").equals(r.param("kindergarten_id"))));
        s.route(P + "query/dynamics.do", r -> feed(r, p -> p.get("class_id").equals(r.param("class_id"))
                || "2".equals(p.get("object_type")) && p.get("kindergarten_id").equals(r.param("kindergarten_id"))));
        s.route(P + "query/dynamic/attentions.do", r -> feed(r, p -> follows.contains(r.param("user_base_id") + ">" + p.get("author"))));
        s.route(P + "query/user/dynamics.do", r -> feed(r, p -> p.get("author").equals(r.param("user_id"))));
        s.route(P + "add/dynamic.do", r -> {
            JsonObject author = s.userByRelation(r.param("relation_id"));
            if (author == null) {
                return StubServer.fail("10001", "用户不存在");
            }
            List<String> files = new ArrayList<>();
            for (StubServer.Upload u : r.files("file")) {
                files.add(s.saveFile(u.fileName, u.bytes));
            }
            Map<String, Object> post = addPost(author, r.param("object_type"), null, null, r.param("content"), files);
            return StubServer.ok(map("id", post.get("id")));
        });
        s.route(P + "query/dynamic.do", r -> {
            Map<String, Object> p = find(posts, r.param("act_id"));
            if (p == null) {
                return StubServer.fail("10001", "动态不存在");
            }
            p.put("read_times", (Integer) p.get("read_times") + 1);
            return StubServer.ok(postRow(p, r.param("user_base_id")));
        });
        s.route(P + "add/dynamic/readed.do", r -> {
            Map<String, Object> p = find(posts, r.param("act_id"));
            if (p == null) {
                return StubServer.fail("10001", "动态不存在");
            }
            p.put("read_times", (Integer) p.get("read_times") + 1);
            return StubServer.ok(null);
        });
        s.route(P + "delete/dynamic.do", r -> {
            Map<String, Object> p = find(posts, r.param("act_id"));
            if (p == null || !p.get("author").equals(r.param("user_id"))) {
                return StubServer.fail("10001", "只能删除自己的动态");
            }
            posts.remove(p);
            return StubServer.ok(null);
        });
        s.route(P + "add/endorse.do", r -> {
            Map<String, Object> p = find(posts, r.param("act_id"));
            JsonObject user = s.userByRelation(r.param("relation_id"));
            if (p == null || user == null) {
                return StubServer.fail("10001", "点赞失败");
            }
            applauders(p).add(user.get("user_base_id").getAsString());
            s.addNotice(804, p.get("id"), "赞了你的动态", r.param("relation_id"), null, s.userByBase((String) p.get("author")));
            return StubServer.ok(null);
        });
        s.route(P + "remove/endorse.do", r -> {
            Map<String, Object> p = find(posts, r.param("act_id"));
            if (p == null || !applauders(p).remove(r.param("user_id"))) {
                return StubServer.fail("10001", "取消点赞失败");
            }
            return StubServer.ok(null);
        });
        s.route(P + "add/comment.do", r -> {
            JsonObject user = s.userByRelation(r.param("relation_id"));
            if (find(posts, r.param("act_id")) == null || user == null || blank(r.param("content"))) {
                return StubServer.fail("10001", "评论失败");
            }
            comments.add(0, map("id", String.valueOf(nextId++), "post_id", r.param("act_id"), "author", baseId(user),
                    "content", r.param("content"), "create_date", now()));
            s.addNotice(802, r.param("act_id"), r.param("content"), r.param("relation_id"), null, s.userByBase((String) find(posts, r.param("act_id")).get("author")));
            return StubServer.ok(null);
        });
        s.route(P + "query/comments.do", r -> StubServer.ok(map("page",
                page(r, rows(comments, c -> c.get("post_id").equals(r.param("act_id")), this::commentRow)))));
        s.route(P + "delete/comment.do", r -> {
            Map<String, Object> c = find(comments, r.param("act_id"));
            if (c == null || !c.get("author").equals(r.param("user_id"))) {
                return StubServer.fail("10001", "只能删除自己的评论");
            }
            comments.remove(c);
            replies.removeIf(x -> x.get("comment_id").equals(c.get("id")));
            return StubServer.ok(null);
        });
        s.route(P + "add/comment/reply.do", r -> {
            JsonObject user = s.userByRelation(r.param("relation_id"));
            if (find(comments, r.param("act_id")) == null || user == null || blank(r.param("content"))) {
                return StubServer.fail("10001", "回复失败");
            }
            String to = s.userByBase(r.param("to_id")) == null ? null : r.param("to_id");
            replies.add(map("id", String.valueOf(nextId++), "comment_id", r.param("act_id"), "author", baseId(user),
                    "to_id", to, "content", r.param("content"), "create_date", now()));
            s.addNotice(803, find(comments, r.param("act_id")).get("post_id"), r.param("content"), r.param("relation_id"), null, s.userByBase(to != null ? to : (String) find(comments, r.param("act_id")).get("author")));
            return StubServer.ok(null);
        });
        s.route(P + "query/comment/replys.do", r -> StubServer.ok(map("page",
                page(r, rows(replies, x -> x.get("comment_id").equals(r.param("act_id")), this::replyRow)))));
        s.route(P + "delete/comment/reply.do", r -> {
            Map<String, Object> x = find(replies, r.param("act_id"));
            if (x == null || !x.get("author").equals(r.param("user_id"))) {
                return StubServer.fail("10001", "只能删除自己的回复");
            }
            replies.remove(x);
            return StubServer.ok(null);
        });
        s.route(P + "query/user/detail.do", r -> {
            JsonObject user = s.userByBase(r.param("view_user_id"));
            if (user == null) {
                return StubServer.fail("10001", "用户不存在");
            }
            JsonObject base = user.getAsJsonObject("user_base");
            String id = baseId(user);
            return StubServer.ok(map("name", base.get("name").getAsString(), "remark", string(base, "remark"),
                    "attent_total", String.valueOf(followCount(id, true)), "fans_total", String.valueOf(followCount(id, false)),
                    "head_img", string(base, "head_img"), "background_img", string(base, "background_img"),
                    "is_attented", follows.contains(r.param("user_id") + ">" + id)));
        });
        s.route(P + "add/user/attention.do", r -> follow(r.param("user_id"), r.param("follow_user_id"), true));
        s.route(P + "remove/user/attention.do", r -> follow(r.param("user_id"), r.param("follow_user_id"), false));
        s.route(P + "query/user/fans.do", r -> StubServer.ok(map("page", page(r, people(r.param("user_id"), false)))));
        s.route(P + "query/user/follows.do", r -> StubServer.ok(map("page", page(r, people(r.param("user_id"), true)))));
        s.route(P + "query/user/albums.do", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> p : posts) {
                if (p.get("author").equals(r.param("user_id"))) {
                    for (String url : files(p)) {
                        rows.add(map("id", rows.size() + 1, "url", url, "upload_date", p.get("create_date")));
                    }
                }
            }
            return StubServer.ok(map("total", rows.size(), "page", page(r, rows)));
        });
        s.route(P + "add/report.do", r -> {
            if (s.userByRelation(r.param("relation_id")) == null || s.userByBase(r.param("user_id")) == null) {
                return StubServer.fail("10001", "举报失败");
            }
            reports.add(new Gson().toJsonTree(map("relation_id", r.param("relation_id"), "user_id", r.param("user_id"),
                    "type", r.param("type"), "content", r.param("content"))));
            return StubServer.ok(null);
        });
        s.route("/kindphone", this::kindphone);
        s.route("/upload", r -> {
            List<StubServer.Upload> files = r.files("filePath");
            if (files.isEmpty()) {
                return albumFail("没有上传文件");
            }
            for (StubServer.Upload u : files) {
                addPhoto(s.saveFile(u.fileName, u.bytes), r.param("kindid"), r.param("userid"));
            }
            return album(null, "上传成功");
        });
    }

    /** The growth album, one endpoint told apart by cmd. Replies carry "Status" "200" and "Message". */
    private Object kindphone(StubServer.Request r) {
        String faceId = r.param("faceid");
        switch (String.valueOf(r.param("cmd"))) {
            case "3": { // one child's album: the photos marked with the child
                List<Map<String, Object>> rows = photoRows(faceId, p -> faces(p).contains(faceId));
                int num = number(r.param("num"), 20);
                int page = Math.max(number(r.param("page"), 1), 1);
                List<Map<String, Object>> pageRows = rows.subList(Math.min((page - 1) * num, rows.size()), Math.min(page * num, rows.size()));
                Map<String, Object> reply = album(new ArrayList<>(pageRows), "成功");
                reply.put("maxid", rows.isEmpty() ? 0 : number((String) rows.get(0).get("id"), 0));
                reply.put("lastid", pageRows.isEmpty() ? 0 : number((String) pageRows.get(pageRows.size() - 1).get("id"), 0));
                return reply;
            }
            case "5": { // the children of a class, each with the cover of its album
                List<Map<String, Object>> rows = new ArrayList<>();
                for (JsonElement e : s.seed().getAsJsonArray("children")) {
                    JsonObject child = e.getAsJsonObject();
                    if (child.get("class_id").getAsString().equals(r.param("terminalid"))) {
                        String id = child.get("id").getAsString();
                        List<Map<String, Object>> own = photoRows(id, p -> faces(p).contains(id));
                        rows.add(map("faceid", id, "childname", child.get("name").getAsString(),
                                "picture", own.isEmpty() ? "" : own.get(0).get("thumbnail")));
                    }
                }
                return album(rows, "成功");
            }
            case "7": { // teacher's view of a child: marked (1) or not yet marked (0) photos
                boolean marked = "1".equals(r.param("mark"));
                return album(photoRows(faceId, p -> faces(p).contains(faceId) == marked), "成功");
            }
            case "8":
            case "9": {
                boolean mark = "8".equals(r.param("cmd"));
                List<Map<String, Object>> chosen = chosen(r.param("id"));
                if (chosen.isEmpty() || blank(faceId)) {
                    return albumFail("请选择照片");
                }
                for (Map<String, Object> p : chosen) {
                    if (mark) {
                        faces(p).add(faceId);
                    } else {
                        faces(p).remove(faceId);
                    }
                }
                return album(null, mark ? "标记成功" : "取消标记成功");
            }
            case "12": {
                List<Map<String, Object>> chosen = chosen(r.param("id"));
                if (chosen.isEmpty()) {
                    return albumFail("请选择照片");
                }
                photos.removeAll(chosen);
                return album(null, "删除成功");
            }
            default:
                return albumFail("未知命令");
        }
    }

    private Map<String, Object> follow(String follower, String followed, boolean add) {
        if (s.userByBase(follower) == null || s.userByBase(followed) == null || follower.equals(followed)) {
            return StubServer.fail("10001", "用户不存在");
        }
        boolean changed = add ? follows.add(follower + ">" + followed) : follows.remove(follower + ">" + followed);
        if (!changed) {
            return StubServer.fail("10001", add ? "已经关注" : "没有关注");
        }
        for (String id : new String[]{follower, followed}) {
            JsonObject base = s.userByBase(id).getAsJsonObject("user_base");
            base.addProperty("attent_total", String.valueOf(followCount(id, true)));
            base.addProperty("fans_total", String.valueOf(followCount(id, false)));
        }
        return StubServer.ok(null);
    }

    private int followCount(String id, boolean following) {
        return people(id, following).size();
    }

    /** Whom the user follows (following) or who follows the user. */
    private List<Map<String, Object>> people(String id, boolean following) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String pair : follows) {
            String[] ab = pair.split(">");
            if (ab[following ? 0 : 1].equals(id)) {
                rows.add(userRow(ab[following ? 1 : 0]));
            }
        }
        return rows;
    }

    private Map<String, Object> feed(StubServer.Request r, Predicate<Map<String, Object>> filter) {
        JsonObject viewer = s.userByRelation(r.param("relation_id"));
        String viewerId = viewer == null ? r.param("user_base_id") : baseId(viewer);
        return StubServer.ok(map("page", page(r, rows(posts, filter, p -> postRow(p, viewerId)))));
    }

    private Map<String, Object> addPost(JsonObject author, String objectType, String title, String url, String content, List<String> files) {
        JsonObject user = author.getAsJsonObject("user");
        Map<String, Object> post = map("id", String.valueOf(nextId++), "author", baseId(author),
                "kindergarten_id", user.get("kindergarten_id").getAsString(), "class_id", "2".equals(objectType) ? "" : user.get("class_id").getAsString(),
                "object_type", objectType == null ? "0" : objectType, "title", title, "url", url, "content", content,
                "create_date", now(), "read_times", 0, "files", files, "applauders", new LinkedHashSet<String>());
        posts.add(0, post);
        return post;
    }

    private Map<String, Object> postRow(Map<String, Object> p, String viewerId) {
        List<Map<String, Object>> attached = new ArrayList<>();
        for (String url : files(p)) {
            attached.add(map("url", url));
        }
        int discuss = 0;
        for (Map<String, Object> c : comments) {
            if (c.get("post_id").equals(p.get("id"))) {
                discuss++;
            }
        }
        return map("id", Integer.valueOf((String) p.get("id")), "title", p.get("title"), "url", p.get("url"),
                "content", p.get("content"), "create_date", p.get("create_date"), "read_times", p.get("read_times"),
                "discuss_times", discuss, "applaud_times", applauders(p).size(), "is_applaud", applauders(p).contains(viewerId),
                "is_attented", follows.contains(viewerId + ">" + p.get("author")), "user", userRow((String) p.get("author")),
                "attached_file_list", attached);
    }

    private Map<String, Object> commentRow(Map<String, Object> c) {
        int replyTimes = 0;
        for (Map<String, Object> x : replies) {
            if (x.get("comment_id").equals(c.get("id"))) {
                replyTimes++;
            }
        }
        return map("id", Integer.valueOf((String) c.get("id")), "content", c.get("content"), "create_date", c.get("create_date"),
                "reply_times", replyTimes, "user", userRow((String) c.get("author")));
    }

    private Map<String, Object> replyRow(Map<String, Object> x) {
        Map<String, Object> row = map("id", Integer.valueOf((String) x.get("id")), "content", x.get("content"),
                "create_date", x.get("create_date"), "user", userRow((String) x.get("author")));
        if (x.get("to_id") != null) {
            Map<String, Object> to = userRow((String) x.get("to_id"));
            row.put("to_user", map("id", to.get("id"), "name", to.get("name")));
        }
        return row;
    }

    private Map<String, Object> userRow(String baseId) {
        JsonObject base = s.userByBase(baseId).getAsJsonObject("user_base");
        return map("id", base.get("id").getAsInt(), "name", base.get("name").getAsString(), "head_img", string(base, "head_img"));
    }

    private Map<String, Object> addPhoto(String url, String kindId, String userId) {
        // Kept as the path under the server, since the seeded photos are saved before it has a port.
        url = url.substring(url.indexOf("/files/"));
        Map<String, Object> photo = map("id", String.valueOf(nextId++), "url", url, "thumbnail", url,
                "uploadtime", now(), "kindid", kindId, "userid", userId, "faces", new LinkedHashSet<String>());
        photos.add(0, photo);
        return photo;
    }

    private List<Map<String, Object>> photoRows(String faceId, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> p : photos) {
            if (filter.test(p)) {
                String url = s.url() + p.get("url");
                rows.add(map("id", p.get("id"), "url", url, "thumbnail", url, "picture", url,
                        "uploadtime", p.get("uploadtime"), "faceid", faceId, "isMark", faces(p).contains(faceId)));
            }
        }
        return rows;
    }

    /** The photos named by an id list sent as "[1, 2]" (List.toString()) or "1,2". */
    private List<Map<String, Object>> chosen(String ids) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : String.valueOf(ids).replaceAll("[\\[\\]\\s]", "").split(",")) {
            Map<String, Object> p = find(photos, id);
            if (p != null) {
                rows.add(p);
            }
        }
        return rows;
    }

    private static Map<String, Object> album(Object data, String message) {
        Map<String, Object> reply = map("Status", "200", "Message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static Map<String, Object> albumFail(String message) {
        Map<String, Object> reply = album(null, message);
        reply.put("Status", "400");
        return reply;
    }

    private static List<Map<String, Object>> rows(List<Map<String, Object>> all, Predicate<Map<String, Object>> filter,
                                                  java.util.function.Function<Map<String, Object>, Map<String, Object>> row) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : all) {
            if (filter.test(m)) {
                rows.add(row.apply(m));
            }
        }
        return rows;
    }

    private static List<Map<String, Object>> page(StubServer.Request r, List<Map<String, Object>> rows) {
        int size = number(r.param("page_size"), 10);
        int no = Math.max(number(r.param("page_no"), 1), 1);
        return new ArrayList<>(rows.subList(Math.min((no - 1) * size, rows.size()), Math.min(no * size, rows.size())));
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String id) {
        for (Map<String, Object> m : rows) {
            if (m.get("id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> applauders(Map<String, Object> p) {
        return (Set<String>) p.get("applauders");
    }

    @SuppressWarnings("unchecked")
    private static Set<String> faces(Map<String, Object> p) {
        return (Set<String>) p.get("faces");
    }

    @SuppressWarnings("unchecked")
    private static List<String> files(Map<String, Object> p) {
        return (List<String>) p.get("files");
    }

    private static String baseId(JsonObject user) {
        return user.get("user_base_id").getAsString();
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static int number(String v, int fallback) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A 1x1 grey PNG, the picture of the seeded album photos. */
    private static final byte[] PIXEL = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNoaGj4DwAFhAKAjM1mUAAAAABJRU5ErkJggg==");
}
