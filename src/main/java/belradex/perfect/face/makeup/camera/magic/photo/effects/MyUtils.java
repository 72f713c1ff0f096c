/*
 * Holds app-wide state as public static fields, such as bitmaps, image paths and URIs, selection
 * lists, counters and flags. It also offers two helpers for loading images. The static fields live
 * as long as the process and any class reads and writes them directly, with no synchronization
 * here, so a value set by one screen remains for the next. calculateInSampleSize picks a
 * power-of-two downsampling factor for BitmapFactory. getRealPathFromURI turns a content URI into
 * a file path from the media DATA column.
 */
package belradex.perfect.face.makeup.camera.magic.photo.effects;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.util.ArrayList;

public class MyUtils {

    public static Path mPath;

    public static Bitmap b1;
    public static Bitmap b2;
    public static Bitmap b3;

    public static String savefolder;
    public static Typeface tf;
    public static int AllP;

    public static Bitmap b;
    public static Bitmap c;
    public static Bitmap realBitmap;
    public static Bitmap tmpBitmap;
    public static Bitmap bit;

    public static int noofImage;
    public static int totalimg;
    public static int[] imgPo;
    public static int[] buckedid;
    public static String[] buckname;
    public static String buckname1;
    public static String eyelinePath;

    public static int imagePo;
    public static boolean isboolean = false;
    public static int i = 0;
    public static int j = 0;
    public static String lastcolorcode = "#FC1919";
    public static String blush_pattern = "xyz";

    public static int ii = 0;
    public static ArrayList<Uri> uri = new ArrayList<>();
    public static Uri seleceted_uri_path = null;
    public static ArrayList<Uri> uri1 = new ArrayList<>();
    public static ArrayList<String> path = new ArrayList<>();
    public static ArrayList<ArrayList<String>> formList = new ArrayList<>();
    public static ArrayList<ArrayList<String>> formList1 = new ArrayList<>();
    public static ArrayList<String> noneFilterArray = new ArrayList<>();
    public static boolean isMaxSelect = false;
    public static boolean isMinSelect = false;
    public static boolean isMultiSelect = false;

    public static int bitmapWidth;
    public static int h;
    public static int w;

    public static int position;
    public static int positiomn1;
    public static int image;
    public static int selected;
    public static int se;

    View view;
    public static String imgPath;
    public static String camera;
    public static Uri imag;

    public static Bitmap realCameraBitmap;

    /**
     * Expects options.outWidth and outHeight to be filled in already, typically by a decode with
     * inJustDecodeBounds. The loop doubles the factor while both halved dimensions divided by it
     * stay above the request. For 4000x3000 against 1000x1000 the halves are 2000x1500: factor 1
     * passes, then factor 2 fails because 1000 is not above 1000, so the result is 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image no larger than the request in both dimensions returns 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;


            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Reads the DATA column of the first row. If the query returns no cursor, no row or no DATA
     * column, it falls back to the URI's own path.
     */
    public static String getRealPathFromURI(Context context, Uri contentURI) {
        String result;
        Cursor cursor = context.getContentResolver().query(contentURI, null,
                null, null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            try {
                int idx = cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                result = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : contentURI.getPath();
            } finally {
                // Closed in finally, so the cursor is released even if reading the column throws.
                cursor.close();
            }
        }

        return result;
    }
}
