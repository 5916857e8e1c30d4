/*
 * Defines a fixed set of cache slots as static instances, each pairing a storage backend with a
 * key, and routes get and put to that backend. Preference slots go through SpHelper, so SpHelper
 * must already hold a Context. Object slots go through ObjectCache under the shared separator, and
 * in-memory slots use one static map. The database backend is declared, but get and put do nothing
 * for it. The constructor is private, so the static fields are the only slots.
 */
package com.pelvavik.newapp.control.utils;

import com.pelvavik.newapp.model.constants.StorageConstants;
import com.pelvavik.newapp.model.entity.DinoHeader;
import com.pelvavik.newapp.model.entity.Profile;

import java.util.HashMap;

/**
 * Generic in-memory and persistent cache helper for preferences, strings, and serialized objects.
 */
public class CacheManager<T> {

    /**
     * Fixed at construction; it selects which branch get and put take.
     */
    private CacheType cacheType;
    private static String separator = "/";
    /**
     * One map is shared by every instance and keyed only by cacheKey, so two in-memory slots with
     * the same key would overwrite each other.
     */
    public static HashMap<String, Object> memoryCache = new HashMap<String, Object>();
    private String cacheKey;

    /**
     * The second argument is the storage key, so renaming it would leave values already saved
     * under the old key unreachable.
     */
    public static CacheManager<DinoHeader> dinoHeader = new CacheManager<DinoHeader>(
            CacheType.ObjectStream,
            "DinoHeader");
    public static CacheManager<String> accessToken = new CacheManager<String>(CacheType.SharedPreferences,
            "AccessToken");
    public static CacheManager<String> historySearch = new CacheManager<String>(CacheType.SharedPreferences,
            "HistoryRearch");
    public static CacheManager<Profile> profile = new CacheManager<Profile>(
            CacheType.ObjectStream, "Profile");

    public static CacheManager<String> mainAccount = new CacheManager<String>(CacheType.SharedPreferences,
            "MainAccount");
    public static CacheManager<String> authority = new CacheManager<String>(CacheType.SharedPreferences,
            "Authority");
    public static CacheManager<String> childAccount = new CacheManager<String>(CacheType.SharedPreferences,
            "ChildAccount");
    public static CacheManager<String> childPassword = new CacheManager<String>(CacheType.SharedPreferences,
            "ChildPassword");

    public static CacheManager<String> hostId = new CacheManager<String>(CacheType.SharedPreferences,
            "HostID");
    public static CacheManager<String> isFirstWelcome = new CacheManager<String>(CacheType.SharedPreferences,
            "IsFirstWelcome");
    public static CacheManager<String> receiveSwitchBaby = new CacheManager<String>(CacheType.SharedPreferences,
            "ReceiveSwitchBaby");
    public static CacheManager<String> switchBaby = new CacheManager<String>(CacheType.SharedPreferences,
            "SwitchBaby");
    public static CacheManager<String> switchHumiture = new CacheManager<String>(CacheType.SharedPreferences,
            "SwitchHumiture");
    public static CacheManager<String> receiveSwitchHumiture = new CacheManager<String>(CacheType.SharedPreferences,
            "ReceiveSwitchHumiture");
    public static CacheManager<String> logOutType = new CacheManager<String>(CacheType.SharedPreferences,
            "LogOutType");
    public static CacheManager<String> messageAlertAmount = new CacheManager<String>(CacheType.SharedPreferences,
            "MessageAlertAmount");
    public static CacheManager<String> ecodeLogoutKicked = new CacheManager<String>(CacheType.SharedPreferences,
            "key_sp_ecode_logout_e_kicked");
    public static CacheManager<String> spKeyAccount = new CacheManager<String>(CacheType.SharedPreferences,
            StorageConstants.PrefKeys.prefRemoteControlStopped);
    private static CacheManager<String> spKeyPassword = new CacheManager<String>(CacheType.SharedPreferences,
            StorageConstants.PrefKeys.prefIsLoggedIn);
    public static CacheManager<String> spKeyToken = new CacheManager<String>(CacheType.SharedPreferences,
            StorageConstants.PrefKeys.prefGrowPictureMobile);
    public static CacheManager<String> spKeyUserId = new CacheManager<String>(CacheType.SharedPreferences,
            StorageConstants.PrefKeys.prefGrowPicturePassword);
    public static CacheManager<String> spKeyRole = new CacheManager<String>(CacheType.SharedPreferences,
            StorageConstants.PrefKeys.prefParentLoginResponse);
    public static CacheManager<String> hostDeviceIpAddress = new CacheManager<String>(CacheType.SharedPreferences,
            "SP_PELVAVIK_HOST_DEVICE_IPADDRESS");

    /**
     * Storage backends supported by the cache manager.
     */
    private enum CacheType {
        /**
         * DataBase has no storage behind it: get returns null, and put returns true without saving
         * anything.
         */
        ApplicationContext, DataBase, ObjectStream, SharedPreferences
    }

    /**
     * Creates a cache entry for the provided storage type and key.
     */
    private CacheManager(CacheType cacheType, String cacheKey) {
        this.cacheType = cacheType;
        this.cacheKey = cacheKey;
    }

    /**
     * Reads a cached value from the configured storage backend.
     */
    public T get() {
        // A missing in-memory key gives null. The unchecked cast means a wrongly typed value fails
        // only where the caller uses it.
        if (CacheType.ApplicationContext.equals(cacheType))
            return (T) memoryCache.get(cacheKey);
        else if (CacheType.SharedPreferences.equals(cacheType)) {
            // SpHelper.getString returns an empty string for a missing key, so an unset preference
            // yields "" here rather than null.
            String value = SpHelper.getString(cacheKey);
            if (value != null)
                return (T) value;
        } else if (CacheType.DataBase.equals(cacheType))
            ; // no database backend
        else if (CacheType.ObjectStream.equals(cacheType))
        {
            // Any exception from readObject becomes null, so callers cannot tell a read error from
            // an absent value.
            try {
                return (T) ObjectCache.readObject(separator, cacheKey);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Stores a value in the configured storage backend.
     */
    public boolean put(T t) {
        if (CacheType.ApplicationContext.equals(cacheType))
            memoryCache.put(cacheKey, t);
        else if (CacheType.SharedPreferences.equals(cacheType)) {
            // The value is stored in string form, so a null t is saved as the text "null", and get
            // later returns that text.
            SpHelper.putString2(cacheKey, "" + t);
        } else if (CacheType.DataBase.equals(cacheType))
            ; // no database backend
        else if (CacheType.ObjectStream.equals(cacheType)) {
            try {
                // For object slots, putting null deletes the stored object instead of writing one;
                // this is how such a slot is cleared.
                if (t == null)
                    ObjectCache.deleteObject(separator, cacheKey);
                else
                    ObjectCache.writeObject(separator, t, cacheKey);
            } catch (Exception e) {
                return false;
            }
        }
        // True unless the object write or delete threw, even when nothing was stored.
        return true;
    }
}
