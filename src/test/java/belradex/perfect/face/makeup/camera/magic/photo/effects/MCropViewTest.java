/*
 * Robolectric tests of the crop view that MakeupStudio builds. Each test loads a blank bitmap,
 * lays the view out and counts crop-change callbacks, then checks the box, the zoom and the tone
 * filter through the view's getters. Touches go in through dispatchTouchEvent, so they reach the
 * activity's touch listener and handleTouch as real input would. getCropRect is compared in bitmap
 * pixels and getPhotoRect in view pixels.
 */
package belradex.perfect.face.makeup.camera.magic.photo.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A 300x450 photo in a 600x900 crop view: the photo rect is 600x900, twice the bitmap, so bitmap
 * pixels are half the screen's. The box starts at 400x600, 100 and 150 in: (50, 75, 250, 375).
 */
@RunWith(RobolectricTestRunner.class)
public class MCropViewTest {

    private MCropView view;
    /**
     * Counts onCropChanged calls since setUp; JUnit makes a new instance for each test, so it
     * starts at zero.
     */
    private int changes;

    @Before
    public void setUp() {
        // setup runs onCreate, so the view comes already wired to the activity's touch listener.
        view = Robolectric.buildActivity(MakeupStudio.class).setup().get().cropView;
        view.loadBitmap(Bitmap.createBitmap(300, 450, Bitmap.Config.ARGB_8888));
        // At 600x900 the 300x450 bitmap fits at exactly twice its size, so the expected numbers
        // carry no letterbox offsets.
        view.layout(0, 0, 600, 900);
        view.setListener(new ZoomImageView.CropChangeListener() {
            @Override
            public void onCropChanged() {
                changes++;
            }
        });
    }

    @Test
    public void boxStartsASixthInFromThePhoto() {
        assertEquals(new RectF(0, 0, 600, 900), view.getPhotoRect());
        assertEquals(new Rect(0, 0, 600, 900), view.getBoundsRect());
        // A sixth of 600 is 100 and of 900 is 150 in view pixels; halved into bitmap pixels that
        // gives (50, 75, 250, 375).
        assertEquals(new Rect(50, 75, 250, 375), view.getCropRect());
    }

    @Test
    public void cropModesReshapeTheBox() {
        view.setCropMode(2);
        // Mode 2 keeps the 400 width and makes the box square: 400 view pixels are 200 bitmap
        // pixels, so the bottom is 75 + 200.
        assertEquals(new Rect(50, 75, 250, 275), view.getCropRect());   // 400x600 -> 400x400
        view.setCropMode(1);
        // The next assertion starts from the 400x600 box again, which these two calls are relied
        // on to restore.
        view.onLayoutChanged();
        view.setCropMode(3);
        // 400 x 4/3 = 533.3 view pixels are 266.7 bitmap pixels, so the bottom, 75 + 266.7, lands
        // on 341.
        assertEquals(new Rect(50, 75, 250, 341), view.getCropRect());   // 400x600 -> 400x533.3
        view.setCropMode(1);
        view.onLayoutChanged();
        // A touch at x 100 lies on the left edge only, so dragging it to x 200 moves just that
        // edge and leaves a box 300 wide.
        drag(100, 450, 200, 450);                                       // left edge: 300x600
        view.setCropMode(4);
        // Mode 4 keeps the 300 width and makes the height 450 view pixels, 225 bitmap pixels, so
        // the bottom is 75 + 225.
        assertEquals(new Rect(100, 75, 250, 300), view.getCropRect());  // 300x600 -> 300x450
        view.setCropMode(0);
        assertEquals(new Rect(50, 75, 250, 375), view.getCropRect());   // 400x600 again
    }

    @Test
    public void cropRectIsInBitmapPixelsAfterZoom() {
        // The box moves with the photo when it is zoomed, so its rect in bitmap pixels is
        // unchanged and exactly one callback fires.
        view.setZoomVal(400);
        assertEquals(400, view.getZoomVal());
        assertEquals(new Rect(50, 75, 250, 375), view.getCropRect());
        assertEquals(1, changes);
    }

    @Test
    public void dragMovesTheBoxAndStopsAtThePhotoEdge() {
        // (300, 450) is the box's centre, inside it and away from every edge, so this touch starts
        // a move.
        touch(MotionEvent.ACTION_DOWN, 300, 450);
        touch(MotionEvent.ACTION_MOVE, 350, 450);
        // +50 view pixels are +25 bitmap pixels.
        assertEquals(new Rect(75, 75, 275, 375), view.getCropRect());
        // +300 would put the right edge at 800, past the photo's 600; the move is pushed back by
        // 200, leaving the box at 200 to 600 in view pixels, 100 to 300 in bitmap pixels.
        touch(MotionEvent.ACTION_MOVE, 600, 450);
        touch(MotionEvent.ACTION_UP, 600, 450);
        assertEquals(new Rect(100, 75, 300, 375), view.getCropRect());
    }

    @Test
    public void resizeKeepsTheRatioInFixedModesAndStaysInThePhoto() {
        view.setCropMode(2);                                            // 400x400 at 100, 150
        // The box is (100, 150, 500, 500 + 50) in view pixels; x 500 is on the right edge only, so
        // +40 gives a width of 440, and keeping the ratio sets the bottom to 150 + 440 = 590,
        // which is 295 in bitmap pixels.
        drag(500, 350, 540, 350);
        assertEquals(new Rect(50, 75, 270, 295), view.getCropRect());   // 440x440
        // A right edge at 700 lies past the photo's 600, so the resize is dropped and the box
        // stays as it was.
        drag(540, 350, 700, 350);                                       // would leave the photo
        assertEquals(new Rect(50, 75, 270, 295), view.getCropRect());
    }

    @Test
    public void pinchZoomsThePhotoAndTheBoxStaysOnItsPixels() {
        touch(MotionEvent.ACTION_DOWN, 200, 300);
        // The finger spacing here is about 360.6 and grows to about 540.8 with the next move, a
        // factor of 1.5, which the view reports as zoom value 300.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300, 400, 600);
        touch(MotionEvent.ACTION_MOVE, 200, 300, 500, 750);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 300, 500, 750);
        assertEquals(300, view.getZoomVal());
        Rect crop = view.getCropRect();
        // One pixel of tolerance absorbs float error from mapping the box through the changed
        // matrix.
        assertEquals(50, crop.left, 1);
        assertEquals(75, crop.top, 1);
        assertEquals(250, crop.right, 1);
        assertEquals(375, crop.bottom, 1);
        assertTrue(changes > 0);
    }

    @Test
    public void liftingAtScaleOneOrBelowRecentresThePhoto() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 500, 100);
        // Fingers 400 apart become 200 apart, which halves the photo to 300x450 and shifts it with
        // their midpoint.
        touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100);              // half size, pushed left
        assertEquals(new RectF(125, 50, 425, 500), view.getPhotoRect());
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 250, 100);
        // With the scale at 0.5, lifting a finger centres the photo: (600 - 300) / 2 = 150 and
        // (900 - 450) / 2 = 225.
        assertEquals(new RectF(150, 225, 450, 675), view.getPhotoRect());
        assertEquals(new Rect(50, 75, 250, 375), view.getCropRect());
    }

    @Test
    public void toneFilterKeepsGreysAndTakesOutColour() {
        // Each of the three tone settings is checked alone, with the other two set back to 0
        // first.
        view.setHueColor(90);
        assertNotNull(view.getColorFilter());
        assertPixel(100, 100, 100, 100, 100, 100);
        view.setHueColor(0);
        view.setContrast(50);
        // Contrast 50 must leave mid grey, 127.5 in each channel, where it is.
        assertPixel(127.5f, 127.5f, 127.5f, 127.5f, 127.5f, 127.5f);
        view.setContrast(0);
        view.setSaturation(0);
        // At saturation 0 a strongly coloured pixel must come out with three equal channels.
        float[] grey = apply(view.getToneColor(), 200, 100, 50);
        assertEquals(grey[0], grey[1], 0.01f);
        assertEquals(grey[1], grey[2], 0.01f);
    }

    private void assertPixel(float r, float g, float b, float r1, float g1, float b1) {
        float[] out = apply(view.getToneColor(), r, g, b);
        assertEquals(r1, out[0], 0.01f);
        assertEquals(g1, out[1], 0.01f);
        assertEquals(b1, out[2], 0.01f);
    }

    /**
     * Applies the first three rows of the 4x5 colour matrix to one pixel, with alpha taken as 255,
     * in the 0-255 units of the matrix's offset column.
     */
    private static float[] apply(ColorMatrix matrix, float r, float g, float b) {
        float[] m = matrix.getArray();
        float[] out = new float[3];
        for (int i = 0; i < 3; i++)
            out[i] = m[i * 5] * r + m[i * 5 + 1] * g + m[i * 5 + 2] * b + m[i * 5 + 3] * 255 + m[i * 5 + 4];
        return out;
    }

    private void drag(float x, float y, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x1, y1);
        touch(MotionEvent.ACTION_UP, x1, y1);
    }

    /** Sends one event with a pointer for each x, y pair through the view's touch listener. */
    private void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Pointer ids equal their index, so an action that carries pointer index 1 adds or lifts
        // the second finger; times and meta state are zero and precision is 1.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
