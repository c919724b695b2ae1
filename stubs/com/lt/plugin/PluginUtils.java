// Stand-in for the shell.
package com.lt.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class PluginUtils {
    private static final Gson gson = new Gson();

    public static void toast(Context c, String text) {
        Toast.makeText(c, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context c, int res) {
        toast(c, c.getString(res));
    }

    public static void showError(Context c) {
        toast(c, "Error");
    }

    // 打开应用，uri 作为数据
    public static void openUri(Context c, Uri uri) {
        Intent it = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        if (it == null) return;
        it.setData(uri);
        if (!(c instanceof Activity)) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(it);
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static File getSaveDir(Context c) {
        return c.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    // 后台下载到目录，在主线程回调
    public static void download(Context c, final String url, final File dir, final DownloadCallback<Uri, String> cb) {
        new Thread() {
            @Override
            public void run() {
                final File f = new File(dir, URLUtil.guessFileName(url, null, null));
                String error = null;
                try (InputStream in = new URL(url).openStream()) {
                    Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception e) {
                    error = e.toString();
                }
                final String err = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onResult(err == null ? Uri.fromFile(f) : null, err);
                    }
                });
            }
        }.start();
    }
}
