/*
 * Checks ScoreStore on an emptied store: five zeros before any save, then the order kept after a
 * second save.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ScoreStoreTest {
    /** Five scores in record 1; a better fifth score bubbles up past the lower ones. */
    @Test
    public void betterScoreBubblesUp() {
        Emu.deleteStore("JiaoMei");
        ScoreStore store = new ScoreStore();
        assertArrayEquals(new int[5], store.loadScores());
        store.saveScores(new int[] { 50, 40, 30, 20, 10 });
        store.saveScores(new int[] { 50, 40, 30, 20, 35 });
        assertArrayEquals(new int[] { 50, 40, 35, 30, 20 }, new ScoreStore().loadScores());
    }
}
