// Stand-in for the shell's image loader, on Picasso.
package com.d.b;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class k {
    private final Context context;
    private String url;

    private k(Context context) {
        this.context = context;
    }

    public static k ʻ(Context context) {
        return new k(context);
    }

    public k ʾ(String url) {
        this.url = url;
        return this;
    }

    public void ʼ(ImageView view) {
        Picasso.with(context).load(url).into(view);
    }
}
