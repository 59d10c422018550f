package com.lanvotec.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

    public static byte[] bitmapToJpeg(Bitmap bitmap) {
        // Quality 100 gives the largest file with the least loss.
        return bitmapToJpeg(bitmap, 100);
    }

    public static byte[] bitmapToJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    /**
     * The image file decoded to fit in width x height (aspect kept), or null if it can't be read.
     */
    public static Bitmap optimizeBitmap(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass only reads the size; no pixels are allocated.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // Example: a 4000x3000 file into a 1000x1000 box gives sample 2, a 2000x1500 decode, which
        // fit then scales to 1000x750.
        opts.inSampleSize = sampleSize(opts, width, height);
        opts.inJustDecodeBounds = false;
        return fit(BitmapFactory.decodeFile(path, opts), width, height);
    }

    /**
     * The encoded image decoded to fit in width x height (aspect kept), or null if it can't be
     * read.
     */
    public static Bitmap optimizeBitmap(byte[] data, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        opts.inSampleSize = sampleSize(opts, width, height);
        opts.inJustDecodeBounds = false;
        return fit(BitmapFactory.decodeByteArray(data, 0, data.length, opts), width, height);
    }

    // The largest power of two that still leaves the decoded image at least as large as the box.
    private static int sampleSize(BitmapFactory.Options bounds, int width, int height) {
        int sample = 1;
        // Both sides must still cover the box after halving. An unreadable image leaves outWidth
        // at -1, so the sample stays 1 and the second decode returns null.
        while (bounds.outWidth / (sample * 2) >= width && bounds.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap fit(Bitmap bitmap, int width, int height) {
        // Images already inside the box come back unscaled; fit never enlarges.
        if (bitmap == null || (bitmap.getWidth() <= width && bitmap.getHeight() <= height)) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Math.max keeps a very thin image from rounding to 0 pixels, which createScaledBitmap
        // rejects.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * The bitmap cut to a circle (of its shorter side), ringed by a border of the given width and
     * colour.
     */
    public static Bitmap createCircleBitmapWithBorder(Bitmap bitmap, int border, int color) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Square of the shorter side: a 300x200 bitmap gives a 200x200 output.
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        float radius = size / 2f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The whole disc is drawn in the border colour first; the image drawn over it leaves only
        // a ring showing.
        canvas.drawCircle(radius, radius, radius, paint);

        Paint image = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Centres the crop: for 300x200 the canvas moves 50 left, so the middle 200x200 lands in
        // the output.
        canvas.translate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        image.setShader(shader);
        // The image's radius is smaller by border, which uncovers the ring; a border at or beyond
        // the radius leaves no image at all.
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, radius - border, image);
        return out;
    }
}
