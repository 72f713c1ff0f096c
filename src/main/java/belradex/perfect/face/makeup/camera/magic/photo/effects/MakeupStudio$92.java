package belradex.perfect.face.makeup.camera.magic.photo.effects;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import belradex.perfect.face.makeup.camera.magic.photo.effects.libapi.SysHelper;

class MakeupStudio$92 implements View.OnClickListener
{
    final MakeupStudio studio;
    final Dialog dialog;

    MakeupStudio$92(MakeupStudio studio1, Dialog dialog1)
    {
        studio = studio1;
        dialog = dialog1;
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
