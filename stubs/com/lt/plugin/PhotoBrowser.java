// Stand-in for the shell.
package com.lt.plugin;

import android.content.Context;

import java.util.List;

public interface PhotoBrowser {
    void show(Context context, PhotoOptions opt);

    class PhotoItem {
        public String url;
        public String text;
    }

    class PhotoOptions {
        public List<PhotoItem> items;
        public int orientation;
        public int startIndex;
        public boolean canSave;
        public boolean canShare;
        public String shareTitle;

        public boolean onFlagChanged(int id, boolean oldValue) {
            return oldValue;
        }
    }
}
