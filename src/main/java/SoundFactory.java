/**
 * Makes the sound clips that GameScreen loads and plays.
 */
public class SoundFactory {
    public static SoundClip create() {
        // Each call returns a new clip with no player until its load runs.
        return new SoundClip();
    }
}
