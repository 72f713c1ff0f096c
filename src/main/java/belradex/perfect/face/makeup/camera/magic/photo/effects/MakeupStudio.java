/*
 * Builds the start screen. A crop view is added to the container and gets every touch, the three
 * buttons are wired, and a photo is loaded from the launch intent's data or from a gallery pick.
 * Each photo goes through loadPhoto, which reads the file's size first and then decodes it sampled
 * toward the screen size before handing it to the crop view. The rate dialog's buttons use static
 * listener classes that hold the studio and the dialog. Rating stores a flag in the "RateApp"
 * preferences, and onCreate skips the dialog once that flag is true.
 */
package belradex.perfect.face.makeup.camera.magic.photo.effects;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import belradex.perfect.face.makeup.camera.magic.photo.effects.libapi.SysHelper;

/**
 * The start: the crop view, the rate, gallery and my-photos buttons, the ads and the rate dialog,
 * which shows until the user has rated.
 */
public class MakeupStudio extends AppCompatActivity {

    /**
     * Request code sent with the gallery pick; onActivityResult loads a photo only for a result
     * that carries it.
     */
    private static final int PICK_PHOTO = 1;

    /**
     * Static so that SysHelper and the static listener classes can reach the activity; it holds
     * whichever MakeupStudio ran onCreate last.
     */
    public static Context context;

    /**
     * Package-private fields that the tests in this package read and replace directly.
     */
    MCropView cropView;
    Meri_Add_Wali_Class ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else in onCreate, since the toasts and SysHelper read it.
        context = this;
        setContentView(R.layout.activity_makeup_studio);

        cropView = new MCropView(this);
        // Returning true keeps the view receiving the MOVE and UP events of each gesture after its
        // DOWN; every event is passed to handleTouch.
        cropView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                cropView.handleTouch(event);
                return true;
            }
        });
        ((FrameLayout) findViewById(R.id.container)).addView(cropView);

        ads = new Meri_Add_Wali_Class(this);

        findViewById(R.id.btn_rate).setOnClickListener(new RateButtonListener(this));
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks from the external images table; the chosen item's URI comes back in
                // onActivityResult under PICK_PHOTO.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
            }
        });
        findViewById(R.id.btn_my_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before the photos screen starts; in the tests a loaded ad is shown here
                // only while the "AdsNO" flag is true, and the screen opens either way.
                ads.ADD_Chalao();
                startActivity(new Intent(MakeupStudio.this, MyGallaryPhoto.class));
            }
        });

        // A photo can come with the launching intent, for instance a view intent with a file URI,
        // and is loaded at once.
        if (getIntent().getData() != null)
            loadPhoto(getIntent().getData());

        // The flag stays false until onRateApp stores true, so the dialog shows on every start
        // until the user has rated while online.
        if (!getSharedPreferences("RateApp", MODE_PRIVATE).getBoolean("value", false)) {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_rate);
            // Each button's listener gets the same dialog, so it can dismiss it itself.
            dialog.findViewById(R.id.btn_rate_now).setOnClickListener(new RateNowListener(this, dialog));
            dialog.findViewById(R.id.btn_later).setOnClickListener(new LaterListener(this, dialog));
            dialog.findViewById(R.id.btn_close).setOnClickListener(new CloseListener(this, dialog));
            dialog.show();
        }
    }

    public void onRateApp() {
        // Stores the same "RateApp"/"value" key that onCreate checks before showing the dialog.
        getSharedPreferences("RateApp", MODE_PRIVATE).edit().putBoolean("value", true).apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no result intent, is ignored, and the crop view keeps its
        // current bitmap.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null)
            loadPhoto(data.getData());
    }

    /**
     * Decodes the photo sampled down to the screen's size and hands it to the crop view.
     */
    void loadPhoto(Uri uri) {
        // The URI is turned into a file path because BitmapFactory.decodeFile reads paths.
        String path = MyUtils.getRealPathFromURI(this, uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example from the tests: a 2000x3000 photo on a 320x470 screen gives 4, and the decoded
        // bitmap is 500x750.
        options.inSampleSize = MyUtils.calculateInSampleSize(options, metrics.widthPixels, metrics.heightPixels);
        // Must be turned off again, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        cropView.loadBitmap(BitmapFactory.decodeFile(path, options));
    }

    /**
     * Wired to the main rate button; unlike RateNowListener it opens the store without checking
     * for a connection and without storing the rated flag.
     */
    static class RateButtonListener implements View.OnClickListener
    {
        final MakeupStudio studio;

        /**
         * Opens this app's store page; the studio reference is not used.
         */
        RateButtonListener(MakeupStudio studio)
        {
            this.studio = studio;
        }

        @Override
        public void onClick(View view)
        {
            SysHelper.openMarketStore("market://details?id=belradex.perfect.face.makeup.camera.magic.photo.effects");
        }
    }

    static class LaterListener implements View.OnClickListener
    {
        final MakeupStudio studio;
        final Dialog dialog;

        /**
         * Only dismisses the dialog; nothing else happens.
         */
        LaterListener(MakeupStudio studio, Dialog dialog)
        {
            this.studio = studio;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view)
        {
            dialog.dismiss();
        }
    }

    /**
     * Wired to the dialog's rate-now button; it is the only listener here that calls onRateApp.
     */
    static class RateNowListener implements View.OnClickListener
    {
        final MakeupStudio studio;
        final Dialog dialog;

        RateNowListener(MakeupStudio studio, Dialog dialog)
        {
            this.studio = studio;
            this.dialog = dialog;
        }

        /**
         * Online: record the rating, open the store page, then close the dialog. Offline: show a toast
         * and leave the dialog open.
         */
        @Override
        public void onClick(View view)
        {
            if (SysHelper.hasInternet())
            {
                // The flag is stored before the store opens, so the next onCreate skips the dialog
                // whatever happens after this call.
                studio.onRateApp();
                SysHelper.openMarketStore("market://details?id=belradex.perfect.face.makeup.camera.magic.photo.effects");
                dialog.dismiss();
            } else
            {
                Toast.makeText(MakeupStudio.context, "No Internet connection!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Wired to the dialog's close button; unlike LaterListener it checks for a connection before
     * dismissing.
     */
    static class CloseListener implements View.OnClickListener
    {
        final MakeupStudio studio;
        final Dialog dialog;

        CloseListener(MakeupStudio studio, Dialog dialog)
        {
            this.studio = studio;
            this.dialog = dialog;
        }

        /**
         * Closes the dialog only when online. Offline, the dialog stays and a toast is shown.
         */
        @Override
        public void onClick(View view)
        {
            if (SysHelper.hasInternet())
            {
                dialog.dismiss();
            } else
            {
                Toast.makeText(MakeupStudio.context, "No Internet connection!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
