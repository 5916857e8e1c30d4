/*
 * Installs a process-wide handler for uncaught exceptions that writes a crash report to a file,
 * starts UploadCrashLogService and then kills the app process. getInstance supplies the single
 * CrashHandler, and init must be called with a Context before any crash, because the crash path
 * uses that Context for the user lookup, the package info and starting the service. On a crash the
 * work runs on a new thread: it builds a file name from the user's phone and the time, writes
 * every public Build field, the version code and name and the stack trace, then ends in
 * killProcess whatever happened before.
 */
package com.pelvavik.newapp.control.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.service.UploadCrashLogService;
import com.pelvavik.newapp.control.utils.FileUtils2;
import com.pelvavik.newapp.model.constants.PelvavikConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final String TAG = CrashHandler.class.getSimpleName();
    private static CrashHandler instance;
    private Context context;

    private CrashHandler() {}
    /**
     * Double-checked creation: the lock is taken only while instance is null, and the second check
     * inside it stops two racing threads from each building a handler.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }
    /**
     * Replaces the default handler for every thread without keeping the previous one, so after
     * this call only this handler runs on an uncaught crash; the stored Context is later used from
     * the crash thread.
     */
    public void init(Context context) {
        this.context = context;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    @Override
    public void uncaughtException(final Thread t,final Throwable e) {
        new Thread() {
            public void run() {
                LogUtil.info(TAG,">>>uncaughtException()>>>>system crash ,i catch it;");
                e.printStackTrace();
                try {
                    String user_phone = "";
                    // A null anywhere along this lookup chain, or any other exception, is caught
                    // here and leaves user_phone empty, so the report is still written under the
                    // literal prefix used in the next line.
                    try {
                        user_phone = UserManager.getInstance(context).getUserData().getDataBean().getUser_base().getPhone();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The name is phone, then "_error_", then the 14-digit timestamp from
                    // formatDate type 1, then "_pelvavik_newapp.txt".
                    final String fileName = (TextUtils.isEmpty(user_phone) ? "13700000000" : user_phone) + "_" + "error_" + formatDate(new Date(), 1) + "_pelvavik_newapp.txt";
                    // If the crash directory cannot be created, no file is written and the upload
                    // service is not started, but the process is still killed.
                    final boolean isDirSucc = FileUtils2.createDir(PelvavikConstants.crashDir);
                    if (isDirSucc) {
                        PrintStream printStream = new PrintStream(new FileOutputStream(PelvavikConstants.crashDir + File.separator + fileName));
                        try {
                        //print android os version info
                        Class<?> c= Class.forName(Build.class.getName());
                        // Reading each field with a null instance works because Build exposes
                        // static fields; each one becomes a single name:value line.
                        Field[] fields = c.getFields();
                        for(Field field : fields){
                            printStream.println(field.getName() + ":" + field.get(null));
                        }
                        //print package info and exception info
                        PackageManager pm = context.getPackageManager();
                        // If getPackageInfo throws, the finally below closes the stream, the outer
                        // catch prints the error and the upload service is skipped.
                        PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                        int versionCode = pi.versionCode;
                        String packageName = pi.packageName;
                        printStream.println("versionCode:" + versionCode);
                        printStream.println("versionName:" + pi.versionName);
                        printStream.println("========division============");
                        e.printStackTrace(printStream);
                        e.printStackTrace();
                        } finally {
                            printStream.close();
                        }
                        context.startService(new Intent(context, UploadCrashLogService.class));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // This is in the finally block, so the kill happens even if an earlier step
                    // throws.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }.start();
    }
    /**
     * Only type 1 is supported, giving yyyyMMddHHmmss in the default time zone; any other type
     * returns null. A new SimpleDateFormat per call avoids sharing that class, which is not
     * thread-safe, between threads.
     */
    public static String formatDate(Date date, int type) {
        SimpleDateFormat dateFormat = null;
        if(type == 1){
            dateFormat =new SimpleDateFormat("yyyyMMddHHmmss");
        }
        if (dateFormat == null) {
            return null;
        }
        return dateFormat.format(date);
    }
}
