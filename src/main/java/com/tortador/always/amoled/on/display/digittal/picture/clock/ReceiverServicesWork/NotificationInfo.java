package com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork;

/**
 * One active notification as NotificationProcessor reads it: the posting package, the ticker as
 * name, the "android.text" extra as title and the icon as PNG bytes.
 */
public class NotificationInfo {

    String pakage, name, title;
    byte[] imaBitmap;

    public String getPakage() {
        return pakage;
    }

    public void setPakage(String pakage) {
        this.pakage = pakage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public byte[] getImaBitmap() {
        return imaBitmap;
    }

    public void setImaBitmap(byte[] imaBitmap) {
        this.imaBitmap = imaBitmap;
    }
}
