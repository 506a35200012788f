import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EffectList {
	private Vector items;
	private GameScreen mainDisplay;

	public EffectList(GameScreen display) {
		mainDisplay = display;
		items = new Vector();
		Bullet.loadBulletImage();
	}

	/**
	 * The count written is the number of active bullets, and only those are written after it. If
	 * writing the count fails, the error is printed and the bullets are still written.
	 */
	public final void save(DataOutputStream out) {
		int count = 0;
		for (int i = 0; i < items.size(); i++)
			if (((Bullet) items.elementAt(i)).active)
				count++;
		try {
			out.writeInt(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < items.size(); i++) {
			Bullet b = (Bullet) items.elementAt(i);
			if (b.active)
				b.save(out);
		}
	}

	/**
	 * If the count cannot be read, nothing is loaded. Loaded bullets are appended to any bullets
	 * already in the list.
	 */
	public final void load(DataInputStream in) {
		int sz = 0;
		try {
			sz = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < sz; i++) {
			Bullet b = new Bullet();
			b.load(in);
			add(b);
		}

	}

	public void add(Bullet bullet) {
		items.addElement(bullet);
	}

	public void drawAll(Graphics g) {
		// The index advances only when a bullet is kept. Removing one shifts the next bullet into
		// the same index.
		for (int i = 0; i < items.size();) {
			Bullet b = (Bullet) items.elementAt(i);
			if (b.active) {
				b.draw(g);
				b.checkHits(mainDisplay.enemyLayer.entries);
				i++;
			} else
				items.removeElementAt(i);
		}

	}

	public void clear() {
		items.removeAllElements();
	}
}
