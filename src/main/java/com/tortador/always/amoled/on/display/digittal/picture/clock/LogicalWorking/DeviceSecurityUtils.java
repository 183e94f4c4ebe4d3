/*
 * Reports whether the device has a lock screen credential set. From Android M on, it asks the
 * keyguard service directly. On older versions it accepts either an enabled lock pattern setting
 * or a secure keyguard as a setup.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.LogicalWorking;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

public class DeviceSecurityUtils {

    public static boolean doesDeviceHaveSecuritySetup(Context context){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return isDeviceSecure(context);
        }else {
            return isPatternSet(context) || isPassOrPinSet(context);
        }
    }

    /**
     * isDeviceSecure exists only from API 23, so callers must check the version first, as
     * doesDeviceHaveSecuritySetup does.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean isDeviceSecure(Context context) {

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isDeviceSecure();
    }

    public static boolean isPassOrPinSet(Context context) {

        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.isKeyguardSecure();
    }

    private static boolean isPatternSet(Context context) {
        ContentResolver cr = context.getContentResolver();
        try {
            // A stored value of 1 means the pattern is enabled; any other value, or a missing
            // setting, counts as no pattern.
            int lockPatternEnable = Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED);
            return lockPatternEnable == 1;
        } catch (Settings.SettingNotFoundException e) {
            Log.i("iaminl", e.getMessage());
            return false;
        }
    }
}
