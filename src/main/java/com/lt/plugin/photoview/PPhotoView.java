/*
 * Opens PhotoViewer for a set of photos. The options are serialized to JSON under the extra key
 * that PhotoViewer reads back in onCreate. A null context does nothing, and missing or empty items
 * show a toast instead.
 */
package com.lt.plugin.photoview;

import android.content.Context;
import android.content.Intent;

import com.lt.plugin.PhotoBrowser;
import com.lt.plugin.PluginUtils;

public class PPhotoView implements PhotoBrowser {
    @Override
    public void show(Context context, PhotoOptions opt) {
        if (context == null) return;
        if (opt == null || opt.items == null || opt.items.size() == 0) {
            PluginUtils.toast(context, "No photo item to show");
            return;
        }
        Intent intent = new Intent(context, PhotoViewer.class);
        intent.putExtra("com.lt.plugin.K_OPTION", PluginUtils.toJson(opt));
        context.startActivity(intent);
    }
}
