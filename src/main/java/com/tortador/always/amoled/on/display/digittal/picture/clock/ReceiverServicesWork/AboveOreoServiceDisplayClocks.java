/*
 * Watches screen on and off broadcasts from inside a service and, after the screen goes off, opens
 * ShowAmoledClocksActivity when the battery, call, lock and charging preferences allow it.
 * onStartCommand builds the ClockPreferences object before it starts RegisterOverlayTask, which
 * registers overlayReceiver, so the receiver never runs before the preferences exist. The receiver
 * decides whether to show the clock, show_amoled applies the charge option, and
 * showOverlayActivity posts the launch on the shared handler two seconds later. The screen_on flag
 * set by the receiver lets the lock-timeout callback skip the launch if the screen came back on,
 * and onDestroy clears pending posts and unregisters the receiver.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork;

import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities.ShowAmoledClocksActivity;
import com.tortador.always.amoled.on.display.digittal.picture.clock.LogicalWorking.DeviceSecurityUtils;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;

public class AboveOreoServiceDisplayClocks extends JobIntentService
{
    private static final String ACTION_DEBUG = "example.lockoverlay.action.DEBUG";
    /**
     * Every enqueueWork call for this service hands its intent to JobIntentService under this
     * single job id.
     */
    public static final int JOB_ID = 1;
    private static final String TAG =AboveOreoServiceDisplayClocks.class.getSimpleName() ;
    ClockPreferences sharedPreference_obj;
    /**
     * Set false on SCREEN_OFF and true on SCREEN_ON, and read by the delayed lock-timeout callback
     * so it skips the clock once the screen is back on.
     */
    boolean screen_on =false;
    /**
     * Holds the delayed clock launches, so onDestroy can drop the ones still pending.
     */
    Handler handler = new Handler();
    /**
     * Runs for every action in the filter, including ACTION_DEBUG; each broadcast first resets the
     * from-view flag and sets the clock size to 70, and only then checks which action arrived.
     */
    private BroadcastReceiver overlayReceiver = new BroadcastReceiver()
    {
        public void onReceive(final Context context, Intent intent)
        {
            String str = intent.getAction();
            Log.d(TAG, "[onReceive]" + str);
            sharedPreference_obj.setIsFromView(false);
            sharedPreference_obj.setClockSize(70);
           // Screen off shows the clock only above 30 percent battery and outside a call. With
           // battery mode off, getBatteryLevel reports 50, so the battery check passes. Example:
           // level 25 of scale 100 gives 25.0, which blocks the clock.
           if (str.equals("android.intent.action.SCREEN_OFF") && getBatteryLevel() > 30 && ! sharedPreference_obj.getIscalling())
           {
               Log.i("iamindo", "[onReceive]" + str+"  getIsfromview = "+sharedPreference_obj.getIsFromView());
                screen_on = false;
                // The lock-aware path is taken only when the device has a secure lock and the
                // screen-locked preference is on; otherwise the clock is requested at once.
                if(DeviceSecurityUtils.doesDeviceHaveSecuritySetup(context) && sharedPreference_obj.getIsScreenLocked())
                {



                    KeyguardManager myKM = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                    // True when the keyguard is already showing at the moment the screen went off.
                    boolean is_locked_or_not = myKM.inKeyguardRestrictedInputMode();
                    Log.i("iaminl", " locked or not = " + is_locked_or_not);

                    // Stays 500 ms only if reading the setting throws. When the setting is absent,
                    // 0 is returned, and the delayed post then runs as soon as the handler reaches
                    // it.
                    long lock_timeout = 500;

                    try
                    {
                        // The value is used directly as the delay in milliseconds for the post
                        // below.
                        lock_timeout = Settings.Secure.getInt(context.getContentResolver(), "lock_screen_lock_after_timeout", 0);
                        Log.i("iaminl", "lock time = " + lock_timeout);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Not locked yet: waits as long as the configured lock delay, then shows the
                    // clock only if no SCREEN_ON arrived in between.
                    if(!is_locked_or_not)
                    {
                        Log.i("iaminl", "locked else");
                        handler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {

                                Log.i("iaminl", "handler run");
                                if (!screen_on)
                                {
                                    show_amoled(context);
                                }
                            }
                        }, lock_timeout);

                    }
                    else
                    {
                        Log.i("iaminl", "locked if");
                        if(screen_on)
                        {
                            return;
                        }
                        show_amoled(context);

                    }
                }
                else
                {
                    if(screen_on)
                    {
                        return;
                    }
                    show_amoled(context);

                }
            }

            else
            if (str.equals("android.intent.action.SCREEN_ON"))
            {
                Log.i("iamind" ,"[onReceive]else   battery level = "+getBatteryLevel());
                // Marks the screen as on, so a pending lock-timeout callback skips the launch.
                screen_on = true;

            }
        }
    };

    public static void enqueueWork(Context context, Intent intent)
    {
        // Only queues the intent. onHandleWork does nothing with it beyond logging.
        enqueueWork(context, AboveOreoServiceDisplayClocks.class, JOB_ID, intent);
    }

    private void registerOverlayReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction(ACTION_DEBUG);
        filter.addAction("android.intent.action.SCREEN_OFF");
        // A repeated start registers the receiver once, not once more.
        unregisterOverlayReceiver();
        registerReceiver(this.overlayReceiver, filter);
    }
private void showOverlayActivity(final Context context)
{
    // Waits 2000 ms on the shared handler, so onDestroy can still cancel the launch. It then sets
    // the screen status that ReceiverChargerDeteect checks before it closes the clock.
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            sharedPreference_obj.setScreen_status(true);
            Intent i = new Intent(context, ShowAmoledClocksActivity.class);
            // NEW_TASK is required because this context is not an activity. CLEAR_TOP clears
            // anything above an existing instance of the clock activity, and EXCLUDE_FROM_RECENTS
            // keeps it out of the recents list.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(i);

        }
    }, 2000);
}

    /**
     * unregisterReceiver throws if the receiver was never registered. That happens on the first
     * registration, or if the service is destroyed before RegisterOverlayTask runs, so any
     * exception is ignored.
     */
    private void unregisterOverlayReceiver()
    {
        try
        {
            if (this.overlayReceiver != null)
            {
                unregisterReceiver(this.overlayReceiver);
                return;
            }
        }
        catch (Exception e)
        {
            return;
        }
    }
    public float getBatteryLevel()
    {
        // Passing a null receiver returns the current sticky battery broadcast and registers
        // nothing.
        Intent batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // A fixed level is reported when the battery mode is off or the level is unknown.
        if(level == -1 || scale == -1 || !sharedPreference_obj.getBattery_mode()) {
            return 50.0f;
        }

        // Example: level 45 with scale 100 gives 45.0, and level 90 with scale 200 also gives
        // 45.0.
        return level * 100.0f / scale;
    }
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onCreate()
    {
        super.onCreate();
        // From API 26 the channel must exist before a notification on it is shown, and
        // startForeground keeps the service in the foreground with that notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String NOTIFICATION_CHANNEL_ID = "my_channel_01";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setContentTitle("Amoled");
            notificationBuilder.setContentText("");
            int notificationId = 1;
            startForeground(notificationId, notificationBuilder.build());
        }
    }

    public void onDestroy()
    {
        Log.i("iamigw", " onDestroy");
        // Pending clock launches are dropped first so none fires after the service is gone; then
        // the receiver is released.
        handler.removeCallbacksAndMessages(null);
        unregisterOverlayReceiver();
        super.onDestroy();
    }

    protected void onHandleWork( Intent intent)
    {
        Log.i("iamigw", " onHandelWork");
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.i("iamigw", " onStartCommand");
        // A fresh preferences object is made on every start, before the receiver is registered,
        // because the receiver and getBatteryLevel use it without a null check.
        sharedPreference_obj = new ClockPreferences(this);
        // Registration runs on an AsyncTask thread, but because no handler is given, the
        // receiver's callbacks still arrive on the main thread.
        new RegisterOverlayTask().execute();
        return super.onStartCommand(intent, flags, startId);
    }

    private class RegisterOverlayTask extends AsyncTask<Void, Void, Void>
    {
        protected Void doInBackground(Void... voids)
        {
            Log.i("iamind", "[onReceive]Do in back");
           AboveOreoServiceDisplayClocks.this.registerOverlayReceiver();

            return null;
        }


        protected void onPostExecute(Void result) {}

        protected void onProgressUpdate(Void... values) {}
    }
    public void show_amoled(Context context)
    {
        Log.i("iamind" ,"[onReceive]Action OFF  battery Level = "+getBatteryLevel());
        // Charge option 1 shows the clock whether or not the device is charging, 2 shows it only
        // while charging, and any other value shows it only while not charging.
        if (sharedPreference_obj.getCharge_option() == 1)
        {
            Log.i("iamind" ,"[onReceive]sharedPreference_obj.getCharge_option()==1");
            showOverlayActivity(context);

        }
        else if (sharedPreference_obj.getCharge_option() == 2)
        {
            if (sharedPreference_obj.getCharging_status())
            {
                Log.i("iamind" ,"[onReceive]sharedPreference_obj.getCharge_option()==2");
                showOverlayActivity(context);
            }

        }
        else if(!sharedPreference_obj.getCharging_status())
        {
            Log.i("iamind" ,"[onReceive]sharedPreference_obj.getCharge_option()==3");
            showOverlayActivity(context);

        }
    }
}
