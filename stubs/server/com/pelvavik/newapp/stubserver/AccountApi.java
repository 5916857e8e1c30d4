// Stand-in for the app's backend: the account endpoints (log in, codes, passwords, profile, roles) and the kindergarten's home page.
package com.pelvavik.newapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class AccountApi {

    static void register(StubServer s) {
        JsonObject account = s.seed().getAsJsonObject("account");
        // The user_bases with more than one relation (a second role) join the users.
        for (JsonElement e : account.getAsJsonArray("relations")) {
            s.seed().getAsJsonArray("users").add(e);
        }
        // The codes "sent" by SMS, by phone number; tests read them from here.
        JsonObject codes = new JsonObject();
        account.add("codes", codes);
        JsonArray orbitLog = new JsonArray();
        account.add("orbit_log", orbitLog);
        Random random = new Random();
        // username is the phone number; the reply's data is the user as LoginBean.DataBean reads it.
        s.route("/kmsapp/user/login.do", r -> {
            String phone = r.param("username");
            for (JsonObject u : s.users()) {
                if (u.getAsJsonObject("user_base").get("phone").getAsString().equals(phone)) {
                    if (!u.get("password").getAsString().equals(r.param("password"))) {
                        break;
                    }
                    JsonObject data = u.deepCopy();
                    data.remove("password");
                    return StubServer.ok(data);
                }
            }
            return StubServer.fail("10001", "账号或密码错误");
        });
        // id is the user_base_id.
        s.route("/kmsapp/user/logout.do", r -> {
            JsonObject u = s.userByBase(r.param("id"));
            if (u == null) {
                return StubServer.fail("10002", "用户不存在");
            }
            u.remove("palpitation_time");
            return StubServer.ok(null);
        });
        s.route("/kmsapp/user/palpitation.do", r -> {
            JsonObject u = s.userByBase(r.param("id"));
            if (u == null) {
                return StubServer.fail("10002", "用户不存在");
            }
            u.addProperty("palpitation_time", System.currentTimeMillis());
            return StubServer.ok(null);
        });
        s.route("/kmsapp/user/get/authcode.do", r -> {
            String phone = r.param("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return StubServer.fail("10004", "手机号格式不正确");
            }
            codes.addProperty(phone, String.format("%06d", random.nextInt(1000000)));
            return StubServer.ok(null);
        });
        // user_id is the user_base_id; the verified phone becomes the account's phone.
        s.route("/kmsapp/user/check/phone/first.do", r -> {
            if (!codeMatches(codes, r.param("phone"), r.param("code"))) {
                return StubServer.fail("10003", "验证码错误");
            }
            List<JsonObject> bases = byBase(s, r.param("user_id"));
            if (bases.isEmpty()) {
                return StubServer.fail("10002", "用户不存在");
            }
            codes.remove(r.param("phone"));
            for (JsonObject u : bases) {
                u.getAsJsonObject("user_base").addProperty("phone", r.param("phone"));
                u.getAsJsonObject("user_base").addProperty("is_check", true);
            }
            return StubServer.ok(null);
        });
        s.route("/kmsapp/user/reset/pwd.do", r -> {
            String phone = r.param("phone");
            if (!codeMatches(codes, phone, r.param("code"))) {
                return StubServer.fail("10003", "验证码错误");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : s.users()) {
                if (u.getAsJsonObject("user_base").get("phone").getAsString().equals(phone)) {
                    found.add(u);
                }
            }
            if (found.isEmpty()) {
                return StubServer.fail("10002", "用户不存在");
            }
            codes.remove(phone);
            for (JsonObject u : found) {
                u.addProperty("password", r.param("password"));
            }
            return StubServer.ok(null);
        });
        s.route("/kmsapp/user/update/pwd.do", r -> {
            List<JsonObject> bases = byBase(s, r.param("user_id"));
            if (bases.isEmpty()) {
                return StubServer.fail("10002", "用户不存在");
            }
            if (!bases.get(0).get("password").getAsString().equals(r.param("old_pwd"))) {
                return StubServer.fail("10005", "原密码错误");
            }
            for (JsonObject u : bases) {
                u.addProperty("password", r.param("new_pwd"));
            }
            return StubServer.ok(null);
        });
        // type: 0 signature (remark), 1 nickname, 2 sex, 3 birthday.
        s.route("/kmsapp/user/update/inform.do", r -> {
            String[] fields = {"remark", "name", "sex", "birthday"};
            int type;
            try {
                type = Integer.parseInt(r.param("type"));
            } catch (NumberFormatException | NullPointerException e) {
                type = -1;
            }
            List<JsonObject> bases = byBase(s, r.param("user_id"));
            if (type < 0 || type >= fields.length || bases.isEmpty()) {
                return StubServer.fail("10006", "参数错误");
            }
            for (JsonObject u : bases) {
                JsonObject base = u.getAsJsonObject("user_base");
                if (type == 2) {
                    base.addProperty("sex", Integer.parseInt(r.param("data")));
                } else {
                    base.addProperty(fields[type], r.param("data"));
                }
            }
            return StubServer.ok(null);
        });
        s.route("/kmsapp/user/update/headimg.do", r -> saveImage(s, r, "head_img"));
        s.route("/kmsapp/user/update/backgroundImg.do", r -> saveImage(s, r, "background_img"));
        // user_id is the relation's user_id: the child of a parent, or the teacher.
        s.route("/kmsapp/user/input/faceimg.do", r -> {
            List<StubServer.Upload> files = r.files();
            if (files.isEmpty()) {
                return StubServer.fail("10006", "参数错误");
            }
            String url = s.saveFile(files.get(0).fileName, files.get(0).bytes);
            boolean found = false;
            for (JsonObject u : s.users()) {
                if (u.get("user_id").getAsString().equals(r.param("user_id"))) {
                    u.getAsJsonObject("user").addProperty("face_img", url);
                    found = true;
                }
            }
            return found ? StubServer.ok(url) : StubServer.fail("10002", "用户不存在");
        });
        s.route("/kmsapp/user/query/roles.do", r -> {
            String kindName = s.seed().getAsJsonObject("kindergarten").get("kind_name").getAsString();
            List<Map<String, Object>> roles = new ArrayList<>();
            for (JsonObject u : byBase(s, r.param("user_id"))) {
                JsonObject user = u.getAsJsonObject("user");
                Map<String, Object> role = new LinkedHashMap<>();
                role.put("name", user.get("name").getAsString());
                role.put("relation_id", u.get("id").getAsString());
                role.put("role_id", u.get("user_id").getAsString());
                role.put("class_name", user.getAsJsonObject("class").get("name").getAsString());
                role.put("role", u.get("role").getAsString());
                role.put("kind_name", kindName);
                roles.add(role);
            }
            return StubServer.ok(roles);
        });
        s.route("/kmsapp/user/change/role.do", r -> {
            JsonObject u = s.userByRelation(r.param("relation_id"));
            if (u == null) {
                return StubServer.fail("10002", "角色不存在");
            }
            JsonObject data = u.deepCopy();
            data.remove("password");
            return StubServer.ok(data);
        });
        s.route("/kmsapp/home/query/kindInfo.do", r -> {
            JsonObject kind = kindergarten(s, r.param("kind_id"));
            if (kind == null) {
                return StubServer.fail("10007", "幼儿园不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("kind_name", kind.get("kind_name").getAsString());
            data.put("content", kind.get("content").getAsString());
            data.put("web_addr", kind.get("web_addr").getAsString());
            data.put("advert", kind.get("advert"));
            return StubServer.ok(data);
        });
        // The kindergarten's photos ("mien"), one page of page_size from page_no 1.
        s.route("/kmsapp/home/query/kindMien.do", r -> {
            if (kindergarten(s, r.param("kind_id")) == null) {
                return StubServer.fail("10007", "幼儿园不存在");
            }
            int pageNo = Integer.parseInt(r.param("page_no"));
            int pageSize = Integer.parseInt(r.param("page_size"));
            JsonArray names = account.getAsJsonArray("mien");
            List<Map<String, Object>> mien = new ArrayList<>();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(names.size(), pageNo * pageSize); i++) {
                Map<String, Object> photo = new LinkedHashMap<>();
                photo.put("id", i + 1);
                photo.put("name", names.get(i).getAsString());
                photo.put("file_url", s.url() + "/files/mien_" + (i + 1) + ".jpg");
                photo.put("thumbnail", s.url() + "/files/mien_" + (i + 1) + "_s.jpg");
                mien.add(photo);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mien", mien);
            return StubServer.ok(data);
        });
        s.route("/kmsapp/home/query/advert.do", r -> {
            JsonObject kind = kindergarten(s, r.param("kind_id"));
            return StubServer.ok(kind == null ? new JsonArray() : kind.get("advert"));
        });
        // A newer version than the one asked about gets its download address (the package is kept
        // as a file of the server on the first ask); else no file_url.
        String[] apkUrl = new String[1];
        s.route("/kmsapp/home/query/compare/version.do", r -> {
            JsonObject latest = account.getAsJsonObject("version");
            Map<String, Object> data = new LinkedHashMap<>();
            int asked;
            try {
                asked = Integer.parseInt(r.param("version"));
            } catch (NumberFormatException | NullPointerException e) {
                asked = 0;
            }
            if (asked < latest.get("version_code").getAsInt()) {
                data.put("version", latest.get("version").getAsString());
                if (apkUrl[0] == null) {
                    byte[] apk = new byte[300 * 1024];
                    new Random(latest.get("version_code").getAsInt()).nextBytes(apk);
                    apkUrl[0] = s.saveFile("newapp-" + latest.get("version").getAsString() + ".apk", apk);
                }
                data.put("file_url", apkUrl[0]);
            }
            return StubServer.ok(data);
        });
        s.route("/kmsapp/home/add/appOrbit/log.do", r -> {
            orbitLog.add(new com.google.gson.Gson().toJsonTree(r.params()));
            return StubServer.ok(null);
        });
    }

    private static boolean codeMatches(JsonObject codes, String phone, String code) {
        return phone != null && codes.has(phone) && codes.get(phone).getAsString().equals(code);
    }

    /** Every relation (role) of one user_base. */
    private static List<JsonObject> byBase(StubServer s, String userBaseId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : s.users()) {
            if (u.get("user_base_id").getAsString().equals(userBaseId)) {
                list.add(u);
            }
        }
        return list;
    }

    private static JsonObject kindergarten(StubServer s, String kindId) {
        JsonObject kind = s.seed().getAsJsonObject("kindergarten");
        return kind.get("id").getAsString().equals(kindId) ? kind : null;
    }

    /** Keeps the uploaded image and stores its address in the user_base's field. */
    private static Object saveImage(StubServer s, StubServer.Request r, String field) {
        List<JsonObject> bases = byBase(s, r.param("user_id"));
        List<StubServer.Upload> files = r.files();
        if (bases.isEmpty() || files.isEmpty()) {
            return StubServer.fail("10006", "参数错误");
        }
        String url = s.saveFile(files.get(0).fileName, files.get(0).bytes);
        for (JsonObject u : bases) {
            u.getAsJsonObject("user_base").addProperty(field, url);
        }
        return StubServer.ok(url);
    }
}
