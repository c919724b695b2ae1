/*
 * Connects the PushPlugin interface to the push SDK's PushManager singleton. init registers
 * PushService and PushIntentService with the SDK. Each method that takes (JSONObject,
 * BaseActivity, PluginCallback) makes one SDK call, and most pass the result back through
 * PluginHelper.respond. The listener field is the state these methods share: setListener stores it
 * and sendMessage forwards incoming push data to it, and it stays null until setListener runs.
 */
package com.lt.plugin.gtpush;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.lt.plugin.BaseActivity;
import com.lt.plugin.PluginCallback;
import com.lt.plugin.PluginHelper;
import com.lt.plugin.PushPlugin;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GtPush implements PushPlugin {
    private PluginCallback listener = null;

    @Override
    public void init(Context context) {
        // Both registrations use the application context. initialize is given the PushService
        // subclass, and registerPushIntentService is given the class that receives the SDK's
        // message callbacks.
        PushManager.getInstance().initialize(context.getApplicationContext(), PushService.class);
        PushManager.getInstance().registerPushIntentService(context.getApplicationContext(), PushIntentService.class);
    }

    @Override
    public void stop(Context context) {
        PushManager.getInstance().turnOffPush(context);
    }

    @Override
    public void sendMessage(String msg) {
        // Sends to whatever listener setListener stored last, which is null before the first call.
        PluginHelper.send(0, msg, listener, true);
    }

    /**
     * 设置监听器
     */
    public void setListener(JSONObject args, BaseActivity a, PluginCallback l) {
        // Replaces any earlier listener; args and the activity are not used.
        listener = l;
    }

    /**
     * 关闭推送
     */
    public void turnOffPush(JSONObject args, BaseActivity a, PluginCallback l) {
        PushManager.getInstance().turnOffPush(a);
    }

    /**
     * 打开推送
     */
    public void turnOnPush(JSONObject args, BaseActivity a, PluginCallback l) {
        PushManager.getInstance().turnOnPush(a);
    }

    /**
     * 查询推送是否打开
     */
    public void isPushTurnedOn(JSONObject args, BaseActivity a, PluginCallback l) {
        PluginHelper.respond(PushManager.getInstance().isPushTurnedOn(a), l);
    }

    /**
     * 获取ClientId
     */
    public void getClientid(JSONObject args, BaseActivity a, PluginCallback l) {
        PluginHelper.respond(PushManager.getInstance().getClientid(a), l);
    }

    /**
     * 绑定别名
     */
    public void bindAlias(JSONObject args, BaseActivity a, PluginCallback l) {
        // optString yields an empty string when "alias" is missing, so the SDK receives "" rather
        // than null.
        String alias = args.optString("alias");
        PluginHelper.respond(PushManager.getInstance().bindAlias(a, alias), l);
    }

    /**
     * 解绑别名
     */
    public void unBindAlias(JSONObject args, BaseActivity a, PluginCallback l) {
        String alias = args.optString("alias");
        // Defaults to true when the caller leaves "isSelf" out.
        boolean isSelf = args.optBoolean("isSelf", true);
        PluginHelper.respond(PushManager.getInstance().unBindAlias(a, alias, isSelf), l);
    }

    /**
     * 个推的方式设置tags
     * 所有tag都有效且返回 0 时表示设置标签成功
     */
    public void setTag(JSONObject args, BaseActivity a, PluginCallback l) {
        JSONArray t = args.optJSONArray("tags");
        boolean success = false;
        // A missing or empty "tags" array skips the SDK call and responds false.
        if( t != null && t.length() > 0 ){
            ArrayList<Tag> tags = new ArrayList<>(t.length());
            for(int i=0; i<t.length(); i++) {
                String value = t.optString(i);
                Tag tag = new Tag();
                if (!TextUtils.isEmpty(value) && tag.isValidTagValue(value)) {
                    tag.setName(value);
                    tags.add(tag);
                }
            }
            // The SDK is called only when every entry passed the filter above. For example, ["a",
            // ""] keeps 1 of 2 entries, so no tags are set and the response is false.
            if(tags.size() == t.length()) {
                int code = PushManager.getInstance().setTag(a, tags.toArray(new Tag[0]), "sn");
                // Only a return code of 0 counts as success.
                success = ( code == 0);
            }
        }
        PluginHelper.respond(success, l);
    }

    /**
     * 设置接收消息时间
     * beginHour开始时间(24小时)，默认0
     * duration 持续多少个小时（默认0）
     */
    public void setSilentTime(JSONObject args, BaseActivity a, PluginCallback l) {
        // Both values default to 0 when missing, e.g. {"beginHour":22,"duration":8} passes 22 and
        // 8 as they stand.
        int hour = args.optInt("beginHour");
        int duration = args.optInt("duration");
        PluginHelper.respond(PushManager.getInstance().setSilentTime(a, hour, duration), l);
    }

}
