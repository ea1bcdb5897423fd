package com.obmevia.cribbageclubfree;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example: `mvn -q test -Dtest=StartExample` starts the program as Android would, prints
 * the app state and writes the screen to target/screens/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTestBase {
    @Test
    public void run() {
        start();
        frames(2);
        screenshot("start");
        System.out.println("App state " + view.appState + " (1 = main menu), screen "
                + GameUtils.screenWidth + " x " + GameUtils.screenHeight + ", picture in target/screens/start.png");
    }
}
