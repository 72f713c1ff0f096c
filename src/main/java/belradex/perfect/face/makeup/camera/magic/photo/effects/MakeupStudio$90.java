package belradex.perfect.face.makeup.camera.magic.photo.effects;

import android.app.Dialog;
import android.view.View;

class MakeupStudio$90 implements View.OnClickListener
{
    final MakeupStudio studio;
    final Dialog dialog;

    /**
     * Only dismisses the dialog; nothing else happens.
     */
    MakeupStudio$90(MakeupStudio studio, Dialog dialog)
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
