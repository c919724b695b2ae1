// Stand-in for the Getui SDK: push state kept on the device, no server.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private final Set<String> aliases = new HashSet<>();
    private String clientId;
    private boolean on;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context c, Class<?> service) {
        c.startService(new Intent(c, service));
        // The Getui SDK gets the client id from its server after registering, but this stub makes
        // one at once from a UUID with its hyphens removed.
        if (clientId == null) clientId = UUID.randomUUID().toString().replace("-", "");
        on = true;
    }

    public void registerPushIntentService(Context c, Class<? extends GTIntentService> service) {
        c.startService(new Intent(c, service));
    }

    public void turnOnPush(Context c) {
        on = true;
    }

    public void turnOffPush(Context c) {
        on = false;
    }

    public boolean isPushTurnedOn(Context c) {
        return on;
    }

    public String getClientid(Context c) {
        return clientId;
    }

    public boolean bindAlias(Context c, String alias) {
        return !alias.isEmpty() && aliases.add(alias);
    }

    public boolean unBindAlias(Context c, String alias, boolean isSelf) {
        return aliases.remove(alias);
    }

    // 0 表示成功
    public int setTag(Context c, Tag[] tags, String sn) {
        for (Tag t : tags) {
            if (!t.isValidTagValue(t.name)) return 1;
        }
        return 0;
    }

    public boolean setSilentTime(Context c, int beginHour, int duration) {
        return beginHour >= 0 && beginHour < 24 && duration >= 0 && duration < 24;
    }
}
