/*
 * Drives the push and photo plugins as the shell would, inside Robolectric, and prints each result
 * instead of asserting it. A BaseActivity plays the shell, and one callback prints every answer.
 * PluginHelper.startPush stores the GtPush and calls its init before any plugin method runs. A
 * transmit message handed straight to PushIntentService should post a notification, which is read
 * back through the shadow NotificationManager. PPhotoView.show then starts an activity, and its
 * recorded intent is replayed into a PhotoViewer to read the counter and caption.
 */
package com.lt.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.lt.plugin.gtpush.GtPush;
import com.lt.plugin.gtpush.PushIntentService;
import com.lt.plugin.photoview.PPhotoView;
import com.lt.plugin.photoview.PhotoViewer;
import com.lt.plugin.photoview.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// 示例：做外壳的那部分
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        BaseActivity shell = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Plugin methods answer through this callback; code and keep are ignored, and only the
        // data string is printed.
        PluginCallback print = new PluginCallback() {
            @Override
            public void callback(int code, String data, boolean keep) {
                System.out.println("answer: " + data);
            }
        };
        GtPush push = new GtPush();
        PluginHelper.getInstance().startPush(shell, push);
        push.setListener(null, shell, print);
        push.bindAlias(new JSONObject("{\"alias\":\"demo\"}"), shell, print);
        push.setTag(new JSONObject("{\"tags\":[\"news\",\"sport\"]}"), shell, print);
        push.getClientid(null, shell, print);
        push.isPushTurnedOn(null, shell, print);

        // 个推 SDK 送来一条透传消息
        PushIntentService service = Robolectric.setupService(PushIntentService.class);
        byte[] payload = "{\"notify\":true,\"content\":\"New photos\",\"url\":\"app://photos\"}".getBytes();
        service.onReceiveMessageData(service, new GTTransmitMessage("msg-1", payload));
        // get(0) throws IndexOutOfBoundsException if the message posted no notification.
        Notification n = shadowOf(shell.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        System.out.println("notification: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT));

        String opt = "{\"items\":[{\"url\":\"file:///1.jpg\",\"text\":\"Sea\"},{\"url\":\"file:///2.jpg\",\"text\":\"Hill\"}],\"startIndex\":1}";
        new PPhotoView().show(shell, PluginUtils.fromJson(opt, PhotoBrowser.PhotoOptions.class));
        // Robolectric records started activities instead of launching them, so the viewer is built
        // by hand from the recorded intent.
        PhotoViewer v = Robolectric.buildActivity(PhotoViewer.class, shadowOf(shell).getNextStartedActivity()).setup().get();
        System.out.println("viewer: " + ((TextView) v.findViewById(R.id.txt_count)).getText() + " " + ((TextView) v.findViewById(R.id.txt_text)).getText());
    }
}
