/*
 * Stores and loads Java-serialized objects as files named by a key inside a directory, and creates
 * the directory when it is missing. Every method is static synchronized on the class, so reads,
 * writes and deletes in one process never overlap. The file path is the directory, with a trailing
 * slash ensured, followed by the key's string form.
 */
package com.pelvavik.newapp.control.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectCache {
    /**
     * 从目录中读取以key命名的对象文件，文件不存在时返回null
     */
    public static synchronized Object readObject(String dir, Object key)
            throws IOException, ClassNotFoundException {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        dir = ensureDirectory(dir);
        // The key becomes text through string concatenation, so a null key becomes "null" and a
        // key containing "/" points into a subdirectory.
        File file = new File(dir + key);

        // A missing file gives null, which a caller cannot tell apart from a stored null object.
        if (!file.exists())
            return null;

        fis = new FileInputStream(file);
        try {
            ois = new ObjectInputStream(fis);
            Object object = ois.readObject();
            ois.close();
            return object;
        } finally {
            // Closing fis here covers the case where creating or reading the object stream throws,
            // and on success it runs after ois has already been closed.
            fis.close();
        }
    }

    /**
     * 将对象写入目录中以key命名的文件
     */
    public static synchronized Object writeObject(String dir,
                                                  Object object, Object key) throws IOException {
        FileOutputStream fos;
        ObjectOutputStream oos;
        dir = ensureDirectory(dir);
        File file = new File(dir + key);
        // Opening the output stream truncates any existing file for this key before the new object
        // is written.
        fos = new FileOutputStream(file);
        try {
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
            oos.close();
        } finally {
            fos.close();
        }
        // Returns the same object it was given.
        return object;
    }

    /**
     * 确保目录以"/"结尾并且存在
     */
    private static synchronized String ensureDirectory(String dir) {
        // A null dir becomes "" and then "/", so the files end up in the filesystem root.
        if (dir == null) {
            dir = "";
        }
        if (!dir.endsWith("/")) {
            dir += "/";
        }
        File file = new File(dir);
        if (file != null && !file.exists()) {
            // mkdirs also creates missing parent directories, and its result is not checked, so a
            // failure only appears later as an IOException when the file is opened.
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 删除目录中以key命名的对象文件
     */
    public static synchronized void deleteObject(String dir, Object key) {
        try {
            dir = ensureDirectory(dir);
            File file = new File(dir + key);
            // The boolean result is ignored, and any exception is swallowed, so deleting a missing
            // key does nothing.
            file.delete();
        } catch (Exception e) {
        }
    }
}
