// Stand-in for the shell.
package com.lt.plugin;

import android.content.Context;

public class PluginHelper {
    private static final PluginHelper instance = new PluginHelper();
    private PushPlugin push;

    public static PluginHelper getInstance() {
        return instance;
    }

    public static void send(int code, String data, PluginCallback l, boolean keep) {
        if (l != null) l.callback(code, data, keep);
    }

    public static void respond(Object value, PluginCallback l) {
        send(0, String.valueOf(value), l, false);
    }

    public static ImageSharer getImageSharer() {
        return new ImageSharer();
    }

    // 外壳启动推送插件
    public void startPush(Context context, PushPlugin p) {
        push = p;
        p.init(context);
    }

    public void sendMessage(String msg) {
        if (push != null) push.sendMessage(msg);
    }
}
