/*
 * Plays short scenes of level 1 frame by frame, with each paint advancing the game one step. Most
 * tests start from emptyLevel and place a single Target or Pickup where it will act, then read
 * state, player, scene and layer fields directly or by reflection. The game states expected here
 * are 1 loading, 3 play, 4 paused, 5 level clear, 6 saved, 7 dying, 8 won and 0 menu. The player
 * types are 1 running, 2 in the air, 4 standing and 5 falling.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class PlayTest {
    /** A new game with no targets, so that only what a test places can touch the player. */
    private static GameScreen emptyLevel() {
        GameScreen game = Emu.newGame();
        game.enemyLayer.clear();
        return game;
    }

    @Test
    public void newGameRunsElevenLoadingSteps() {
        GameScreen game = new GameScreen();
        Emu.key(game, Emu.SELECT);
        Emu.key(game, Emu.SELECT);
        assertEquals(1, game.state);
        // The eleventh loading frame sets up level 1 with 3 lives, score 0 and 39 enemy entries,
        // and enters play.
        Emu.frames(game, 10);
        assertEquals(1, game.state);
        Emu.frames(game, 1);
        assertEquals(3, game.state);
        assertEquals(3, game.lives);
        assertEquals(1, game.level);
        assertEquals(0, game.score);
        assertEquals(39, game.enemyLayer.entries.size());
    }

    @Test
    public void runningRightScrollsUntilReleased() {
        GameScreen game = emptyLevel();
        game.keyPressed(Emu.RIGHT);
        // Four frames of running right scroll the scene 20 px, 5 px a frame.
        Emu.frames(game, 4);
        assertEquals(1, game.player.type);
        assertEquals(20, game.scene.scrollX);
        game.keyReleased(Emu.RIGHT);
        // After release the player stands and the scroll stays where it stopped.
        Emu.frames(game, 2);
        assertEquals(4, game.player.type);
        assertEquals(20, game.scene.scrollX);
    }

    @Test
    public void jumpRisesAndLands() {
        GameScreen game = emptyLevel();
        // '2' jumps: one frame later the player is at y 162, 15 px above the 177 it lands back on
        // within 20 more frames.
        Emu.key(game, '2');
        Emu.frames(game, 1);
        assertEquals(2, game.player.type);
        assertEquals(162, game.player.y);
        Emu.frames(game, 20);
        assertEquals(4, game.player.type);
        assertEquals(177, game.player.y);
    }

    /** Three shots kill a type 3 target; it bursts into one explosion that plays and is gone. */
    @Test
    public void firingKillsTargetWithOneExplosion() {
        GameScreen game = emptyLevel();
        // Per the asserts, the second argument is the type and the third the x; this target starts
        // with 3 health.
        Target target = new Target(177, 3, 60, 0);
        game.enemyLayer.entries.addElement(target);
        for (int shot = 0; shot < 3; shot++) {
            Emu.key(game, Emu.SELECT);
            // Two frames after each shot the hit has landed and cost one health, and the three
            // further frames space the shots 5 frames apart.
            Emu.frames(game, 2);
            assertEquals(2 - shot, target.health);
            Emu.frames(game, 3);
        }
        // The third hit deactivates the target, the enemy layer drops it, and one explosion
        // appears at its x of 60.
        assertFalse(target.active);
        assertTrue(game.enemyLayer.entries.isEmpty());
        Vector explosions = Emu.get(game.effectLayer, "items");
        assertEquals(1, explosions.size());
        assertEquals(60, ((Explosion) explosions.elementAt(0)).x);
        // Within five frames the explosion has played and been removed from the list.
        Emu.frames(game, 5);
        assertTrue(explosions.isEmpty());
    }

    @Test
    public void coinsScoreAndHealthPacksRefillUpToThree() {
        GameScreen game = emptyLevel();
        Pickup[] pool = Emu.get(game.pickupLayer, "pickups");
        Emu.frames(game, 1);
        // spawn(12, 1) makes a coin and spawn(12, 2) a health pack, each placed so the next frame
        // collects it.
        pool[0].spawn(12, 1);
        Emu.frames(game, 1);
        assertEquals(1, game.score);
        assertFalse(pool[0].active);
        game.player.health = 2;
        pool[1].spawn(12, 2);
        Emu.frames(game, 1);
        // A health pack raises health from 2 to 3, and a second one at 3 leaves it at 3 and adds
        // no score.
        assertEquals(3, game.player.health);
        pool[2].spawn(12, 2);
        Emu.frames(game, 1);
        assertEquals(3, game.player.health);
        assertEquals(1, game.score);
    }

    /** Contact costs a heart, flashes red and blinks; the last heart kills with an explosion. */
    @Test
    public void enemyContactCostsHeartsThenKills() {
        GameScreen game = emptyLevel();
        // A target at x 15 overlaps the player.
        game.enemyLayer.entries.addElement(new Target(177, 3, 15, 0));
        Emu.frames(game, 1);
        // Zeroing blinkTimer ends the immunity from the previous frame, so the next contact costs
        // a heart.
        game.player.blinkTimer = 0;
        Emu.frames(game, 1);
        assertEquals(2, game.player.health);
        // The hit frame paints the top-left pixel red.
        assertEquals(0xff0000, Emu.pixel(0, 0));
        // While blinkTimer runs, five more frames of contact cost no heart.
        Emu.frames(game, 5);
        assertEquals(2, game.player.health);
        assertTrue(game.player.blinkTimer > 0);

        // With one heart left and immunity cleared, the next contact kills: state 7, lives 3 to 2,
        // player inactive and one explosion spawned.
        game.player.health = 1;
        game.player.blinkTimer = 0;
        Emu.frames(game, 1);
        assertEquals(7, game.state);
        assertEquals(2, game.lives);
        assertFalse(game.player.active);
        assertEquals(1, ((Vector) Emu.get(game.effectLayer, "items")).size());
    }

    /** A type 4 hazard with x2 0 starts below the screen and rises 9 px a frame. */
    @Test
    public void risingHazardStartsBelowTheScreen() {
        GameScreen game = emptyLevel();
        Target hazard = new Target(177, 4, 144, 0);
        game.enemyLayer.entries.addElement(hazard);
        Emu.frames(game, 1);
        // After one frame its y is 260, still below the 220 px height of the image being drawn.
        assertEquals(260, hazard.y);
    }

    /** Running onto a hazard tile falls and dies; with a life left the player respawns. */
    @Test
    public void fallDiesThenRespawnsWithLifeLeft() {
        GameScreen game = emptyLevel();
        // From scroll 115, holding '6' runs right onto the hazard tile.
        game.scene.scrollX = 115;
        game.keyPressed('6');
        Emu.frames(game, 3);
        // The player falls within three frames, and six more bring the death state, which has
        // already taken a life.
        assertEquals(5, game.player.type);
        Emu.frames(game, 6);
        assertEquals(7, game.state);
        assertEquals(2, game.lives);
        // After 21 death frames the player respawns with full health, and the scroll is set to
        // 120, not back to 115.
        Emu.frames(game, 21);
        assertEquals(3, game.state);
        assertTrue(game.player.active);
        assertEquals(3, game.player.health);
        assertEquals(120, game.scene.scrollX);
    }

    /** Further death calls in the death state take no second life. */
    @Test
    public void deathTakesOneLife() {
        GameScreen game = emptyLevel();
        // The second call arrives in state 7 and takes nothing, so lives go from 3 to 2 only once.
        game.playerDie();
        game.playerDie();
        assertEquals(2, game.lives);
    }

    /** Past the level end at level 4: the level-clear text, the win screen, then the main menu. */
    @Test
    public void levelClearAtLevelFourWinsAndSavesScore() {
        Emu.deleteStore("JiaoMei");
        GameScreen game = emptyLevel();
        game.level = 4;
        game.score = 30;
        // Scroll 2205 lies past the level's end, so the first frame clears the level.
        game.scene.scrollX = 2205;
        Emu.frames(game, 1);
        assertEquals(5, game.state);
        // 26 frames of level-clear text lead at level 4 to the win screen, and 26 more return to
        // the main menu, storing the score.
        Emu.frames(game, 26);
        assertEquals(8, game.state);
        Emu.frames(game, 26);
        assertEquals(0, game.state);
        // The score store was emptied first, so 30 is the only score, followed by zeros.
        assertArrayEquals(new int[] { 30, 0, 0, 0, 0 }, new ScoreStore().loadScores());
    }

    @Test
    public void rightSoftKeyPausesAndResumes() {
        GameScreen game = emptyLevel();
        Emu.key(game, Emu.RIGHT_SOFT);
        // The pause takes effect on the next frame, and while paused neither right nor frames move
        // the scroll.
        Emu.frames(game, 1);
        assertEquals(4, game.state);
        Emu.key(game, Emu.RIGHT);
        Emu.frames(game, 3);
        assertEquals(0, game.scene.scrollX);
        // A second right soft key resumes at once, with no frame in between.
        Emu.key(game, Emu.RIGHT_SOFT);
        assertEquals(3, game.state);
    }

    /** The game menu's items: continue, save, settings, help, main menu, exit. */
    @Test
    public void gameMenuItems() {
        GameScreen game = emptyLevel();
        Object menu = Emu.get(game, "menu");
        // The left soft key opens the game menu (game state 0, menu screen 5), and selecting its
        // first item resumes play.
        Emu.key(game, Emu.LEFT_SOFT);
        assertEquals(0, game.state);
        assertEquals(5, (int) (Integer) Emu.get(menu, "screenState"));
        Emu.key(game, Emu.SELECT);
        assertEquals(3, game.state);

        Emu.key(game, Emu.LEFT_SOFT);
        // Down and select on the second item saves and shows state 6.
        Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.SELECT);
        assertEquals(6, game.state);
        Emu.frames(game, 1);
        // Select on the saved message returns to the game menu, state 0, not to play.
        Emu.key(game, Emu.SELECT);
        assertEquals(0, game.state);
        assertTrue(new SaveData().hasSave());
        Emu.key(game, Emu.DOWN);
        assertEquals(2, (int) (Integer) Emu.get(menu, "selectedItem"));
        Emu.key(game, Emu.SELECT);
        assertEquals(3, (int) (Integer) Emu.get(menu, "screenState"));
        // Back from settings keeps the cursor on settings, so one down reaches help.
        Emu.key(game, Emu.RIGHT_SOFT);
        Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.SELECT);
        assertEquals(4, (int) (Integer) Emu.get(menu, "screenState"));
        Emu.key(game, Emu.RIGHT_SOFT);
        assertEquals(5, (int) (Integer) Emu.get(menu, "screenState"));
        Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.SELECT);
        // Exit, item 5, makes runLoop return false.
        assertFalse(game.runLoop());
        // Up from exit reaches item 4, which opens the main screen.
        Emu.key(game, Emu.UP);
        Emu.key(game, Emu.SELECT);
        assertEquals(2, (int) (Integer) Emu.get(menu, "screenState"));
    }
}
