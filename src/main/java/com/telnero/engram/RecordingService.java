package com.telnero.engram;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import notification.NotificationBuilder;

/**
 * Foreground service showing the recording notification with pause, resume and stop buttons and
 * holding a partial wake lock.
 */
public final class RecordingService extends Service {
    public PowerManager.WakeLock wakeLock;

    public final PendingIntent createActionIntent(int i, String str) {
        // setPackage limits delivery to receivers in this app.
        Intent intent = new Intent(str).setPackage(getPackageName());
        intent.getClass();
        // Distinct request codes give each action its own PendingIntent; the flags are
        // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT.
        PendingIntent broadcast = PendingIntent.getBroadcast(this, i, intent, 201326592);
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
        Object systemService = getSystemService("notification");
        systemService.getClass();
        NotificationManager notificationManager = (NotificationManager) systemService;
        if (notificationManager.getNotificationChannel("engram_recording") == null) {
            notificationManager.createNotificationChannel(new NotificationChannel("engram_recording", "Recording", 2));
        }
        // With a null intent the service shows a running recording with zero elapsed time.
        boolean booleanExtra = intent != null ? intent.getBooleanExtra("paused", false) : false;
        long longExtra = intent != null ? intent.getLongExtra("elapsedMs", 0L) : 0L;
        NotificationBuilder notificationBuilder = new NotificationBuilder(this, "engram_recording");
        notificationBuilder.contentTitle = NotificationBuilder.limitLength(booleanExtra ? "Recording paused" : "Recording…");
        Notification notification = notificationBuilder.notification;
        notification.icon = R.drawable.ic_notification;
        notificationBuilder.setFlag(2, true);
        notificationBuilder.priority = -1;
        // While paused the chronometer and timestamp are hidden so the shown time does not keep
        // running.
        notificationBuilder.useChronometer = !booleanExtra;
        notificationBuilder.showWhen = !booleanExtra;
        // Backdating the start makes the chronometer show elapsed time; elapsedMs 90000 starts it
        // at 1:30.
        notification.when = System.currentTimeMillis() - longExtra;
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP, so a running MainActivity gets the
        // tap through onNewIntent.
        Intent addFlags = new Intent(this, (Class<?>) MainActivity.class).addFlags(805306368);
        addFlags.putExtra("open_capture", true);
        addFlags.getClass();
        PendingIntent activity = PendingIntent.getActivity(this, 4, addFlags, 201326592);
        activity.getClass();
        notificationBuilder.contentIntent = activity;
        // Only one of Pause or Resume is shown, matching the paused extra; Stop is always present.
        if (booleanExtra) {
            notificationBuilder.addAction(android.R.drawable.ic_media_play, "Resume", createActionIntent(2, "com.telnero.engram.action.RECORDING_RESUME"));
        } else {
            notificationBuilder.addAction(android.R.drawable.ic_media_pause, "Pause", createActionIntent(1, "com.telnero.engram.action.RECORDING_PAUSE"));
        }
        notificationBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop", createActionIntent(3, "com.telnero.engram.action.RECORDING_STOP"));
        Notification builtNotification = notificationBuilder.build();
        builtNotification.getClass();
        // From API 34 the microphone type (128) must be declared to record in the foreground.
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(7003, builtNotification, 128);
        } else {
            startForeground(7003, builtNotification);
        }
        PowerManager.WakeLock wakeLock = this.wakeLock;
        // An already held lock is kept as is; a new one is taken only after startForeground has
        // succeeded.
        if (wakeLock != null && wakeLock.isHeld()) {
            return 2;
        }
        Object systemService2 = getSystemService("power");
        systemService2.getClass();
        PowerManager.WakeLock newWakeLock = ((PowerManager) systemService2).newWakeLock(1, "engram:recording");
        newWakeLock.acquire(21600000L);
        this.wakeLock = newWakeLock;
        return 2;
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
        // 1 removes the notification along with leaving the foreground state.
        stopForeground(1);
        stopSelf();
        super.onTaskRemoved(intent);
    }
}
