/*
 * Reads a running game's four effect clip fields by reflection and checks their media players'
 * states after playSound calls. The first test also parses each MIDI resource with Java Sound to
 * show it is a valid sequence.
 */
import static org.junit.Assert.*;

import javax.microedition.media.Player;
import javax.sound.midi.MidiSystem;

import org.junit.Test;

public class SoundTest {
    private static final String[] CLIPS = { "explodeSound", "getGoodSound", "deathSound", "failSound" };

    private static Player player(GameScreen game, String clip) {
        return ((SoundClip) Emu.get(game, clip)).player;
    }

    /** Each clip is a MIDI player made from its resource; a name plays the clip of its suffix. */
    @Test
    public void soundsPlayBySuffixAndLoopSoundsStop() throws Exception {
        for (String name : new String[] { "/explode.mid", "/getGood.mid", "/death.mid", "/fail.mid" })
            assertNotNull(MidiSystem.getSequence(SoundClip.class.getResourceAsStream(name)));
        GameScreen game = Emu.newGame();
        // backMusic starts none of the four effect clips.
        game.playSound("backMusic");
        for (String clip : CLIPS) {
            assertEquals("audio/midi", player(game, clip).getContentType());
            assertNotEquals(Player.STARTED, player(game, clip).getState());
        }
        game.playSound("explode");
        game.playSound("death");
        game.playSound("fail");
        assertEquals(Player.STARTED, player(game, "explodeSound").getState());
        assertNotEquals(Player.STARTED, player(game, "getGoodSound").getState());
        // Pausing stops the death and fail clips but leaves the explode clip running.
        Emu.key(game, Emu.RIGHT_SOFT);
        assertEquals(Player.STARTED, player(game, "explodeSound").getState());
        assertNotEquals(Player.STARTED, player(game, "deathSound").getState());
        assertNotEquals(Player.STARTED, player(game, "failSound").getState());
    }

    /** Sound switched off in the game menu's settings: continuing, nothing plays. */
    @Test
    public void soundOffPlaysNothing() {
        GameScreen game = Emu.newGame();
        // Game menu, two downs to settings and select; down turns sound off and select confirms;
        // two ups reach continue, whose select resumes play.
        Emu.key(game, Emu.LEFT_SOFT);
        Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.SELECT);
        Emu.key(game, Emu.DOWN);
        Emu.key(game, Emu.SELECT);
        Emu.key(game, Emu.UP);
        Emu.key(game, Emu.UP);
        Emu.key(game, Emu.SELECT);
        assertEquals(3, game.state);
        for (String name : new String[] { "explode", "getGood", "death", "fail" })
            game.playSound(name);
        for (String clip : CLIPS)
            assertNotEquals(Player.STARTED, player(game, clip).getState());
    }
}
