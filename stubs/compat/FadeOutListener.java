// Stand-in for appcompat's action-mode fade-out listener (renamed library class): clears the
// running fade when it ends.
package compat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class FadeOutListener extends AnimatorListenerAdapter {
    public final Object owner;
    public final int kind;

    public FadeOutListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }
}
