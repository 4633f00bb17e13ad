/*
 * Stand-in for the Leonids particle-effect library that CardFlipAnimator drives (not served by
 * the registries here, and not rebuilt): it takes the emitter's settings and emits nothing.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Interpolator;

public class ParticleSystem {
    public ParticleSystem(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
    }

    public void setScaleRange(float minScale, float maxScale) {
    }

    public void setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
    }

    public void setFadeOut(long millisecondsBeforeEnd, Interpolator interpolator) {
    }

    public void setSpeedRange(float speedMin, float speedMax) {
    }

    public void oneShot(View emitter, int numParticles) {
    }
}
