/*
 * Runs one of three jobs for a StatsDialog, chosen by the action code. Code 0 animates a count up
 * to the dialog's row count, code 1 hides the rematch button and refreshes the title, and any
 * other code makes sure the dialog has a Handler.
 */
package com.obmevia.cribbageclubfree;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;

public final class AnimationRunnable implements Runnable
{
    public final int action;
    public final StatsDialog owner;

    public AnimationRunnable(StatsDialog owner, int action)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        StatsDialog owner1;

        switch (this.action)
        {
            case 0:
            {
                try
                {
                    // Counts from 0 to owner.rowCount over 2500 ms, speeding up as it goes, and
                    // sends each frame to an AnimatorUpdateHandler of mode 1 that holds this
                    // runnable.
                    ValueAnimator animator = ValueAnimator.ofInt(0, owner.rowCount);
                    animator.setDuration(2500);
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.addUpdateListener(new AnimatorUpdateHandler(this, 1));
                    animator.start();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
            }
            case 1:
            {
                owner1 = this.owner;

                try
                {
                    View rootView = owner1.rootView;
                    // Without a root view, the title is not refreshed either.
                    if (rootView != null)
                    {
                        Button view = (Button) rootView.findViewById(R.id.button_rematch);
                        if (view != null)
                        {
                            view.setVisibility(View.INVISIBLE);
                        }

                        owner1.updateTitle();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
            }
            default:
            {
                owner1 = this.owner;
                if (owner1.handler == null)
                {
                    // new Handler() binds to the calling thread's Looper, so this must run on a
                    // thread that has one; an existing handler is kept.
                    owner1.handler = new Handler();
                }

                break;
            }
        }
    }
}
