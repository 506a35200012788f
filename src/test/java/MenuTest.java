/*
 * Walks the main menu by key presses and checks its private fields by reflection. screenState 1 is
 * the splash and 2 the main screen, and 3, 4, 6 and 7 are the settings, help, ranking and about
 * screens reached by moving down and selecting. Every test but the splash one starts on the main
 * screen with no saved game, so down skips the load item: from item 0 the cursor goes to 2, then
 * 3, 4 and 5.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {
    private GameScreen game;
    private Object menu;

    @Before
    public void mainMenuWithNoSave() {
        // The save store outlives earlier tests in the shared in-memory stores, so it is deleted
        // to get the menu without a load item.
        Emu.deleteStore("JiaoMeiSave");
        game = new GameScreen();
        menu = Emu.get(game, "menu");
        // A key press ends the splash at once instead of waiting out its frames.
        Emu.key(game, Emu.UP);
    }

    private int menuInt(String field) {
        return (Integer) Emu.get(menu, field);
    }

    @Test
    public void splashEndsAfterEighteenFrames() {
        GameScreen fresh = new GameScreen();
        Object splash = Emu.get(fresh, "menu");
        Emu.frames(fresh, 17);
        // After 17 paints the splash still shows, and the 18th switches to the main screen.
        assertEquals(1, (int) (Integer) Emu.get(splash, "screenState"));
        Emu.frames(fresh, 1);
        assertEquals(2, (int) (Integer) Emu.get(splash, "screenState"));
    }

    /** The load item is skipped with no save and offered once one exists. */
    @Test
    public void loadItemOnlyWithSave() {
        assertEquals(2, menuInt("screenState"));
        // With no save, down goes from item 0 straight to item 2, and up returns to 0.
        Emu.key(game, Emu.DOWN);
        assertEquals(2, menuInt("selectedItem"));
        Emu.key(game, Emu.UP);
        assertEquals(0, menuInt("selectedItem"));

        GameScreen saver = Emu.newGame();
        // '#' in play writes the save, so the menu of the next screen offers the load item at
        // index 1.
        Emu.key(saver, '#');
        game = new GameScreen();
        menu = Emu.get(game, "menu");
        Emu.key(game, Emu.UP);
        Emu.key(game, Emu.DOWN);
        assertEquals(1, menuInt("selectedItem"));
        Emu.key(game, Emu.SELECT);
        // Selecting load leaves the menu for state 1, the same loading steps as a new game.
        assertEquals(1, game.state);
    }

    /** Confirm applies the sound setting, which the next game takes; back drops a change. */
    @Test
    public void settingsSwitchSound() {
        Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.SELECT);
        assertEquals(3, menuInt("screenState"));
        Emu.key(game, Emu.DOWN);
        // Back leaves the settings without applying the down move and resets the setting cursor to
        // 0.
        Emu.key(game, Emu.RIGHT_SOFT);
        assertEquals(2, menuInt("screenState"));
        assertEquals(0, menuInt("settingIndex"));
        Emu.key(game, Emu.SELECT);
        Emu.key(game, Emu.DOWN);
        // Select confirms the changed setting and returns to the main screen with sound off.
        Emu.key(game, Emu.SELECT);
        assertEquals(2, menuInt("screenState"));
        assertEquals(false, Emu.get(menu, "soundOn"));
        Emu.key(game, Emu.UP);
        Emu.key(game, Emu.UP);
        Emu.key(game, Emu.SELECT);
        // Starting a new game from here, the 11 loading frames copy the menu's sound setting into
        // the game's soundEnabled.
        Emu.frames(game, 11);
        assertEquals(false, Emu.get(game, "soundEnabled"));
    }

    /** Story, rules and controls; only the controls scroll, to their second page. */
    @Test
    public void helpPages() {
        Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.SELECT);
        assertEquals(4, menuInt("screenState"));
        Emu.key(game, Emu.SELECT);
        // The first help page does not scroll, so down leaves helpCursor at 0.
        Emu.key(game, Emu.DOWN);
        assertEquals(0, menuInt("helpCursor"));
        Emu.frames(game, 1);
        Emu.key(game, Emu.RIGHT_SOFT);
        // After back, up from the first of the three help entries reaches the last, controls, at
        // index 2.
        Emu.key(game, Emu.UP);
        assertEquals(2, menuInt("helpPage"));
        Emu.key(game, Emu.SELECT);
        Emu.key(game, Emu.DOWN);
        // Two downs stop at helpCursor 1, the last scroll position of the controls text.
        Emu.key(game, Emu.DOWN);
        assertEquals(1, menuInt("helpCursor"));
        Emu.frames(game, 1);
        // The second page holds the last three lines, 18 px apart from y 35.
        assertTrue(Emu.textIn(35, 89));
        assertFalse(Emu.textIn(89, 200));
        Emu.key(game, Emu.RIGHT_SOFT);
        // The first back returns to the help list, and the second goes to the main screen and
        // resets helpPage to 0.
        Emu.key(game, Emu.RIGHT_SOFT);
        assertEquals(2, menuInt("screenState"));
        assertEquals(0, menuInt("helpPage"));
    }

    @Test
    public void rankingShowsStoredScores() {
        // The score store is deleted first so that only the five scores saved here can show.
        Emu.deleteStore("JiaoMei");
        new ScoreStore().saveScores(new int[] { 9, 8, 7, 6, 5 });
        // Three downs from item 0 reach ranking, item 4, with the load item skipped.
        for (int i = 0; i < 3; i++)
            Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.SELECT);
        assertEquals(6, menuInt("screenState"));
        // Opening the ranking reads the five stored scores into the menu's scores array, in the
        // same order.
        assertArrayEquals(new int[] { 9, 8, 7, 6, 5 }, Emu.get(menu, "scores"));
        Emu.frames(game, 1);
        Emu.key(game, Emu.RIGHT_SOFT);
        assertEquals(2, menuInt("screenState"));
    }

    @Test
    public void aboutShowsDeveloperInfo() {
        // Four downs reach about, item 5.
        for (int i = 0; i < 4; i++)
            Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.SELECT);
        assertEquals(7, menuInt("screenState"));
        Emu.frames(game, 1);
        Emu.key(game, Emu.RIGHT_SOFT);
        assertEquals(2, menuInt("screenState"));
    }
}
