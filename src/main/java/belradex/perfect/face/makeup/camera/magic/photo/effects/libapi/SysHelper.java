/*
 * Opens a URI in whatever activity handles ACTION_VIEW and reports whether a network is connected,
 * both through the static MakeupStudio.context.
 */
package belradex.perfect.face.makeup.camera.magic.photo.effects.libapi;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import belradex.perfect.face.makeup.camera.magic.photo.effects.MakeupStudio;

/**
 * Works through MakeupStudio.context, so the start must have set it.
 */
public class SysHelper {

    public static void openMarketStore(String uri) {
        MakeupStudio.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    public static boolean hasInternet() {
        ConnectivityManager manager = (ConnectivityManager) MakeupStudio.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which makes hasInternet false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
