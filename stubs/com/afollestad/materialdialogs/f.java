// Stand-in for the shell's material-dialogs: a progress dialog.
package com.afollestad.materialdialogs;

import android.app.ProgressDialog;
import android.content.Context;

public class f extends ProgressDialog {
    f(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
    }

    public void ʼ(int max) {
        setMax(max);
    }

    public void ʻ(int progress) {
        setProgress(progress);
    }

    public static class a_2 {
        private final f d;

        public a_2(Context context) {
            d = new f(context);
        }

        public a_2 ʻ(int title) {
            d.setTitle(title);
            return this;
        }

        public a_2 ʼ(int content) {
            d.setMessage(d.getContext().getString(content));
            return this;
        }

        public a_2 ʻ(boolean indeterminate, int max, boolean showMinMax) {
            d.setIndeterminate(indeterminate);
            d.setMax(max);
            return this;
        }

        public a_2 ʻ(boolean cancelable) {
            d.setCancelable(cancelable);
            return this;
        }

        public f ʽ() {
            d.show();
            return d;
        }
    }
}
