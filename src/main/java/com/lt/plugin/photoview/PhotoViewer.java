/*
 * Full-screen pager for the photos that PPhotoView passes as a JSON extra. onCreate restores the
 * options, applies the requested orientation and calls setupViews. setupViews builds one PhotoView
 * per item, adds a page listener that updates the caption and counter, and adds a tap toggle that
 * slides the toolbar and caption out and back in. The options and barsHidden fields are shared by
 * these listeners. onClick dispatches toolbar buttons by view tag to close the screen, save every
 * http(s) image one after another, or share up to nine image urls.
 */
package com.lt.plugin.photoview;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.q;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.afollestad.materialdialogs.f;
import com.d.b.k;
import com.github.chrisbanes.photoview.PhotoView;
import com.lt.plugin.BaseActivity;
import com.lt.plugin.DownloadCallback;
import com.lt.plugin.ImageSharer;
import com.lt.plugin.PhotoBrowser;
import com.lt.plugin.PluginHelper;
import com.lt.plugin.PluginUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewer extends BaseActivity implements View.OnClickListener {
    private PhotoBrowser.PhotoOptions options;
    /**
     * Shared by the tap toggle and the page listener, so that changing page while the bars are
     * hidden does not bring the caption back.
     */
    private boolean barsHidden = false; // 工具条是否隐藏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        options = PluginUtils.fromJson(getIntent().getStringExtra("com.lt.plugin.K_OPTION"), PhotoBrowser.PhotoOptions.class);
        // A null result closes the activity before any view setup, so setupViews can rely on
        // options being set.
        if(options == null) {
            finish();
            return;
        }
        // An orientation of 1 forces landscape and 2 forces portrait; any other value keeps the
        // default.
        if(options.orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else if(options.orientation == 2){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setupViews();
    }

    @Override
    public boolean onFlagChanged(int id, boolean oldValue) {
        // Flag changes are answered by the restored options object.
        return options.onFlagChanged(id, oldValue);
    }

    private void setupViews() {
        // 视图
        final View toolbar = findViewById(R.id.toolbar);
        final TextView countView = findViewById(R.id.txt_count);
        final TextView textView = findViewById(R.id.txt_text);
        final ViewPager pager = findViewById(R.id.viewpager);
        // Save and share buttons are removed entirely when not allowed, so their tags cannot reach
        // onClick.
        if (!options.canSave) findViewById(R.id.btn_down).setVisibility(View.GONE);
        if (!options.canShare) findViewById(R.id.btn_share).setVisibility(View.GONE);
        // 点击图片隐藏工具条
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barsHidden = !barsHidden;
                int visibility = barsHidden ? View.GONE : View.VISIBLE;
                Animation a = AnimationUtils.loadAnimation(PhotoViewer.this, barsHidden ? R.anim.slide_top_out : R.anim.slide_top_in);
                toolbar.startAnimation(a);
                toolbar.setVisibility(visibility);
                // The caption animates only when it has text, so an empty caption stays hidden
                // when the bars come back.
                if (!TextUtils.isEmpty(textView.getText())) {
                    a = AnimationUtils.loadAnimation(PhotoViewer.this, barsHidden ? R.anim.slide_bottom_out : R.anim.slide_bottom_in);
                    textView.startAnimation(a);
                    textView.setVisibility(visibility);
                }
            }
        };
        // 初始化图片视图
        final List<PhotoView> photoViews = new ArrayList<>(options.items.size());
        LayoutInflater inflater = LayoutInflater.from(this);
        for (PhotoBrowser.PhotoItem item : options.items) {
            PhotoView photoView = (PhotoView) inflater.inflate(R.layout.photo_item, null, false);
            photoView.setOnClickListener(toggle);
            k.ʻ(this).ʾ(item.url).ʼ(photoView);
            photoViews.add(photoView);
        }
        // 绑定图片变化监听器
        ViewPager.f listener = new ViewPager.f() {
            @Override
            public void ʻ(int pos) {
                PhotoBrowser.PhotoItem item = options.items.get(pos);
                // While the bars are hidden only the text changes, and the toggle restores
                // visibility later.
                if (!barsHidden) textView.setVisibility(TextUtils.isEmpty(item.text) ? View.GONE : View.VISIBLE);
                textView.setText(item.text);
                // The counter is 1-based, e.g. pos 0 of 5 photos shows "1/5".
                countView.setText((pos + 1) + "/" + photoViews.size());
            }

            @Override
            public void ʻ(int position, float offset, int offsetPixels) {
            }

            @Override
            public void ʼ(int state) {
            }
        };
        pager.ʻ(listener);
        // 设置图片适配器
        pager.setAdapter(new q() {

            @Override
            public int ʻ() {
                return photoViews.size();
            }

            @Override
            public void ʻ(ViewGroup container, int position, Object object) {
                // The pre-built view for each position is removed here and added below, and the
                // view itself serves as the page key, matched by identity.
                container.removeView(photoViews.get(position));
            }

            @Override
            public Object ʻ(ViewGroup container, int position) {
                View view = photoViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public boolean ʻ(View view, Object object) {
                return view == object;
            }
        });

        // An out-of-range startIndex falls back to 0, e.g. 5 with 3 photos shows the first photo.
        int startIndex = (options.startIndex >= 0 && options.startIndex < photoViews.size()) ? options.startIndex : 0;
        // 立即触发onPageSelected以更新当前文本
        listener.ʻ(startIndex);
        pager.setCurrentItem(startIndex);
    }

    // click event
    @Override
    public void onClick(View v) {
        // Buttons are told apart by a view tag that must parse as an int; values other than 1 to 3
        // do nothing.
        switch (Integer.parseInt(v.getTag().toString())) {
            case 1: // 关闭窗口
                finish();
                break;
            case 2: // 单击保存按钮
                saveAll();
                break;
            case 3: // 单击分享按钮
                shareImages();
                break;
        }
    }

    private void saveAll() {
        // Starts the chain at the first item with no dialog yet.
        saveImage(0, null);
    }

    private void saveImage(final int index, final f progress) {
        // Past the last item, the dialog is closed if one was opened and "saved" is shown. This
        // happens even when downloads reported errors or no url was http(s).
        if (index >= options.items.size()) {
            if (progress != null) progress.dismiss();
            PluginUtils.showToast(this, R.string.plugin_photoview_saved);
            return;
        }

        String img = options.items.get(index).url;
        final int next = index + 1;
        // Non-http(s) urls are skipped without opening a dialog, so a list of only local paths
        // just shows the toast.
        if (!URLUtil.isHttpUrl(img) && !URLUtil.isHttpsUrl(img)) {
            saveImage(next, progress);
            return;
        }

        // The dialog built for the first downloadable item is passed down the chain, so every
        // later item reuses it.
        final f dlg = (progress != null) ? progress : new f.a_2(this)
                .ʻ(R.string.plugin_photoview_save)
                .ʼ(R.string.plugin_photoview_saving)
                .ʻ(false, 0, true)
                .ʻ(false)
                .ʽ();
        // Receives the total item count, which includes skipped non-http items.
        dlg.ʼ(options.items.size());
        PluginUtils.download(this, img, PluginUtils.getSaveDir(this), new DownloadCallback<Uri, String>() {
            @Override
            public void onResult(Uri data, String error) {
                // next, the number of items handled so far, goes to the dialog, and the next item
                // starts only from this callback. Downloads therefore run one at a time whether or
                // not error is set.
                dlg.ʻ(next);
                saveImage(next, dlg);
            }
        });
    }

    // 分享图片到各APP
    private void shareImages() {
        // Sharing needs a registered ImageSharer; without one, an error is shown and nothing is
        // shared.
        ImageSharer sharer = PluginHelper.getImageSharer();
        if (sharer == null) {
            PluginUtils.showError(this);
            return;
        }
        // At most the first nine urls are shared, e.g. 12 photos send 9, and urls that are not
        // http(s) are included as they are.
        ArrayList<String> items = new ArrayList<>(9);
        for (int i = 0; i < 9 && i < options.items.size(); i++) {
            items.add(options.items.get(i).url);
        }
        sharer.share(this, options.shareTitle, items);
    }
}
