// Stand-in for the shell: shares the urls through the system share sheet.
package com.lt.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

public class ImageSharer {
    public void share(Context context, String title, ArrayList<String> urls) {
        Intent it = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, TextUtils.join("\n", urls));
        context.startActivity(Intent.createChooser(it, title));
    }
}
