/*
 * One animation-sequence step that scales a view to absolute x and y factors. For example, 1.5 and
 * 1.5 make it half again its unscaled size, whatever its scale was before.
 */
package ui.animation.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import ui.animation.ViewAnimation;

/**
 * Scales the view to the given factors.
 */
public class ScaleAnimation extends ViewAnimation {
    private final float scaleX, scaleY;

    public ScaleAnimation(View view, float scaleX, float scaleY, long duration) {
        super(view, duration);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    protected ViewPropertyAnimator target(ViewPropertyAnimator animator) {
        return animator.scaleX(scaleX).scaleY(scaleY);
    }
}
