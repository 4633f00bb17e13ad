/*
 * Stand-in for the particle-effect library that CardFlipAnimator drives (not served by any
 * registry, and not rebuilt here): it takes the emitter's settings and emits nothing.
 */
package a.b.a;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Interpolator;

public class c_2 {
    public c_2(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
    }

    public void q(float minScale, float maxScale) {
    }

    public void p(float minRotation, float maxRotation) {
    }

    public void n(long duration, Interpolator interpolator) {
    }

    public void r(float minSpeed, float maxSpeed) {
    }

    public void l(View emitter, int particles) {
    }
}
