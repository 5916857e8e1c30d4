/*
 * Keeps one process-wide UserManager. On its first init it rebuilds the signed-in user from a JSON
 * string that Shelper stores under SP_USER_ENTITY, parsed with Gson into LoginBean.DataBean.
 * updateUserData wraps the bean in PelvavikUserData and sets loggedIn. logout sends the user's
 * base id to LogoutModel, blanks the stored JSON and clears loggedIn. getInstance runs init every
 * time, so callers need not call init first.
 */
package com.pelvavik.newapp.control.Helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelvavik.newapp.control.bean.LoginBean;
import com.pelvavik.newapp.control.model.LogoutModel;
import com.pelvavik.newapp.control.utils.Shelper;
import com.pelvavik.newapp.model.entity.PelvavikUserData;

public class UserManager {

    private boolean loggedIn;

    private PelvavikUserData userData;

    private static UserManager instance;

    private UserManager() {
    }

    public static void init(Context context) {
        // Only the first call builds the instance. Later calls ignore their context, and the
        // stored JSON is never re-read.
        if (instance == null) {
            instance = new UserManager();
            String userJson = new Shelper(context).getString("SP_USER_ENTITY");
            if (!TextUtils.isEmpty(userJson)) {
                LoginBean.DataBean dataBean = new Gson().fromJson
                        (userJson, LoginBean.DataBean.class);
                // A bean without an id counts as no user, so userData stays null and loggedIn
                // stays false.
                if (dataBean != null && !TextUtils.isEmpty(dataBean.getId())) {
                    instance.userData = new PelvavikUserData();
                    instance.updateUserData(dataBean);
                }
            }
        }
    }

    public static UserManager getInstance(Context context) {
        init(context);
        return instance;
    }

    public PelvavikUserData getUserData() {
        return userData;
    }

    public void updateUserData(LoginBean.DataBean dataBean) {
        if (dataBean == null) {
            loggedIn = false;
        } else {
            if (userData == null) {
                userData = new PelvavikUserData();
            }
            userData.setDataBean(dataBean);
            loggedIn = true;
        }
    }

    public void logout(Context context) {
        // Precondition: a user must have been restored or set, because userData and its bean are
        // dereferenced here without checks.
        String user_base_id = UserManager.getInstance(context).getUserData().getDataBean().getUser_base_id();
        new LogoutModel().logout(context, user_base_id);
        Shelper shelper = new Shelper(context);
        shelper.saveValues(new Shelper.KeyValue("SP_USER_ENTITY", ""));
        // userData itself is kept after logout. Only the flag and the stored JSON change.
        loggedIn = false;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
