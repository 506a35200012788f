/*
 * load makes one media player from a MIDI resource, and play and stop start and stop it. Every
 * exception, including one from calling them with no player, is printed and ignored.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * One MIDI resource on a media player. A clip whose player cannot be made or played prints why
 * and the game goes on.
 */
public class SoundClip {
    Player player;

    public void load(String path) {
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        try {
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
