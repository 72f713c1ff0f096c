/*
 * Robolectric tests of MakeupStudio as a whole: starting with and without a launch URI, gallery
 * picks answered by a test content provider, sample sizes, the rate dialog's buttons online and
 * offline, the store button, and the ad path behind the my-photos button. Each start builds a
 * fresh activity and returns the latest dialog, so a test can compare dialogs across starts.
 * photoPath is static because the provider, which Robolectric creates, reads it to answer queries.
 */
package belradex.perfect.face.makeup.camera.magic.photo.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.FrameLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MakeupStudioTest {

    /**
     * The store URI that both rate paths open, compared with the data of the next started
     * activity.
     */
    private static final String MARKET = "market://details?id=belradex.perfect.face.makeup.camera.magic.photo.effects";
    /**
     * Set by writePhoto and read by MediaProvider, which has no other link to the test.
     */
    static String photoPath;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MakeupStudio studio;

    /** A 2000x3000 JPEG, larger than the 320x470 screen. */
    private void writePhoto() throws Exception {
        File photo = folder.newFile("photo.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // A blank JPEG at quality 80; only its size matters for the sampling checks.
        Bitmap.createBitmap(2000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        photoPath = photo.getPath();
    }

    private Dialog start(Intent intent) {
        studio = Robolectric.buildActivity(MakeupStudio.class, intent).setup().get();
        // When this start shows no dialog, the latest one is still the one from an earlier start.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsTheCropViewAndTheRateDialogUntilRated() {
        Dialog dialog = start(null);
        FrameLayout container = studio.findViewById(R.id.container);
        // The crop view is the container's first child, added in onCreate.
        assertSame(studio.cropView, container.getChildAt(0));
        assertTrue(dialog.isShowing());

        studio.onRateApp();
        // Once rated, the second start shows no dialog, so the latest dialog is still the first
        // one.
        assertSame(dialog, start(null));
    }

    @Test
    public void launchUriLoadsASampledPhotoWithTheBoxASixthIn() throws Exception {
        writePhoto();
        start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(photoPath))));
        Bitmap bitmap = studio.cropView.getBitmap();
        assertEquals(500, bitmap.getWidth());                     // 2000x3000 sampled by 4 for 320x470
        assertEquals(750, bitmap.getHeight());
        // The box is a sixth in from the 500x750 bitmap: 500 / 6 = 83.3 gives 83, 750 / 6 = 125,
        // 500 x 5/6 = 416.7 gives 416, and 750 x 5/6 = 625.
        assertEquals(new Rect(83, 125, 416, 625), studio.cropView.getCropRect());
    }

    /**
     * Serves the "media" authority: a query whose last path segment is "7" returns one row whose
     * DATA column holds photoPath, and any other query returns an empty cursor.
     */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            if (uri.getLastPathSegment().equals("7")) cursor.addRow(new Object[]{photoPath});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void galleryPickLoadsThePathFromTheDataColumn() throws Exception {
        writePhoto();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        start(null);
        studio.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(studio).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A cancelled result loads nothing, and no bitmap has been loaded yet.
        shadowOf(studio).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(studio.cropView.getBitmap());
        // No row: the URI's own path is read instead of throwing
        shadowOf(studio).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        // Item 7 has a row, so its file path is found and the photo is decoded, sampled to 500
        // wide.
        shadowOf(studio).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(500, studio.cropView.getBitmap().getWidth());
    }

    @Test
    public void sampleSizeIsOneWhenThePhotoFitsAndHalvesWhileBothSidesStayLarger() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 1000;
        options.outHeight = 750;
        assertEquals(1, MyUtils.calculateInSampleSize(options, 1000, 750));
        options.outWidth = 4000;
        options.outHeight = 3000;
        // Four times the target each way is expected to sample by 2.
        assertEquals(2, MyUtils.calculateInSampleSize(options, 1000, 750));
    }

    private void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, SysHelper.hasInternet returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    private String startedUri() {
        // Takes the next started activity off the shadow's queue, so each call returns a newer
        // one.
        return shadowOf(studio).getNextStartedActivity().getDataString();
    }

    @Test
    public void rateNowOnlineRecordsOpensTheStoreAndCloses() {
        Dialog dialog = start(null);
        // No goOffline call here, so this relies on Robolectric's default connectivity reporting a
        // connected network.
        dialog.findViewById(R.id.btn_rate_now).performClick();
        assertTrue(studio.getSharedPreferences("RateApp", Context.MODE_PRIVATE).getBoolean("value", false));
        assertEquals(MARKET, startedUri());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateNowAndCloseOfflineToastAndKeepTheDialog() {
        Dialog dialog = start(null);
        goOffline();
        dialog.findViewById(R.id.btn_rate_now).performClick();
        dialog.findViewById(R.id.btn_close).performClick();
        assertEquals(3, ShadowToast.shownToastCount());           // "requesting" at start, then two offline
        assertEquals("No Internet connection!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Offline, rate-now never reaches onRateApp, so the flag stays false.
        assertFalse(studio.getSharedPreferences("RateApp", Context.MODE_PRIVATE).getBoolean("value", false));
    }

    @Test
    public void closeOnlineAndLaterCloseTheDialog() {
        Dialog dialog = start(null);
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        // Close does not store the flag, so this start shows a new dialog.
        dialog = start(null);
        dialog.findViewById(R.id.btn_later).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rateButtonOpensTheStore() {
        start(null);
        studio.findViewById(R.id.btn_rate).performClick();
        assertEquals(MARKET, startedUri());
    }

    /** An ad that the test says has loaded; it counts its shows and loads. */
    static class TestAd extends com.google.android.gms.ads.InterstitialAd {
        boolean loaded;
        int shows;
        int loads;

        TestAd(Context context, boolean loaded) {
            super(context);
            this.loaded = loaded;
        }

        @Override public boolean isLoaded() { return loaded; }
        @Override public void show() { shows++; }
        @Override public void loadAd(com.google.android.gms.ads.AdRequest request) { loads++; }
    }

    private TestAd myPhotos(boolean adsOn, boolean loaded) {
        // commit writes at once, so the value is in place before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("AdsNO", Context.MODE_PRIVATE).edit().putBoolean("value", adsOn).commit();
        start(null);
        TestAd ad = new TestAd(studio, loaded);
        // Swapped in after the start and before the click, so the click meets the test ad instead
        // of the one the activity created.
        studio.ads.mInterstitialAd = ad;
        studio.findViewById(R.id.btn_my_photos).performClick();
        assertEquals(MyGallaryPhoto.class.getName(), shadowOf(studio).getNextStartedActivity().getComponent().getClassName());
        return ad;
    }

    @Test
    public void myPhotosShowsALoadedAdWhenAdsAreOnAndOpensTheGallery() {
        // A show happens only when the "AdsNO" flag is true and the ad reports loaded; in all
        // three cases the photos screen still starts.
        assertEquals(1, myPhotos(true, true).shows);
        assertEquals(0, myPhotos(true, false).shows);
        assertEquals(0, myPhotos(false, true).shows);
    }

    @Test
    public void closingAnAdRequestsANewOne() throws Exception {
        start(null);
        // Reflection reads the listener the activity set on its own ad, so the close callback can
        // be fired by hand.
        java.lang.reflect.Field field = com.google.android.gms.ads.InterstitialAd.class.getDeclaredField("adListener");
        field.setAccessible(true);
        com.google.android.gms.ads.AdListener listener = (com.google.android.gms.ads.AdListener) field.get(studio.ads.mInterstitialAd);
        // The listener stays the same but the ads field now holds the test ad, so a reload after
        // closing shows up in its loads count.
        TestAd ad = new TestAd(studio, true);
        studio.ads.mInterstitialAd = ad;
        listener.onAdClosed();
        assertEquals(1, ad.loads);
    }
}
