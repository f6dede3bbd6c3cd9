/*
 * Stand-in for android-gif-drawable's GifDrawable (the library decodes through a native library
 * that the JVM host can't load): plays the GIF file through android.graphics.Movie.
 */
package pl.droidsonroids.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

public class GifDrawable extends Drawable {
    private final long start = SystemClock.uptimeMillis();
    private Movie movie;

    public GifDrawable(File file) throws IOException {
        movie = Movie.decodeFile(file.getPath());
        if (movie == null) {
            throw new IOException("not a GIF: " + file);
        }
    }

    public boolean isRecycled() {
        return movie == null;
    }

    public void recycle() {
        movie = null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - start) % duration) : 0);
        canvas.save();
        canvas.translate(getBounds().left, getBounds().top);
        canvas.scale((float) getBounds().width() / movie.width(), (float) getBounds().height() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0) {
            invalidateSelf();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie == null ? -1 : movie.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie == null ? -1 : movie.height();
    }

    /**
     * Alpha is ignored in this stub, unlike android-gif-drawable, whose GifDrawable applies it to
     * the paint it draws with, and the color filter below is likewise dropped here but applied to
     * that paint there.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
