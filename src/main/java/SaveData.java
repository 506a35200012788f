/*
 * Serialises the game through GameScreen.saveState into a byte array kept as record 1 of one
 * record store. Loading is two calls: prepare reads only the level, lives and score at the front,
 * and load hands a fresh stream of the whole record to loadState.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The saved game is record 1 of a record store of its own, holding what GameScreen.saveState
 * writes, so it and the scores in ScoreStore's store never overwrite each other.
 */
public class SaveData {
	private String storeName = "JiaoMeiSave";

	public final boolean hasSave() {
		return read() != null;
	}

	public final void save(GameScreen game) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			game.saveState(dos);
			byte[] b = baos.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(storeName, true);
			// addRecord on an empty store gives the record id 1, which every later save overwrites
			// with setRecord.
			if (rs.getNumRecords() == 0)
				rs.addRecord(b, 0, b.length);
			else
				rs.setRecord(1, b, 0, b.length);
			rs.closeRecordStore();
			dos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sets the header that saveState writes first, so loading step 2 builds the saved level.
	 */
	public final void prepare(GameScreen game) {
		try {
			// With no save, read returns null, so readInt throws and the catch leaves level, lives
			// and score unchanged.
			DataInputStream dis = read();
			game.level = dis.readInt();
			game.lives = dis.readInt();
			game.score = dis.readInt();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void load(GameScreen game) {
		// read opens a new stream at the start of the record, not the one prepare already
		// consumed.
		game.loadState(read());
	}

	/**
	 * Returns null when there is no save.
	 */
	private final DataInputStream read() {
		try {
			// false means a missing store throws instead of being created, and read turns that
			// into its null result.
			RecordStore rs = RecordStore.openRecordStore(storeName, false);
			byte[] data = rs.getRecord(1);
			rs.closeRecordStore();
			return new DataInputStream(new ByteArrayInputStream(data));
		} catch (Exception ex) {
			return null;
		}
	}
}
