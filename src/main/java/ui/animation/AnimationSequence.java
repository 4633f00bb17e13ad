package ui.animation;

import java.util.ArrayList;

import common.VoidResult;
import common.functions.callback.Callback;

/**
 * Plays its animations one after another, in the order they were added.
 */
public class AnimationSequence {
    private final ArrayList<ViewAnimation> animations = new ArrayList<>();

    public void add(ViewAnimation animation) {
        animations.add(animation);
    }

    public void start() {
        playFrom(0, null);
    }

    /**
     * Plays the animations, then calls the callback when the last one ends.
     */
    public void then(Callback<VoidResult> callback) {
        playFrom(0, callback);
    }

    private void playFrom(final int index, final Callback<VoidResult> callback) {
        if (index < animations.size())
            animations.get(index).play(new Runnable() {
                @Override
                public void run() {
                    playFrom(index + 1, callback);
                }
            });
        else if (callback != null)
            callback.call();
    }
}
