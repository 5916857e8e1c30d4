// Stand-in for the message service's UDP central server and message server (msgservicelib), test-only.
package com.pelvavik.newapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One UDP socket on 127.0.0.1 answers both roles: the central server's sync (24-byte headers, type 4)
 * names this same socket as the message server, which then answers AUT, CONF GROUP_QUERY, QUERY and SND
 * (32-byte headers, JSON bodies). The app's code reaches it through the settings
 * pelvavik.msgcenter.host / pelvavik.msgcenter.port.
 */
public final class MessageServer {

    /** Passwords of the accounts that may log in (the app's appId and appSecret). */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** Group members of each account: the devices it may send to. */
    private final Map<String, List<String>> members = new ConcurrentHashMap<>();
    /** Every SND the server has acknowledged, as received. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();

    private DatagramSocket socket;
    private volatile boolean running;

    public void addAccount(String account, String password, String device) {
        passwords.put(account, password);
        members.computeIfAbsent(account, k -> new CopyOnWriteArrayList<>()).add(device);
    }

    public int start() throws Exception {
        socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        running = true;
        Thread t = new Thread(this::loop, "message-server");
        t.setDaemon(true);
        t.start();
        return socket.getLocalPort();
    }

    public void stop() {
        running = false;
        socket.close();
    }

    private void loop() {
        byte[] buf = new byte[2048];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                handle(p);
            } catch (Exception e) {
                if (!running) return;
            }
        }
    }

    private void handle(DatagramPacket p) throws Exception {
        ByteBuffer in = ByteBuffer.wrap(p.getData(), 0, p.getLength());
        short headSize = in.getShort(0);
        short msgType = in.getShort(8);
        short msgNub = in.getShort(10);
        if (msgType == 4 && headSize == 24) {
            ByteBuffer out;
            if (msgNub == 0x100) {          // sync: this central server offers a message server (0x10)
                out = centralHeader(0x200, 12);
                out.putInt(24, 1).putInt(28, 0x10);
            } else if (msgNub == 0x300) {   // central request: the message server is this socket
                out = centralHeader(0x600, 16);
                out.putInt(24, 1).putInt(28, 4);
                byte[] ip = InetAddress.getByName("127.0.0.1").getAddress();
                for (int i = 0; i < 4; i++) out.put(32 + i, ip[i]);
                out.putInt(36, socket.getLocalPort());
            } else {
                return;
            }
            send(out.array(), p);
            return;
        }
        int clockSeed = in.getShort(14) & 0xFFFF;
        int size = in.getInt(20);
        JsonObject msg = new JsonParser().parse(new String(p.getData(), headSize, size, StandardCharsets.UTF_8)).getAsJsonObject();
        String op = msg.get("msg_op").getAsString();
        String from = msg.has("msg_from") ? msg.get("msg_from").getAsString() : "";
        JsonObject reply = new JsonObject();
        if ("AUT".equals(op)) {
            String pwd = passwords.get(from);
            boolean ok = pwd != null && md5(clockSeed + pwd).equalsIgnoreCase(msg.get("msg_aut").getAsString());
            reply.addProperty("msg_op", "AUT_ACK");
            reply.addProperty("aut_sts", ok ? 1 : 0);
            reply.addProperty("aut_id", "0x0102030405060708");
            reply.addProperty("snd_last_sn", 0);
        } else if ("CONF".equals(op)) {
            String cmd = msg.get("cmd").getAsString();
            JsonArray ids = new JsonArray();
            if ("GID".equals(cmd)) {
                ids.add("group-" + from);
            } else {
                for (String m : members.getOrDefault(from, new CopyOnWriteArrayList<>())) ids.add(m);
            }
            JsonObject content = new JsonObject();
            content.add("id", ids);
            content.addProperty("value", "GID".equals(cmd) ? 1 : ids.size());
            reply.addProperty("msg_op", "CONF_ACK");
            reply.addProperty("msg_type", msg.get("msg_type").getAsString());
            reply.addProperty("cmd", cmd);
            reply.addProperty("msg_sn", msg.has("sync_index") ? msg.get("sync_index").getAsInt() : 0);
            reply.addProperty("snd_sts", 1);
            reply.add("content", content);
        } else if ("QUERY".equals(op)) {
            reply.addProperty("msg_op", "QUERY_ACK");
            reply.addProperty("msg_sn", msg.get("msg_sn").getAsInt());
            reply.addProperty("snd_sts", 1);
            reply.addProperty("msg_sum", 0);
        } else if ("SND".equals(op)) {
            received.add(msg);
            reply.addProperty("msg_op", "SND_ACK");
            reply.addProperty("msg_type", msg.get("msg_type").getAsString());
            reply.addProperty("msg_sn", msg.get("msg_sn").getAsInt());
            reply.addProperty("snd_sts", 1);
        } else {
            return;
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer out = ByteBuffer.allocate(32 + body.length);
        out.putShort(0, (short) 32).putShort(2, (short) 21).putShort(4, (short) 3).putShort(6, (short) 256)
                .putShort(8, (short) 6).putShort(10, (short) 512).putShort(14, (short) clockSeed)
                .putInt(20, body.length);
        System.arraycopy(body, 0, out.array(), 32, body.length);
        send(out.array(), p);
    }

    private static ByteBuffer centralHeader(int msgNub, int dataSize) {
        ByteBuffer out = ByteBuffer.allocate(24 + dataSize + 4);
        out.putShort(0, (short) 24).putShort(8, (short) 4).putShort(10, (short) msgNub).putInt(20, dataSize);
        return out;
    }

    private void send(byte[] data, DatagramPacket to) throws Exception {
        socket.send(new DatagramPacket(data, data.length, to.getSocketAddress()));
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.ISO_8859_1))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
