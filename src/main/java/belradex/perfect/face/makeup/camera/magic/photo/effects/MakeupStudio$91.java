package belradex.perfect.face.makeup.camera.magic.photo.effects;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import belradex.perfect.face.makeup.camera.magic.photo.effects.libapi.SysHelper;

class MakeupStudio$91 implements View.OnClickListener
{
    final MakeupStudio studio;
    final Dialog dialog;

    MakeupStudio$91(MakeupStudio studio1, Dialog dialog1)
    {
        studio = studio1;
        dialog = dialog1;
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
            studio.onRateApp();
            SysHelper.openMarketStore("market://details?id=belradex.perfect.face.makeup.camera.magic.photo.effects");
            dialog.dismiss();
        } else
        {
            Toast.makeText(MakeupStudio.context, "No Internet connection!", Toast.LENGTH_SHORT).show();
        }
    }
}
