/*
 * One click listener serves several controls of a stats dialog, with the action code fixed at
 * construction choosing what a click does: toggle the graph's chart style, switch tabs, ask for a
 * rematch, or leave the match and dismiss the dialog. Both rematch paths compare the dialog's
 * lastUpdateTime with the clock and act only once 2500 ms have passed, and both branch on the
 * match's p2RematchState.
 */
package com.obmevia.cribbageclubfree;

import android.view.View;

import com.google.firebase.firestore.ListenerRegistration;

public final class StatsClickListener implements View.OnClickListener
{
    /**
     * Codes handled: 0 toggles the graph, 1, 4 and 5 select tabs 3, 0 and 1, 2 requests a rematch,
     * 3 leaves, and any other value selects tab 2.
     */
    public final int action;
    public final StatsDialog owner;

    public StatsClickListener(StatsDialog owner, int action)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.action)
        {
            case 0:
            {
                try
                {
                    MyGraphView graphView = (MyGraphView) this.owner.rootView.findViewById(R.id.graph);
                    // Any style other than 0 becomes 0, so a style of 2 turns to 0, not 3.
                    if (graphView.chartStyle == 0)
                    {
                        graphView.chartStyle = 1;
                    }
                    else
                    {
                        graphView.chartStyle = 0;
                    }

                    // Without invalidate the view keeps drawing the old style until something else
                    // redraws it.
                    graphView.invalidate();
                }
                catch (Exception e)
                {
                    // Catches a missing graph view or one that is not a MyGraphView, so the click
                    // then does nothing.
                    e.printStackTrace();
                }

                break;
            }
            case 1:
                StatsDialog.selectTab(this.owner, 3);
                break;
            case 2:
            {
                StatsDialog owner = this.owner;
                MainActivity activity = owner.activity;

                try
                {
                    // With lastUpdateTime 10000, a click at 11000 is refused because 12500 >
                    // 11000, while a click at 12500 goes through.
                    if (owner.lastUpdateTime + 2500 > System.currentTimeMillis())
                    {
                        GameUtils.playSound(GameUtils.errorSound);
                        AppGlobals.showToast(GameUtils.mainActivity.getString(R.string.msg_please_wait_2));
                        break;
                    }

                    // The string checks ignore case, so "YES" counts the same as "yes".
                    if (activity.gameState.localRematch.equalsIgnoreCase("yes"))
                    {
                        GameUtils.playSound(GameUtils.errorSound);
                        AppGlobals.showToast(GameUtils.mainActivity.getString(R.string.msg_press_new_match));
                        break;
                    }

                    // The click sound is played before the opponent check, so the "no" case below
                    // gets a click rather than the error sound.
                    GameUtils.playSound(GameUtils.clickSound);
                    if (activity.gameState.p2RematchState.equalsIgnoreCase("no"))
                    {
                        AppGlobals.showToast(GameUtils.mainActivity.getString(R.string.msg_opponent_left));
                        break;
                    }

                    activity.gameState.setStatusText("yes");
                    activity.gameState.setRematchChoice("yes");
                    // Runs after both values are set so the title shows the new choice.
                    owner.updateTitle();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
            }
            case 3:
            {
                StatsDialog owner = this.owner;
                MainActivity activity = owner.activity;

                try
                {
                    GameUtils.playSound(GameUtils.clickSound);
                    // Inside 2500 ms of lastUpdateTime nothing is changed here, yet the dialog is
                    // still dismissed below.
                    if (owner.lastUpdateTime + 2500 <= System.currentTimeMillis())
                    {
                        GameSession gameState = activity.gameState;
                        gameState.statsListener = null;
                        gameState.setTurnPending(false);
                        gameState.refreshScreen();

                        activity.gameView.setAppState(1);
                        activity.gameView.activity.showAdForAction(2);

                        String state = activity.gameState.p2RematchState;
                        // "no" closes the match; "yes" or "unknown" records a "no" choice and
                        // removes the listeners; any other value does neither.
                        if (state.equalsIgnoreCase("no"))
                        {
                            activity.gameState.closeMatch();
                        }
                        else if (state.equalsIgnoreCase("yes") || state.equalsIgnoreCase("unknown"))
                        {
                            activity.gameState.setRematchChoice("no");

                            GameSession match = activity.gameState;
                            match.matchState = 1;
                            ListenerRegistration matchListener = match.matchListener;
                            // Either listener may be null, and the fields keep their references
                            // after remove.
                            if (matchListener != null)
                            {
                                matchListener.remove();
                            }

                            matchListener = match.chatListener;
                            if (matchListener != null)
                            {
                                matchListener.remove();
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Outside the try, so the dialog closes even if a step above throws.
                popup.PopupDialog dialog = owner.dialog;
                if (dialog != null)
                {
                    dialog.dismiss();
                }

                break;
            }
            case 4:
                StatsDialog.selectTab(this.owner, 0);
                break;
            case 5:
                StatsDialog.selectTab(this.owner, 1);
                break;
            default:
            {
                StatsDialog.selectTab(this.owner, 2);
                break;
            }
        }
    }
}
