/*
 * Checks the push plugin GtPush and the photo plugin PPhotoView against the shell and SDK classes
 * under stubs, inside Robolectric. JUnit makes a new instance for each test, so each test gets a
 * fresh BaseActivity, PushIntentService and GtPush. The @Before method starts the push plugin
 * through PluginHelper and registers cb as its listener, so plugin answers and pushed messages
 * both end up in the answer field. Plugin methods are invoked by name through reflection, as the
 * shell would call them. Notifications, started activities and toasts are read back through
 * Robolectric shadows, and the main looper is idled by hand to run posted or delayed work.
 */
package com.lt.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lt.plugin.gtpush.GtPush;
import com.lt.plugin.gtpush.PushIntentService;
import com.lt.plugin.gtpush.PushService;
import com.lt.plugin.photoview.PPhotoView;
import com.lt.plugin.photoview.PhotoViewer;
import com.lt.plugin.photoview.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private final BaseActivity shell = Robolectric.buildActivity(BaseActivity.class).setup().get();
    private final PushIntentService service = Robolectric.setupService(PushIntentService.class);
    private final GtPush push = new GtPush();
    /**
     * Holds the data of the latest cb call, from a method answer or a listener message alike; it
     * stays null until the first callback and is overwritten by each later one.
     */
    private String answer;
    private final PluginCallback cb = new PluginCallback() {
        @Override
        public void callback(int code, String data, boolean keep) {
            answer = data;
        }
    };
    private PhotoViewer v;

    @Before
    public void startPush() {
        // The stubbed PluginHelper stores the plugin and calls its init with the shell; the first
        // test expects that init to have started both push services.
        PluginHelper.getInstance().startPush(shell, push);
        // The listener tests expect messages passed to PushIntentService to reach answer through
        // this same callback.
        push.setListener(null, shell, cb);
    }

    // 外壳按名字调用插件的方法
    private String call(String method, String args) throws Exception {
        // Each plugin method must take (JSONObject, BaseActivity, PluginCallback). getMethod
        // throws NoSuchMethodException otherwise, and an exception inside the method arrives
        // wrapped in InvocationTargetException.
        GtPush.class.getMethod(method, JSONObject.class, BaseActivity.class, PluginCallback.class)
                .invoke(push, new JSONObject(args), shell, cb);
        // If the method never calls back, this returns the previous answer, or null, instead of a
        // fresh one.
        return answer;
    }

    private void deliver(String payload) {
        // The message id is always m1, which the listener test expects back in the JSON it
        // receives; getBytes uses the platform default charset.
        service.onReceiveMessageData(service, new GTTransmitMessage("m1", payload.getBytes()));
    }

    private List<Notification> notifications() {
        return shadowOf(shell.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private Intent started() {
        return shadowOf(shell).getNextStartedActivity();
    }

    private void open(String items, String more) {
        // items is spliced raw into a JSON array, and more must begin with a comma; for example,
        // items {"url":"1"} and more ,"canSave":true parse as
        // {"items":[{"url":"1"}],"canSave":true}.
        new PPhotoView().show(shell, PluginUtils.fromJson("{\"items\":[" + items + "]" + more + "}", PhotoBrowser.PhotoOptions.class));
        // show only records the started activity, so the viewer is built from that intent; v is
        // replaced on each open.
        v = Robolectric.buildActivity(PhotoViewer.class, started()).setup().get();
    }

    private View view(int id) {
        return v.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void initStartsServicesAndPushTurnsOnAndOff() throws Exception {
        call("turnOffPush", "{}");
        // getNextStartedService pops services in the order they were started, so init must start
        // PushService before PushIntentService.
        assertEquals(PushService.class.getName(), shadowOf(shell).getNextStartedService().getComponent().getClassName());
        assertEquals(PushIntentService.class.getName(), shadowOf(shell).getNextStartedService().getComponent().getClassName());
        assertEquals("false", call("isPushTurnedOn", "{}"));
        call("turnOnPush", "{}");
        assertEquals("true", call("isPushTurnedOn", "{}"));
        // stop is expected to leave push off, just as turnOffPush does.
        push.stop(shell);
        assertEquals("false", call("isPushTurnedOn", "{}"));
    }

    @Test
    public void clientIdAndAlias() throws Exception {
        // The stubbed PushManager builds the id from a UUID with its hyphens removed, so 36
        // characters minus 4 leaves 32.
        assertEquals(32, call("getClientid", "{}").length());
        // With no alias key, the call must answer false.
        assertEquals("false", call("bindAlias", "{}"));
        assertEquals("true", call("bindAlias", "{\"alias\":\"tom\"}"));
        // Unbinding works only for an alias bound earlier in the same test, since the stubbed
        // PushManager remembers aliases in a set.
        assertEquals("true", call("unBindAlias", "{\"alias\":\"tom\"}"));
    }

    @Test
    public void tagsAndSilentTime() throws Exception {
        // Chinese letters pass because the stubbed Tag pattern uses \p{L}. An empty tag fails its
        // {1,40} length rule, and one bad tag makes the whole call answer false.
        assertEquals("true", call("setTag", "{\"tags\":[\"news\",\"体育\"]}"));
        assertEquals("false", call("setTag", "{\"tags\":[\"news\",\"\"]}"));
        // A missing tags key must answer false rather than throw.
        assertEquals("false", call("setTag", "{}"));
        // Both 22 and 8 lie in the 0 to 23 range that the stubbed setSilentTime accepts.
        assertEquals("true", call("setSilentTime", "{\"beginHour\":22,\"duration\":8}"));
    }

    @Test
    public void listenerHearsMessagesAndEmptyOrSilentPayloadDoesNothingMore() throws Exception {
        deliver("");
        // An empty payload still reaches the listener, wrapped as JSON with the message id and an
        // empty payload string.
        assertEquals("{\"messageId\":\"m1\",\"payload\":\"\"}", answer);
        deliver("{\"notify\":false,\"url\":\"app://a\"}");
        // The payload is passed on as a string, not as nested JSON, so getString returns the raw
        // text that was delivered.
        assertEquals("{\"notify\":false,\"url\":\"app://a\"}", new JSONObject(answer).getString("payload"));
        // Two seconds is longer than the one-second delay checked in
        // urlWithoutNotifyOpensAppAfterOneSecond. Because nothing is started or posted here,
        // notify false must suppress both the open and the notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(started());
        assertEquals(0, notifications().size());
    }

    @Test
    public void urlWithoutNotifyOpensAppAfterOneSecond() {
        deliver("{\"url\":\"app://news/1\"}");
        // 900 ms falls short of the delay; the next 100 ms reaches exactly 1000 ms, so the app
        // must open at one second with the url as its intent data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(started());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("app://news/1", started().getDataString());
    }

    @Test
    public void notifyPostsNotificationThatOpensTheUrl() {
        deliver("{\"notify\":true,\"title\":\"Hi\",\"content\":\"Body\",\"url\":\"app://x\"}");
        Notification n = notifications().get(0);
        assertEquals("Hi", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", n.extras.getString(Notification.EXTRA_TEXT));
        // The notification's PendingIntent must carry the url as data; the Robolectric shadow
        // exposes the intent it wraps.
        assertEquals("app://x", shadowOf(n.contentIntent).getSavedIntent().getDataString());
        deliver("{\"notify\":true}");
        // With no title in the payload, the title falls back to Program; get(1) is this second
        // notification because the first one is still listed.
        assertEquals("Program", notifications().get(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void notificationArrivedAndClicked() {
        service.onNotificationMessageArrived(service, new GTNotificationMessage("n1", "hello"));
        // Notification messages that arrive are expected to reach the listener in the same JSON
        // shape as transmit messages.
        assertEquals("{\"messageId\":\"n1\",\"payload\":\"hello\"}", answer);
        service.onNotificationMessageClicked(service, new GTNotificationMessage("n1", "hello"));
        // A click on the notification is expected to start BaseActivity.
        assertEquals(BaseActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void showWithoutItemsToastsAndViewerWithoutOptionsFinishes() {
        new PPhotoView().show(shell, new PhotoBrowser.PhotoOptions());
        assertEquals("No photo item to show", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        // Built with no intent extras, the viewer must finish itself at once.
        assertTrue(Robolectric.buildActivity(PhotoViewer.class).setup().get().isFinishing());
    }

    @Test
    public void counterCaptionButtonsAndOrientation() {
        // Two items with startIndex 1 open on the second, which has no text, so the caption stays
        // hidden. canShare without canSave hides the download button, and orientation option 2
        // must give requested orientation 1.
        open("{\"url\":\"1\",\"text\":\"A\"},{\"url\":\"2\"}", ",\"startIndex\":1,\"orientation\":2,\"canShare\":true");
        assertEquals("2/2", text(R.id.txt_count));
        assertEquals(View.GONE, view(R.id.txt_text).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_down).getVisibility());
        assertEquals(1, v.getRequestedOrientation());
        ((ViewPager) view(R.id.viewpager)).setCurrentItem(0);
        // setCurrentItem on the stubbed pager calls its listeners, which must update the counter
        // to 1/2 and show caption A.
        assertEquals("1/2 A", text(R.id.txt_count) + " " + text(R.id.txt_text));
        assertEquals(View.VISIBLE, view(R.id.txt_text).getVisibility());
    }

    @Test
    public void tapHidesAndShowsBarsAndCloseFinishes() {
        // With a single item, startIndex 5 is expected to fall back to that item, which gives 1/1.
        open("{\"url\":\"1\",\"text\":\"A\"}", ",\"startIndex\":5");
        assertEquals("1/1", text(R.id.txt_count));
        // The stubbed pager is a FrameLayout that holds only the current page, so that page is
        // child 0.
        View photo = ((ViewGroup) view(R.id.viewpager)).getChildAt(0);
        photo.performClick();
        assertEquals(View.GONE, view(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, view(R.id.txt_text).getVisibility());
        // A second tap must bring back the caption that the first tap hid.
        photo.performClick();
        assertEquals(View.VISIBLE, view(R.id.txt_text).getVisibility());
        ((ViewGroup) view(R.id.toolbar)).getChildAt(0).performClick();
        // The first child of the toolbar acts as the close button.
        assertTrue(v.isFinishing());
    }

    @Test
    public void saveAllDownloadsHttpPhotos() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(200, 0);
                // Length 0 makes the response chunked, and the body echoes the request path, so
                // each downloaded file holds its own path, such as /b.jpg.
                ex.getResponseBody().write(ex.getRequestURI().getPath().getBytes());
                ex.close();
            }
        });
        server.start();
        String http = "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort();
        File local = File.createTempFile("local", ".jpg");
        // The three items are two http urls on this server with a file url between them; the test
        // expects two saved files, one for each http url.
        open(http + "/a.jpg\"},{\"url\":\"file://" + local + "\"}," + http + "/b.jpg\"}", ",\"canSave\":true");
        view(R.id.btn_down).performClick();
        // Downloads run on background threads and post their results to the main looper, so the
        // loop sleeps and idles up to 200 times, about 4 seconds, until a toast appears.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server stops before the asserts, so a failing assert cannot leave it running.
        server.stop(0);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The progress dialog must be dismissed once all downloads have finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        File dir = PluginUtils.getSaveDir(v);
        assertEquals(2, dir.list().length);
        // URLUtil.guessFileName names each file after the last segment of its url, so /b.jpg is
        // saved as b.jpg, and its content is the echoed path.
        assertEquals("/b.jpg", Files.readString(new File(dir, "b.jpg").toPath()));
    }

    @Test
    public void shareHandsAtMostNineUrls() {
        String items = "{\"url\":\"0\"}";
        // This builds ten urls, 0 to 9.
        for (int i = 1; i < 10; i++) items += ",{\"url\":\"" + i + "\"}";
        open(items, ",\"canShare\":true,\"shareTitle\":\"Look\"");
        view(R.id.btn_share).performClick();
        Intent chooser = started();
        assertEquals("Look", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the first nine urls may reach the share sheet; the stubbed ImageSharer joins them
        // with newlines.
        assertEquals("0\n1\n2\n3\n4\n5\n6\n7\n8", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
