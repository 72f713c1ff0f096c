/*
 * Robolectric tests that start the gallery activity and check its root view, then ask the package
 * manager for the app's push permission and check its protection level.
 */
package belradex.perfect.face.makeup.camera.magic.photo.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PermissionInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGallaryPhotoTest {

    @Test
    public void galleryScreenShowsItsLayout() {
        // setup() runs the activity through its create, start and resume steps, so its layout is
        // in place before the lookup.
        MyGallaryPhoto gallery = Robolectric.buildActivity(MyGallaryPhoto.class).setup().get();
        ViewGroup content = gallery.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void manifestDeclaresThePushPermission() throws Exception {
        PermissionInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        // getProtection() drops any extra protection flags, so only the base level is compared.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.getProtection());
    }
}
