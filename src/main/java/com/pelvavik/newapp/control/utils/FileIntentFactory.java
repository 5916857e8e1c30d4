package com.pelvavik.newapp.control.utils;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;
import static android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class FileIntentFactory {

    /**
     * Returns null when no file exists at the path, so callers must check before calling
     * startActivity.
     */
    public static Intent openFile(Activity acivity, String paramString) {
        File localFile = new File(paramString);
        Log.e("---file---", localFile.getName() + "    path: " + localFile.getAbsolutePath());
        if (!localFile.exists()) {
            return null;
        }
        // With no dot in the name, lastIndexOf gives -1 and the start index becomes 0, so the
        // whole name is taken as the extension: "README" becomes "readme" and reaches openAnyType.
        // "song.MP3" becomes "mp3" and reaches openAudio.
        String str = localFile.getName().substring(
                localFile.getName().lastIndexOf(".") + 1,
                localFile.getName().length()).toLowerCase(Locale.getDefault());

        Log.e("----end-----", "" + str);
        // Branches are tested in order and the first match wins. Extensions not listed here, such
        // as xlsx or mkv, fall through to openAnyType.
        if ((str.equals("m4a")) || (str.equals("mp3")) || (str.equals("mid"))
                || (str.equals("xmf")) || (str.equals("ogg"))
                || (str.equals("wav"))) {
//            音频文件
            return openAudio(acivity, paramString);
        } else if ((str.equals("3gp")) || (str.equals("mp4"))) {
//            视频文件
            return openVideo(acivity, paramString);
        } else if ((str.equals("jpg")) || (str.equals("gif")) || (str.equals("png"))
                || (str.equals("jpeg")) || (str.equals("bmp"))) {
//            图片
            return openImage(acivity, paramString);
        } else if (str.equals("apk")) {
//            apk
            return openApk(acivity, paramString);
        } else if ((str.equals("ppt")) || (str.equals("pptx"))) {
//            ppt
            return openPowerPoint(acivity, paramString);
        } else if (str.equals("xls")) {
//            xls
            return openExcel(acivity, paramString);
        } else if ((str.equals("doc")) || (str.equals("docx"))) {
//            doc
            return openWord(acivity, paramString);
        } else if (str.equals("pdf")) {
//            pdf
            return openPdf(acivity, paramString);
        } else if (str.equals("chm")) {
//            chm
            return openChm(acivity, paramString);
        } else if (str.equals("txt")) {
            // isUri is false because openFile always holds a filesystem path, which openText then
            // converts itself.
            return openText(acivity, paramString, false);
        } else {
            return openAnyType(acivity, paramString);
        }
    }

    /**
     * When isUri is true, localUri is parsed as an existing URI and no FileProvider conversion is
     * made. When it is false, it is treated as a file path like in the other builders.
     */
    public static Intent openText(Activity activity, final String localUri, boolean isUri) {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
        localIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (isUri) {
            uri = Uri.parse(localUri);
        } else {
            if (Build.VERSION.SDK_INT >= 24) {
                // getUriForFile throws IllegalArgumentException unless a provider with the
                // authority "<package>.fileprovider" is declared and its configured paths cover
                // this file.
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                        new File(localUri));
            } else {
                uri = Uri.fromFile(new File(localUri));
            }
        }
        localIntent.setDataAndType(uri, "text/plain");
        return localIntent;
    }

    /**
     * The MIME type is looked up from the URL's extension: a URL ending in report.pdf gives "pdf"
     * and then "application/pdf". An unknown extension yields a null type. No flags are added,
     * because the URI is not one of this app's content URIs.
     */
    public static Intent openUrl(String localUri) {
        String fileName = MimeTypeMap.getFileExtensionFromUrl(localUri);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName);
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.setDataAndType(Uri.parse(localUri), type);
        return localIntent;

    }

    public static Intent openAnyType(final Activity activity, final String localUri) {
        Intent localIntent = new Intent();
        localIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.intent.action.VIEW");
        localIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);

        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(localUri));
        } else {
            uri = Uri.fromFile(new File(localUri));
        }
        localIntent.setDataAndType(uri, "*/*");
        return localIntent;
    }

    /**
     * The string is parsed as given, so it should already be a full URI such as an http or content
     * address.
     */
    public static Intent openAudioUrl(String localUri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(localUri);
        intent.setDataAndType(uri, "audio/*");
        return intent;
    }

    public static Intent openApk(Activity context, String localUri) {
        Intent localIntent = new Intent();
        localIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
        localIntent.setAction("android.intent.action.VIEW");
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                    new File(localUri));
        } else {
            uri = Uri.fromFile(new File(localUri));
        }
        // The package-archive MIME type routes the intent to an installer. The read grant lets
        // that installer read the content URI on API 24 and above.
        localIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        return localIntent;
    }

    /**
     * Unlike the document builders, this one sets FLAG_ACTIVITY_CLEAR_TOP instead of
     * FLAG_ACTIVITY_NEW_TASK and adds no DEFAULT category. openAudio repeats the same flags and
     * extras and differs only in its MIME type.
     */
    public static Intent openVideo(Activity activity, final String localUri) {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.addFlags(FLAG_ACTIVITY_CLEAR_TOP);
        localIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
        localIntent.putExtra("oneshot", 0);
        localIntent.putExtra("configchange", 0);

        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(localUri));
        } else {
            uri = Uri.fromFile(new File(localUri));
        }
        localIntent.setDataAndType(uri, "video/*");
        return localIntent;
    }

    public static Intent openAudio(Activity activity, final String localUri) {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.addFlags(FLAG_ACTIVITY_CLEAR_TOP);
        localIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
        localIntent.putExtra("oneshot", 0);
        localIntent.putExtra("configchange", 0);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(localUri));
        } else {
            uri = Uri.fromFile(new File(localUri));
        }
        localIntent.setDataAndType(uri, "audio/*");
        return localIntent;
    }

    /**
     * openImage and the office, CHM and PDF builders below all share one pattern: VIEW, DEFAULT
     * category, NEW_TASK and a read grant. Only the MIME type differs.
     */
    public static Intent openImage(Activity activity, final String localUri) {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(localUri));
        } else {
            uri = Uri.fromFile(new File(localUri));
        }
        localIntent.setDataAndType(uri, "image/*");
        return localIntent;
    }

    /**
     * Both ppt and pptx files arrive here and are labelled with the same ppt MIME type.
     */
    public static Intent openPowerPoint(Activity activity, final String localUri) {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(localUri));
        } else {
            uri = Uri.fromFile(new File(localUri));
        }
        localIntent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        return localIntent;
    }

    public static Intent openExcel(Activity activity, final String localUri) {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(localUri));
        } else {
            uri = Uri.fromFile(new File(localUri));
        }
        localIntent.setDataAndType(uri, "application/vnd.ms-excel");
        return localIntent;
    }

    /**
     * Both doc and docx files arrive here under "application/msword".
     */
    public static Intent openWord(Activity activity, final String localUri) {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(localUri));
        } else {
            uri = Uri.fromFile(new File(localUri));
        }
        localIntent.setDataAndType(uri, "application/msword");
        return localIntent;
    }

    public static Intent openChm(Activity activity, final String localUri) {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(localUri));
        } else {
            uri = Uri.fromFile(new File(localUri));
        }

        localIntent.setDataAndType(uri, "application/x-chm");
        return localIntent;
    }

    public static Intent openPdf(Activity activity, final String localUri) {
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.addCategory("android.intent.category.DEFAULT");
        localIntent.addFlags(FLAG_ACTIVITY_NEW_TASK);
        localIntent.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                    new File(localUri));
        } else {
            uri = Uri.fromFile(new File(localUri));
        }
        localIntent.setDataAndType(uri, "application/pdf");
        return localIntent;
    }
}
