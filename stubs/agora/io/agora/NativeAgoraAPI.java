// Stand-in for the Agora signalling SDK's native layer: only the CallBack base class that callers extend.
package io.agora;

public class NativeAgoraAPI {

    /** A callback that ignores every event; subclasses override the ones they need. */
    public static class CallBack implements IAgoraAPI.ICallBack {
        private IAgoraAPI.ICallBack cb;

        public IAgoraAPI.ICallBack getCB() {
            return cb;
        }

        public void setCB(IAgoraAPI.ICallBack cb) {
            this.cb = cb;
        }

        @Override
        public void onChannelAttrUpdated(String channelID, String name, String value, String type) {
        }

        @Override
        public void onChannelJoinFailed(String channelID, int ecode) {
        }

        @Override
        public void onChannelJoined(String channelID) {
        }

        @Override
        public void onChannelLeaved(String channelID, int ecode) {
        }

        @Override
        public void onChannelQueryUserNumResult(String channelID, int ecode, int num) {
        }

        @Override
        public void onChannelUserJoined(String account, int uid) {
        }

        @Override
        public void onChannelUserLeaved(String account, int uid) {
        }

        @Override
        public void onChannelUserList(String[] accounts, int[] uids) {
        }

        @Override
        public void onError(String name, int ecode, String desc) {
        }

        @Override
        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
        }

        @Override
        public void onInviteEndByMyself(String channelID, String account, int uid) {
        }

        @Override
        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
        }

        @Override
        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
        }

        @Override
        public void onInviteMsg(String channelID, String account, int uid, String peer, String event, String extra) {
        }

        @Override
        public void onInviteReceived(String channelID, String account, int uid, String extra) {
        }

        @Override
        public void onInviteReceivedByPeer(String channelID, String account, int uid) {
        }

        @Override
        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
        }

        @Override
        public void onInvokeRet(String err, String name, String resp) {
        }

        @Override
        public void onLog(String txt) {
        }

        @Override
        public void onLoginFailed(int ecode) {
        }

        @Override
        public void onLoginSuccess(int uid, int fd) {
        }

        @Override
        public void onLogout(int ecode) {
        }

        @Override
        public void onMessageAppReceived(String msg) {
        }

        @Override
        public void onMessageChannelReceive(String channelID, String account, int uid, String msg) {
        }

        @Override
        public void onMessageInstantReceive(String account, int uid, String msg) {
        }

        @Override
        public void onMessageSendError(String messageID, int ecode) {
        }

        @Override
        public void onMessageSendSuccess(String messageID) {
        }

        @Override
        public void onMsg(String txt, String msg1, String msg2) {
        }

        @Override
        public void onReconnected(int fd) {
        }

        @Override
        public void onReconnecting(int nretry) {
        }

        @Override
        public void onUserAttrAllResult(String account, String value) {
        }

        @Override
        public void onUserAttrResult(String account, String name, String value) {
        }
    }
}
