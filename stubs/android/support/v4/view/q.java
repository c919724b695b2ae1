// Stand-in for the shell's support library: the pager's adapter.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class q {
    public abstract int ʻ();

    public abstract Object ʻ(ViewGroup container, int position);

    public abstract void ʻ(ViewGroup container, int position, Object object);

    public abstract boolean ʻ(View view, Object object);
}
