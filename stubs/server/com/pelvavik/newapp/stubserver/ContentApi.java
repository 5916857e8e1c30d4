// Stand-in for the app's backend: the endpoints of area 4, content library, device binding and its media lists, notices hub and class voices.
package com.pelvavik.newapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ContentApi {

    static void register(StubServer s) {
        JsonObject content = s.seed().getAsJsonObject("content");
        // Bound devices per relation id, each as AppDeviceBean reads it; the first is the default.
        Map<String, List<JsonObject>> bound = new HashMap<>();
        Map<String, JsonObject> plays = new HashMap<>();
        int[] playCount = {0};

        s.route("/kmsapp/content/query/modules.do", r -> StubServer.ok(content.getAsJsonArray("modules")));
        s.route("/kmsapp/content/query/submodules.do", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : content.getAsJsonArray("submodules")) {
                if (e.getAsJsonObject().get("module_id").getAsString().equals(r.param("id"))) list.add(e);
            }
            return StubServer.ok(list);
        });
        // Pages start at 1; each file carries the kindergarten's name and its play count.
        s.route("/kmsapp/content/query/playlist.do", r -> {
            List<JsonObject> files = new ArrayList<>();
            for (JsonElement e : content.getAsJsonArray("files")) {
                if (e.getAsJsonObject().get("submodule_id").getAsString().equals(r.param("submodule_id"))) files.add(e.getAsJsonObject());
            }
            int size = Integer.parseInt(r.param("page_size"));
            int from = (Integer.parseInt(r.param("page_no")) - 1) * size;
            JsonArray page = new JsonArray();
            JsonObject kindergarten = new JsonObject();
            kindergarten.add("name", s.seed().getAsJsonObject("kindergarten").get("kind_name"));
            for (int i = Math.max(from, 0); i < Math.min(from + size, files.size()); i++) {
                JsonObject f = files.get(i).deepCopy();
                f.add("kindergarten", kindergarten);
                page.add(f);
            }
            JsonObject data = new JsonObject();
            data.add("page", page);
            return StubServer.ok(data);
        });
        s.route("/kmsapp/content/play/start.do", r -> {
            JsonObject file = null;
            for (JsonElement e : content.getAsJsonArray("files")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.param("file_id"))) file = e.getAsJsonObject();
            }
            if (file == null) return StubServer.fail("10002", "文件不存在");
            file.addProperty("play_times", file.get("play_times").getAsInt() + 1);
            String id = String.valueOf(++playCount[0]);
            JsonObject record = new JsonObject();
            record.addProperty("play_record_id", id);
            record.addProperty("file_id", r.param("file_id"));
            record.addProperty("relation_id", r.param("relation_id"));
            plays.put(id, record);
            return StubServer.ok(record);
        });
        s.route("/kmsapp/content/play/end.do", r -> {
            JsonObject record = plays.get(r.param("id"));
            if (record == null) return StubServer.fail("10002", "播放记录不存在");
            record.addProperty("end_time", System.currentTimeMillis());
            return StubServer.ok(null);
        });
        s.route("/kmsapp/content/query/playable/devices.do", r -> {
            JsonArray ids = new JsonArray();
            for (JsonObject d : bound.getOrDefault(r.param("relation_id"), new ArrayList<>())) ids.add(d.get("account"));
            return StubServer.ok(ids);
        });

        s.route("/kmsapp/terminal/query/bind/default.do", r -> {
            List<JsonObject> list = bound.getOrDefault(r.param("relation_id"), new ArrayList<>());
            return list.isEmpty() ? StubServer.fail("10003", "没有绑定设备") : StubServer.ok(list.get(0));
        });
        s.route("/kmsapp/terminal/query/switchables.do", r -> StubServer.ok(bound.getOrDefault(r.param("relation_id"), new ArrayList<>())));
        // Binds the seed terminal that has this terminal id and account.
        s.route("/kmsapp/terminal/bind/kindergarten.do", r -> {
            for (JsonElement e : content.getAsJsonArray("terminals")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("terminal_id").getAsString().equals(r.param("terminal_id")) && t.get("account").getAsString().equals(r.param("account"))) {
                    List<JsonObject> list = bound.computeIfAbsent(r.param("relation_id"), k -> new ArrayList<>());
                    list.removeIf(d -> d.get("account").equals(t.get("account")));
                    JsonObject device = t.deepCopy();
                    device.remove("terminal_id");
                    list.add(device);
                    return StubServer.ok(device);
                }
            }
            return StubServer.fail("10004", "设备不存在");
        });
        s.route("/kmsapp/terminal/unbind/kindergarten.do", r -> {
            List<JsonObject> list = bound.getOrDefault(r.param("relation_id"), new ArrayList<>());
            return list.removeIf(d -> d.get("account").getAsString().equals(r.param("account")))
                    ? StubServer.ok(null) : StubServer.fail("10005", "没有绑定该设备");
        });
        // The device's file list (AUDIO_XML or VIDEO_XML) as an XML file of folders, and the URL that serves it.
        s.route("/ResList/get_list_file.php", r -> {
            JsonObject media = content.getAsJsonObject("media").getAsJsonObject(String.valueOf(r.param("deviceId")));
            String type = "AUDIO_XML".equals(r.param("folderType")) ? "audio" : "VIDEO_XML".equals(r.param("folderType")) ? "video" : null;
            Map<String, Object> reply = new LinkedHashMap<>();
            if (media == null || type == null) {
                reply.put("status", "404");
                return reply;
            }
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<" + type + ">\n");
            for (Map.Entry<String, JsonElement> folder : media.getAsJsonObject(type).entrySet()) {
                xml.append("  <folder folderName=\"").append(folder.getKey()).append("\">\n");
                for (JsonElement f : folder.getValue().getAsJsonArray()) {
                    xml.append("    <file filePath=\"").append(f.getAsString()).append("\"/>\n");
                }
                xml.append("  </folder>\n");
            }
            xml.append("</").append(type).append(">\n");
            reply.put("status", "200");
            reply.put("url", s.saveFile(r.param("deviceId") + r.param("folderType") + ".xml", xml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            return reply;
        });

        // Notices hub: the notices that StubServer.addNotice recorded for the asking user (relation_id).
        s.route("/kmsapp/home/unread/notify/record.do", r -> {
            Map<Integer, Integer> unread = new LinkedHashMap<>();
            for (Map<String, Object> n : s.notices()) {
                if (told(n, r.param("relation_id")) && !read(n).contains(r.param("relation_id"))) unread.merge(notifyType(n), 1, Integer::sum);
            }
            List<Map<String, Object>> counts = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : unread.entrySet()) counts.add(map("notify_type", e.getKey(), "total", e.getValue()));
            return StubServer.ok(counts);
        });
        s.route("/kmsapp/home/unread/notify/content.do", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> n : s.notices()) {
                if (told(n, r.param("relation_id")) && String.valueOf(notifyType(n)).equals(r.param("notify_type"))) {
                    rows.add(map("id", n.get("id"), "act_id", n.get("act_id"), "sub_type", n.get("sub_type"), "content", n.get("content"),
                            "create_date", n.get("create_date"), "is_read", read(n).contains(r.param("relation_id"))));
                }
            }
            int size = Integer.parseInt(r.param("page_size"));
            int from = Math.min(rows.size(), (Math.max(1, Integer.parseInt(r.param("page_no"))) - 1) * size);
            return StubServer.ok(map("notify", rows.subList(from, Math.min(rows.size(), from + size))));
        });
        s.route("/kmsapp/home/query/notify.do", r -> {
            for (Map<String, Object> n : s.notices()) {
                if (String.valueOf(n.get("id")).equals(r.param("id")) && told(n, r.param("relation_id"))) {
                    read(n).add(r.param("relation_id"));
                    return StubServer.ok(null);
                }
            }
            return StubServer.fail("10006", "通知不存在");
        });

        // Class voices: a teacher's recording, kept and served back, told to the class as notice 703.
        List<Map<String, Object>> voices = new ArrayList<>();
        s.route("/kmsapp/home/add/voice.do", r -> {
            JsonObject sender = s.userByRelation(r.param("relation_id"));
            JsonObject classRow = null;
            for (JsonElement e : s.seed().getAsJsonArray("classes")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.param("class_id"))) classRow = e.getAsJsonObject();
            }
            if (sender == null || classRow == null || r.files("file").isEmpty()) return StubServer.fail("10007", "发送失败");
            StubServer.Upload file = r.files("file").get(0);
            int id = voices.size() + 1;
            Map<String, Object> voice = map("id", id, "class_id", r.param("class_id"), "class_name", classRow.get("name").getAsString(),
                    "user_name", sender.getAsJsonObject("user_base").get("name").getAsString(), "url", s.saveFile(file.fileName, file.bytes),
                    "create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            voice.put("notify_id", s.addNotice(703, id, "语音消息", r.param("relation_id"), r.param("class_id"), null));
            voices.add(0, voice);
            return StubServer.ok(null);
        });
        s.route("/kmsapp/home/query/voice.do", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> v : voices) {
                if (v.get("class_id").equals(r.param("class_id"))) rows.add(voiceRow(s, v));
            }
            int size = Integer.parseInt(r.param("page_size"));
            int from = Math.min(rows.size(), (Math.max(1, Integer.parseInt(r.param("page_no"))) - 1) * size);
            return StubServer.ok(map("total_count", rows.size(), "total_page", (rows.size() + size - 1) / size,
                    "voice", rows.subList(from, Math.min(rows.size(), from + size))));
        });
        s.route("/kmsapp/home/query/voice/detail.do", r -> {
            for (Map<String, Object> v : voices) {
                if (String.valueOf(v.get("id")).equals(r.param("id"))) return StubServer.ok(voiceRow(s, v));
            }
            return StubServer.fail("10008", "语音不存在");
        });
        // Who has read a notice (query_type 1) or not yet (0): each by the name the app shows and the child's sex.
        s.route("/kmsapp/home/query/voice/readNotiy.do", r -> {
            for (Map<String, Object> n : s.notices()) {
                if (!String.valueOf(n.get("id")).equals(r.param("notify_id"))) continue;
                List<Map<String, Object>> users = new ArrayList<>();
                for (Object id : (Collection<?>) n.get("to")) {
                    if (read(n).contains(id) != "1".equals(r.param("query_type"))) continue;
                    JsonObject u = s.userByRelation((String) id);
                    int sex = u.getAsJsonObject("user_base").get("sex").getAsInt();
                    for (JsonElement c : s.seed().getAsJsonArray("children")) {
                        if (c.getAsJsonObject().get("id").equals(u.getAsJsonObject("user").get("id"))) sex = c.getAsJsonObject().get("sex").getAsInt();
                    }
                    users.add(map("user_name", u.getAsJsonObject("user").get("name").getAsString(), "sex", sex));
                }
                return StubServer.ok(users);
            }
            return StubServer.fail("10006", "通知不存在");
        });
    }

    /** The notices hub's five kinds: in-garden tasks, recipes and plans; school notices; class posts; sign-in; system. */
    private static int notifyType(Map<String, Object> notice) {
        switch ((Integer) notice.get("sub_type") / 100) {
            case 1: case 3: case 6: return 1;
            case 7: return 2;
            case 8: return 3;
            case 9: return 4;
            default: return 5;
        }
    }

    private static boolean told(Map<String, Object> notice, String relationId) {
        return ((Collection<?>) notice.get("to")).contains(relationId);
    }

    @SuppressWarnings("unchecked")
    private static Collection<String> read(Map<String, Object> notice) {
        return (Collection<String>) notice.get("read");
    }

    private static Map<String, Object> voiceRow(StubServer s, Map<String, Object> voice) {
        Map<String, Object> row = new LinkedHashMap<>(voice);
        Map<String, Object> notice = null;
        for (Map<String, Object> n : s.notices()) {
            if (n.get("id").equals(voice.get("notify_id"))) notice = n;
        }
        int told = notice == null ? 0 : ((Collection<?>) notice.get("to")).size();
        int read = notice == null ? 0 : read(notice).size();
        row.put("read_count", read);
        row.put("not_read_count", told - read);
        return row;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
