/*
 * A settings screen that shows and changes clock options stored in ClockPreferences, plus two
 * collapsible panels: one for screen brightness and one for a charging option. onCreate binds the
 * views and calls check_conditions to paint each toggle from its stored value. It then wires the
 * click listeners, and clicks_buttons wires the simple on/off toggles. The notification and music
 * toggles change only while the listener service is found running; otherwise they open the system
 * notification-listener settings and set isNotiAllow, so onResume can turn notifications on once
 * the user comes back. isBrightVisible and isChargOpt record whether each panel is open and stay
 * in step with its up/down arrow icon.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortador.always.amoled.on.display.digitalpictureclock.R;
import com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork.NotiListnerService;

public class SettingActivity extends Activity {

    Button btnBrightness, btnNoti, btnSingle, btnDouble, btnFling, btnBattery, btnBatteryMode, btnMusicControll, btnChargOpt, btnLocked;
    RelativeLayout relBrightness, relChargOpt, relBrightnessCont, relChargOptCont;
    ClockPreferences sharedPreference_obj;
    /**
     * isBrightVisible and isChargOpt are true while their panel is expanded. isNotiAllow marks
     * that the notification-listener settings screen was opened, so the next onResume checks the
     * service again.
     */
    boolean isBrightVisible = false, isChargOpt= false, isNotiAllow=false;
    private Window window;
    ContentResolver cResolver;
    SeekBar seekBar;
    TextView txtPerc;
    /**
     * seekbar_val is the last brightness percentage shown. num is the charging option picked in
     * the panel but not yet stored; the rows set it to 1, 2 or 3, and OK writes it to preferences.
     */
    int seekbar_val = 50, num=1;

    /**
     * Raw brightness on the 0 to 255 scale, read from system settings or set by the seek bar. The
     * seek bar callbacks read and write this same field.
     */
    private int brightness;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView; Android throws if the request
        // comes after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_clocks_maintences);
        btnNoti = findViewById(R.id.btn_noti);
        btnSingle = findViewById(R.id.btn_single_tap);
        btnDouble = findViewById(R.id.btn_double_tap);
        btnFling = findViewById(R.id.btn_filing);
        btnBattery = findViewById(R.id.btn_battery);
        btnMusicControll = findViewById(R.id.btn_music_controll);
        btnBatteryMode = findViewById(R.id.btn_batterymod);
        btnLocked = findViewById(R.id.btn_locked);
        btnBrightness = findViewById(R.id.btn_brightness);
        btnChargOpt = findViewById(R.id.btn_charg_opt);
        relChargOpt = findViewById(R.id.rel_charg_opt);
        relChargOptCont = findViewById(R.id.rel_charg_cont);
        relBrightnessCont = findViewById(R.id.rel_bright_cont);
        relBrightness = findViewById(R.id.rel_brightness);

        sharedPreference_obj = new ClockPreferences(SettingActivity.this);

        // Must run after every findViewById above and after sharedPreference_obj is created,
        // because it sets backgrounds on those views from stored values.
        check_conditions();

        btnNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The stored flag is flipped only when the listener service is running, so the
                // toggle never shows "on" while the service is unavailable.
                if (isNLServiceRunning()) {
                    if (sharedPreference_obj.getNoti_service()) {
                        sharedPreference_obj.setNoti_service(false);
                        btnNoti.setBackgroundResource(R.drawable.toggle_off);
                    } else {
                        sharedPreference_obj.setNoti_service(true);
                        btnNoti.setBackgroundResource(R.drawable.toggle_on);
                    }
                }
                else {
                    Intent settingsIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivity(settingsIntent);
                    // The user has left for system settings; onResume uses this flag to turn
                    // notifications on if access was granted meanwhile.
                    isNotiAllow = true;
                }
            }
        });
        // Both the row container and its arrow button toggle the same brightness panel.
        relBrightnessCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdjustBrightness();
            }
        });
        btnBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdjustBrightness();
            }
        });
        // Both the row container and its arrow button toggle the same charging-option panel.
        relChargOptCont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelChargOpt();
            }
        });
        btnChargOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelChargOpt();
            }
        });
        // Wires the remaining toggles. Their icons were already painted by check_conditions above.
        clicks_buttons();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only after a trip to the listener settings. If the service is still not running,
        // the flag stays set, so a later resume checks again.
        if(isNotiAllow) {
            if (isNLServiceRunning()) {
                sharedPreference_obj.setNoti_service(true);
                btnNoti.setBackgroundResource(R.drawable.toggle_on);
                isNotiAllow = false;
            }
        }

    }

    /**
     * Scans every running service (Integer.MAX_VALUE is the list limit) and matches on the full
     * class name of NotiListnerService. Returns false when nothing matches, including when the
     * list is empty.
     */
    private boolean isNLServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (NotiListnerService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Opens or closes the brightness panel. On Android M and later, changing system brightness
     * needs the user's write-settings grant. Without the grant, it opens the app's grant page and
     * leaves the panel closed, so the user must tap again after granting. Below M, no runtime
     * check is made.
     */
    public void AdjustBrightness()
    {
        if(isBrightVisible)
        {
            relBrightness.setVisibility(View.GONE);
            btnBrightness.setBackgroundResource(R.drawable.down);
            isBrightVisible = false;
        }
        else
        {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getApplicationContext())) {
                    relBrightness.setVisibility(View.VISIBLE);
                    btnBrightness.setBackgroundResource(R.drawable.up);
                    isBrightVisible = true;
                    brightness_dialog_new();

                }
                else {
                    // The "package:" URI points the write-settings screen at this app's own entry.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).setData(Uri.parse("package:" + this.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent);
                }
            }
            else {
                relBrightness.setVisibility(View.VISIBLE);
                btnBrightness.setBackgroundResource(R.drawable.up);
                isBrightVisible = true;
                brightness_dialog_new();
            }
        }
    }

    /**
     * Sets up the charging panel each time it opens. It loads the stored option, marks the
     * matching row, and registers listeners. Each setOnClickListener call replaces the listener
     * set by an earlier opening. A stored value outside 1 to 3 leaves every row with the look it
     * has in the layout.
     */
    public void ChargingOption()
    {
        Button btnCharge1 = findViewById(R.id.btn_charge1);
        Button btnCharge2 = findViewById(R.id.btn_charge2);
        Button btnCharge3 = findViewById(R.id.btn_charge3);
        Button btnChargCancel = findViewById(R.id.btn_charg_cancel);
        Button btnChargOk = findViewById(R.id.btn_charg_ok);
        TextView txtCharge1 = findViewById(R.id.txt_charg1);
        TextView txtCharge2 = findViewById(R.id.txt_charg2);
        TextView txtCharge3 = findViewById(R.id.txt_charg3);
        RelativeLayout relCharge1 = findViewById(R.id.rel_charge1);
        RelativeLayout relCharge2 = findViewById(R.id.rel_charge2);
        RelativeLayout relCharge3 = findViewById(R.id.rel_charge3);
        // OK without a pick keeps the stored option.
        num = sharedPreference_obj.getCharge_option();

        if(sharedPreference_obj.getCharge_option() == 1)
        {
            btnCharge1.setBackgroundResource(R.drawable.cb_on);
            btnCharge2.setBackgroundResource(R.drawable.cb_off);
            btnCharge3.setBackgroundResource(R.drawable.cb_off);
            txtCharge1.setTextColor(getResources().getColor(R.color.linecolor));
            txtCharge2.setTextColor(getResources().getColor(R.color.txtblack));
            txtCharge3.setTextColor(getResources().getColor(R.color.txtblack));
        }
        else if(sharedPreference_obj.getCharge_option() == 2)
        {
            btnCharge1.setBackgroundResource(R.drawable.cb_off);
            txtCharge1.setTextColor(getResources().getColor(R.color.txtblack));
            txtCharge2.setTextColor(getResources().getColor(R.color.linecolor));
            txtCharge3.setTextColor(getResources().getColor(R.color.txtblack));
            btnCharge2.setBackgroundResource(R.drawable.cb_on);
            btnCharge3.setBackgroundResource(R.drawable.cb_off);
        }
        else if(sharedPreference_obj.getCharge_option() == 3)
        {
            btnCharge1.setBackgroundResource(R.drawable.cb_off);
            btnCharge2.setBackgroundResource(R.drawable.cb_off);
            btnCharge3.setBackgroundResource(R.drawable.cb_on);
            txtCharge1.setTextColor(getResources().getColor(R.color.txtblack));
            txtCharge2.setTextColor(getResources().getColor(R.color.txtblack));
            txtCharge3.setTextColor(getResources().getColor(R.color.linecolor));
        }

        // Each row sets num and repaints all three rows so that only one appears selected. Nothing
        // is stored until OK.
        relCharge1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = 1;
                btnCharge1.setBackgroundResource(R.drawable.cb_on);
                btnCharge2.setBackgroundResource(R.drawable.cb_off);
                btnCharge3.setBackgroundResource(R.drawable.cb_off);
                txtCharge1.setTextColor(getResources().getColor(R.color.linecolor));
                txtCharge2.setTextColor(getResources().getColor(R.color.txtblack));
                txtCharge3.setTextColor(getResources().getColor(R.color.txtblack));
            }
        });
        relCharge2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = 2;
                btnCharge1.setBackgroundResource(R.drawable.cb_off);
                btnCharge2.setBackgroundResource(R.drawable.cb_on);
                btnCharge3.setBackgroundResource(R.drawable.cb_off);
                txtCharge1.setTextColor(getResources().getColor(R.color.txtblack));
                txtCharge2.setTextColor(getResources().getColor(R.color.linecolor));
                txtCharge3.setTextColor(getResources().getColor(R.color.txtblack));
            }
        });
        relCharge3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num = 3;
                btnCharge1.setBackgroundResource(R.drawable.cb_off);
                btnCharge2.setBackgroundResource(R.drawable.cb_off);
                btnCharge3.setBackgroundResource(R.drawable.cb_on);
                txtCharge1.setTextColor(getResources().getColor(R.color.txtblack));
                txtCharge2.setTextColor(getResources().getColor(R.color.txtblack));
                txtCharge3.setTextColor(getResources().getColor(R.color.linecolor));
            }
        });
        btnChargOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The only place the charging option is written. It stores whatever num holds:
                // either the last tapped row or the value loaded when the panel opened.
                sharedPreference_obj.setCharge_option(num);
                relChargOpt.setVisibility(View.GONE);
                btnChargOpt.setBackgroundResource(R.drawable.down);
                isChargOpt = false;
            }
        });
        // Closes without writing. num keeps any tapped value until the next opening reloads it
        // from storage.
        btnChargCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relChargOpt.setVisibility(View.GONE);
                btnChargOpt.setBackgroundResource(R.drawable.down);
                isChargOpt = false;
            }
        });
    }
    /**
     * Toggles the charging panel, keeping isChargOpt and the arrow icon in step.
     */
    public void SelChargOpt(){

        if(isChargOpt)
        {
            relChargOpt.setVisibility(View.GONE);
            btnChargOpt.setBackgroundResource(R.drawable.down);
            isChargOpt = false;
        }
        else
        {
            relChargOpt.setVisibility(View.VISIBLE);
            btnChargOpt.setBackgroundResource(R.drawable.up);
            isChargOpt = true;
            // Called after the panel is shown, so every opening reflects the currently stored
            // option.
            ChargingOption();

        }
    }

    /**
     * Fills the brightness panel from the current system brightness and wires the seek bar and
     * buttons. Called each time the panel opens.
     */
    public void brightness_dialog_new() {
        Button btnUpdOk = findViewById(R.id.btn_upd_dok);
        Button btnUpdCancel = findViewById(R.id.btn_upd_dcancel);

        seekBar = findViewById(R.id.seekBar);
        txtPerc = findViewById(R.id.txtPercentage);
        // This placeholder text is replaced further down with the percentage computed from the
        // system value.
        txtPerc.setText(seekbar_val + " %");

        cResolver = getContentResolver();
        window = getWindow();

        // A maximum of 255 matches the 0 to 255 range of SCREEN_BRIGHTNESS, so seek bar progress
        // maps one to one onto the setting.
        seekBar.setMax(255);
        seekBar.setKeyProgressIncrement(1);

        try {
            // Throws SettingNotFoundException when the setting is absent. The catch only logs, and
            // execution continues.
            brightness = android.provider.Settings.System.getInt(cResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }
        seekBar.setProgress(brightness);

        // The float 255.0f avoids integer division; e.g. a stored brightness of 128 gives 128
        // / 255 = 0.502, shown as 50 %. If the setting read fails, brightness keeps its previous
        // field value, which is 0 on first use.
        int per = (int) (brightness / 255.0f * 100);
        txtPerc.setText(per + " %");


        // Dragging only updates the field and label; the system setting and the window are written
        // once, when the thumb is released.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                android.provider.Settings.System.putInt(cResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, brightness);
                // Apply the changes to the window.
                WindowManager.LayoutParams layoutpars = window.getAttributes();
                // Window screenBrightness takes 0.0 to 1.0, so the raw value is scaled. For
                // example, 128 gives about 0.502.
                layoutpars.screenBrightness = brightness / 255.0f;
                window.setAttributes(layoutpars);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Floor that keeps the screen from going fully dark.
                final int minimumLight = 20;

                // Progress at or below 20 is clamped to 20. For example, progress 0 gives
                // brightness 20, shown as (int)(20 / 255 * 100) = 7 %. Progress 200 stays 200,
                // shown as 78 %.
                if (progress <= minimumLight) {
                    brightness = minimumLight;
                } else {
                    brightness = progress;
                }

                seekbar_val = (int) (brightness / 255.0f * 100);
                txtPerc.setText(seekbar_val + " %");
            }
        });

        // Only hides the panel. Any brightness already written on release stays in effect.
        btnUpdCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relBrightness.setVisibility(View.GONE);
                btnBrightness.setBackgroundResource(R.drawable.down);
                isBrightVisible = false;
            }
        });
        // Hides the panel the same way as Cancel. The brightness was already applied in
        // onStopTrackingTouch.
        btnUpdOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relBrightness.setVisibility(View.GONE);
                btnBrightness.setBackgroundResource(R.drawable.down);
                isBrightVisible = false;


            }
        });
    }
    /**
     * Paints every toggle from stored preferences. When the listener service is not running, it
     * also stores false for notifications and music control, so the stored state matches what can
     * work.
     */
    public void check_conditions()
    {
        if (isNLServiceRunning()) {
            if (sharedPreference_obj.getNoti_service()) {
                btnNoti.setBackgroundResource(R.drawable.toggle_on);
            } else {
                btnNoti.setBackgroundResource(R.drawable.toggle_off);
            }
            if (sharedPreference_obj.getMusic_control()) {
                btnMusicControll.setBackgroundResource(R.drawable.toggle_on);
            } else {
                btnMusicControll.setBackgroundResource(R.drawable.toggle_off);
            }
        }
        else
        {
            // Notification and music features need the listener service, so both are switched off
            // in storage, not just in the icons.
            btnNoti.setBackgroundResource(R.drawable.toggle_off);
            sharedPreference_obj.setNoti_service(false);
            btnMusicControll.setBackgroundResource(R.drawable.toggle_off);
            sharedPreference_obj.setMusic_control(false);
        }

        // The remaining toggles do not depend on the service and simply mirror their stored
        // booleans.
        if (sharedPreference_obj.getSingle_tap()) {
            btnSingle.setBackgroundResource(R.drawable.toggle_on);
        } else {
            btnSingle.setBackgroundResource(R.drawable.toggle_off);
        }
        if (sharedPreference_obj.getDouble_tap()) {
            btnDouble.setBackgroundResource(R.drawable.toggle_on);
        } else {
            btnDouble.setBackgroundResource(R.drawable.toggle_off);
        }
        if (sharedPreference_obj.getFling_tap()) {
            btnFling.setBackgroundResource(R.drawable.toggle_on);
        } else {
            btnFling.setBackgroundResource(R.drawable.toggle_off);
        }
        if (sharedPreference_obj.getBattery_status()) {
            btnBattery.setBackgroundResource(R.drawable.toggle_on);
        } else {
            btnBattery.setBackgroundResource(R.drawable.toggle_off);
        }
        if (sharedPreference_obj.getBattery_mode()){
            btnBatteryMode.setBackgroundResource(R.drawable.toggle_on);
        } else {
            btnBatteryMode.setBackgroundResource(R.drawable.toggle_off);
        }
        if(sharedPreference_obj.getIsScreenLocked()) {
            btnLocked.setBackgroundResource(R.drawable.toggle_on);
        } else {
            btnLocked.setBackgroundResource(R.drawable.toggle_off);
        }
    }

    /**
     * Each plain toggle reads its stored value, writes the opposite, and sets the matching
     * drawable. The current state comes from preferences, not from the button itself.
     */
    public void clicks_buttons()
    {
        btnSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedPreference_obj.getSingle_tap()) {
                    btnSingle.setBackgroundResource(R.drawable.toggle_off);
                    sharedPreference_obj.setSingle_tap(false);
                } else {
                    btnSingle.setBackgroundResource(R.drawable.toggle_on);
                    sharedPreference_obj.setSingle_tap(true);
                }
            }
        });
        btnDouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreference_obj.getDouble_tap()) {
                    btnDouble.setBackgroundResource(R.drawable.toggle_off);
                    sharedPreference_obj.setDouble_tap(false);
                } else {
                    btnDouble.setBackgroundResource(R.drawable.toggle_on);
                    sharedPreference_obj.setDouble_tap(true);
                }
            }
        });
        btnFling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreference_obj.getFling_tap()) {
                    btnFling.setBackgroundResource(R.drawable.toggle_off);
                    sharedPreference_obj.setFling_tap(false);
                } else {
                    btnFling.setBackgroundResource(R.drawable.toggle_on);
                    sharedPreference_obj.setFling_tap(true);
                }
            }
        });
        btnBattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreference_obj.getBattery_status()) {
                    btnBattery.setBackgroundResource(R.drawable.toggle_off);
                    sharedPreference_obj.setBattery_status(false);
                } else {
                    btnBattery.setBackgroundResource(R.drawable.toggle_on);
                    sharedPreference_obj.setBattery_status(true);
                }
            }
        });
        btnBatteryMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreference_obj.getBattery_mode()) {
                    btnBatteryMode.setBackgroundResource(R.drawable.toggle_off);
                    sharedPreference_obj.setBattery_mode(false);
                } else {
                    btnBatteryMode.setBackgroundResource(R.drawable.toggle_on);
                    sharedPreference_obj.setBattery_mode(true);
                }
            }
        });
        btnLocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sharedPreference_obj.getIsScreenLocked()) {
                    btnLocked.setBackgroundResource(R.drawable.toggle_off);
                    sharedPreference_obj.setIsScreenLocked(false);
                } else {
                    btnLocked.setBackgroundResource(R.drawable.toggle_on);
                    sharedPreference_obj.setIsScreenLocked(true);
                }
            }
        });
        // Uses the same service gate as the notification toggle. It also sets isNotiAllow, but
        // onResume acts on that flag by enabling notifications only; music control stays off until
        // it is tapped again.
        btnMusicControll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNLServiceRunning()) {
                    if (sharedPreference_obj.getMusic_control()) {
                        sharedPreference_obj.setMusic_control(false);
                        btnMusicControll.setBackgroundResource(R.drawable.toggle_off);
                    } else {
                        sharedPreference_obj.setMusic_control(true);
                        btnMusicControll.setBackgroundResource(R.drawable.toggle_on);
                    }
                }
                else {
                    Intent settingsIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    startActivity(settingsIntent);
                    isNotiAllow = true;
                }
            }
        });
    }
}
