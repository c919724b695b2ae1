// Stand-in for the shell.
package com.lt.plugin;

public interface DownloadCallback<T, E> {
    void onResult(T data, E error);
}
