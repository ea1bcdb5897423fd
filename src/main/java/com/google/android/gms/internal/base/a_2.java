/*
 * Static helpers that each wrap one Android framework call. They build a notification channel
 * under a fixed id, look that channel up again on a NotificationManager, and turn off its badge.
 * Others register broadcast receivers of three declared types with the same flag value, or set a
 * Configuration's color mode. They keep no state, so they can be called in any order.
 */
package com.google.android.gms.internal.base;

import common.EventReceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;

import listeners.AnimationUpdateListener;

public abstract class a_2 {
    /**
     * The id string matches the one d looks up, so a channel built here and then registered with
     * the manager can later be found by d.
     */
    public static NotificationChannel c(int importance) {
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }

    public static NotificationChannel d(NotificationManager notificationManager) {
        // Returns what the manager holds for the fixed id, which is null until a channel with that
        // id has been created there.
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }

    public static void f() {
    }

    public static void g(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }

    /**
     * i, j, k and p differ only in the receiver type they accept, and each passes 4 as the flags
     * argument of registerReceiver.
     */
    public static void i(Context context, EventReceiver receiver, IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter, 4);
    }

    public static void j(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        context.registerReceiver(broadcastReceiver, intentFilter, 4);
    }

    public static void k(Context context, AnimationUpdateListener listener, IntentFilter intentFilter) {
        context.registerReceiver(listener, intentFilter, 4);
    }

    public static void l(Configuration configuration, int colorMode) {
        // The value is written as given, with no range check, so callers must pass a valid color
        // mode.
        configuration.colorMode = colorMode;
    }

    public static void p(Context context, EventReceiver receiver, IntentFilter intentFilter) {
        context.registerReceiver(receiver, intentFilter, 4);
    }
}
