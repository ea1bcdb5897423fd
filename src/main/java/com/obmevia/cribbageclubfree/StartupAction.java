package com.obmevia.cribbageclubfree;

public final class StartupAction extends AppGlobals
{
    public final int kind;
    public final DialogHolder2 screen;


    public StartupAction(DialogHolder2 aDialog, int anAction)
    {
        kind = anAction;
        screen = aDialog;
    }


    /**
     * For kind 0: the full version, or fewer than 3 recorded launches, starts the Fifteens round
     * at once. Otherwise it starts after an interstitial (action 4). A missing launch count reads as 0.
     */
    @Override
    public final void execute()
    {
        switch (kind) {
            case 0:
                try {
                    boolean fullVersion = AppGlobals.isVip();
                    MainActivity activity = screen.activity;
                    if (fullVersion) {
                        FifteensGame menu = activity.gameView.cutScreen;
                        menu.startGame();
                        return;
                    }
                    if (AppGlobals.prefs.getInt("FIFTEENS_NUM_LAUNCHES", 0) < 3) {
                        FifteensGame menu = activity.gameView.cutScreen;
                        menu.startGame();
                        return;
                    }
                    activity.showAdForAction(4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Any other kind sets the app state to 1.
            default:
                screen.activity.gameView.setAppState(1);
                break;
        }
    }
}
