/*
 * Collects shared keys, enums and storage paths for the app in static members, with no behavior of
 * its own. Reading crashDir first triggers initialization of StorageConstants, whose
 * externalStorageDir is fetched from the Android Environment at that moment. The enums name
 * connection states, transfer commands, file types and request codes. The nested DirConstants
 * builds its paths by chaining strings, each one extending the one above it.
 */
package com.pelvavik.newapp.model.constants;

import java.io.File;

public class PelvavikConstants {
    /**
     * Builds the same absolute path as StorageConstants.DirectoryPaths.crashDir from the same
     * parts. The two are separate definitions, so editing one does not change the other.
     */
    public static final String crashDir = StorageConstants.externalStorageDir + File.separator + "APP_DATA" + File.separator + "crash";

    /**
     * These key strings are public and not final, so any code may reassign them at run time; a
     * sender and a receiver agree only while both read the current value.
     */
    public static String extrasIdKey = "EXTRAS_ID";
    public static String extrasTitleKey = "EXTRAS_TITLE";
    public static String submoduleIdKey = "SUBMODULE_ID";
    public static String briefKey = "BRIEF";
    public static String extraModuleIdKey = "EXTRA_MODULE_ID";
    public static String relationIdKey = "RELATION_ID";
    public static String kindergartenIdKey = "KINDERGARTEN_ID";
    public static String extrasClassesListIdKey = "EXTRAS_CLASSES_LIST_ID";
    public static String extrasBeanKey = "EXTRAS_BEAN";
    public static String extrasUrlKey = "EXTRAS_URL";

    public enum CommandConstant {
        /**
         * 手机客户端给设备发文件
         */
        MOBILE_CLIENT_SEND_PELVAVIK_DEVICE_RECEIVE_FILE,
        /**
         * 设备给手机客户端发文件
         */
        PELVAVIK_DEVICE_SEND_MOBILE_CLIENT_RECEIVE_FILE,
    }

    public enum StateConstants {
        /**
         * 未连接
         */
        UN_CONNECT,
        /**
         * 连接中
         */
        CONNECTING,
        /**
         * 连接成功
         */
        CONNECTED,
        /**
         * 连接异常
         */
        CONNECT_ERROR,
        /**
         * 发送文件异常
         */
        SEND_FILE_ERROR,
        /**
         * 接受文件成功
         */
        RECEIVE_FILE_SUCCESS,
        /**
         * 发送文件成功
         */
        SEND_FILE_SUCCESS,
        /**
         * 更新发送文件进度
         */
        UPDATE_SEND_PROGRESS,
        /**
         * 更新接受文件进度
         */
        UPDATE_RECEIVE_PROGRESS
    }

    public enum FileTypeConstants {
        /**
         * 图片
         */
        IMAGE,
        /**
         * 视频
         */
        VIDEO,

        /**
         * 音频
         */
        AUDIO,

        /**
         * 文档
         */
        DOCUMENT,

        /**
         * 其他
         */
        OTHER,
    }

    public enum RequestCode {
        REQUEST_CODE_SELECT_PHOTO,
        REQUEST_CODE_SELECT_CLASSES,
        REQUEST_CODE_SELECT_FILE,
        REQUEST_CODE_PERMISSION,
        //拍照
        REQUEST_CODE_TAKE_PHOTO_CAREMA,
    }

    public static class SizeLimits {
        public static int delayShort = 100;
        public static int delayLong = 500;
    }

    public enum SchoolNotifyType {
        SCHOOL_NOTIFY,
        EVENT_INVITATION
    }

    public static class DirConstants {
        /**
         * Unlike crashDir, these paths are relative: they begin with a separator but carry no
         * storage root, so code must prepend one before use. On a Unix-style system
         * receivedImageDir is /APP_DATA/wifitransfer_receive/image/, and the trailing separator
         * lets a file name be appended directly.
         */
        public static final String pelvavikDataDir = File.separator + "APP_DATA" + File.separator;
        //拍照保存目录
        public static final String schoolNotifyPhotoDir = pelvavikDataDir + "SCHOOL_NOTIFY_TAKE_PHOTO_DIR" + File.separator;

        public static final String schoolNotifyAttachmentDir = pelvavikDataDir + "SCHOOL_NOTIFICATION_ATTACHMENT_DIR" + File.separator;

        //wifi传输，接收文件的总目录
        public static final String wifiTransferReceiveDir = pelvavikDataDir + "wifitransfer_receive" + File.separator;
        //接收图片文件夹
        public static final String receivedImageDir = wifiTransferReceiveDir + "image" + File.separator;
        //接收音频文件夹
        public static final String receivedAudioDir = wifiTransferReceiveDir + "audio" + File.separator;
        //接收视频文件夹
        public static final String receivedVideoDir = wifiTransferReceiveDir + "video" + File.separator;
        //接收文档文件夹
        public static final String receivedDocumentDir = wifiTransferReceiveDir + "document" + File.separator;
        //接收其他文件夹
        public static final String receivedOtherDir = wifiTransferReceiveDir + "other" + File.separator;
    }
}
