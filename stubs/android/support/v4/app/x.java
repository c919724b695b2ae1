// Stand-in for the shell's support library: x.b builds notifications.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class x {
    public static class b extends Notification.Builder {
        public b(Context context, String channel) {
            super(context, channel);
        }

        public b ʻ(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        public b ʼ(CharSequence text) {
            setContentText(text);
            return this;
        }

        public b ʻ(int icon) {
            setSmallIcon(icon);
            return this;
        }

        public b ʼ(int defaults) {
            setDefaults(defaults);
            return this;
        }

        public b ʻ(boolean autoCancel) {
            setAutoCancel(autoCancel);
            return this;
        }

        public b ʻ(PendingIntent intent) {
            setContentIntent(intent);
            return this;
        }

        public Notification ʼ() {
            return build();
        }
    }
}
