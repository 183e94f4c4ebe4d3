/*
 * Runs the clock screen. On creation it reads from ClockPreferences which clock layout and
 * wallpaper to show, builds that clock with ClockViewSwitcher, and writes the date and battery
 * level. If the notification listener service is running, it asks that service to fetch
 * notifications, and it does so again about one second after each
 * "com.noti.NOTIFICATION_LISTENER_SERVICE" broadcast. The list that comes back is passed to
 * detect_notification, which fills the notification list and the music bar. The music buttons send
 * play, pause, next and previous commands to media players. For clock layouts 1 and 2 a background
 * thread redraws the clock every 10 seconds until isRefreshing is cleared or the thread is
 * interrupted.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortador.always.amoled.on.display.digitalpictureclock.R;
import com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork.NotiListnerService;
import com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork.NotificationAdapter;
import com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork.NotificationInfo;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockViewSwitcher;
import com.tortador.always.amoled.on.display.digittal.picture.clock.LogicalWorking.TapGestureListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ClockDisplayFragment extends Fragment {

    /**
     * Every touch on the root view is fed to this detector, which passes the gestures to
     * TapGestureListener.
     */
    GestureDetector mGestureDetector;
    TextView tvDate, tvBattery;
    ImageView ivWallPaper;
    LinearLayout linearLayout_clock;
    /**
     * Below API 20 music players are controlled by broadcasting this action. CMDNAME is the extra
     * key, and CMDPAUSE, CMDPREVIOUS and CMDNEXT are its values.
     */
    public static final String SERVICECMD = "com.android.music.musicservicecommand";
    public static final String CMDNAME = "command";
    public static final String CMDPAUSE = "pause";
    public static final String CMDPREVIOUS = "previous";
    public static final String CMDNEXT = "next";
    ClockPreferences sharedPreference_obj;
    /**
     * The clock layout index chosen in onCreateView. check_newstyle_clock uses it to decide
     * whether the refresh thread runs.
     */
    int position = 0;

    /**
     * Set to the current instance in onCreateView. onDestroy clears it only while it still points
     * at that instance, so a newer fragment's reference is not wiped.
     */
    public static ClockDisplayFragment clockDisplayFragment_obj;

    public static ClockDisplayFragment getClockDisplayFragment_obj() {
        return clockDisplayFragment_obj;
    }

    Button btnFarward, btnPrevious, btnPlay;
    LinearLayout llMusic;
    TextView tvMusic;
    ClockViewSwitcher watchSetting_Class_obj;
    ArrayList<NotificationInfo> notifi_list;
    NotificationAdapter listNotifiAdapter;
    ListView grv_noti;
    ImageView imgSelecticon;
    TextView tvTitleSel, tvDataSel;
    RelativeLayout rel_notifications;
    boolean isPlay = true;
    /**
     * Volatile because the main thread writes it and the refresh thread reads it.
     */
    volatile boolean isRefreshing = true;
    Thread refreshThread;

    public static ClockDisplayFragment newInstance() {
        return new ClockDisplayFragment();
    }

    /**
     * Registered in onCreateView and unregistered in onDestroy. Each broadcast schedules one
     * fetch, one second later, and only while the service's isNotiGet flag is true.
     */
    private BroadcastReceiver getNotificationreceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("iaminq", "FragmentClocksDisplay onBroadcast getParceableLIst");

            // This Handler is tied to the thread that runs onReceive. A receiver registered
            // without its own handler is called on the main thread, so the delayed fetch is also
            // started from there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.i("iaminnp", "Overlay BroadCast Handler");
                        // If the service's static instance is null, the resulting exception is
                        // caught below and only logged.
                        if (NotiListnerService.notiListnerService_obj.isNotiGet) {
                            NotiListnerService.notiListnerService_obj.new NotiFetchTask().execute();
                        }
                    } catch (Exception e) {
                        Log.i("iamine", "FragmentClocksDisplay onBroadcast getNotificationreceiver error = " + e);
                    }
                }
            }, 1000);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragment_view = inflater.inflate(R.layout.activity_apply_image, container, false);
        // Lets other code reach this fragment through getClockDisplayFragment_obj once the view
        // exists.
        clockDisplayFragment_obj = this;

        ivWallPaper = fragment_view.findViewById(R.id.img_wallpaper);
        grv_noti = fragment_view.findViewById(R.id.grv_noti);
        imgSelecticon = fragment_view.findViewById(R.id.img_select_icon);
        tvTitleSel = fragment_view.findViewById(R.id.txt_select_title);
        tvDataSel = fragment_view.findViewById(R.id.txt_select_data);
        rel_notifications = fragment_view.findViewById(R.id.relative_notidata);
        linearLayout_clock = fragment_view.findViewById(R.id.linear_clock);
        tvDate = fragment_view.findViewById(R.id.tv_date);
        tvBattery = fragment_view.findViewById(R.id.txt_battery);

        sharedPreference_obj = new ClockPreferences(getActivity());

        watchSetting_Class_obj = new ClockViewSwitcher();

        // When getIsFromView is true, the clock number and wallpaper path come from the "View"
        // preferences; otherwise they come from the saved ones.
        if (sharedPreference_obj.getIsFromView()) {
            position = sharedPreference_obj.getViewClockNumber();
            watchSetting_Class_obj.set_clocks_list(position, linearLayout_clock, getActivity());
            Log.i("iamingf", " if path == " + sharedPreference_obj.getViewImage_Path());
            // The path "no" means there is no wallpaper, so the ImageView keeps its layout
            // default. Any other path is decoded straight from the file.
            if (!sharedPreference_obj.getViewImage_Path().equals("no"))
                ivWallPaper.setImageBitmap(BitmapFactory.decodeFile(sharedPreference_obj.getViewImage_Path()));

        } else {
            position = sharedPreference_obj.getClockNumber();

            watchSetting_Class_obj.set_clocks_list(position, linearLayout_clock, getActivity());
            Log.i("iamingf", " else path == " + sharedPreference_obj.getImage_Path());
            if (!sharedPreference_obj.getImage_Path().equals("no"))
                ivWallPaper.setImageBitmap(BitmapFactory.decodeFile(sharedPreference_obj.getImage_Path()));

        }
        // The refresh thread refreshes the style 2 clock for 1 and the style 1 clock otherwise.
        sharedPreference_obj.setClock_selected_number(position == 2 ? 1 : 0);
        // This must come after sharedPreference_obj is created, because set_date reads the battery
        // preferences.
        set_date();

        TapGestureListener tapGestureListener = new TapGestureListener(getActivity());
        mGestureDetector = new GestureDetector(getActivity(), tapGestureListener);

        // Returning true consumes every event, including ACTION_DOWN. That keeps the rest of each
        // gesture coming to this view, so the detector sees whole taps.
        fragment_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mGestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
        // This must run after position is set, because it ends by calling check_newstyle_clock,
        // which reads position.
        musicbtnd_handle(fragment_view);

        // Paired with unregisterReceiver in onDestroy. A second registration without an unregister
        // in between would leak the receiver.
        getActivity().registerReceiver(getNotificationreceiver, new IntentFilter("com.noti.NOTIFICATION_LISTENER_SERVICE"));
        return fragment_view;
    }

    /**
     * Binds the three music buttons and sets the play icon from the current audio state. It starts
     * a notification fetch only when the listener service is running and either the notification
     * or the music-control setting is on. Last it starts or stops the refresh thread.
     */
    void musicbtnd_handle(View fragment_view) {

        btnFarward = fragment_view.findViewById(R.id.btn_farward);
        btnPrevious = fragment_view.findViewById(R.id.btn_previous);
        btnPlay = fragment_view.findViewById(R.id.btn_play);
        tvMusic = fragment_view.findViewById(R.id.tv_music);
        llMusic = fragment_view.findViewById(R.id.ll_music);

        // get the click of the next button

        btnFarward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next_music();
            }
        });

        btnPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previous_music();
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pause_music();
            }
        });

        // A failure here is only logged, so view creation goes on and the button keeps its layout
        // background.
        try {
            set_play_icon();
        } catch (Exception e) {
            Log.i("iamind", " set_play_icon exception = r = " + e);
        }

        try {
            if (isNLServiceRunning()) {
                if (sharedPreference_obj.getNoti_service() || sharedPreference_obj.getMusic_control()) {
                    Log.i("iaminnp", "FragmentClocksDisplay notification list size = ");
                    NotiListnerService.notiListnerService_obj.new NotiFetchTask().execute();
                }
            } else {
                Log.i("iaminu", "FragmentClocksDisplay Notification Not Activated");
            }
        } catch (Exception e) {
            Log.i("iaminq", "FragmentClocksDisplay onBroadcast error = " + e);
        }

        check_newstyle_clock();

    }

    /**
     * The two settings are handled separately. With music control on, each notification from a
     * music app overwrites the music bar text, so the last match wins. For example, with [player
     * A, mail B, player C] the bar shows C's title. The bar is only ever shown here, never hidden.
     * With the notification setting on, the list gets a new adapter on every call.
     */
    public void detect_notification(ArrayList<NotificationInfo> list_model2) {

        if (sharedPreference_obj.getMusic_control()) {
            notifi_list = list_model2;
            if (notifi_list != null) {
                for (int i = 0; i < notifi_list.size(); i++) {
                    if (get_musicplayers(notifi_list.get(i).getPakage())) {
                        tvMusic.setText(notifi_list.get(i).getTitle());
                        llMusic.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (sharedPreference_obj.getNoti_service()) {
            grv_noti.setVisibility(View.VISIBLE);
            rel_notifications.setVisibility(View.VISIBLE);

            notifi_list = list_model2;
            if (notifi_list != null) {

                // A new adapter is built each time, so the list always shows exactly the latest
                // list_model2.
                listNotifiAdapter = new NotificationAdapter(notifi_list, this.getActivity());
                grv_noti.setAdapter(listNotifiAdapter);

                // The click's position parameter hides the field of the same name. A tap copies
                // that notification's icon, title and name into the detail area, except for this
                // app's own notifications. Missing icon bytes throw, and that is caught and
                // logged.
                grv_noti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        try {
                            String pkg_name = notifi_list.get(position).getPakage();
                            if (!pkg_name.equals(getActivity().getPackageName())) {
                                Log.i("iamind", " installed app list =  " + pkg_name);
                                byte[] byteArray = notifi_list.get(position).getImaBitmap();
                                imgSelecticon.setImageBitmap(BitmapFactory.decodeByteArray(byteArray,
                                        0, byteArray.length));
                                tvTitleSel.setText(notifi_list.get(position).getTitle());
                                tvDataSel.setText(notifi_list.get(position).getName());
                            }

                        } catch (Exception e) {
                            Log.i("iamino", "main broadReceiver model list = null error = " + e);
                        }
                    }
                });

            } else {
                Log.i("iaminu", "main broadReceiver model list = null");
            }
        } else {
            Log.i("iaminu", "main broadReceiver Notification Off");
        }
    }


    /**
     * Compares the class name of each running service with NotiListnerService. Integer.MAX_VALUE
     * puts no limit on how many services are returned.
     */
    private boolean isNLServiceRunning() {
        Log.i("iaminu", "isNLServiceRunning Off");
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotiListnerService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the default locale. For example, Monday 5 March gives "Mon,05 March" (no space after
     * the comma). The battery text is always written but hidden when the battery setting is off.
     */
    public void set_date() {
        //set Date
        Date dates = Calendar.getInstance().getTime();
        String mformat = new SimpleDateFormat("dd MMMM").format(dates);
        String dayOfTheWeek = new SimpleDateFormat("EE").format(new Date());
        tvDate.setText(dayOfTheWeek + "," + mformat);
        //set Battery, shown only while the battery setting is on
        tvBattery.setText(sharedPreference_obj.getBatteryLevel() + "%");
        tvBattery.setVisibility(sharedPreference_obj.getBattery_status() ? View.VISIBLE : View.GONE);
    }

    /**
     * Skips to previous track while music is playing.
     * Below API 20 a music service command is broadcast. Otherwise
     * {@link KeyEvent#KEYCODE_MEDIA_PREVIOUS} will be sent.
     */


    public void previous_music() {
        // When no music is playing, nothing is sent.
        AudioManager mAM = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (mAM.isMusicActive()) {
            // KITKAT_WATCH is API 20, so API 19 and below use the broadcast.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                Intent player = new Intent(SERVICECMD);
                player.putExtra(CMDNAME, CMDPREVIOUS);
                getActivity().sendBroadcast(player);
            } else {
                sendMediaButton(getActivity(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            }
        }
    }

    /**
     * Works like previous_music: it sends the next command only while music is active, using the
     * broadcast below API 20 and a media key from API 20 on.
     */
    public void next_music() {
        AudioManager mAM = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (mAM.isMusicActive()) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                Intent player = new Intent(SERVICECMD);
                player.putExtra(CMDNAME, CMDNEXT);
                getActivity().sendBroadcast(player);
            } else {
                sendMediaButton(getActivity(), KeyEvent.KEYCODE_MEDIA_NEXT);
            }
        }
    }

    /**
     * Shows the pause icon while music is playing, the play icon otherwise.
     */
    public void set_play_icon() {
        AudioManager mAM = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (mAM.isMusicActive()) {
            btnPlay.setBackgroundResource(R.drawable.ic_pause);
        } else {
            btnPlay.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Toggles pause.
     * Below API 20 a music service command is broadcast. Otherwise
     * {@link KeyEvent#KEYCODE_MEDIA_PAUSE} or {@link KeyEvent#KEYCODE_MEDIA_PLAY} will be sent.
     */
    public void pause_music() {
        // The choice between pause and play rests on isMusicActive at the moment of the tap. The
        // icon is switched at once, not after the player reacts.
        AudioManager mAM = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (mAM.isMusicActive()) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                Intent player = new Intent(SERVICECMD);
                player.putExtra(CMDNAME, CMDPAUSE);
                isPlay = false;
                getActivity().sendBroadcast(player);
            } else {
                sendMediaButton(getActivity(), KeyEvent.KEYCODE_MEDIA_PAUSE);
            }
            btnPlay.setBackgroundResource(R.drawable.ic_play);
        } else {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT_WATCH) {
                Intent player = new Intent(SERVICECMD);
                player.putExtra(CMDNAME, "play");
                isPlay = true;
                getActivity().sendBroadcast(player);
            } else {
                sendMediaButton(getActivity(), KeyEvent.KEYCODE_MEDIA_PLAY);
            }
            btnPlay.setBackgroundResource(R.drawable.ic_pause);
        }
    }

    /**
     * Sends a full key press, key down then key up, each as an ordered ACTION_MEDIA_BUTTON
     * broadcast with no required permission.
     */
    private static void sendMediaButton(Activity activity, int keyCode) {
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        downIntent.putExtra(Intent.EXTRA_KEY_EVENT, down);
        activity.sendOrderedBroadcast(downIntent, null);

        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        upIntent.putExtra(Intent.EXTRA_KEY_EVENT, up);
        activity.sendOrderedBroadcast(upIntent, null);
    }

    /**
     * Treats a package as a music player if it has an activity that handles ACTION_VIEW for audio
     * content. A notification from any other package returns false. The package manager is queried
     * again on every call.
     */
    public Boolean get_musicplayers(String pakge_name) {
        Log.i("iamind", " get music");
        Intent musicPlayerIntent = new Intent(android.content.Intent.ACTION_VIEW);
        Uri uri = Uri.parse("content://media/internal/audio/media");
        musicPlayerIntent.setDataAndType(uri, "audio/*");

        List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(musicPlayerIntent, 0);
        for (ResolveInfo resolveInfo : list) {
            String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
            Log.i("iamind", " installed app list =  " + packageName);
            if (pakge_name.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each call starts a new thread, and refreshThread keeps only the latest one. onDestroyView
     * interrupts only that one.
     */
    public void run_thread() {
        refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // isRefreshing is checked only between sleeps, so after it is cleared the loop
                    // can run for up to 10 s more. It also stops when the fragment is no longer
                    // attached to an activity, or when onDestroyView interrupts it.
                    while (isRefreshing) {
                        // getActivity returns null once the fragment is detached; the thread then
                        // ends.
                        Activity activity = getActivity();
                        if (activity == null)
                            return;
                        // The clock views can be changed only on the UI thread, so each redraw is
                        // posted there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The value 1 is set in onCreateView when position is 2. Any other
                                // stored value redraws the S8 clock.
                                if (sharedPreference_obj.getClock_selected_number() == 1)
                                    watchSetting_Class_obj.getNewStyleClock().new_digital_refresh();
                                else
                                    watchSetting_Class_obj.getS8Clock().new_digital_refresh();
                                Log.i("iamino", " Timer call");
                            }
                        });
                        // A 10-second period. An interrupt during the sleep throws
                        // InterruptedException, which ends the loop.
                        Thread.sleep(10000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        refreshThread.start();
    }

    public void check_newstyle_clock() {
        // The refresh thread runs only when the clock on screen (position) is style 1 or 2. Every
        // other style clears isRefreshing, which stops any thread that is already running.
        if ((position == 1) || (position == 2)) {
            isRefreshing = true;
            run_thread();
        } else {
            isRefreshing = false;
        }
    }

    @Override
    public void onDestroyView() {
        // The refresh thread belongs to this view; onCreateView starts a new one.
        if (refreshThread != null)
            refreshThread.interrupt();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clearing isRefreshing stops the refresh loop. The unregister call matches the
        // registerReceiver call in onCreateView.
        isRefreshing = false;
        if (clockDisplayFragment_obj == this)
            clockDisplayFragment_obj = null;
        getActivity().unregisterReceiver(getNotificationreceiver);
        super.onDestroy();
    }
}
