// Stand-in for Luban (top.zibin:Luban, not served on Maven Central), the picture compressor: a picture
// over the ignoreBy size (KB) that the filter lets through is decoded at the largest power-of-two
// reduction that keeps its longer side at 1280 px or more, and written as a JPEG (quality 60) to the
// app's cache; others are handed back as they are. The work runs off the main thread; the listener
// hears on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

public class Luban {
    private final Context context;
    private File file;
    private int ignoreBy = 100;
    private CompressionPredicate filter = path -> true;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban ignoreBy(int kb) {
        ignoreBy = kb;
        return this;
    }

    public Luban filter(CompressionPredicate filter) {
        this.filter = filter;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        // Runs on the thread that calls launch; Luban sends onStart through its main-thread
        // handler.
        listener.onStart();
        new Thread(() -> {
            try {
                File result = compress();
                main.post(() -> listener.onSuccess(result));
            } catch (Exception e) {
                main.post(() -> listener.onError(e));
            }
        }).start();
    }

    private File compress() throws Exception {
        if (file.length() <= ignoreBy * 1024L || !filter.apply(file.getPath())) return file;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= 1280) options.inSampleSize *= 2;
        // EXIF orientation is not applied, so a rotated camera JPEG comes out turned; Luban
        // rotates JPEGs upright before writing them.
        Bitmap picture = BitmapFactory.decodeFile(file.getPath(), options);
        if (picture == null) throw new IllegalArgumentException("Not a picture: " + file);
        File out = new File(context.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        }
        return out;
    }
}
