/*
 * Runs as the notification listener and relays notification changes through the single broadcast
 * action "com.noti.NOTIFICATION_LISTENER_SERVICE" to its own non-exported CommandReceiver.
 * onCreate publishes the instance in notiListnerService_obj, registers that receiver and stores
 * ENABLE_NOTI as true in the GLANCE_PLUS preferences; onDestroy unregisters the receiver and
 * stores false. Posted and removed notifications send the "list" command, while "clearnoti" and
 * "clearallnoti" cancel notifications through the listener API. NotiFetchTask rebuilds models from
 * the active notifications with NotificationProcessor and hands the list to ClockDisplayFragment.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities.ClockDisplayFragment;
import com.tortador.always.amoled.on.display.digittal.picture.clock.LogicalWorking.NotificationProcessor;

import java.util.ArrayList;

public class NotiListnerService extends NotificationListenerService {
    /**
     * Set false when a NotiFetchTask starts and true when one finishes.
     */
    public static boolean isNotiGet = true;
    public static NotiListnerService notiListnerService_obj ;
    private CommandReceiver nlservicereciver;
    private Context mContext;
    private SharedPreferences sharedPreferences;
    /**
     * Replaced with a new list by each NotiFetchTask run, then passed to the clock fragment.
     */
    public ArrayList<NotificationInfo> models;
    private Intent intent;


    class CommandReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                // A missing command ends handling. The comparisons below ignore case, so "LIST" or
                // "ClearNoti" also match.
                if (intent.getStringExtra("command") == null)
                {
                    Log.i("iaminq", "New Notification Service command = " + null);
                    return;
                }else {
                    if (intent.getStringExtra("command").equalsIgnoreCase("clearnoti")) {
                        String packNoty = intent.getStringExtra("packagerNoti");
                        String tagNoty = intent.getStringExtra("tagNoti");
                        // Below API 21 the "idNotyRemove" extra is parsed as the integer
                        // notification id and cancelled together with the package name. From API
                        // 21 the same extra is used as the notification key. A non-numeric id
                        // throws NumberFormatException, and the catch below logs it.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            String idNoty = intent.getStringExtra("idNotyRemove");
                            cancelNotification(packNoty, null, Integer.parseInt(idNoty));
                            return;
                        } else {
                            String idNoty = intent.getStringExtra("idNotyRemove");
                            cancelNotification(idNoty);
                        }
                        Log.i("iaminq", "New Notification Service packNoty =  " + packNoty);
                    } else if (intent.getStringExtra("command").equalsIgnoreCase("list")) {
                        Log.i("iaminn", "New Notification Service packNoty = " + "GetObjectNotiAsyn()");
                    } else if (intent.getStringExtra("command").equalsIgnoreCase("clearallnoti")) {
                        cancelAllNotifications();
                    }
                }
            } catch (Exception e) {
                Log.i("iaminq", "New Notification Service packNoty = " + "ERRORRRR");
            }
        }
    }

    private void saveStatusNoti(boolean status) {
        // commit writes synchronously, so the stored flag is saved before this method returns.
        sharedPreferences = getSharedPreferences("GLANCE_PLUS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ENABLE_NOTI", status);
        editor.commit();
    }


    @Override
    public void onCreate() {

        mContext = getApplicationContext();
        nlservicereciver = new CommandReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.noti.NOTIFICATION_LISTENER_SERVICE");
        Log.i("iaminq", "New Notification Service " );
        notiListnerService_obj = this;
        // Registered as not exported, so other apps cannot send it commands.
        ContextCompat.registerReceiver(this, nlservicereciver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        saveStatusNoti(true);
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, so this relies on
        // onCreate having completed.
        unregisterReceiver(nlservicereciver);
        saveStatusNoti(false);
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Each posted notification is reported to the command receiver only as a "list" command,
        // without the notification itself; onNotificationRemoved does the same.
        Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", "list");
        sendBroadcast(intent);
        super.onNotificationPosted(sbn);
    }

    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
        Log.i("iaminq", "onNotification Ranked Update"+rankingMap);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Intent intent = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        intent.putExtra("command", "list");
        sendBroadcast(intent);
        super.onNotificationRemoved(sbn);
    }
    public class NotiFetchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
         NotificationProcessor notificationProcessor = new NotificationProcessor();
            Log.i("iaminnp","notiiiiiii doInBackGround");
            // Each run starts from an empty list, so the result holds only notifications that are
            // active now.
            models = new ArrayList<>();

            try
            {

                // getActiveNotifications runs on the background thread. An exception from it or
                // from NotificationProcessor ends the loop, and the items collected so far are
                // still delivered.
                for (StatusBarNotification statusBarNotification:NotiListnerService.this.getActiveNotifications())
                {

                    notificationProcessor.onNotificationPosted(NotiListnerService.this,statusBarNotification,models);
                }
            }
            catch (Exception ex)
            {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i("iaminnp","notiiiiiii ONPOSTEXEcute");
            isNotiGet = true ;
            // Runs on the main thread. The clock fragment is updated only if it currently exists,
            // and any exception it throws is ignored.
            if (ClockDisplayFragment.getClockDisplayFragment_obj() != null)
            {
                try
                {
                    ClockDisplayFragment.getClockDisplayFragment_obj().detect_notification(models);

                }catch (Exception ex){}


            }
        }

        @Override
        protected void onPreExecute() {
            isNotiGet = false;
            super.onPreExecute();
            Log.i("iaminnp","notiiiiiii onPreExecute()");

        }
    }
}
