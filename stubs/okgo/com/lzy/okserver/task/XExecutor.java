// Stand-in for OkServer's com.lzy.okserver.task.XExecutor: holds the listener told when no download task is running any more.
package com.lzy.okserver.task;

public interface XExecutor {

    interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }
}
