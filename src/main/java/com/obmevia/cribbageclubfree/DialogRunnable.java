/*
 * Runs one of several menu popups or an animation for a ScreenMenuMain, chosen by the method id
 * given at construction. Cases 0 to 4 build dialogs whose button listeners are constructed with
 * this runnable. Any other id animates the gem counter. Cases 2 to 4 are non-cancelable, so the
 * popup closes only through one of its two buttons.
 */
package com.obmevia.cribbageclubfree;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.view.animation.AccelerateInterpolator;

public final class DialogRunnable implements Runnable {
    /**
     * 0 is the sign-in or sign-out prompt, 1 the sign-in alert, 2 to 4 the two-choice alerts, and
     * any other value the gem animation.
     */
    public final int method;
    public final ScreenMenuMain owner;

    public DialogRunnable(final ScreenMenuMain target, final int method_id) {
        this.method = method_id;
        this.owner = target;
    }

    @Override
    public final void run() {

        switch (this.method) {

            case 0: {
                ScreenMenuMain a0 = this.owner;
                String title;
                String text;

                // The sign-in state decides which title and text pair is shown: signed in offers to
                // sign out, otherwise to sign in (Callback 15 toggles on the same flag).
                boolean isAdFree = a0.gameState.activity.billingManager.signedIn;
                if (isAdFree) {
                    title = GameUtils.appContext.getString(2131624481);
                    text = GameUtils.appContext.getString(2131624458);
                }
                else {
                    title = GameUtils.appContext.getString(2131624482);
                    text = GameUtils.appContext.getString(2131624457);
                }

                MessageDialog debug_dialog = new MessageDialog(a0.gameState.activity, title, text, 1);
                debug_dialog.positiveAction = new Callback(this, 15);
                debug_dialog.show();
                return;
            }

            case 1: {
                ScreenMenuMain a1 = this.owner;
                MainActivity activity = a1.gameState.activity;

                // A platform AlertDialog is used here instead of MessageDialog, and unlike cases 2
                // to 4 it keeps the default cancelable behavior.
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle(GameUtils.appContext.getString(2131624482));
                alert.setMessage(GameUtils.appContext.getString(2131624335));

                // Action 1 makes DialogPositiveListener cast its callback to DialogRunnable and
                // start sign-in through this owner's activity, so the runnable passed here must be
                // this type.
                DialogPositiveListener pos = new DialogPositiveListener(1, this);
                alert.setPositiveButton(GameUtils.appContext.getString(2131624244), pos);

                NoOpDialogClickListener neg = new NoOpDialogClickListener(1);
                alert.setNegativeButton(GameUtils.appContext.getString(2131623996), neg);
                alert.show();
                return;
            }

            case 2: {
                AlertDialog.Builder alert = new AlertDialog.Builder(this.owner.gameState.activity);
                alert.setTitle(GameUtils.appContext.getString(2131624452));
                alert.setMessage(GameUtils.appContext.getString(2131623964));
                alert.setCancelable(false);

                // Each alert uses listener id 0 for the positive button and 1 for the negative
                // one, both constructed with this runnable.
                ToggleOptionClickListener pos = new ToggleOptionClickListener(this, 0);
                alert.setPositiveButton(GameUtils.appContext.getString(2131624463), pos);

                ToggleOptionClickListener neg = new ToggleOptionClickListener(this, 1);
                alert.setNegativeButton(GameUtils.appContext.getString(2131624220), neg);
                alert.show();
                return;
            }

            case 3: {
                AlertDialog.Builder alert = new AlertDialog.Builder(this.owner.gameState.activity);
                alert.setTitle(GameUtils.appContext.getString(2131624119));
                alert.setMessage(GameUtils.appContext.getString(2131624113));
                alert.setCancelable(false);

                OptionClickListener pos = new OptionClickListener(this, 0);
                alert.setPositiveButton(GameUtils.appContext.getString(2131624356), pos);

                OptionClickListener neg = new OptionClickListener(this, 1);
                alert.setNegativeButton(GameUtils.appContext.getString(2131624237), neg);

                alert.show();
                return;
            }

            case 4: {
                AlertDialog.Builder alert = new AlertDialog.Builder(this.owner.gameState.activity);
                alert.setTitle(GameUtils.appContext.getString(2131624340));
                alert.setMessage(GameUtils.appContext.getString(2131624270));
                alert.setCancelable(false);

                ToggleClickListener pos = new ToggleClickListener(this, 0);
                alert.setPositiveButton(GameUtils.appContext.getString(2131624331), pos);

                ToggleClickListener neg = new ToggleClickListener(this, 1);
                alert.setNegativeButton(GameUtils.appContext.getString(2131624237), neg);

                alert.show();
                return;
            }

            default: {
                ScreenMenuMain this_2 = this.owner;

                // For example, with gemCount 150 the animator runs from 150 to 550 over two
                // seconds, starting slowly and speeding up. AnimatorUpdateHandler action 3
                // receives each intermediate value.
                int existing = this_2.gemCount;
                int target = existing + 400;

                int[] amounts = {existing, target};
                ValueAnimator animator = ValueAnimator.ofInt(amounts);

                long duration = 2000L;
                animator.setDuration(duration);

                AccelerateInterpolator interpolator = new AccelerateInterpolator();
                animator.setInterpolator(interpolator);

                AnimatorUpdateHandler handler = new AnimatorUpdateHandler(this, 3);
                animator.addUpdateListener(handler);

                animator.start();
                return;
            }
        }
    }
}
