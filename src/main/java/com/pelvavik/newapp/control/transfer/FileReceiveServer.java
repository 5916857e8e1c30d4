/*
 * Runs a phone-side TCP listener that takes one file per connection and stores it under external
 * storage. start binds the port once and starts a thread that loops on accept, and that same
 * thread runs receive for each socket, so transfers happen one after another and a second sender
 * waits until the first finishes. receive parses the header with readLine and readFully, picks a
 * folder with getDir, streams the body to disk and posts progress and success events; on an I/O
 * failure it deletes the file it had opened. The singleton from getInstance holds the one
 * ServerSocket these calls share.
 */
package com.pelvavik.newapp.control.transfer;

import android.os.Environment;

import com.pelvavik.newapp.baselib.control.util.IoUtil;
import com.pelvavik.newapp.control.pair.StringPair;
import com.pelvavik.newapp.control.utils.ByteUtils;
import com.pelvavik.newapp.control.utils.FileUtils2;
import com.pelvavik.newapp.control.utils.ThrottleUtils;
import com.pelvavik.newapp.model.constants.PelvavikConstants;
import com.pelvavik.newapp.msgservicelib.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;

/**
 * 接收设备发来的文件：手机端的 TCP 服务，帧格式与发送端相同
 * (文件名 UTF-8 + "\n" + 8 字节小端长度 + "\n" + 文件内容)，按类型存入接收目录，
 * 进度和完成通过 EventBus 的 StringPair 通知界面。
 */
public class FileReceiveServer {
    private static final String TAG = FileReceiveServer.class.getSimpleName();
    private static final int SOCKET_PORT = 5566;
    private static FileReceiveServer instance;
    /**
     * The current listener; start checks it to avoid binding twice. When binding fails the field
     * keeps its old null or closed value, so start can be called again later.
     */
    private ServerSocket serverSocket;

    /**
     * Lazily creates the one shared server; synchronized so two threads calling at once cannot
     * make two instances.
     */
    public static synchronized FileReceiveServer getInstance() {
        if (instance == null) {
            instance = new FileReceiveServer();
        }
        return instance;
    }

    /* 开始监听，已在监听时不再重复 */
    public synchronized void start() {
        if (serverSocket != null && !serverSocket.isClosed()) {
            return;
        }
        try {
            // The setting pelvavik.receive.port moves the listening port, e.g. for a stand-in robot's tests.
            serverSocket = new ServerSocket(Integer.getInteger("pelvavik.receive.port", SOCKET_PORT));
        } catch (IOException e) {
            LogUtils.error(TAG, "start>>" + e.getMessage());
            return;
        }
        // Copied to a final local so the anonymous thread can use it; the loop keeps watching this
        // exact socket even if the field is replaced later.
        final ServerSocket server = serverSocket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ends only once the socket is closed; a failed accept is logged and the loop
                // tries again. Because receive runs on this thread, no new connection is taken
                // until the current file is done.
                while (!server.isClosed()) {
                    try {
                        receive(server.accept());
                    } catch (IOException e) {
                        LogUtils.error(TAG, "accept>>" + e.getMessage());
                    }
                }
            }
        }, TAG).start();
    }

    private void receive(Socket socket) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        File file = null;
        try {
            inputStream = new BufferedInputStream(socket.getInputStream());
            // The first line is the file name; getName keeps only its last path part, so
            // "a/b/c.jpg" is saved as "c.jpg" inside the receive folder.
            final String fileName = new File(readLine(inputStream)).getName();
            byte[] lengthBytes = new byte[8];
            // The next 8 bytes are the body length, read fully because one read call may return
            // fewer.
            readFully(inputStream, lengthBytes);
            final long total = ByteUtils.bytesToLong(lengthBytes);
            // Discards the single separator byte after the length without checking its value.
            inputStream.read();
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getDir(fileName));
            // The result is not checked; if the folder cannot be made, FileOutputStream throws and
            // the catch below handles it.
            FileUtils2.createDir(dir);
            file = new File(dir, fileName);
            outputStream = new FileOutputStream(file);
            byte[] buf = new byte[5 * 1024];
            long progress = 0;
            // A total of 0 writes an empty file and goes straight to the success event.
            while (progress < total) {
                // Each request is capped at 5 KB and at what remains, so bytes past the declared
                // length never reach the file; for a total of 12000 the caps are 5120, 5120 and
                // 1760, and a shorter read just adds loops.
                int count = inputStream.read(buf, 0, (int) Math.min(buf.length, total - progress));
                if (count == -1) {
                    // A sender that closes early would leave the file short; throwing routes to
                    // the catch, which deletes it.
                    throw new IOException("stream ended at " + progress + "/" + total);
                }
                outputStream.write(buf, 0, count);
                progress += count;
                // One progress event follows every chunk written: the name, a newline, then
                // progress/total as formatted by ThrottleUtils.
                EventBus.getDefault().post(new StringPair(PelvavikConstants.StateConstants.UPDATE_RECEIVE_PROGRESS.name(),
                        fileName + "\n" + ThrottleUtils.formatFileSize(progress) + "/" + ThrottleUtils.formatFileSize(total)));
            }
            // Closed before the success event so the data is written out by the time listeners
            // react.
            outputStream.close();
            LogUtils.debug(TAG, "receive>>finish:" + file.getAbsolutePath());
            EventBus.getDefault().post(new StringPair(PelvavikConstants.StateConstants.RECEIVE_FILE_SUCCESS.name(), fileName));
        } catch (IOException e) {
            LogUtils.error(TAG, "receive>>" + e.getMessage());
            // outputStream is non-null only once the file was opened, so file is set too and only
            // a file this call created gets removed.
            if (outputStream != null) {
                IoUtil.closeOutputStream(outputStream);
                file.delete();
            }
        } finally {
            // Runs on success and failure alike, closing the streams and the socket so the sender
            // sees the connection end.
            IoUtil.closeInputStream(inputStream);
            IoUtil.closeOutputStream(outputStream);
            IoUtil.closeSocket(socket);
        }
    }

    /* 按扩展名选择接收目录 */
    private static String getDir(String fileName) {
        // Lower-cases with Locale.US so matching does not depend on the device language;
        // "Clip.MP4" gives ext "mp4" and the video folder.
        String name = fileName.toLowerCase(Locale.US);
        // Without a dot lastIndexOf is -1, so ext is the whole name.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        // Images are checked first by the ending of the full name; the other groups match ext
        // exactly against the listed alternatives, and anything else lands in the other folder.
        if (FileUtils2.isImageFile(name)) {
            return PelvavikConstants.DirConstants.receivedImageDir;
        } else if (ext.matches("mp4|3gp|avi|mkv|mov|wmv|flv|rmvb")) {
            return PelvavikConstants.DirConstants.receivedVideoDir;
        } else if (ext.matches("mp3|wav|aac|amr|m4a|ogg|flac")) {
            return PelvavikConstants.DirConstants.receivedAudioDir;
        } else if (ext.matches("txt|pdf|doc|docx|xls|xlsx|ppt|pptx")) {
            return PelvavikConstants.DirConstants.receivedDocumentDir;
        }
        return PelvavikConstants.DirConstants.receivedOtherDir;
    }

    /**
     * Reads byte by byte up to a newline and decodes the bytes as UTF-8; the newline byte never
     * occurs inside a multi-byte UTF-8 character, so names in any script split correctly. End of
     * stream before the newline throws.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b == -1) {
                throw new IOException("no file name");
            }
            bytes.write(b);
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }

    /**
     * Fills the whole array, looping because read may return only part of it; end of stream before
     * it is full throws.
     */
    private static void readFully(InputStream in, byte[] bytes) throws IOException {
        for (int n = 0; n < bytes.length; ) {
            int count = in.read(bytes, n, bytes.length - n);
            if (count == -1) {
                throw new IOException("no file length");
            }
            n += count;
        }
    }
}
