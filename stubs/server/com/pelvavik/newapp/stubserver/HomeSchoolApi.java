// Stand-in for the app's backend: the endpoints of area 3, the home–school hub (recipes, interaction tasks, plans, notices, sign-in).
package com.pelvavik.newapp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HomeSchoolApi {

    private static final String P = "/kmsapp/";

    private final StubServer s;
    private int nextId = 1;
    private final List<Map<String, Object>> recipes = new ArrayList<>();
    private final List<Map<String, Object>> tasks = new ArrayList<>();
    private final List<Map<String, Object>> completions = new ArrayList<>();
    private final List<Map<String, Object>> plans = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    /** Gate-reader records: kid_id, day (yyyy-MM-dd), kq_date (yyyy-MM-dd HH:mm:ss), face_img. */
    private final List<Map<String, Object>> attendance = new ArrayList<>();

    private HomeSchoolApi(StubServer s) {
        this.s = s;
        JsonObject seed = s.seed().getAsJsonObject("homeschool");
        if (seed != null && seed.has("attendance")) {
            for (JsonElement e : seed.getAsJsonArray("attendance")) {
                JsonObject a = e.getAsJsonObject();
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -a.get("days_ago").getAsInt());
                String day = day(c.getTime());
                attendance.add(map("kid_id", a.get("kid_id").getAsString(), "day", day,
                        "kq_date", day + " " + a.get("time").getAsString(), "face_img", ""));
            }
        }
    }

    static void register(StubServer s) {
        final HomeSchoolApi api = new HomeSchoolApi(s);
        api.registerRecipes();
        api.registerTasks();
        api.registerPlans();
        api.registerNotices();
        api.registerSignIn();
    }

    // ---------------------------------------------------------------- recipes

    private void registerRecipes() {
        s.route(P + "home/add/recipes.do", r -> {
            recipes.add(0, map("id", nextId++, "class_id", r.param("class_id"), "create_date", now(),
                    "content", r.param("content"), "attachments", attachments(r)));
            return StubServer.ok(null);
        });
        s.route(P + "home/query/teacherRecipes.do", r ->
                StubServer.ok(map("recipes", page(byClass(recipes, r.param("class_id")), r))));
        s.route(P + "home/query/parentsRecipes.do", r ->
                StubServer.ok(map("recipes", byClass(recipes, r.param("class_id")))));
        s.route(P + "home/delete/recipes.do", r -> remove(recipes, "id", r.param("id")));
    }

    // ---------------------------------------------------------------- interaction tasks

    private void registerTasks() {
        s.route(P + "home/add/interactive.do", r -> {
            tasks.add(0, map("pci_id", String.valueOf(nextId++), "class_id", r.param("class_id"),
                    "create_date", now(), "content", r.param("content"), "attachments", attachments(r)));
            return StubServer.ok(null);
        });
        s.route(P + "home/delete/interactive.do", r -> {
            completions.removeIf(c -> c.get("pci_id").equals(r.param("pci_id")));
            return remove(tasks, "pci_id", r.param("pci_id"));
        });
        s.route(P + "home/query/teacher/interactiveTask.do", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : page(byClass(tasks, r.param("class_id")), r)) {
                Map<String, Object> row = taskRow(t);
                row.put("total", String.valueOf(row.get("total")));
                rows.add(row);
            }
            return StubServer.ok(map("INTERACTIVE_LIST", rows));
        });
        s.route(P + "home/query/parents/interactiveTask.do", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : page(byClass(tasks, r.param("class_id")), r)) {
                Map<String, Object> row = taskRow(t);
                row.put("is_read", completion(t.get("pci_id"), r.param("role_id")) != null);
                rows.add(row);
            }
            return StubServer.ok(map("INTERACTIVE_LIST", rows));
        });
        s.route(P + "home/query/pci/detail.do", r -> {
            Map<String, Object> t = find(tasks, "pci_id", r.param("pci_id"));
            return t == null ? StubServer.fail("10001", "任务不存在")
                    : StubServer.ok(map("content", t.get("content"), "attachments", t.get("attachments")));
        });
        s.route(P + "home/add/uploadParentsTask.do", r -> {
            JsonObject parent = s.userByRelation(r.param("relation_id"));
            if (parent == null || find(tasks, "pci_id", r.param("pci_id")) == null) {
                return StubServer.fail("10001", "提交失败");
            }
            JsonObject kid = parent.getAsJsonObject("user");
            String kidId = kid.get("id").getAsString();
            Map<String, Object> old = completion(r.param("pci_id"), kidId);
            if (old != null) {
                completions.remove(old);
            }
            completions.add(map("id", String.valueOf(nextId++), "pci_id", r.param("pci_id"), "kid_id", kidId,
                    "class_id", kid.get("class_id").getAsString(), "kid_name", kid.get("name").getAsString(),
                    "class_name", kid.getAsJsonObject("class").get("name").getAsString(),
                    "content", r.param("content"), "attachments", attachments(r)));
            return StubServer.ok(null);
        });
        s.route(P + "home/query/parentsFinishedTask.do", r -> {
            Map<String, Object> c = completion(r.param("pci_id"), r.param("role_id"));
            return StubServer.ok(c == null ? new LinkedHashMap<>() : completionRow(c));
        });
        s.route(P + "home/query/finishedInfo.do", r -> {
            Map<String, Object> c = find(completions, "id", r.param("id"));
            return c == null ? StubServer.fail("10001", "记录不存在") : StubServer.ok(completionRow(c));
        });
        s.route(P + "home/query/all/finishedInfo.do", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : completions) {
                if (c.get("pci_id").equals(r.param("pci_id"))) {
                    rows.add(completionRow(c));
                }
            }
            return StubServer.ok(rows);
        });
        s.route(P + "home/query/finishedTask.do", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : completions) {
                if (c.get("pci_id").equals(r.param("pci_id")) && c.get("class_id").equals(r.param("class_id"))) {
                    rows.add(map("id", c.get("id"), "kid_name", c.get("kid_name")));
                }
            }
            return StubServer.ok(rows);
        });
        s.route(P + "home/query/notFinishedTask.do", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject kid : children(r.param("class_id"))) {
                if (completion(r.param("pci_id"), kid.get("id").getAsString()) == null) {
                    rows.add(map("id", kid.get("id").getAsString(), "kid_name", kid.get("name").getAsString()));
                }
            }
            return StubServer.ok(rows);
        });
    }

    private Map<String, Object> taskRow(Map<String, Object> t) {
        List<?> files = (List<?>) t.get("attachments");
        Map<?, ?> first = files.isEmpty() ? null : (Map<?, ?>) files.get(0);
        return map("pci_id", t.get("pci_id"), "content", t.get("content"), "create_date", t.get("create_date"),
                "total", files.size(), "file_url", first == null ? "" : first.get("url"),
                "thumbnail", first == null ? "" : first.get("thumbnail"));
    }

    private Map<String, Object> completion(Object pciId, String kidId) {
        for (Map<String, Object> c : completions) {
            if (c.get("pci_id").equals(pciId) && c.get("kid_id").equals(kidId)) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> completionRow(Map<String, Object> c) {
        return map("kid_name", c.get("kid_name"), "class_name", c.get("class_name"), "content", c.get("content"),
                "attachments", c.get("attachments"));
    }

    // ---------------------------------------------------------------- activity plans

    private void registerPlans() {
        s.route(P + "home/add/ractivity.do", r -> {
            plans.add(0, map("id", nextId++, "class_id", r.param("class_id"), "create_date", now(),
                    "content", r.param("content"), "attachments", attachments(r)));
            return StubServer.ok(null);
        });
        s.route(P + "home/query/getRactivitys.do", r ->
                StubServer.ok(map("ractivity", page(byClass(plans, r.param("class_id")), r))));
        s.route(P + "home/delete/ractivity.do", r -> remove(plans, "id", r.param("id")));
    }

    // ---------------------------------------------------------------- notices and invitations

    private void registerNotices() {
    }

    // ---------------------------------------------------------------- sign-in and attendance

    private void registerSignIn() {
    }

    // ---------------------------------------------------------------- helpers

    private List<Map<String, Object>> attachments(StubServer.Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (StubServer.Upload u : r.files("file")) {
            String url = s.saveFile(u.fileName, u.bytes);
            list.add(map("url", url, "thumbnail", url, "file_name", u.fileName));
        }
        return list;
    }

    private List<JsonObject> children(String classId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.seed().getAsJsonArray("children")) {
            if (classId == null || e.getAsJsonObject().get("class_id").getAsString().equals(classId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static List<Map<String, Object>> byClass(List<Map<String, Object>> rows, String classId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (String.valueOf(row.get("class_id")).equals(classId)) {
                list.add(row);
            }
        }
        return list;
    }

    /** page_no counts from 1; a missing page_size gives every row. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, StubServer.Request r) {
        int size = r.param("page_size") == null ? rows.size() : Integer.parseInt(r.param("page_size"));
        int no = r.param("page_no") == null ? 1 : Math.max(1, Integer.parseInt(r.param("page_no")));
        int from = Math.min(rows.size(), (no - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        for (Map<String, Object> row : rows) {
            if (String.valueOf(row.get(key)).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, Object> remove(List<Map<String, Object>> rows, String key, String value) {
        for (Iterator<Map<String, Object>> it = rows.iterator(); it.hasNext(); ) {
            if (String.valueOf(it.next().get(key)).equals(value)) {
                it.remove();
                return StubServer.ok(null);
            }
        }
        return StubServer.fail("10001", "删除失败");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
