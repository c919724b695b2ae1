/*
 * Receives push SDK callbacks and turns transmitted messages into plugin events, plus an optional
 * local notification or URL launch. onReceiveMessageData forwards {messageId, payload} as JSON
 * through PluginHelper, then parses the payload as JSON and passes it to handlePayload.
 * handlePayload either opens the payload's url after one second, or posts a notification whose tap
 * opens the app's launch activity with the url as its data. onNotificationMessageArrived forwards
 * notifications shown by the SDK in the same shape, and the remaining callbacks do nothing.
 */
package com.lt.plugin.gtpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.x;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lt.plugin.PluginHelper;
import com.lt.plugin.PluginUtils;

import org.json.JSONObject;

public class PushIntentService extends GTIntentService {
    /**
     * Incremented before each notify, so within one service instance every notification gets a new
     * id, starting at 1, and none replaces an earlier one.
     */
    private int notificationId = 0;
    /**
     * Bound to the looper of the thread that constructs the service; it runs the delayed URL
     * opens.
     */
    private Handler handler = new Handler();

    @Override
    public void onReceiveServicePid(Context context, int pid) {}

    @Override
    public void onReceiveClientId(Context context, String clientId) {}

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage data) {
        Log.d("GTIntentService", "[PushIntentService] 接收到推送下来的消息 messageId: " + data.getMessageId());
        String payload = "";
        try {
            JSONObject o = new JSONObject();
            o.put("messageId", data.getMessageId());
            // A null payload becomes "", which is still forwarded but then stops processing at the
            // emptiness check below.
            payload = data.getPayload() != null ? new String(data.getPayload()) : "";
            o.put("payload", payload);
            PluginHelper.getInstance().sendMessage(o.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only non-empty payloads go on to parsing, so a bare message is reported to the listener
        // and nothing more.
        if(TextUtils.isEmpty(payload)) return;
        try {
            // 内容的json格式
            // { "notify": true,  "title": "标题", "content": "内容","url": "..." }  //显示通知，跳转
            // {"notify": false, "url": "..." }  //直接跳转
            final JSONObject o = new JSONObject(payload);
            // Below API 16 the parsed payload is ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                return;
            }
            handlePayload(context, o);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handlePayload(final Context context, JSONObject o) {
        // Only a payload with no "notify" key opens its url directly, one second later on the
        // handler's thread. An empty url does nothing.
        if (!o.has("notify")) {
            final String url = o.optString("url");
            if (!TextUtils.isEmpty(url)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PluginUtils.openUri(context, Uri.parse(url));
                    }
                }, 1000);
            }
            return;
        }
        // A "notify" key that is present but not true ends here, so nothing is shown and nothing
        // is opened.
        if (!o.optBoolean("notify", false)) return;

        final NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mgr == null) return;

        // 显示通知（小图标、标题、内容，点击动作）
        String title = o.optString("title");
        String text = o.optString("content");
        Intent it = null;
        int icon = 0;
        try {
            PackageManager pm = context.getPackageManager();
            it = pm.getLaunchIntentForPackage(context.getPackageName());
            // Without a launch intent there is nothing for a tap to open, so no notification is
            // posted.
            if (it == null) return; // 不能运行
            String url = o.optString("url");
            // A non-empty url is set as the launch intent's data.
            if (!TextUtils.isEmpty(url)) it.setData(Uri.parse(url));
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            icon = pi.applicationInfo.icon;
            // A missing title falls back to the app label: the string resource when labelRes is
            // set, otherwise the non-localized label.
            if (TextUtils.isEmpty(title)) {
                if (pi.applicationInfo.labelRes > 0)
                    title = context.getResources().getString(pi.applicationInfo.labelRes);
                else
                    title = pi.applicationInfo.nonLocalizedLabel.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From API 26 a notification needs a channel; the "com.ym.app" id here must match the one
        // given to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("com.ym.app", "notify.example", NotificationManager.IMPORTANCE_DEFAULT);
            mgr.createNotificationChannel(channel);
        }
        // Title, text (null becomes ""), icon and the tap intent gathered above are applied here,
        // along with the literal 3 and true.
        x.b builder = new x.b(context.getApplicationContext(), "com.ym.app")
                .ʻ(title)
                .ʼ(text == null ? "" : text)
                .ʻ(icon)
                .ʼ(3)
                .ʻ(true) // 自动取消
                .ʻ(PendingIntent.getActivity(context, 0, it, 0)); // 指定点击跳转
        notificationId++;
        mgr.notify(notificationId, builder.ʼ());
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        // Reuses the {messageId, payload} shape of transmitted messages, with the notification
        // content as the payload.
        try {
            JSONObject o = new JSONObject();
            o.put("messageId", gtNotificationMessage.getMessageId());
            o.put("payload", gtNotificationMessage.getContent());
            PluginHelper.getInstance().sendMessage(o.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        // No url is passed on a tap; openUri receives null.
        PluginUtils.openUri(context, (Uri) null);
    }

}
