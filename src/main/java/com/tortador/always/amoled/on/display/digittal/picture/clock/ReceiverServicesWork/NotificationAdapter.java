/*
 * Adapts a list of NotificationInfo to rows for a list view, one ImageView per entry, decoding the
 * stored icon bytes each time a row is asked for.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tortador.always.amoled.on.display.digitalpictureclock.R;

import java.util.ArrayList;

/**
 * Rows of the clock screen's notification list, each the icon of one notification. A
 * notification without icon bytes shows an empty row.
 */
public class NotificationAdapter extends BaseAdapter {

    ArrayList<NotificationInfo> notifi_list;
    Activity activity;

    public NotificationAdapter(ArrayList<NotificationInfo> notifi_list, Activity activity) {
        this.notifi_list = notifi_list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return notifi_list.size();
    }

    @Override
    public Object getItem(int position) {
        return notifi_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and never reuses convertView; the layout's root must be
        // an ImageView or this cast fails.
        ImageView imgNoti = (ImageView) activity.getLayoutInflater().inflate(R.layout.content_noti_item, parent, false);
        byte[] byteArray = notifi_list.get(position).getImaBitmap();
        // Bytes that BitmapFactory cannot decode give a null bitmap, which also leaves the row
        // empty.
        if (byteArray != null) {
            imgNoti.setImageBitmap(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length));
        }
        return imgNoti;
    }
}
