// Stand-in for the app's backend: the endpoints of area 4, content library and device binding.
package com.pelvavik.newapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
    }
}
