// Stand-in for OkServer's com.lzy.okserver.download.DownloadTask: downloads one GET request into a folder on OkDownload's thread pool and reports to its listeners on the main thread. There is no resume: a start after a pause downloads again from the beginning.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.exception.OkGoException;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Call;

public class DownloadTask {
    private final String tag;
    private final GetRequest<File> request;
    private final String folder;
    private final Executor executor;
    private final Runnable onEnd;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Progress progress;
    private Attempt current;

    /** onEnd runs on the main thread after each run of the task has ended. */
    public DownloadTask(String tag, GetRequest<File> request, String folder, Executor executor, Runnable onEnd) {
        this.tag = tag;
        this.request = request;
        this.folder = folder;
        this.executor = executor;
        this.onEnd = onEnd;
        this.progress = new Progress(tag, 0, -1);
    }

    /** A listener registered under the tag of an earlier one replaces it. */
    public void register(DownloadListener listener) {
        synchronized (listeners) {
            listeners.put(listener.tag, listener);
        }
    }

    public synchronized void start() {
        if (current != null) {
            return;
        }
        current = new Attempt();
        executor.execute(current);
    }

    /**
     * Pausing sends listeners no event, and a cancelled run reports nothing; OkDownload's task
     * marks the pause and reports it through onProgress.
     */
    public synchronized void pause() {
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    public void restart() {
        pause();
        start();
    }

    public synchronized boolean isRunning() {
        return current != null;
    }

    /** Stops the task and tells its listeners (OkDownload.removeTask). */
    public void remove() {
        pause();
        post(new Event() {
            @Override
            public void on(DownloadListener listener) {
                listener.onRemove(progress);
            }
        });
    }

    private interface Event {
        void on(DownloadListener listener);
    }

    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(event);
            }
        });
    }

    /** On the main thread. */
    private void dispatch(Event event) {
        List<DownloadListener> list;
        synchronized (listeners) {
            list = new ArrayList<>(listeners.values());
        }
        for (DownloadListener listener : list) {
            event.on(listener);
        }
    }

    private class Attempt implements Runnable {
        private volatile boolean cancelled;
        private volatile Call call;

        void cancel() {
            cancelled = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public void run() {
            final Progress started = new Progress(tag, 0, -1);
            progress = started;
            post(new Event() {
                @Override
                public void on(DownloadListener listener) {
                    listener.onStart(started);
                }
            });
            File file = null;
            Throwable error = null;
            try {
                call = request.newCall();
                if (cancelled) {
                    call.cancel();
                }
                okhttp3.Response response = call.execute();
                try {
                    if (!response.isSuccessful()) {
                        throw new OkGoException("HTTP " + response.code() + " " + response.message());
                    }
                    file = new FileCallback(folder, null) {
                        @Override
                        public void onSuccess(Response<File> response) {
                        }

                        /** FileCallback calls this on the main thread. */
                        @Override
                        public void downloadProgress(final Progress p) {
                            p.tag = tag;
                            progress = p;
                            if (!cancelled) {
                                dispatch(new Event() {
                                    @Override
                                    public void on(DownloadListener listener) {
                                        listener.onProgress(p);
                                    }
                                });
                            }
                        }
                    }.convertResponse(response);
                } finally {
                    response.close();
                }
            } catch (Throwable e) {
                error = e;
            }
            synchronized (DownloadTask.this) {
                if (current == this) {
                    current = null;
                }
            }
            if (!cancelled) {
                final File done = file;
                if (error == null) {
                    final Progress last = new Progress(tag, done.length(), done.length());
                    progress = last;
                    post(new Event() {
                        @Override
                        public void on(DownloadListener listener) {
                            listener.onFinish(done, last);
                        }
                    });
                } else {
                    Progress last = progress;
                    final Progress failed = new Progress(tag, last.currentSize, last.totalSize);
                    failed.exception = error;
                    progress = failed;
                    post(new Event() {
                        @Override
                        public void on(DownloadListener listener) {
                            listener.onError(failed);
                        }
                    });
                }
            }
            mainHandler.post(onEnd);
        }
    }
}
