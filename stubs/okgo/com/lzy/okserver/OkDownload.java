// Stand-in for OkServer's com.lzy.okserver.OkDownload: the download tasks by tag, their folder and thread pool, and the all-tasks-ended listeners.
package com.lzy.okserver;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    private final ThreadPoolExecutor threadPool =
            new ThreadPoolExecutor(3, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * Tasks live only in this map for as long as the process runs; OkDownload can also keep tasks
     * in its database and restore them.
     */
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private final List<XExecutor.OnAllTaskEndListener> endListeners = new ArrayList<>();
    /**
     * This has no default and stays null until setFolder is called; OkDownload starts with a
     * download folder on external storage.
     */
    private String folder;

    private OkDownload() {
        threadPool.allowCoreThreadTimeOut(true);
    }

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The task under tag, made for request (saved into the folder set now) when there is none yet. */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        OkDownload okDownload = getInstance();
        synchronized (okDownload.tasks) {
            DownloadTask task = okDownload.tasks.get(tag);
            if (task == null) {
                task = new DownloadTask(tag, request, okDownload.folder, okDownload.threadPool, new Runnable() {
                    @Override
                    public void run() {
                        INSTANCE.notifyIfAllEnded();
                    }
                });
                okDownload.tasks.put(tag, task);
            }
            return task;
        }
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        synchronized (endListeners) {
            endListeners.add(listener);
        }
    }

    public boolean hasTask(String tag) {
        synchronized (tasks) {
            return tasks.containsKey(tag);
        }
    }

    public DownloadTask getTask(String tag) {
        synchronized (tasks) {
            return tasks.get(tag);
        }
    }

    public void removeTask(String tag) {
        DownloadTask task;
        synchronized (tasks) {
            task = tasks.remove(tag);
        }
        if (task != null) {
            task.remove();
        }
    }

    public void removeAll() {
        List<String> tags;
        synchronized (tasks) {
            tags = new ArrayList<>(tasks.keySet());
        }
        for (String tag : tags) {
            removeTask(tag);
        }
    }

    private void notifyIfAllEnded() {
        List<DownloadTask> current;
        synchronized (tasks) {
            current = new ArrayList<>(tasks.values());
        }
        for (DownloadTask task : current) {
            if (task.isRunning()) {
                return;
            }
        }
        List<XExecutor.OnAllTaskEndListener> listeners;
        synchronized (endListeners) {
            listeners = new ArrayList<>(endListeners);
        }
        for (XExecutor.OnAllTaskEndListener listener : listeners) {
            listener.onAllTaskEnd();
        }
    }
}
