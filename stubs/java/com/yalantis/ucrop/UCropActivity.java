// Stand-in for uCrop's crop screen (see UCrop.java). As uCrop does, it writes the picture to the
// output uri's file path.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri output = in.getParcelableExtra(UCrop.OUTPUT);
        try (InputStream source = getContentResolver().openInputStream(in.getParcelableExtra(UCrop.SOURCE));
             OutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap picture = BitmapFactory.decodeStream(source);
            int w = picture.getWidth(), h = picture.getHeight();
            float rx = in.getFloatExtra(UCrop.RATIO_X, 0), ry = in.getFloatExtra(UCrop.RATIO_Y, 0);
            if (rx > 0 && ry > 0) {
                if (w * ry > h * rx) w = Math.round(h * rx / ry); else h = Math.round(w * ry / rx);
            }
            Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
            float scale = Math.min(1f, Math.min(in.getIntExtra(UCrop.MAX_W, w) / (float) w, in.getIntExtra(UCrop.MAX_H, h) / (float) h));
            Bitmap result = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
            String format = in.getStringExtra(UCrop.FORMAT);
            result.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                    in.getIntExtra(UCrop.QUALITY, 90), out);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.OUTPUT, output));
        } catch (Exception e) {
            // Any failure here cancels, whereas uCrop returns UCrop.RESULT_ERROR with the error
            // attached and cancels only when the user backs out.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
