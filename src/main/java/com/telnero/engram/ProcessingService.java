/*
 * Runs as a foreground service that keeps the process working during note processing, posting an
 * ongoing low-priority notification and holding a partial wake lock. Each start command makes sure
 * the notification channel exists, acquires the wake lock only if none is held, and reposts the
 * notification with the intent's title and body or default text. The wake lock is released and the
 * field cleared on destroy or when the task is removed; START_NOT_STICKY means the system does not
 * recreate the service after killing it.
 */
package com.telnero.engram;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import notification.NotificationBuilder;

public final class ProcessingService extends Service {
    public PowerManager.WakeLock wakeLock;

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public final void onDestroy() {
        try {
            PowerManager.WakeLock wakeLock = this.wakeLock;
            // Release runs only for a lock still held; exceptions from release are swallowed so
            // the field is always cleared and super still runs.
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
        // The channel is created once; later starts find it and reuse it.
        if (notificationManager.getNotificationChannel("engram_capture") == null) {
            notificationManager.createNotificationChannel(new NotificationChannel("engram_capture", "Note processing", NotificationManager.IMPORTANCE_LOW));
        }
        PowerManager.WakeLock wakeLock = this.wakeLock;
        // Repeated start commands reuse a held lock instead of stacking new acquisitions.
        if (wakeLock == null || !wakeLock.isHeld()) {
            Object systemService2 = getSystemService(POWER_SERVICE);
            systemService2.getClass();
            PowerManager.WakeLock newWakeLock = ((PowerManager) systemService2).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "engram:processing");
            // 21600000 ms is six hours, after which the lock releases itself even if the service
            // is never stopped.
            newWakeLock.acquire(21600000L);
            this.wakeLock = newWakeLock;
        }
        // The defaults apply when the intent is null or lacks the extra.
        String stringExtra = "Creating your note…";
        if (intent != null) {
            String stringExtra2 = intent.getStringExtra("title");
            if (stringExtra2 != null) {
                stringExtra = stringExtra2;
            }
        }
        String stringExtra3 = "Transcribing and organizing on-device.";
        if (intent != null) {
            String stringExtra4 = intent.getStringExtra("body");
            if (stringExtra4 != null) {
                stringExtra3 = stringExtra4;
            }
        }
        NotificationBuilder notificationBuilder = new NotificationBuilder(this, "engram_capture");
        notificationBuilder.contentTitle = NotificationBuilder.limitLength(stringExtra);
        notificationBuilder.contentText = NotificationBuilder.limitLength(stringExtra3);
        Notification notification = notificationBuilder.notification;
        notification.icon = R.drawable.ic_notification;
        notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        notificationBuilder.priority = Notification.PRIORITY_LOW;
        Notification builtNotification = notificationBuilder.build();
        builtNotification.getClass();
        // API 34 and later require a foreground service type at start, declared here as dataSync;
        // older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Notification ID 7002 differs from the recording service's 7003, so both
            // notifications can be shown together.
            startForeground(7002, builtNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            return START_NOT_STICKY;
        }
        startForeground(7002, builtNotification);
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
        // Removes the notification as the service leaves the foreground, then stops the service.
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
        super.onTaskRemoved(intent);
    }
}
