/*
 * Shows the activity_my_gallary_photo layout when created and has no other behavior.
 */
package belradex.perfect.face.makeup.camera.magic.photo.effects;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MyGallaryPhoto extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gallary_photo);
    }
}
