/*
 * Each posted notification becomes an SMS-style blink: the posting package's saved choice is
 * passed as the enabled flag to CallSmsReceiver.flashSms, so canFlash rejects apps never chosen.
 * isActive records whether the system has connected this listener.
 */
package com.jalnero.flashcall;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.jalnero.flashcall.alert.CallSmsReceiver;
import com.jalnero.flashcall.utils.SharePreferenceUtils;

/**
 * Blinks the torch, as for an SMS, for notifications of the apps chosen in ManageAppActivity.
 */
public class NotificationService extends NotificationListenerService {
    public static boolean isActive = false;

    @Override
    public void onListenerConnected() {
        isActive = true;
    }

    @Override
    public void onListenerDisconnected() {
        isActive = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        CallSmsReceiver.flashSms(this, SharePreferenceUtils.getInstance(this).isNotificationApp(sbn.getPackageName()));
    }
}
