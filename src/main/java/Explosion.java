/*
 * An animated blast sprite whose type-1 form uses a 45 by 46 frame cut from a statically cached
 * image, which loadImage must load before draw runs.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Explosion extends Sprite {
	private static Image explosionImage;

	public Explosion() {
	}

	public Explosion(int x, int y, int type) {
		active = true;
		this.x = x;
		this.y = y;
		resetFrame();
		this.type = type;
		switch (type) {
		case 1: {
			width = 45;
			height = 46;
			break;
		}
		}
	}

	public final void save(DataOutputStream out) {
		super.save(out);
	}

	public final void load(DataInputStream in) {
		super.load(in);
	}

	public static void loadImage() {
		if (explosionImage == null)
			explosionImage = GraphicsUtil.loadImage("/images/explode.png");
	}

	public void draw(Graphics g) {
		switch (type) {
			case 1 -> {
				// Frame n is read from source x = width × n, and y is the bottom edge. Frames 0 to
				// 4 are each shown once, then the blast deactivates itself.
				GraphicsUtil.drawImageClipped(g, explosionImage, x, y - height, width * frame, 0, width, height);
				if (frame >= 4)
					deactivate();
				else
					advanceFrame();
			}
		}
	}
}
