/*
 * Runs one UI step for a GameController, chosen by the action number it was built with. Action 0
 * shows a message dialog whose positive button posts Callback 16. Action 1 sets the host's app
 * state. Any other action opens a countdown dialog, but only under the condition checked below.
 */
package com.obmevia.cribbageclubfree;

public final class AppActionTask2 implements Runnable
{
    public final int action;
    public final GameController owner;

    public AppActionTask2(GameController o, int action_in)
    {
        action = action_in;
        owner = o;
    }

    @Override
    public final void run()
    {
        switch ((int)action)
        {
            case 0:
                MessageDialog qd = new MessageDialog(owner.host.activity, GameUtils.appContext.getString(2131624184), GameUtils.appContext.getString(2131624183), 2);
                qd.positiveAction = new Callback(this, 16);
                qd.show();
                break;
            case 1:
                owner.host.setAppState(17);
                break;
            default:

                // The countdown dialog opens only when the multi-game type is non-zero and the
                // owner's timerCount is 0 or 1. Otherwise nothing happens.
                if ( AppGlobals.getMultiGameType() != 0
                    && owner.timerCount < 2 )
                {
                    CountdownDialog cd = new CountdownDialog(owner.host.activity);
                    cd.gameUtilsRefA = new Callback(this, 17);
                    cd.gameUtilsRefB = new DialogActionTask(1, this, cd);
                    cd.showDialog();
                }
                break;
        }
    }
}
