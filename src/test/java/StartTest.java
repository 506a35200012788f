/*
 * Starts the MIDlet through MicroEmulator, so the game loop runs on its own thread while the test
 * polls with short sleeps. It waits for the canvas to become current, for the splash to give way
 * to the main screen, and, after exit is chosen, for the MIDlet's context to disappear.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {
    /** The MIDlet shows the canvas, its loop passes the splash to the main menu, and exit ends it. */
    @Test
    public void startShowsMenuAndExitEndsMidlet() throws Exception {
        MIDletBridge.getMIDletAccess(Emu.midlet).startApp();
        Display display = Display.getDisplay(Emu.midlet);
        // Waits up to about one second for startApp's thread to make the canvas current.
        for (int i = 0; i < 50 && display.getCurrent() == null; i++)
            Thread.sleep(20);
        GameScreen game = (GameScreen) display.getCurrent();
        Object menu = Emu.get(game, "menu");
        // Waits up to about five seconds for the loop's frames to end the splash.
        for (int i = 0; i < 100 && (Integer) Emu.get(menu, "screenState") == 1; i++)
            Thread.sleep(50);
        assertEquals(0, game.state);
        assertEquals(2, (int) (Integer) Emu.get(menu, "screenState"));

        // After the downs and select on exit, runLoop returns false, run calls notifyDestroyed,
        // and the context is cleared.
        for (int i = 0; i < 5; i++)
            Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.SELECT);
        for (int i = 0; i < 50 && MIDletBridge.getMIDletContext(Emu.midlet) != null; i++)
            Thread.sleep(20);
        assertNull(MIDletBridge.getMIDletContext(Emu.midlet));
        assertFalse(game.runLoop());
    }
}
