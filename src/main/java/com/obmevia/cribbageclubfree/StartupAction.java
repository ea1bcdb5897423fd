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
     * For kind 0: the full version, or fewer than 3 recorded launches, resets the menu and shows
     * page 2. Otherwise dialog 4 opens. A missing launch count reads as 0.
     */
    @Override
    public final void execute()
    {
        switch (kind) {
            case 0:
                try {
                    boolean fullVersion = AppGlobals.isFullVersion();
                    MainActivity activity = screen.activity;
                    if (fullVersion) {
                        MenuScreen menu = activity.gameView.menuScreen;
                        menu.reset();
                        menu.showPage(2);
                        return;
                    }
                    if (AppGlobals.prefs.getInt("FIFTEENS_NUM_LAUNCHES", 0) < 3) {
                        MenuScreen menu = activity.gameView.menuScreen;
                        menu.reset();
                        menu.showPage(2);
                        return;
                    }
                    activity.openDialog(4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Any other kind sets the app state to 1.
            default:
                screen.activity.gameView.menuScreen.activity.gameView.setAppState(1);
                break;
        }
    }
}
