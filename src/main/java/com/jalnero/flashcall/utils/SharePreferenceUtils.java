/*
 * Wraps one private SharedPreferences file that holds every setting, with a getter and setter per
 * key and a default supplied by each getter. Booleans and ints are written through putBoolean and
 * putInt; per-app choices use keys built from the package name. All callers reach it through
 * getInstance, so they share one object per application context.
 */
package com.jalnero.flashcall.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved settings, read and written by the settings screen, its dialogs and the alerts.
 */
public class SharePreferenceUtils {
    private static SharePreferenceUtils instance;
    /**
     * Kept only so getInstance can tell whether the cached instance belongs to the current
     * application context.
     */
    private final Context context;
    private final SharedPreferences preferences;

    private SharePreferenceUtils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("flash_call_settings", Context.MODE_PRIVATE);
    }

    public static SharePreferenceUtils getInstance(Context context) {
        // One instance for the application context that the app runs in.
        if (instance == null || instance.context != context.getApplicationContext()) {
            // A different application context replaces the cached instance and reopens the file
            // through the new context; the comparison is by reference.
            instance = new SharePreferenceUtils(context.getApplicationContext());
        }
        return instance;
    }

    private void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a set already sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean isFlashOnOff() {
        // Every alert switch defaults to true, so a fresh install flashes for calls and SMS in all
        // ringer modes.
        return preferences.getBoolean("flash_on_off", true);
    }

    public void setFlashOnOff(boolean flashOnOff) {
        putBoolean("flash_on_off", flashOnOff);
    }

    public boolean isCall() {
        return preferences.getBoolean("call", true);
    }

    public void setCall(boolean call) {
        putBoolean("call", call);
    }

    public boolean isSMS() {
        return preferences.getBoolean("sms", true);
    }

    public void setSMS(boolean sms) {
        putBoolean("sms", sms);
    }

    public boolean isNormalMode() {
        return preferences.getBoolean("normal_mode", true);
    }

    public void setNormalMode(boolean normalMode) {
        putBoolean("normal_mode", normalMode);
    }

    public boolean isVibrateMode() {
        return preferences.getBoolean("vibrate_mode", true);
    }

    public void setVibrateMode(boolean vibrateMode) {
        putBoolean("vibrate_mode", vibrateMode);
    }

    public boolean isSilentMode() {
        return preferences.getBoolean("silent_mode", true);
    }

    public void setSilentMode(boolean silentMode) {
        putBoolean("silent_mode", silentMode);
    }

    public boolean isDNDOnOff() {
        // Off by default, so the default window below only matters once DND is switched on.
        return preferences.getBoolean("dnd_on_off", false);
    }

    public void setDNDOnOff(boolean dndOnOff) {
        putBoolean("dnd_on_off", dndOnOff);
    }

    public int getCallOnLength() {
        // Lengths are in milliseconds, 500 by default for both calls and SMS, and are passed
        // straight to FlashManager.
        return preferences.getInt("call_on_length", 500);
    }

    public void setCallOnLength(int callOnLength) {
        putInt("call_on_length", callOnLength);
    }

    public int getCallOffLength() {
        return preferences.getInt("call_off_length", 500);
    }

    public void setCallOffLength(int callOffLength) {
        putInt("call_off_length", callOffLength);
    }

    public int getSMSOnLength() {
        return preferences.getInt("sms_on_length", 500);
    }

    public void setSMSOnLength(int smsOnLength) {
        putInt("sms_on_length", smsOnLength);
    }

    public int getSMSOffLength() {
        return preferences.getInt("sms_off_length", 500);
    }

    public void setSMSOffLength(int smsOffLength) {
        putInt("sms_off_length", smsOffLength);
    }

    /** The SMS blink count. */
    public int getTimes() {
        return preferences.getInt("times", 3);
    }

    public void setTimes(int times) {
        putInt("times", times);
    }

    /** No flash while the battery is below this percent. */
    public int getBattery() {
        return preferences.getInt("battery", 20);
    }

    public void setBattery(int battery) {
        putInt("battery", battery);
    }

    /** hour * 100 + minute */
    public int getDNDStartTime() {
        // The default 2200 to 600 window is 22:00 to 06:00, which crosses midnight.
        return preferences.getInt("dnd_start_time", 2200);
    }

    public void setDNDStartTime(int dndStartTime) {
        putInt("dnd_start_time", dndStartTime);
    }

    public int getDNDStopTime() {
        return preferences.getInt("dnd_stop_time", 600);
    }

    public void setDNDStopTime(int dndStopTime) {
        putInt("dnd_stop_time", dndStopTime);
    }

    /** Whether notifications of the app with this package name blink the torch. */
    public boolean isNotificationApp(String packageName) {
        // Defaults to false, so an app never ticked in ManageAppActivity does not blink.
        return preferences.getBoolean("app_" + packageName, false);
    }

    public void setNotificationApp(String packageName, boolean chosen) {
        putBoolean("app_" + packageName, chosen);
    }
}
