// Stand-in for the app's backend: the account endpoints (log in, log out, online heartbeat).
package com.pelvavik.newapp.stubserver;

import com.google.gson.JsonObject;

final class AccountApi {

    static void register(StubServer s) {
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
    }
}
