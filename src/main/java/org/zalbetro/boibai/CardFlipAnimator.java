package org.zalbetro.boibai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import a.b.a.c_2;

public class CardFlipAnimator {
    /**
     * Draws the view as it looks now into an ARGB_8888 bitmap of its size. A view not yet laid out
     * has zero size, so createBitmap throws and the catch drops the animation silently.
     */
    public static void flip(final Activity activity, View view) {
        try {
            // Prepare card flip animation
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            c_2 bitmapAnimator = new c_2(activity, 0x26, bitmap, 0x378);
            bitmapAnimator.q(0.8f, 1.3f);
            bitmapAnimator.p(0f, 360f);
            bitmapAnimator.n(0x120, new AccelerateInterpolator());
            bitmapAnimator.r(0.6f, 0.8f);
            bitmapAnimator.l(view, 0x26);
        } catch (Exception ex) {
        }
    }

}
