package com.obmevia.cribbageclubfree;

import android.view.View;
import android.view.ViewGroup;

/**
 * The view shown while the game loads. The game view calls onViewReady when its surface exists,
 * and the loading view is then taken away.
 */
public final class LoadingScreen {
    public final View view;

    public LoadingScreen(View view) {
        this.view = view;
    }

    public final void onViewReady() {
        try {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
