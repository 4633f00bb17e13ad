package ui.animation.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import ui.animation.ViewAnimation;

/**
 * Brings the view in from the given edge of the screen to its place, back at full opacity. The
 * view waits beyond that edge from the moment the slide is made.
 */
public class SlideAnimation extends ViewAnimation {
    public enum Direction { TOP, BOTTOM }

    public SlideAnimation(View view, Direction direction, long duration) {
        super(view, duration);
        int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
        view.setTranslationY(direction == Direction.TOP ? -screenHeight : screenHeight);
    }

    @Override
    protected ViewPropertyAnimator target(ViewPropertyAnimator animator) {
        return animator.translationY(0).alpha(1);
    }
}
