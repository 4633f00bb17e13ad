package ui.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * One step of an AnimationSequence: moves a view to target values over a duration in
 * milliseconds, from wherever the view is when the step starts.
 */
public abstract class ViewAnimation {
    protected final View view;
    private final long duration;

    protected ViewAnimation(View view, long duration) {
        this.view = view;
        this.duration = duration;
    }

    /** Sets this step's target values on the view's animator. */
    protected abstract ViewPropertyAnimator target(ViewPropertyAnimator animator);

    void play(Runnable whenDone) {
        target(view.animate()).setDuration(duration).withEndAction(whenDone).start();
    }
}
