/*
 * Runs the recording foreground service: each start command rebuilds its ongoing notification from
 * the intent's paused flag and elapsedMs, then makes sure a partial wake lock is held. Tapping the
 * notification reopens MainActivity with open_capture set. Its Pause or Resume button and its Stop
 * button send package-restricted broadcasts whose actions match the receiver MainActivity
 * registers. Starting again with the same ID 7003 replaces the shown notification, so a new start
 * intent updates it in place. Destroy and task removal release the wake lock, and task removal
 * also stops the service.
 */
package com.telnero.engram;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import notification.NotificationBuilder;

public final class RecordingService extends Service {
    public PowerManager.WakeLock wakeLock;

    /**
     * Builds an immutable broadcast PendingIntent limited to this package; the distinct request
     * codes 1, 2 and 3 keep the three actions from replacing one another under
     * FLAG_UPDATE_CURRENT.
     */
    public final PendingIntent createActionIntent(int requestCode, String action) {
        Intent intent = new Intent(action).setPackage(getPackageName());
        intent.getClass();
        PendingIntent broadcast = PendingIntent.getBroadcast(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        broadcast.getClass();
        return broadcast;
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public final void onDestroy() {
        try {
            PowerManager.WakeLock wakeLock = this.wakeLock;
            // Same release guard as onTaskRemoved: only a held lock is released, and any exception
            // is swallowed.
            if (wakeLock != null && wakeLock.isHeld() && (wakeLock = this.wakeLock) != null) {
                wakeLock.release();
            }
        } catch (Exception unused) {
        }
        this.wakeLock = null;
        super.onDestroy();
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int i, int i2) {
        Object systemService = getSystemService(NOTIFICATION_SERVICE);
        systemService.getClass();
        NotificationManager notificationManager = (NotificationManager) systemService;
        if (notificationManager.getNotificationChannel("engram_recording") == null) {
            notificationManager.createNotificationChannel(new NotificationChannel("engram_recording", "Recording", NotificationManager.IMPORTANCE_LOW));
        }
        // A null intent yields a running notification with zero elapsed time.
        boolean booleanExtra = intent != null ? intent.getBooleanExtra("paused", false) : false;
        long longExtra = intent != null ? intent.getLongExtra("elapsedMs", 0L) : 0L;
        NotificationBuilder notificationBuilder = new NotificationBuilder(this, "engram_recording");
        notificationBuilder.contentTitle = NotificationBuilder.limitLength(booleanExtra ? "Recording paused" : "Recording…");
        Notification notification = notificationBuilder.notification;
        notification.icon = R.drawable.ic_notification;
        notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        notificationBuilder.priority = Notification.PRIORITY_LOW;
        // While paused, the chronometer and timestamp are hidden; while running, the chronometer
        // counts up from when.
        notificationBuilder.useChronometer = !booleanExtra;
        notificationBuilder.showWhen = !booleanExtra;
        // Backdating when by the elapsed time makes the chronometer resume at that value: with
        // elapsedMs 90000 it starts at 1:30.
        notification.when = System.currentTimeMillis() - longExtra;
        // SINGLE_TOP delivers the tap to an existing top MainActivity through onNewIntent, where
        // open_capture triggers the open message.
        Intent openIntent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        openIntent.putExtra("open_capture", true);
        openIntent.getClass();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 4, openIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        contentIntent.getClass();
        notificationBuilder.contentIntent = contentIntent;
        // Only one of Pause or Resume is shown, matching the current state; Stop is always added.
        if (booleanExtra) {
            notificationBuilder.addAction(android.R.drawable.ic_media_play, "Resume", createActionIntent(2, "com.telnero.engram.action.RECORDING_RESUME"));
        } else {
            notificationBuilder.addAction(android.R.drawable.ic_media_pause, "Pause", createActionIntent(1, "com.telnero.engram.action.RECORDING_PAUSE"));
        }
        notificationBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop", createActionIntent(3, "com.telnero.engram.action.RECORDING_STOP"));
        Notification builtNotification = notificationBuilder.build();
        builtNotification.getClass();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // API 34 and later need the microphone foreground service type.
            startForeground(7003, builtNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            startForeground(7003, builtNotification);
        }
        PowerManager.WakeLock wakeLock = this.wakeLock;
        // The wake lock is acquired after startForeground and only when none is held, so status
        // updates don't add locks.
        if (wakeLock != null && wakeLock.isHeld()) {
            return START_NOT_STICKY;
        }
        Object systemService2 = getSystemService(POWER_SERVICE);
        systemService2.getClass();
        PowerManager.WakeLock newWakeLock = ((PowerManager) systemService2).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "engram:recording");
        // The six-hour timeout (21600000 ms) bounds the lock if the service is never destroyed.
        newWakeLock.acquire(21600000L);
        this.wakeLock = newWakeLock;
        return START_NOT_STICKY;
    }

    @Override // android.app.Service
    public final void onTaskRemoved(Intent intent) {
        try {
            PowerManager.WakeLock wakeLock = this.wakeLock;
            if (wakeLock != null && wakeLock.isHeld() && (wakeLock = this.wakeLock) != null) {
                wakeLock.release();
            }
        } catch (Exception unused) {
        }
        this.wakeLock = null;
        // Removes the notification while leaving the foreground, before the service stops itself.
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
        super.onTaskRemoved(intent);
    }
}
