/*
 * Previews one clock design, chosen by the "pos" extra, over a background image that is either a
 * bundled drawable or a gallery pick, with today's date and the stored battery level. The View and
 * Apply actions snapshot the wallpaper ImageView into a JPEG in the app's files dir and store that
 * path and the clock settings in ClockPreferences. View then opens ShowAmoledClocksActivity. Apply
 * shows a dialog whose button also shows a Facebook interstitial if one has loaded. View sets the
 * stored clock size to 70, and onDestroy sets it back to 30.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.InterstitialAd;
import com.tortador.always.amoled.on.display.digitalpictureclock.R;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockViewSwitcher;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class View_Wallpaper_Activity extends AppCompatActivity {


    LinearLayout linearLayout_clock;
    TextView tvDate;

    private InterstitialAd fb_interstitialAd;

    ImageView ivWallPaper;
    /**
     * Clock index from the "pos" extra, default 0. It picks the clock layout, the background
     * drawable (0 to 7) and the stored clock number.
     */
    int position = 0;
    ClockViewSwitcher watchSetting_Class_obj;
    ClockPreferences sharedPreference_obj;
    /**
     * Request code sent with the gallery pick and checked in onActivityResult.
     */
    final int RESULT_LOAD_IMAGE = 123;
    /**
     * True only when the last action was a gallery pick; the permission result handler opens the
     * picker again only in that case.
     */
    boolean isSelImg = true;

    /**
     * Creates "TestFolder" under external storage if it is missing and stores its "temp.jpg" path
     * as the image path. It then shows an "Apply" toast and returns the path, all before any file
     * is written to it.
     */
    private String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(),
                "TestFolder");
        if (!file.exists()) {
            file.mkdirs();
        }
        String uriString = (file.getAbsolutePath() + "/" + "temp" + ".jpg");
        sharedPreference_obj.setImage_Path(uriString);
        Toast.makeText(this, "Apply", Toast.LENGTH_SHORT).show();
        return uriString;
    }

    /**
     * The file name is the tag plus ".jpg" in the app's files dir; any old file is deleted first.
     * Returns false, with a toast and no path stored, when the snapshot cannot be written.
     */
    private boolean saveImage(Bitmap finalBitmap, String image_name) {

        String fileName = image_name + ".jpg";
        File file = new File(getFilesDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality 90; try-with-resources closes the stream even when compress or flush
            // throws.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
        // "view.jpg" contains "vie", so it goes to the view path; any other tag, such as "apply",
        // goes to the image path.
        if (fileName.contains("vie")) {
            sharedPreference_obj.setViewImage_Path(file.getAbsolutePath());

        } else sharedPreference_obj.setImage_Path(file.getAbsolutePath());
        return true;
    }

    public void Cancel(View view) {
        finish();
    }

    /**
     * Apply flow: clears the from-view flag and stores position as the clock number. It then
     * snapshots with tag "apply", which goes to the image path. The dialog appears only if the
     * snapshot was saved.
     */
    public void SaveWallPaper(View view) {
        isSelImg = false;
        if (!checkStoragePermission()) {
            return;
        }
        sharedPreference_obj.setIsFromView(false);
        sharedPreference_obj.setClockNumber(position);
        if (!setTempClock("apply")) {
            return;
        }

        apply_dialog();
    }

    /**
     * Result is handled in onActivityResult, which swaps the preview background.
     */
    public void SelectGallery(View view) {
        isSelImg = true;

        if (!checkStoragePermission()) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(i, RESULT_LOAD_IMAGE);
    }

    /**
     * Mirrors SaveWallPaper but stores the view clock number and clock size 70. Tag "view" routes
     * the snapshot to the view path, and the clock screen opens only after a successful save.
     */
    public void ViewCLock(View view) {
        isSelImg = false;

        if (!checkStoragePermission()) {
            return;
        }

        sharedPreference_obj.setIsFromView(true);
        sharedPreference_obj.setViewClockNumber(position);
        sharedPreference_obj.setClockSize(70);
        if (!setTempClock("view")) {
            return;
        }
        startActivity(new Intent(this, ShowAmoledClocksActivity.class));
    }

    /**
     * Shows a title-less dialog on a transparent window and plays its Lottie animation. The button
     * dismisses it, then shows the interstitial only if it has loaded; otherwise the tap just
     * closes the dialog.
     */
    void apply_dialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.content_dialog_apply);

        LottieAnimationView animationView = dialog.findViewById(R.id.animation_view);
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();

        Button btnInstall = dialog.findViewById(R.id.btn_install);

        btnInstall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if (fb_interstitialAd.isAdLoaded()) fb_interstitialAd.show();

            }
        });

        dialog.show();
    }

    // Permission is treated as always granted
    protected boolean checkStoragePermission() {
        return true;
    }

    // Handles the storage permission result and opens the gallery if an image was being picked
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 2 is acted on; any other code shows the "after" toast. After a grant,
        // the picker reopens only when isSelImg is true, so an interrupted apply or view does not
        // resume.
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (isSelImg) {
                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                        startActivityForResult(i, RESULT_LOAD_IMAGE);
                    }

                } else
                    Toast.makeText(this,
                            "Permission is needed before", Toast.LENGTH_SHORT)
                            .show();
                break;
            }

            default:
                Toast.makeText(this, "Permission is needed after", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled picks and results without data are ignored; a decoded pick replaces the
        // preview, so the next snapshot captures it.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();

            try (InputStream imageStream = getContentResolver().openInputStream(selectedImage)) {
                Bitmap selectedImage1 = BitmapFactory.decodeStream(imageStream);
                ivWallPaper.setImageBitmap(selectedImage1);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view__wallpaper_);

        position = getIntent().getIntExtra("pos", 0);
        ivWallPaper = findViewById(R.id.img_wallpaper);
        ivWallPaper.setAlpha(0.5f);

        linearLayout_clock = findViewById(R.id.linear_clock);
        tvDate = findViewById(R.id.tv_date);

        sharedPreference_obj = new ClockPreferences(this);
        watchSetting_Class_obj = new ClockViewSwitcher();
        // Builds the clock view for this position inside linear_clock.
        watchSetting_Class_obj.set_clocks_list(position, linearLayout_clock, this);

        fb_interstitialAd = new InterstitialAd(this, getString(R.string.facebook_interstitial_digital_out));
        // Loaded at creation so it may be ready by the time the apply dialog's button is pressed.
        fb_interstitialAd.loadAd();

        setBackground();
        set_date();

        // After 3000 ms the zoom animation view is hidden.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                LottieAnimationView animationView = findViewById(R.id.animation_view_zoom);
                animationView.setVisibility(View.GONE);
                animationView.playAnimation();

            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {

        // Restores the size that ViewCLock raised to 70.
        sharedPreference_obj.setClockSize(30);
        super.onDestroy();

    }

    /**
     * Writes the bitmap as PNG at quality 100 to getFilename's path. An IOException is only
     * printed, and the path is returned either way.
     */
    public String saveImageFile(Bitmap finalBitmap) {

        String uriString = getFilename();
        try (OutputStream outputStream = new FileOutputStream(uriString)) {

            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

        } catch (IOException e) {

            e.printStackTrace();
        }
        return uriString;
    }

    /**
     * Position 0 maps to bg_1 through position 7 to bg_8; any other value leaves the image the
     * layout already set.
     */
    void setBackground() {

        if (position == 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_1);
            ivWallPaper.setImageBitmap(bitmap);
        }

        if (position == 1) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_2);
            ivWallPaper.setImageBitmap(bitmap);
        }

        if (position == 2) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_3);
            ivWallPaper.setImageBitmap(bitmap);
        }
        if (position == 3) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_4);
            ivWallPaper.setImageBitmap(bitmap);
        }
        if (position == 4) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_5);
            ivWallPaper.setImageBitmap(bitmap);
        }
        if (position == 5) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_6);
            ivWallPaper.setImageBitmap(bitmap);
        }
        if (position == 6) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_7);
            ivWallPaper.setImageBitmap(bitmap);
        }
        if (position == 7) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_8);
            ivWallPaper.setImageBitmap(bitmap);
        }

    }

    /**
     * Takes the current look of the wallpaper view, including any gallery pick, from a freshly
     * built drawing cache. The cache is destroyed only after saveImage has compressed that bitmap,
     * because the bitmap belongs to the view's cache. Returns saveImage's result.
     */
    boolean setTempClock(String tag) {

        ivWallPaper = findViewById(R.id.img_wallpaper);

        ivWallPaper.setDrawingCacheEnabled(false); // clear drawing cache
        ivWallPaper.buildDrawingCache();
        Bitmap bitmap = ivWallPaper.getDrawingCache();
        boolean saved = saveImage(bitmap, tag);
        ivWallPaper.destroyDrawingCache();
        return saved;
    }

    /**
     * Builds text such as "Mon,05 March" from the weekday abbreviation and the "dd MMMM" day,
     * using the default locale. The battery line shows the last level stored in preferences plus
     * "%".
     */
    public void set_date() {

        Date currentTime = Calendar.getInstance().getTime();

        String dateDay = new SimpleDateFormat("dd MMMM").format(currentTime);

        Date todayDate = new Date();
        String dateTo = new SimpleDateFormat("EE").format(todayDate);

        String date = dateTo + "," + dateDay;

        tvDate.setText(date);

        TextView battery = findViewById(R.id.txt_battery);

        battery.setText(sharedPreference_obj.getBatteryLevel() + "%");

    }
}
