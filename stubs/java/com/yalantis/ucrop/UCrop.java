// Stand-in for uCrop (com.yalantis:ucrop; the served 2.2.0 extends the old support library's
// AppCompatActivity and cannot run). UCrop builds the request; UCropActivity crops the source picture
// to the selected ratio around its centre, scales it within the maximum size, writes it to the
// destination in the chosen format and returns it as uCrop does (no crop frame to drag).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    static final String SOURCE = "ucrop.source", OUTPUT = "ucrop.output", MAX_W = "ucrop.max_w", MAX_H = "ucrop.max_h",
            FORMAT = "ucrop.format", QUALITY = "ucrop.quality", RATIO_X = "ucrop.ratio_x", RATIO_Y = "ucrop.ratio_y";

    private final Intent request = new Intent();

    private UCrop(Uri source, Uri destination) {
        request.putExtra(SOURCE, source).putExtra(OUTPUT, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withMaxResultSize(int width, int height) {
        request.putExtra(MAX_W, width).putExtra(MAX_H, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        request.putExtras(options.extras);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(new Intent(request).setClass(activity, UCropActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(OUTPUT);
    }

    public static class Options {
        final Intent extras = new Intent();

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            extras.putExtra(FORMAT, format.name());
        }

        public void setCompressionQuality(int quality) {
            extras.putExtra(QUALITY, quality);
        }

        /** No toolbar is shown, so the colour is not used. */
        public void setStatusBarColor(int color) {
        }

        public void setAspectRatioOptions(int selected, AspectRatio... ratios) {
            // Keeps only the selected ratio; uCrop passes all the ratios and lets the user switch
            // between them on its crop screen.
            extras.putExtra(RATIO_X, ratios[selected].x).putExtra(RATIO_Y, ratios[selected].y);
        }
    }
}
