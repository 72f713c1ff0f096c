/*
 * Holds the app's C2D_MESSAGE permission name as a string constant in a nested permission class.
 */
package belradex.perfect.face.makeup.camera.magic.photo.effects;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "belradex.perfect.face.makeup.camera.magic.photo.effects.permission.C2D_MESSAGE";
    }
}
