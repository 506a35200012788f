/*
 * Checks that a saved game comes back unchanged by comparing the bytes saveState writes just
 * before saving with those it writes right after loading. Saving goes through '#' and its confirm
 * screen, and loading through the main menu's load item and 11 loading frames.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.Test;

public class SaveLoadTest {
    private static byte[] state(GameScreen game) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bytes are taken just before '#' from the same state, so they match the record the
        // key writes.
        game.saveState(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    /** Saves with '#' and returns to play. */
    private static byte[] save(GameScreen game) {
        byte[] saved = state(game);
        Emu.key(game, '#');
        assertEquals(6, game.state);
        Emu.frames(game, 1);
        Emu.key(game, Emu.SELECT);
        assertEquals(3, game.state);
        return saved;
    }

    /** Loads progress from the main menu; play goes on with the saved state. */
    private static void load(GameScreen game, byte[] saved) {
        Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.SELECT);
        // The state must serialise to the saved bytes before any frame runs, and one more frame
        // shows that play carries on from it.
        Emu.frames(game, 11);
        assertEquals(3, game.state);
        assertArrayEquals(saved, state(game));
        Emu.frames(game, 1);
    }

    private static GameScreen withTarget(int x) {
        GameScreen game = Emu.newGame();
        game.enemyLayer.clear();
        game.enemyLayer.entries.addElement(new Target(177, 3, x, 0));
        return game;
    }

    /** Saved in play, loaded after a restart. */
    @Test
    public void savedGameLoadsWhereItWas() {
        GameScreen game = withTarget(150);
        game.lives = 2;
        Pickup[] pickups = Emu.get(game.pickupLayer, "pickups");
        // The coin in slot 0 is collected during the run, giving score 1.
        pickups[0].spawn(12, 1);
        // Six frames running right give scroll 30, and the shot plus two frames leave a bullet in
        // flight toward the target at 150.
        game.keyPressed(Emu.RIGHT);
        Emu.frames(game, 6);
        game.keyReleased(Emu.RIGHT);
        Emu.key(game, Emu.SELECT);
        Emu.frames(game, 2);
        // An explosion added directly gives the effect layer one entry to save.
        game.effectLayer.spawn(60, 177);
        // The x of slot 1 is recorded to check that pickup positions survive the load.
        int pickupX = pickups[1].x;

        byte[] saved = save(game);
        game = new GameScreen();
        // A fresh screen: up passes the splash, and load then picks item 1, present now that a
        // save exists.
        Emu.key(game, Emu.UP);
        load(game, saved);
        pickups = Emu.get(game.pickupLayer, "pickups");
        assertEquals(30, game.scene.scrollX);
        assertEquals(1, game.score);
        assertEquals(2, game.lives);
        assertEquals(1, game.level);
        assertEquals(1, game.enemyLayer.entries.size());
        assertEquals(150, ((Target) game.enemyLayer.entries.elementAt(0)).x);
        // The bullet in flight and the explosion each come back as one entry.
        assertEquals(1, ((Vector) Emu.get(game.bulletLayer, "items")).size());
        assertEquals(1, ((Vector) Emu.get(game.effectLayer, "items")).size());
        assertEquals(pickupX, pickups[1].x);
    }

    /** A bullet that has hit waits in the list, inactive; the layers saved after it still load. */
    @Test
    public void spentBulletDoesNotShiftLaterLayers() {
        GameScreen game = withTarget(60);
        Emu.key(game, Emu.SELECT);
        Emu.frames(game, 2);
        // Two frames after firing, the bullet has hit the target at x 60, taking its health to 2.
        assertEquals(2, ((Target) game.enemyLayer.entries.elementAt(0)).health);
        game.effectLayer.spawn(60, 177);

        byte[] saved = save(game);
        // From the game menu, four downs reach main menu, item 4, whose select opens the main menu
        // to load from.
        Emu.key(game, Emu.LEFT_SOFT);
        for (int i = 0; i < 4; i++)
            Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.SELECT);
        load(game, saved);
        // No bullet comes back, yet the explosion does, so reading stayed in step past the bullet
        // layer.
        assertTrue(((Vector) Emu.get(game.bulletLayer, "items")).isEmpty());
        assertEquals(1, ((Vector) Emu.get(game.effectLayer, "items")).size());
    }
}
