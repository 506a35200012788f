/*
 * Keeps a five-entry high-score table as one record in the device record store, each score a
 * 4-byte int written by DataOutputStream. The constructor creates the store filled with zeros if
 * it is missing, so saveScores and loadScores can read and overwrite record 1 directly.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class ScoreStore {
	private final int scoreCount = 5;
	private String storeName = "JiaoMei";

	public ScoreStore() {
		ensureStore();
	}

	/**
	 * One pass from the end moves the last entry up past smaller neighbours, in place in the
	 * caller's array; [50, 40, 30, 20, 35] becomes [50, 40, 35, 30, 20]. The result is only fully
	 * descending if the other entries already were.
	 */
	public final void saveScores(int[] scores) {
		for (int i = scores.length - 2; i >= 0; i--) {
			if (scores[i + 1] > scores[i]) {
				int temp = scores[i + 1];
				scores[i + 1] = scores[i];
				scores[i] = temp;
			}
		}
		try {
			RecordStore rs = RecordStore.openRecordStore(storeName, false);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int i = 0; i < scores.length; i++) {
				dos.writeInt(scores[i]);
			}
			byte[] b = baos.toByteArray();
			if (b != null) {
				rs.setRecord(1, b, 0, b.length);
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
			dos.close();
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Opening without create throws when the store is missing; the empty catch lets that case fall
	 * through to creation, where the first added record gets id 1.
	 */
	private final void ensureStore() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName, false);
			if (rs != null) {
				rs.closeRecordStore();
				return;
			}
		} catch (Exception ex) {
		}
		try {
			rs = RecordStore.openRecordStore(storeName, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int i = 0; i < scoreCount; i++) {
				dos.writeInt(0);
			}
			byte[] data = baos.toByteArray();
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
			dos.close();
			baos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * On any error, the array comes back all zeros or partly filled with the scores read before
	 * the failure.
	 */
	public final int[] loadScores() {
		int[] scores = new int[scoreCount];
		try {
			RecordStore rs = RecordStore.openRecordStore(storeName, false);
			byte[] data = rs.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			for (int i = 0; i < scoreCount; i++) {
				scores[i] = dis.readInt();
			}
			if (rs != null) {
				rs.closeRecordStore();
			}
			dis.close();
			bais.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return scores;
	}
}
