// Stand-in for the app's backend: the endpoints of area 5, the "realtime" control grant of the visitor view.
package com.pelvavik.newapp.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class VideoApi {

    static void register(StubServer s) {
        // Devices whose remote control is granted: type 1 takes it, 2 frees it, 3 keeps it alive.
        Set<String> controlled = ConcurrentHashMap.newKeySet();
        s.route("/realtime", r -> {
            String devId = r.param("Devid");
            if (!"6".equals(r.param("logtype")) || devId == null || devId.isEmpty()) {
                return reply(400, "参数错误");
            }
            switch (String.valueOf(r.param("type"))) {
                case "1":
                    return controlled.add(devId) ? reply(200, "成功") : reply(107, "设备已被控制");
                case "2":
                    controlled.remove(devId);
                    return reply(200, "成功");
                case "3":
                    return controlled.contains(devId) ? reply(200, "成功") : reply(108, "未获得控制");
                default:
                    return reply(400, "参数错误");
            }
        });
    }

    /** The realtime service's reply: "Status" and "Message", as LegacyHttpHelper reads them. */
    private static Map<String, Object> reply(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Status", status);
        m.put("Message", message);
        return m;
    }
}
