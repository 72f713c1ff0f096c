package belradex.perfect.face.makeup.camera.magic.photo.effects;

import android.view.View;

import belradex.perfect.face.makeup.camera.magic.photo.effects.libapi.SysHelper;

class MakeupStudio$89 implements View.OnClickListener
{
    final MakeupStudio studio;

    /**
     * Opens this app's store page; the studio reference is not used.
     */
    MakeupStudio$89(MakeupStudio studio1)
    {
        studio = studio1;
    }

    @Override
    public void onClick(View view1)
    {
        SysHelper.openMarketStore("market://details?id=belradex.perfect.face.makeup.camera.magic.photo.effects");
    }
}
