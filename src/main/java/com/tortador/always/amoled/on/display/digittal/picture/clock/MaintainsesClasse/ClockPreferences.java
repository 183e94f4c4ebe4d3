/*
 * Stores the clock's settings in one private SharedPreferences file named by PREFER_NAME, through
 * getter and setter pairs that each tie one setting to one key constant. Each accessor opens the
 * file again from the static _context and stores it in the static pref. The constructor must
 * therefore have run once before any accessor, and every instance works through whatever context
 * was passed last. Setters write through a new local editor and commit(), which writes
 * synchronously before returning, so the next getter call sees the value. Each getter supplies a
 * fixed default when its key has never been written.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class ClockPreferences {

    /**
     * Static, so it is shared by all instances and replaced by each constructor call.
     */
    private static Context _context;
    // Shared Preferences
    public static SharedPreferences pref;
    private static SharedPreferences.Editor editor;
    /**
     * Every accessor reads and writes this one file. Changing the name starts an empty file, and
     * every getter then returns its default.
     */
    public static final String PREFER_NAME = "BlockerPrefrences";

    /**
     * MODE_PRIVATE keeps the file readable only by this app's own user id.
     */
    public static int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * The stored key is the string value, which often differs from the field name: clock_number is
     * stored as "u_firstname". Changing a string leaves any values saved under the old string
     * unread.
     */
    public static String memo_id = "memo_id";
    public static String clock_number = "u_firstname";
    public static String picture_clock = "picture_clock";
    public static String clock_size = "asrtime";
    public static String image_path = "image_path";
    public static String view_clock_number = "u_code";
    public static String mode_id = "mode_id";
    public static String clock_color_value = "u_id";
    public static String clock_font_size = "totalitems";
    public static String clock_font_number = "totalsendsms";
    public static String music_control = "music_control";
    public static String islocked = "islocked";
    public static String single_tap = "login";
    public static String double_tap = "duhuralarm";
    public static String fling_tap = "duhurtime";

    /**
     * Each key has to keep one value type. Reading a key with getBoolean after it was written with
     * putInt throws ClassCastException.
     */
    public static String clock_mainservice = "tddownloadsms";
    public static String noti_service = "tdsendsms";
    public static String side_clock = "charg_service";
    public static String charging_status = "charging_status";
    public static String side_clock_pos = "errorstatus";
    public static String clock_selected_number = "lastmsgid";
    public static String screen_status = "u_msgcode";
    public static String battery_status = "u_organid";
    public static String battery_mode = "u_batt_mode";
    public static String charge_option = "charg_optios";
    public static String battery_level = "battery_level";
    public static String view_image_path = "view_image_path";
    public static String is_from_view = "callpermission";
    public static String iscalling = "ishaalarm";

    @SuppressLint("CommitPrefEdits")
    public ClockPreferences(Context context) {
        // Overwrites the static fields, so building a ClockPreferences with another context moves
        // every existing instance to that context as well.
        _context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();

    }

    /**
     * Returns true as long as the file holds no mode_id entry. It only turns false once
     * setGuidefirst_time(false) has been committed.
     */
    public Boolean getGuidefirst_time() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        return pref.getBoolean(mode_id, true);

    }

    public void setGuidefirst_time(boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(mode_id, value);
        editor.commit();
    }

    public Boolean getPictureClock() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns false until setPictureClock(true) has been committed.
        return pref.getBoolean(picture_clock, false);

    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException. The same
     * applies to every setter here that takes a Boolean.
     */
    public void setPictureClock(Boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(picture_clock, value);
        editor.commit();
    }

    public Boolean getScreen_status() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns false when unset.
        return pref.getBoolean(screen_status, false);

    }

    public void setScreen_status(boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(screen_status, value);
        editor.commit();
    }

    public void setIsScreenLocked(boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(islocked, value);
        editor.commit();
    }

    public boolean getIsScreenLocked() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Unlike most boolean getters here, this one defaults to true when islocked has never been
        // written.
        return pref.getBoolean(islocked, true);

    }

    public void setFling_tap(boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(fling_tap, value);
        editor.commit();
    }

    public Boolean getFling_tap() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        return pref.getBoolean(fling_tap, false);

    }

    public void setSingle_tap(boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(single_tap, value);
        editor.commit();
    }

    /**
     * Single and double tap read true when unset; fling tap reads false.
     */
    public boolean getSingle_tap() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        return pref.getBoolean(single_tap, true);

    }

    /**
     * Takes a boxed Boolean, so null cannot be stored this way (see setPictureClock).
     */
    public void setDouble_tap(Boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(double_tap, value);
        editor.commit();
    }

    public Boolean getDouble_tap() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        return pref.getBoolean(double_tap, true);

    }

    /**
     * The side-clock switch is stored under side_clock. Its position is stored separately under
     * side_clock_pos (setSideClock_Pos).
     */
    public void setSideClock(Boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(side_clock, value);
        editor.commit();
    }

    public Boolean getSideClock() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns false when unset, so the side clock stays off until it is turned on.
        return pref.getBoolean(side_clock, false);

    }

    /**
     * The matching getter, getClock_mainservice, sits further down and defaults to false.
     */
    public void setClock_mainservice(Boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(clock_mainservice, value);
        editor.commit();
    }

    public void setBattery_status(Boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(battery_status, value);
        editor.commit();
    }

    public boolean getBattery_status() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns true when unset.
        return pref.getBoolean(battery_status, true);

    }

    public void setCharge_option(int value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(charge_option, value);
        editor.commit();
    }

    public int getCharge_option() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns 1 when unset, not 0.
        return pref.getInt(charge_option, 1);

    }

    public void setClock_selected_number(int value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(clock_selected_number, value);
        editor.commit();
    }

    /**
     * Defaults to 0.
     */
    public int getClock_selected_number() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        return pref.getInt(clock_selected_number, 0);

    }

    public void setCharging_status(boolean b) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(charging_status, b);
        editor.commit();
    }

    public Boolean getCharging_status() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns false when unset. It returns only the last value committed by setCharging_status
        // and does not read the live charger state.
        return pref.getBoolean(charging_status, false);

    }

    public void setSideClock_Pos(int value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(side_clock_pos, value);
        editor.commit();
    }

    public int getSideClock_Pos() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns 0 when unset.
        return pref.getInt(side_clock_pos, 0);

    }

    public void setBattery_mode(Boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(battery_mode, value);
        editor.commit();
    }

    public boolean getBattery_mode() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns false when unset.
        return pref.getBoolean(battery_mode, false);

    }

    public void setBatteryLevel(int value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(battery_level, value);
        editor.commit();
    }

    public int getBatteryLevel() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns 50 until setBatteryLevel has run. After that it returns the last stored number
        // and not a live battery reading.
        return pref.getInt(battery_level, 50);

    }

    public Boolean getMusic_control() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns false when unset.
        return pref.getBoolean(music_control, false);

    }

    public void setMusic_control(Boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(music_control, value);
        editor.commit();
    }

    public void setNoti_service(Boolean value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(noti_service, value);
        editor.commit();
    }

    public Boolean getNoti_service() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns false when unset.
        return pref.getBoolean(noti_service, false);

    }

    public Boolean getClock_mainservice() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns false when unset, so a fresh file reads as the main service being off.
        return pref.getBoolean(clock_mainservice, false);

    }

    public boolean getIscalling() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns false when unset.
        return pref.getBoolean(iscalling, false);

    }

    public void setIscalling(boolean iscalls) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(iscalling, iscalls);
        editor.commit();
    }

    /**
     * Stored under is_from_view ("callpermission").
     */
    public void setIsFromView(boolean isfrom) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(is_from_view, isfrom);
        editor.commit();
    }

    public Boolean getIsFromView() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns false when unset.
        return pref.getBoolean(is_from_view, false);

    }

    public void setClock_font_size(int value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(clock_font_size, value);
        editor.commit();
    }

    public int getClock_font_size() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns 12 when unset.
        return pref.getInt(clock_font_size, 12);

    }

    public void setClock_font_number(int value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(clock_font_number, value);
        editor.commit();
    }

    public int getClock_font_number() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns 0 when unset.
        return pref.getInt(clock_font_number, 0);

    }

    public void setClock_color_value(int value) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(clock_color_value, value);
        editor.commit();
    }

    public int getClock_color_value() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns -1 when unset. ClockViewSwitcher passes this value as the color argument of
        // set_newdigital_clock for clock positions 1 and 2.
        return pref.getInt(clock_color_value, -1);

    }

    public void setViewClockNumber(int id) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(view_clock_number, id);
        editor.commit();
    }

    public int getViewClockNumber() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns 1 when unset.
        return pref.getInt(view_clock_number, 1);

    }

    public void setClockNumber(int id) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(clock_number, id);
        editor.commit();
    }

    public int getClockNumber() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns 1 when unset, even though it is stored under the key "u_firstname".
        return pref.getInt(clock_number, 1);

    }

    public void setClockSize(int id) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(clock_size, id);
        editor.commit();
    }

    public int getClockSize() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns 30 when unset. ClockViewSwitcher passes this value as the size argument of
        // set_newdigital_clock.
        return pref.getInt(clock_size, 30);

    }
    public void setMemoenable(boolean status) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(memo_id, status);
        editor.commit();
    }
    public Boolean getMemoenable() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns true when unset.
        return pref.getBoolean(memo_id, true);


    }



    public void setImage_Path(String path) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        // Under the SharedPreferences.Editor contract, putString with null removes the entry, so
        // getImage_Path returns "no" again afterwards.
        editor.putString(image_path, path);
        editor.commit();
    }

    public String getImage_Path() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns the literal "no" when no path has been stored, never null. A caller checks for
        // that string to tell whether a path exists.
        return pref.getString(image_path, "no");

    }
    public void setViewImage_Path(String path) {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(view_image_path, path);
        editor.commit();
    }

    public String getViewImage_Path() {
        pref = _context.getSharedPreferences(PREFER_NAME,
                PRIVATE_MODE);
        // Returns the same "no" default as getImage_Path, but it reads the separate
        // view_image_path key, so the two paths never overwrite each other.
        return pref.getString(view_image_path, "no");

    }
}
