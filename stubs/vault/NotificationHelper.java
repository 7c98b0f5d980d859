// Stand-in for a notification builder library: the framework Notification.Builder, on a channel
// where the platform needs one.
package vault;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationHelper {

    public static class Builder extends Notification.Builder {
        private static final String CHANNEL_ID = "alerts";

        public Builder(Context context) {
            super(context);
            if (Build.VERSION.SDK_INT >= 26) {
                context.getSystemService(NotificationManager.class).createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "Alerts", NotificationManager.IMPORTANCE_DEFAULT));
                setChannelId(CHANNEL_ID);
            }
        }
    }
}
