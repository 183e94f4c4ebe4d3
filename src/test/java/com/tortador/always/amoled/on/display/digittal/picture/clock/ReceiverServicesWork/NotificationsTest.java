/*
 * Creates NotiListnerService under Robolectric, whose shadow holds fake active notifications. It
 * then opens ShowAmoledClocksActivity and checks the notification list and music bar that the
 * activity builds from them. AsyncTask work runs inline, so the activity's loading finishes within
 * the looper idles. The tests also cover the delayed reload after a posted notification and the
 * broadcast commands that cancel one notification or all of them.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortador.always.amoled.on.display.digitalpictureclock.R;
import com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities.ShowAmoledClocksActivity;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    static final String OTHER = "com.other.app", PLAYER = "com.music.player";
    Application app = RuntimeEnvironment.getApplication();
    ClockPreferences preferences = new ClockPreferences(app);
    NotiListnerService service;
    ShadowNotificationListenerService listener;

    @Before
    public void startListener() {
        // AsyncTasks then run on the calling thread, so their results are in place once the main
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        service = Robolectric.buildService(NotiListnerService.class).create().get();
        listener = Shadow.extract(service);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NotiListnerService.class);
        // The activity is expected to read notifications only while the listener service is
        // reported as running.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        // Both fake packages are installed so the package manager can resolve them; com.gone.app,
        // used below, is not installed.
        for (String pkg : new String[]{OTHER, PLAYER}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Fixes the stored clock number so every test opens the activity with the same clock.
        preferences.setClockNumber(0);
    }

    /** Another package's icon is a framework drawable: only this app's resources load here. */
    String post(String pkg, int id, String text, boolean largeIcon) {
        // The ticker text carries the id, so the selected-notification area can be matched to the
        // row that was tapped.
        Notification.Builder builder = new Notification.Builder(app, "c").setContentText(text).setTicker("ticker " + id)
                .setSmallIcon(pkg.equals(app.getPackageName()) ? R.drawable.ic_play : android.R.drawable.ic_media_play);
        if (largeIcon) {
            builder.setLargeIcon(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        // Returns the notification key that cancelNotification and the broadcast commands take.
        return listener.addActiveNotification(pkg, id, builder.build());
    }

    ShowAmoledClocksActivity show() {
        ShowAmoledClocksActivity activity = Robolectric.buildActivity(ShowAmoledClocksActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void activeNotificationsAreListedNewestFirstAndATapShowsOne() {
        preferences.setNoti_service(true);
        post(app.getPackageName(), 1, "own", false);
        post(OTHER, 2, "hello", true);
        ShowAmoledClocksActivity activity = show();

        ListView list = activity.findViewById(R.id.grv_noti);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Both notifications are listed, this app's own one included.
        assertEquals(2, list.getAdapter().getCount());
        // Item 0 is OTHER's notification, which was posted last, so the list runs newest first.
        NotificationInfo newest = (NotificationInfo) list.getAdapter().getItem(0);
        assertEquals(OTHER, newest.getPakage());
        assertNotNull(newest.getImaBitmap());
        // The app's own notification has no large icon but is still expected to carry a bitmap and
        // show it in its row.
        assertNotNull(((NotificationInfo) list.getAdapter().getItem(1)).getImaBitmap());
        assertNotNull(((ImageView) list.getAdapter().getView(1, null, list)).getDrawable());

        // Tapping a row fills the selected-notification area with that notification's icon,
        // content text and ticker.
        shadowOf(list).performItemClick(0);
        assertNotNull(((ImageView) activity.findViewById(R.id.img_select_icon)).getDrawable());
        assertEquals("hello", ((TextView) activity.findViewById(R.id.txt_select_title)).getText().toString());
        assertEquals("ticker 2", ((TextView) activity.findViewById(R.id.txt_select_data)).getText().toString());
        // A tap on this app's own notification changes nothing.
        shadowOf(list).performItemClick(1);
        assertEquals("hello", ((TextView) activity.findViewById(R.id.txt_select_title)).getText().toString());
    }

    @Test
    public void aPackageThatCannotBeReachedLeavesTheOtherNotificationsListed() {
        preferences.setNoti_service(true);
        // com.gone.app is not installed, so looking up its package fails. The list must still hold
        // both entries.
        post("com.gone.app", 1, "gone", false);
        post(OTHER, 2, "hello", false);
        ListView list = show().findViewById(R.id.grv_noti);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void onlyAMusicPlayersNotificationFillsTheMusicBar() {
        preferences.setMusic_control(true);
        // The activity is expected to find music players through this audio view intent, and only
        // PLAYER resolves it.
        Intent audio = new Intent(Intent.ACTION_VIEW);
        audio.setDataAndType(Uri.parse("content://media/internal/audio/media"), "audio/*");
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.applicationInfo = new ApplicationInfo();
        player.activityInfo.applicationInfo.packageName = PLAYER;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(audio, player);

        String key = post(OTHER, 1, "news", false);
        assertEquals(View.GONE, show().findViewById(R.id.ll_music).getVisibility());

        // Cancelling this one leaves only the player's notification active for the second look.
        service.cancelNotification(key);
        post(PLAYER, 2, "Song", false);
        ShowAmoledClocksActivity activity = show();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_music).getVisibility());
        assertEquals("Song", ((TextView) activity.findViewById(R.id.tv_music)).getText().toString());
    }

    @Test
    public void aPostedNotificationReloadsTheListASecondLater() {
        preferences.setNoti_service(true);
        post(OTHER, 1, "first", false);
        ListView list = show().findViewById(R.id.grv_noti);
        assertEquals(1, list.getAdapter().getCount());

        post(OTHER, 2, "second", false);
        // The newest active notification is handed to onNotificationPosted by hand, as the system
        // would deliver it.
        StatusBarNotification[] active = service.getActiveNotifications();
        service.onNotificationPosted(active[active.length - 1]);
        // At 900 ms the list must still show the old count. The next 200 ms passes the one-second
        // delay, and the reload runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(2, list.getAdapter().getCount());
    }

    void command(String command, String key) {
        // A command travels as a broadcast with this action, a command extra and the key of the
        // notification to remove.
        Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", command);
        intent.putExtra("idNotyRemove", key);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commandsCancelNotifications() {
        String first = post(OTHER, 1, "a", false);
        post(OTHER, 2, "b", false);
        post(OTHER, 3, "c", false);
        // A null command must cancel nothing.
        command(null, first);
        assertEquals(3, service.getActiveNotifications().length);
        command("clearnoti", first);
        assertEquals(2, service.getActiveNotifications().length);
        // Once clearnoti has removed id 1, id 2 is the first active notification.
        assertEquals(2, service.getActiveNotifications()[0].getId());
        // clearallnoti needs no key.
        command("clearallnoti", null);
        assertEquals(0, service.getActiveNotifications().length);
    }
}
