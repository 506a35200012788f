/*
 * Keeps a list of explosions. spawn adds one, each draw paints the live ones and removes those
 * that have finished, and save and load move the list as a count followed by each explosion's own
 * record.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Explosions of type 1 at screen points. An explosion is drawn until Explosion.draw deactivates it
 * after its fifth frame, and is dropped on the next draw.
 */
public class EffectLayer {
	private Vector items;

	public EffectLayer() {
		items = new Vector();
		// Called here so the explosion image is ready before the first spawned explosion is drawn.
		Explosion.loadImage();
	}

	public void spawn(int x, int y) {
		items.addElement(new Explosion(x, y, 1));
	}

	/**
	 * Empties the layer, so no explosion survives a new level or a respawn.
	 */
	public void clear() {
		items.removeAllElements();
	}

	public void draw(Graphics g) {
		// i advances only past an explosion that is kept; after a removal the next one slides into
		// index i, so none is skipped.
		for (int i = 0; i < items.size();) {
			Explosion e = (Explosion) items.elementAt(i);
			if (e.active) {
				e.draw(g);
				i++;
			} else
				items.removeElementAt(i);
		}
	}

	/**
	 * Writes the count, then every explosion's record, so load reads exactly as many back.
	 */
	public final void save(DataOutputStream out) {
		try {
			out.writeInt(items.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < items.size(); i++)
			((Explosion) items.elementAt(i)).save(out);
	}

	public final void load(DataInputStream in) {
		int sz = 0;
		try {
			sz = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the count cannot be read, sz stays 0 and nothing is added; loaded explosions are
		// appended to whatever the list already holds.
		for (int i = 0; i < sz; i++) {
			Explosion e = new Explosion();
			e.load(in);
			items.addElement(e);
		}
	}
}
