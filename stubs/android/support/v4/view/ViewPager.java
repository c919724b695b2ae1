// Stand-in for the shell's support library: a pager, one page at a time.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    public interface f {
        void ʻ(int position);

        void ʻ(int position, float offset, int offsetPixels);

        void ʼ(int state);
    }

    private final List<f> listeners = new ArrayList<>();
    private q adapter;
    private Object page;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void ʻ(f listener) {
        listeners.add(listener);
    }

    public void setAdapter(q adapter) {
        this.adapter = adapter;
    }

    /**
     * Keeps only the selected page; the support ViewPager also keeps one neighbour each side by
     * default.
     */
    public void setCurrentItem(int item) {
        if (page != null) adapter.ʻ(this, current, page);
        page = adapter.ʻ(this, item);
        current = item;
        for (f l : listeners) l.ʻ(item);
    }
}
