/*
 * Checks the SMS purchase prompts through PurchaseMenu's single instance and the test messaging
 * Connection, whose setPaid decides whether a purchase goes through and whose fields record the
 * last message sent. Mode "07" is the extra-life prompt and "01" the next-level prompt. The left
 * soft key buys and the right soft key closes a prompt.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import org.microemu.cldc.sms.Connection;

public class PurchaseTest {
    @After
    public void backToUnpaid() {
        // The prompt is one shared instance, so one left open would carry into the next test; the
        // right soft key closes it.
        Connection.setPaid(false);
        if (PurchaseMenu.getInstance().isActive())
            PurchaseMenu.getInstance().handleKey(Emu.RIGHT_SOFT);
    }

    private static GameScreen diedWithNoStageLeft() {
        GameScreen game = Emu.newGame();
        game.enemyLayer.clear();
        game.lives = 1;
        game.playerDie();
        // Losing the last life, then 21 death frames, bring up the extra-life prompt.
        Emu.frames(game, 21);
        assertTrue(PurchaseMenu.getInstance().isActive());
        assertEquals("07", PurchaseMenu.getInstance().getMode());
        return game;
    }

    private static GameScreen levelCleared() {
        GameScreen game = Emu.newGame();
        game.scene.scrollX = 2205;
        // 27 frames cover the frame that clears the level plus 26 of level-clear text, after which
        // level 1 offers the next-level prompt.
        Emu.frames(game, 27);
        assertEquals(5, game.state);
        assertTrue(PurchaseMenu.getInstance().isActive());
        assertEquals("01", PurchaseMenu.getInstance().getMode());
        return game;
    }

    /** Unpaid, '7' gives nothing, the buy-life prompt gives no life, and the game is lost. */
    @Test
    public void unpaidBuyLifeLosesAndSavesScore() {
        Emu.deleteStore("JiaoMei");
        GameScreen game = Emu.newGame();
        // '7' in play opens the extra-life prompt, and an unpaid purchase changes neither lives
        // nor state.
        Emu.key(game, '7');
        assertTrue(PurchaseMenu.getInstance().isActive());
        Emu.key(game, Emu.LEFT_SOFT);
        assertEquals(3, game.lives);
        assertEquals(3, game.state);

        game = diedWithNoStageLeft();
        game.score = 12;
        // Unpaid, buying on the death prompt ends the game: 0 lives, state 9, then after 26 frames
        // the main menu with 12 stored as the best score.
        Emu.key(game, Emu.LEFT_SOFT);
        assertFalse(PurchaseMenu.getInstance().isActive());
        assertEquals(0, game.lives);
        assertEquals(9, game.state);
        Emu.frames(game, 26);
        assertEquals(0, game.state);
        assertEquals(12, new ScoreStore().loadScores()[0]);
    }

    @Test
    public void unpaidLevelUpGivesNoLevel() {
        GameScreen game = levelCleared();
        Emu.key(game, Emu.LEFT_SOFT);
        assertEquals(1, game.level);
        assertEquals(5, game.state);
    }

    @Test
    public void paidBuyLifeAddsLifeAndRespawns() {
        Connection.setPaid(true);
        GameScreen game = diedWithNoStageLeft();
        Emu.key(game, Emu.LEFT_SOFT);
        assertEquals(1, game.lives);
        assertEquals(3, game.state);
        assertTrue(game.player.active);
        // A paid purchase sends one text message to this address, and the two prompts send
        // different texts.
        assertEquals("sms://123456789", Connection.sentAddress);
        assertEquals("301070JH030100", Connection.sentText);
    }

    @Test
    public void paidLevelUpLoadsNextLevel() {
        Connection.setPaid(true);
        GameScreen game = levelCleared();
        Emu.key(game, Emu.LEFT_SOFT);
        assertEquals("301010JH030100", Connection.sentText);
        assertEquals(2, game.level);
        // The bought level loads in 11 frames like a new game, at scroll 0 with level 2's 49 enemy
        // entries.
        Emu.frames(game, 11);
        assertEquals(3, game.state);
        assertEquals(0, game.scene.scrollX);
        assertEquals(49, game.enemyLayer.entries.size());
    }
}
