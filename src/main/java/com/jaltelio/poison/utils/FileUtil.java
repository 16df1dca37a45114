/*
 * Static helpers for app storage and key-value settings. initCachePath must run first, because
 * getCacheFile and every preference method use the stored Context. getCacheFile picks a
 * per-package folder on external storage when it is mounted, and under the internal cache
 * directory otherwise. Each named subfolder helper builds on it and creates folders on demand. All
 * preference methods share one private SharedPreferences file and write with commit, which stores
 * the change before returning.
 */
package com.jaltelio.poison.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 文件存储相关的util
 *
 */
public class FileUtil {
    /**
     * Null until initCachePath runs, then holds the given Context in this static field.
     */
    private static Context context;

    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private final static String SHARE_PREFRECE = "jinyingData";

    public static void initCachePath(Context context) {
        FileUtil.context = context;
    }

    /**
     * 获取App缓存文件目录
     *
     * @return
     */
    public static File getCacheFile() {
        String packageName = context.getPackageName();
        File f;
        // The mount state is checked on every call, so the path can differ between calls. E.g.
        // package com.a gives <external root>/com.a when mounted, else <cacheDir>/com.a.
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            f = new File(Environment.getExternalStorageDirectory() + File.separator + packageName);
        } else {
            f = new File(context.getCacheDir() + File.separator + packageName);
        }
        if (!f.exists()) {
            f.mkdirs();
        }

        return f;
    }

    public static File getRecordFile() {
        // Each subfolder helper calls getCacheFile again, so it follows the same storage choice,
        // and mkdirs creates both levels when they are missing.
        File f = new File(getCacheFile() + File.separator + "record1");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    /**
     * 获取APP异常日志文件保存地址
     *
     * @return
     */
    public static File getExceptionLogFile() {
        File f = new File(getCacheFile() + File.separator + "exception-log");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static File getCamoraFile() {
        File f = new File(getCacheFile() + File.separator + "photo");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static File getGifCache() {
        File f = new File(getCacheFile() + File.separator + "gif");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static File getBookCamoraFile() {
        File f = new File(getCacheFile() + File.separator + "book");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static File getXSZhjieFile() {
        File f = new File(getCacheFile() + File.separator + "xszhjie");
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static void saveXS(String fileName, String xs) {
        // Overwrites the whole file with the string's bytes in the platform default charset;
        // failures are printed and otherwise ignored.
        File file = new File(getXSZhjieFile(), fileName + ".txt");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(xs.getBytes());
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String usaveXS(String fileName) {
        // Reads back a file written by saveXS. A missing file gives an empty string, and a read
        // error gives the text gathered so far.
        File file = new File(getXSZhjieFile(), fileName + ".txt");
        String s = null;
        StringBuffer result = new StringBuffer();

        if (file.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                // Lines are rejoined with \r\n between them, so "a\nb\n" comes back as "a\r\nb"
                // and the final line break is dropped.
                boolean first = true;
                while ((s = br.readLine()) != null) {
                    if (first) {
                        first = false;
                        result.append(s);
                    } else {
                        result.append("\r\n").append(s);
                    }
                }
                br.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    public static void createFile(String name, String content) {
        // Writes to a fixed mfmatest folder at the external storage root, not under getCacheFile.
        File test = new File(Environment.getExternalStorageDirectory() + "/mfmatest/");
        if (!test.exists()) {
            test.mkdirs();
        }
        File test1 = new File(Environment.getExternalStorageDirectory() + "/mfmatest/" + name + ".txt");
        if (!test1.exists()) {
            try {
                test1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Opening the stream truncates any existing file, so content replaces the old text; it
            // is encoded in GBK, unlike the default charset used by saveXS.
            FileOutputStream fos = new FileOutputStream(test1);
            fos.write(content.getBytes("GBK"));
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取存储的信息
     *
     * @param key
     * @return
     */
    public static String getPreferencesData(String key) {
        // Missing keys read as an empty string; the int and long getters below default to -1 and
        // 0.
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFRECE, Context.MODE_PRIVATE);
        return preferences.getString(key, "");
    }

    public static int getPreferencesInt(String key) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFRECE, Context.MODE_PRIVATE);
        // ImageChooseActivity treats this -1 as "no folder saved".
        return preferences.getInt(key, -1);
    }

    public static final long getPreferenceLong(String key) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFRECE, Context.MODE_PRIVATE);
        return preferences.getLong(key, 0);
    }

    public static final void addPreferencesInt(String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFRECE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);

        editor.commit();
    }

    public static final void addPreferenceLong(String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFRECE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);

        editor.commit();
    }

    /**
     * 存储本地数据
     *
     * @param key
     * @param date
     * @param data
     */
    public static void setPreferencesData(String key, Date date, String data) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFRECE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        // A non-null date wins and is stored as formatted text. data is used only when date is
        // null and data is non-empty; with neither, nothing is put and the old value under key
        // stays.
        if (date != null) {
            String time = sdf.format(date);
            editor.putString(key, time);
        } else if (!TextUtils.isEmpty(data)) {

            editor.putString(key, data);
        }

        editor.commit();
    }

    /**
     * 根据key数组删除本地对应数据
     *
     * @param keys
     */
    public static void removePreferencesData(String[] keys) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFRECE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        // All removals go through one editor and a single commit, and absent keys are ignored by
        // remove.
        for (String key : keys) {

            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * 存储本地信息
     *
     * @param kvs
     */
    public static void addPreferencesData(Map<String, String> kvs) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFRECE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        // All pairs are written in one commit, so they are stored together.
        for (Map.Entry<String, String> entry : kvs.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }

        editor.commit();
    }

    /**
     * 存储本地数据
     *
     * @param key
     * @param value
     */
    public static void addPreferencesData(String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(SHARE_PREFRECE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);

        editor.commit();
    }

    /**
     * 存储流为File
     *
     * @param
     * @param file
     * @return
     */
    public static File byteToFile(byte[] b, File file) {
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(b);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /*
     *获取文件大小 结果单位为字节
     */
    public static long getFileSize(File file) {
        // Sums lengths recursively. A directory adds only its contents, and a path that is neither
        // a file nor a directory, such as a missing one, counts as 0. E.g. files of 10 and 20
        // bytes plus a subfolder holding 5 give 35.
        long size = 0;
        if (file.isFile()) {
            size += file.length();
        } else if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /*
     * 删除文件，目录则递归删除其中的文件
     */
    public static void clearFile(File file) {
        // Only files are deleted, each result logged through L.i. Directories are walked but kept,
        // so a cleared folder still holds its empty subfolders.
        if (file.isFile()) {
            L.i("file.delete(): " + file.delete());
        } else if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                clearFile(child);
            }
        }
    }

}
