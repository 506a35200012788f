/*
 * Keeps a fixed pool of ten pickups that are reused rather than created. updateAndDraw draws the
 * active ones and respawns any inactive one just past the rightmost pickup, so the row keeps
 * extending as the stage scrolls. Stage.scrollForward shifts the whole pool left through moveAll.
 * save and load walk the array in the same fixed order and write no count.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public class EnemyPool {
	private Pickup[] pickups;
	private GameScreen mainDisplay;

	public EnemyPool(GameScreen display) {
		mainDisplay = display;
		pickups = new Pickup[10];
		for (int i = 0; i < pickups.length; i++)
			pickups[i] = new Pickup();
		Pickup.initImages(display);
	}

	public final void save(DataOutputStream out) {
		for (int i = 0; i < pickups.length; i++)
			pickups[i].save(out);
	}

	public final void load(DataInputStream in) {
		for (int i = 0; i < pickups.length; i++)
			pickups[i].load(in);
	}

	public void resetPickups() {
		for (int i = 0; i < pickups.length; i++) {
			// Spreads the row out from mid-screen in 30-pixel steps plus a random offset. For
			// example, pickup 3 starts at screenWidth/2 + 90 plus the jitter.
			pickups[i].spawn(mainDisplay.screenWidth / 2 + i * 30 + GraphicsUtil.randomInt(0, 20), 1);
			pickups[i].y = mainDisplay.groundY - 10 - GraphicsUtil.randomInt(0, 60);
		}
	}

	public final void moveAll(int deltaX) {
		for (int i = 0; i < pickups.length; i++)
			pickups[i].move(deltaX);
	}

	public void updateAndDraw(Graphics g) {
		for (int i = 0; i < pickups.length; i++) {
			if (pickups[i].active)
				pickups[i].draw(g);
			else {
				// The rightmost x is recomputed for each respawn, so pickups revived earlier in
				// this same loop are counted. If every x is at or below zero, the result is 0.
				int farX = findRightmostX();
				pickups[i].spawn(GraphicsUtil.randomInt(0, 20) + farX + 30,
						1);
				pickups[i].y = mainDisplay.groundY - 10 - GraphicsUtil.randomInt(0, 60);
			}
		}
	}

	private final int findRightmostX() {
		int maxX = 0;
		for (int i = 0; i < pickups.length; i++)
			if (maxX < pickups[i].x)
				maxX = pickups[i].x;
		return maxX;
	}
}
