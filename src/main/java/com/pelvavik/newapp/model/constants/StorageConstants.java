/*
 * Keeps process-wide paths, preference keys, command strings and mutable flags as public static
 * fields that any code can read or change. externalStorageDir is fetched from the Android
 * Environment during class initialization. The directory strings after it are concatenated from it
 * at that same moment, so they never follow a later change of storage root.
 */
package com.pelvavik.newapp.model.constants;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

public class StorageConstants {
    /**
     * These three path fields are plain mutable statics shared by the whole process with no
     * synchronization, so writers on different threads must coordinate.
     */
    public static String lastSelectedPath = "";

    public static String selectedPath = "";

    public static String currentPath = "";

    public static String fileDownloadUrlExtraKey = "INTENT_EXTRA_KEY_FILE_DOWNLOAD_URL_ONEDRIVER";

    public static String fileNameExtraKey = "INTENT_EXTRA_KEY_FILENAME_ONEDRIVER";

    public static String displayItemExtraKey = "intent_extra_displayitem";

    /**
     * Evaluated once, the first time this class or PelvavikConstants.crashDir is used.
     */
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static String photosDir = externalStorageDir + "/APP_DATA/Photos/";
    public static String updateDir = externalStorageDir + "/APP_DATA/Update/";
    public static String recordDir = externalStorageDir + "/APP_DATA/record/";


    public static class PrefKeys {
        public static String prefRemoteControlStopped = "key_sp_status_remote_control_stop";

        public static String prefIsLoggedIn = "key_sp_status_islogin";

        public static String prefGrowPictureMobile = "key_sp_mobile_number_for_grow_picture";

        public static String prefGrowPicturePassword = "key_sp_password_for_grow_picture";

        public static String prefParentLoginResponse = "key_sp_parent_login_response_str";
    }

    public static class RemoteCommands {
        public static String danceCommand = "DANCE";

        public static String stopCommand = "STOP";

        public static String pendingCommand = "";

    }

    public static class DirectoryPaths {

        public static final String crashDir = StorageConstants.externalStorageDir + File.separator + "APP_DATA" + File.separator + "crash";

        /**
         * Unlike crashDir and screenshotDir, the two WIFIDIRECT paths are relative and need a
         * storage root prepended.
         */
        public static String wifiDirectImageDir = File.separator + "APP_DATA" + File.separator + "WIFIDIRECT" + File.separator + "IMAGE" + File.separator;

        public static String wifiDirectVideoDir = File.separator + "APP_DATA" + File.separator + "WIFIDIRECT" + File.separator + "VIDEO" + File.separator;
        public static final String screenshotDir = StorageConstants.externalStorageDir + File.separator + "APP_DATA" + File.separator + "screenshot";
    }

    public static class MapCache {
        public static boolean enabled = false;

        /**
         * A plain HashMap, which is not synchronized, so concurrent updates from several threads
         * need outside locking.
         */
        public static HashMap<String, Integer> countsByName = new HashMap<>();

        public static String currentKey = "";

    }

    public static boolean connectionActive = false;
    public static boolean remoteControlActive = false;
    public static int activeCount = 0;
    public static final String logoAssetPath = File.separator + "assets" + File.separator + "logo_a.png";
}
