/*
 * Turns a view into a one-shot burst of particles: the view is drawn into an offscreen bitmap of
 * its own size, and that bitmap becomes the particle image of a Leonids ParticleSystem emitted
 * once from the view's position.
 */
package org.zalbetro.boibai;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.plattysoft.leonids.ParticleSystem;

public class CardFlipAnimator {
    public static void flip(final Activity activity, View view) {
        // A view not yet laid out has width or height 0, so createBitmap throws and the catch
        // leaves the call with no visible effect.
        try {
            // Prepare card flip animation
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            ParticleSystem particleSystem = new ParticleSystem(activity, 38, bitmap, 888);
            particleSystem.setScaleRange(0.8f, 1.3f);
            particleSystem.setRotationSpeedRange(0f, 360f);
            particleSystem.setFadeOut(288, new AccelerateInterpolator());
            particleSystem.setSpeedRange(0.6f, 0.8f);
            particleSystem.oneShot(view, 38);
        } catch (Exception ex) {
        }
    }

}
