// Stand-in for the robot on the LAN (discovery, command port 4700, speech upload port 4567, Wi-Fi file share), test-only.
package com.pelvavik.newapp.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens on 127.0.0.1: discovery datagrams on a free UDP port (the app's settings
 * pelvavik.robot.group=127.0.0.1 and pelvavik.robot.port point there) are answered with this robot's
 * address and device id; command lines on TCP 4700 are answered one line each ("ready" with its action,
 * any other command with its name); speech files on TCP 4567 (14-byte name, 4-byte length, bytes) are kept;
 * shared files on a free TCP port {@link #filePort} (setting pelvavik.robot.filePort; UTF-8 name, "\n", 8-byte
 * little-endian length, "\n", bytes) are kept too, and {@link #sendFile} sends one to the phone the same way.
 */
public final class Robot {

    private final String deviceId;
    public final List<JsonObject> discoveries = new CopyOnWriteArrayList<>();
    public final List<JsonObject> commands = new CopyOnWriteArrayList<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private DatagramSocket udp;
    private ServerSocket commandPort;
    private ServerSocket speechPort;
    private ServerSocket fileShare;
    public int filePort;
    private volatile boolean running;

    public Robot(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Starts the three listeners and returns the discovery port. */
    public int start() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        udp = new DatagramSocket(0, local);
        commandPort = new ServerSocket(4700, 10, local);
        speechPort = new ServerSocket(4567, 10, local);
        fileShare = new ServerSocket(0, 10, local);
        filePort = fileShare.getLocalPort();
        running = true;
        thread(this::discovery);
        thread(this::fileShare);
        thread(() -> accept(commandPort, true));
        thread(() -> accept(speechPort, false));
        return udp.getLocalPort();
    }

    public void stop() throws Exception {
        running = false;
        udp.close();
        commandPort.close();
        speechPort.close();
        fileShare.close();
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "robot");
        t.setDaemon(true);
        t.start();
    }

    private void discovery() {
        byte[] buf = new byte[1024];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                JsonObject request = new JsonParser().parse(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
                discoveries.add(request);
                JsonObject reply = new JsonObject();
                reply.addProperty("pelvavik_ip", "127.0.0.1");
                reply.addProperty("device_id", deviceId);
                byte[] data = reply.toString().getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(data, data.length, p.getSocketAddress()));
            } catch (Exception e) {
                if (!running) return;
            }
        }
    }

    private void accept(ServerSocket server, boolean commandLines) {
        while (running) {
            try {
                Socket s = server.accept();
                thread(() -> {
                    try {
                        if (commandLines) commands(s); else speech(s);
                    } catch (Exception ignored) {
                        // the app closed the connection
                    }
                });
            } catch (Exception e) {
                if (!running) return;
            }
        }
    }

    private void commands(Socket s) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
        PrintWriter out = new PrintWriter(s.getOutputStream(), true);
        String line;
        while ((line = in.readLine()) != null) {
            JsonObject command = new JsonParser().parse(line).getAsJsonObject();
            commands.add(command);
            String cmd = command.get("cmd").getAsString();
            out.println("ready".equals(cmd) ? command.get("action").getAsString() : cmd);
        }
    }

    private void speech(Socket s) throws Exception {
        try (DataInputStream in = new DataInputStream(s.getInputStream())) {
            byte[] name = new byte[14];
            in.readFully(name);
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            files.put(new String(name, StandardCharsets.UTF_8), data);
        }
    }

    private void fileShare() {
        while (running) {
            try (Socket s = fileShare.accept(); DataInputStream in = new DataInputStream(s.getInputStream())) {
                java.io.ByteArrayOutputStream name = new java.io.ByteArrayOutputStream();
                for (int b = in.read(); b != '\n' && b != -1; b = in.read()) {
                    name.write(b);
                }
                byte[] length = new byte[8];
                in.readFully(length);
                in.readByte();
                byte[] data = new byte[(int) java.nio.ByteBuffer.wrap(length).order(java.nio.ByteOrder.LITTLE_ENDIAN).getLong()];
                in.readFully(data);
                files.put(new String(name.toByteArray(), StandardCharsets.UTF_8), data);
            } catch (Exception e) {
                if (!running) return;
            }
        }
    }

    /** Sends a file to the phone's receiving port, framed as the app's file share frames it. */
    public void sendFile(String host, int port, String name, byte[] data) throws Exception {
        try (Socket s = new Socket(host, port); java.io.OutputStream out = s.getOutputStream()) {
            out.write(name.getBytes(StandardCharsets.UTF_8));
            out.write('\n');
            out.write(java.nio.ByteBuffer.allocate(8).order(java.nio.ByteOrder.LITTLE_ENDIAN).putLong(data.length).array());
            out.write('\n');
            out.write(data);
        }
    }
}
