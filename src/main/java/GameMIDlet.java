/*
 * Makes the game canvas current on first start and runs its loop on a new thread, destroying the
 * MIDlet once that loop returns false.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the game canvas and runs its loop on a thread of its own; the MIDlet ends when the loop
 * returns false.
 */
public class GameMIDlet extends MIDlet implements Runnable {
    private GameScreen screen;

    protected void startApp() {
        // A second startApp after a pause finds screen set and makes no second canvas or thread.
        if (screen == null) {
            screen = new GameScreen();
            Display.getDisplay(this).setCurrent(screen);
            new Thread(this).start();
        }
    }

    public void run() {
        if (!screen.runLoop())
            notifyDestroyed();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
