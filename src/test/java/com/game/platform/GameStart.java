package com.game.platform;

import org.junit.Test;

/**
 * The program's start under Robolectric (run: mvn -q test -Dtest=GameStart): the Application and
 * the launcher come up, then the game script's first calls, initSDK and silenceLogin, are made as
 * the script makes them; each cc.* call that comes back is printed by the engine stand-in.
 */
public class GameStart extends AppTestBase {

    @Test
    public void start() {
        // The login call follows the init answer, in the script's order.
        Platform.initSDK();
        awaitCc("initBack");
        Platform.silenceLogin();
        awaitCc("loginBack");
    }
}
