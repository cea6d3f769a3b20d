package com.cyletro.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** Renders a view (software Canvas; real pixels under @GraphicsMode(NATIVE)) and writes a PNG. */
public final class Screenshots {
    private Screenshots() {}

    public static File write(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return save(bitmap, file);
    }

    /**
     * Renders a screen of {@code width}x{@code height} from window roots, bottom first (the activity's
     * decor, then dialogs, bottom sheets and popups above it): each window placed by its layout gravity
     * and offsets, with its dim behind it when the window asks for one.
     */
    public static File writeWindows(List<View> roots, int width, int height, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect screen = new Rect(0, 0, width, height);
        boolean first = true;
        for (View root : roots) {
            int w = root.getWidth(), h = root.getHeight();
            if (w <= 0 || h <= 0) continue;
            Rect at = new Rect(0, 0, w, h);
            ViewGroup.LayoutParams p = root.getLayoutParams();
            if (p instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) p;
                if (!first && (lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(Color.argb(Math.round(255 * lp.dimAmount), 0, 0, 0));
                }
                if (w < width || h < height) Gravity.apply(lp.gravity, w, h, screen, lp.x, lp.y, at);
            }
            canvas.save();
            canvas.translate(at.left, at.top);
            root.draw(canvas);
            canvas.restore();
            first = false;
        }
        return save(bitmap, file);
    }

    private static File save(Bitmap bitmap, File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
