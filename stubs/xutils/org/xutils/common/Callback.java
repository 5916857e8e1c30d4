// Stand-in for xUtils 3's org.xutils.common.Callback: the request callback and its cancel exception.
package org.xutils.common;

public interface Callback {

    /** Called on the main thread: onSuccess or onError (or onCancelled), then onFinished. */
    interface CommonCallback<ResultType> {
        void onSuccess(ResultType result);

        /** isOnCallback is true when the exception came from this callback's own onSuccess. */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
    }
}
