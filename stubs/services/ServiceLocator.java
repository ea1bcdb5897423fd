// Stand-in for the Mobile Ads SDK service locator (renamed library class).
package services;

import ads.util.ButtonListener;
import launcher.Card;

public final class ServiceLocator {
    public static final ServiceLocator instance = new ServiceLocator();
    public final ButtonListener buttonListener = new ButtonListener();
    public final Card cardFactory = new Card();
}
