// Stand-in for android-gif-drawable's GifDrawable, whose native decoder can't load on the JVM.
// It is no renderer: it decodes the GIF file's first frame and shows it, without animation. A
// missing, unreadable or non-GIF file throws IOException, as the real one does.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends BitmapDrawable {

    public GifDrawable(String filePath) throws IOException {
        // In this stub GifDrawable is a BitmapDrawable. The library's is an animatable Drawable.
        super(Resources.getSystem(), firstFrame(filePath));
    }

    private static Bitmap firstFrame(String filePath) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(filePath))) {
            byte[] signature = new byte[3];
            in.mark(3);
            if (in.read(signature) != 3 || !"GIF".equals(new String(signature, "US-ASCII"))) {
                throw new IOException("Not a GIF file: " + filePath);
            }
            in.reset();
            Bitmap frame = BitmapFactory.decodeStream(in);
            if (frame == null) {
                throw new IOException("Cannot decode " + filePath);
            }
            return frame;
        }
    }
}
