package com.obmevia.cribbageclubfree;

import android.view.View;

public final class PromptClickListener implements View.OnClickListener
{
    public final int action;
    public final StatsDialog owner;

    public PromptClickListener(StatsDialog owner, int action)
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
                    MyGraphView graphView = (MyGraphView) this.owner.rootView.findViewById(R.id.view_scoreboard);
                    if (graphView.chartStyle == 0)
                    {
                        graphView.chartStyle = 1;
                    }
                    else
                    {
                        graphView.chartStyle = 0;
                    }

                    graphView.invalidate();
                }
                catch (Exception e)
                {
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
                    if (owner.lastUpdateTime + 2500 > System.currentTimeMillis())
                    {
                        GameUtils.playSound(GameUtils.errorSound);
                        GameUtils.showToast(GameUtils.context.getString(R.string.msg_please_wait_2));
                        break;
                    }

                    if (activity.gameState.p1RematchState.equalsIgnoreCase("yes"))
                    {
                        GameUtils.playSound(GameUtils.errorSound);
                        GameUtils.showToast(GameUtils.context.getString(R.string.msg_press_new_match));
                        break;
                    }

                    GameUtils.playSound(GameUtils.clickSound);
                    if (activity.gameState.p2RematchState.equalsIgnoreCase("no"))
                    {
                        GameUtils.showToast(GameUtils.context.getString(R.string.msg_opponent_left));
                        break;
                    }

                    activity.gameState.setStatusText("yes");
                    activity.gameState.setRematchChoice("yes");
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
                GameUtils.playSound(GameUtils.clickSound);

                StatsDialog owner = this.owner;
                MainActivity activity = owner.activity;

                try
                {
                    GameUtils.playSound(GameUtils.clickSound);
                    if (owner.lastUpdateTime + 2500 <= System.currentTimeMillis())
                    {
                        GameSession gameState = activity.gameState;
                        gameState.uiCallback = null;
                        gameState.setTurnActive(false);
                        gameState.refreshGameView();

                        activity.gameView.setAppState(1);
                        activity.gameView.activity.showAdForAction(2);

                        String state = activity.gameState.p2RematchState;
                        if (state.equalsIgnoreCase("no"))
                        {
                            activity.gameState.cleanupListeners();
                        }
                        else if (state.equalsIgnoreCase("yes") || state.equalsIgnoreCase("unknown"))
                        {
                            activity.gameState.setRematchChoice("no");

                            GameSession match = activity.gameState;
                            match.matchStatus = 1;
                            A3.h_2 matchListener = match.matchListener;
                            if (matchListener != null)
                            {
                                matchListener.a();
                            }

                            matchListener = match.waitingListener;
                            if (matchListener != null)
                            {
                                matchListener.a();
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                h.g_2 dialog = owner.chartData;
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
