/*
 * Sets up two interstitial ads when constructed, one from Facebook Audience Network and one from
 * Google Mobile Ads, and starts loading both at once. A shared-preferences flag, read once in the
 * constructor, decides whether ADD_Chalao tries to show the Google ad. The Google ad's listener
 * requests a fresh ad each time one is closed, so a later ADD_Chalao can show again. The Facebook
 * ad can be shown only through the private helpers FBShowINter and showAdWithDelay.
 */
package belradex.perfect.face.makeup.camera.magic.photo.effects;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class Meri_Add_Wali_Class {

    /**
     * Read from the AdsNO preferences under the key value; it is true when the key was never
     * written and is not reread after construction.
     */
    Boolean AdsDekhao ;
    private InterstitialAd mFBinterstitialAd;
    private Context mContext;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private static final String TAG = "FBads";
    public Meri_Add_Wali_Class(final Context mcontext) {

        mContext = mcontext;
        SharedPreferences prefs = mcontext.getSharedPreferences("AdsNO", Context.MODE_PRIVATE);
        AdsDekhao = prefs.getBoolean("value", true);

        mFBinterstitialAd = new InterstitialAd(mContext, "xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
        // Set listeners for the Interstitial Ad
        mFBinterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad clicked
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged
                Log.d(TAG, "Interstitial ad impression logged!");
            }


        });

        // Loading starts immediately. The listener above only logs, and nothing in this class
        // calls loadAd again after a load error.
        mFBinterstitialAd.loadAd();
        if (mInterstitialAd == null) {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            requestNewInterstitial();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // A shown interstitial cannot be shown again, so a new one is loaded for the
                    // next ADD_Chalao.
                    requestNewInterstitial();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

            });
            Toast.makeText(mContext, "requesting", Toast.LENGTH_SHORT).show();
        }
    }

    private void FBShowINter() {

        // Shows only an ad that has loaded; otherwise it logs and returns without requesting a new
        // one.
        if (mFBinterstitialAd != null && mFBinterstitialAd.isAdLoaded()){
            mFBinterstitialAd.show();
        }
        else {
            Log.d(TAG, "fb ad not showing");
        }
    }

    private void showAdWithDelay() {
        // A Handler built with no arguments binds to the calling thread's Looper, so this must run
        // on a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Check if interstitialAd has been loaded successfully
                if (mFBinterstitialAd == null || !mFBinterstitialAd.isAdLoaded()) {
                    return;
                }
                // Do not show the ad if it is already expired or invalidated
                if (mFBinterstitialAd.isAdInvalidated()) {
                    return;
                }
                // Show the ad
                mFBinterstitialAd.show();
            }
        }, 1500); // Show the ad after 1.5 seconds
    }


    private void displayInterstitial() {
        // Does nothing when the ad has not finished loading; there is no queue or retry.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                                           .build();
        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * The displaying toast appears whenever the flag is set, whether or not an ad was loaded and
     * shown.
     */
    public void ADD_Chalao(){
        if(AdsDekhao){
            displayInterstitial();
            Toast.makeText(mContext, "displaying", Toast.LENGTH_SHORT).show();
        }
    }
}
