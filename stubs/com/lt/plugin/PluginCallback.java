// Stand-in for the shell.
package com.lt.plugin;

public interface PluginCallback {
    void callback(int code, String data, boolean keep);
}
