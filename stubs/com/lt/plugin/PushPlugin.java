// Stand-in for the shell.
package com.lt.plugin;

import android.content.Context;

public interface PushPlugin {
    void init(Context context);

    void stop(Context context);

    void sendMessage(String msg);
}
