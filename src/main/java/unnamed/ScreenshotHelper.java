/*
 * Keeps one lazily created instance: captureView paints a view into a new bitmap, and saveBitmap
 * writes a bitmap to a new PNG file and returns that file.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures a view into a bitmap and saves it as a PNG under the cache folder that the app's
 * FileProvider shares ("screenshots/").
 */
public class ScreenshotHelper {

    private static ScreenshotHelper instance;

    public static ScreenshotHelper getInstance() {
        if (instance == null) instance = new ScreenshotHelper();
        return instance;
    }

    public Bitmap captureView(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out; a width
        // or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public File saveBitmap(Context context, Bitmap bitmap, String prefix) throws IOException {
        File folder = new File(context.getCacheDir(), "screenshots");
        if (!folder.isDirectory() && !folder.mkdirs()) throw new IOException("Cannot create " + folder);
        // The name is the prefix plus the current time in milliseconds, so two saves with the same
        // prefix in one millisecond write to the same file.
        File file = new File(folder, prefix + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value has no effect; the finally closes the stream
            // even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
