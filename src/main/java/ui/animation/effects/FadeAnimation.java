/*
 * One animation-sequence step that fades a view to alpha 0, fully transparent, over the step's
 * duration.
 */
package ui.animation.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import ui.animation.ViewAnimation;

/**
 * Fades the view out to transparent.
 */
public class FadeAnimation extends ViewAnimation {
    public FadeAnimation(View view, long duration) {
        super(view, duration);
    }

    @Override
    protected ViewPropertyAnimator target(ViewPropertyAnimator animator) {
        return animator.alpha(0);
    }
}
