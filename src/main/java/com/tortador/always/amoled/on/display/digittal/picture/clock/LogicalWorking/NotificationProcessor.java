/*
 * Turns a posted status bar notification into a NotificationInfo and inserts it at the front of a
 * list the caller passes in. onNotificationPosted reads the package name, the ticker text and the
 * "android.text" extra, encodes an icon as PNG bytes, and hands all of these to
 * saveNotificationModel. The list is kept in the models field, so saveNotificationModel depends on
 * onNotificationPosted having set it first. The caller's own list is changed in place.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.LogicalWorking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork.NotificationInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class NotificationProcessor {

    /**
     * Refers to the same list object passed to the last onNotificationPosted call, not a copy; it
     * is null until that call.
     */
    public ArrayList<NotificationInfo> models;

    public void onNotificationPosted(Context context,
                                        StatusBarNotification statusBarNotification,
                                        ArrayList<NotificationInfo> notificationModelArrayList) {
        byte[] iconBytes = null;

        Log.i("iaminn", "notiiiiiii  Receiver = onNotificationPosted");
        models = notificationModelArrayList;

        String pakage = statusBarNotification.getPackageName();
        Log.i("iaminn", "notiiiiiii  Receiver = statusBarNotification = " + pakage);
        // Both strings start empty, so a notification without a ticker or text is saved with an
        // empty string in that field.
        String Ticker = "";
        String title = "";
        if (statusBarNotification.getNotification().tickerText != null) {
            Ticker = statusBarNotification.getNotification().tickerText.toString();
            Log.i("iaminn", "notiiiiiii  Name = " + Ticker);
        }
        // The small icon id is a resource of the posting app, so it has to be resolved through
        // that package's context. If that package cannot be reached, the small icon stays null.
        Context packageContext = null;
        Drawable smallIcon = null;
        try {
            packageContext = context.createPackageContext(
                    statusBarNotification.getPackageName(), 0);
            smallIcon = packageContext.getResources().getDrawable(statusBarNotification.getNotification().icon);
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }

        // A large icon, if present, takes priority over the small one. PNG is lossless, so the
        // quality argument here and below does not change the output.
        if (statusBarNotification.getNotification().largeIcon != null) {
            Bitmap bitmap = statusBarNotification.getNotification().largeIcon;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            iconBytes = stream.toByteArray();
            Log.i("iaminn", "New Notification bArr = " + iconBytes);
        } else {
            // No large icon: render the small icon into a bitmap instead
            try {
                Bitmap bitmap;
                if (smallIcon instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) smallIcon).getBitmap();
                } else {
                    // Drawables that are not bitmaps, such as vector icons, are drawn onto a new
                    // bitmap of their intrinsic size. If smallIcon is null or has no intrinsic
                    // size, this throws; the catch below logs it and iconBytes stays null.
                    bitmap = Bitmap.createBitmap(
                            smallIcon.getIntrinsicWidth(),
                            smallIcon.getIntrinsicHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    smallIcon.setBounds(0, 0, canvas.getWidth(),
                            canvas.getHeight());
                    smallIcon.draw(canvas);
                }



                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 5, stream);
                iconBytes = stream.toByteArray();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // When the extras have no "android.text" entry, get returns null and toString throws;
            // the catch then leaves title empty.
            if (statusBarNotification.getNotification().extras.get("android.text").toString() != null) {
                title = statusBarNotification.getNotification().extras.get("android.text").toString();
                Log.i("iaminn", "New Notification str4 = " + title);
            }
        } catch (Exception ex) {
            Log.i("iaminn", "New Notification ERROR = " +ex);
        }


        saveNotificationModel(context, Ticker, title, iconBytes, pakage);
    }


    public void saveNotificationModel(Context context, String name, String title, byte[] bArr, String pakage) {
        NotificationInfo notificationModel = new NotificationInfo();
        notificationModel.setPakage(pakage);
        notificationModel.setName(name);
        notificationModel.setTitle(title);
        notificationModel.setImaBitmap(bArr);
        Log.i("iaminn", "Name after trim  = " + name);
        // Inserting at index 0 keeps the newest notification first in the list.
        models.add(0, notificationModel);
    }
}
