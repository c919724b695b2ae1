// Stand-in for the shell; also its main window.
package com.lt.plugin;

import android.app.Activity;

public class BaseActivity extends Activity {
    public boolean onFlagChanged(int id, boolean oldValue) {
        return oldValue;
    }
}
