package belradex.perfect.face.makeup.camera.magic.photo.effects.libapi;

import android.view.MotionEvent;

/**
 * Two-finger gesture measures. Each needs at least two pointers in the event.
 */
public class AppUtil {

    /**
     * Distance between the first two pointers.
     */
    public static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * Angle in degrees of the line from the second pointer to the first.
     */
    public static float rotation(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}
