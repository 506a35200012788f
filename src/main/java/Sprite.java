/*
 * Holds the common state of the game's drawn objects: active flag, position, size, animation
 * frame, type and variant. save and load write and read these eight fields in one fixed order, a
 * boolean then seven ints, which subclasses reuse through super. A stream error is printed, and
 * the fields after the failing one are skipped.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Sprite {
	public boolean active;
	public int x;
	public int y;
	public int width;
	public int height;
	public int frame;
	public int type;
	public int variant;

	public void save(DataOutputStream out) {
		try {
			out.writeBoolean(active);
			out.writeInt(x);
			out.writeInt(y);
			out.writeInt(width);
			out.writeInt(height);
			out.writeInt(frame);
			out.writeInt(type);
			out.writeInt(variant);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void load(DataInputStream in) {
		try {
			active = in.readBoolean();
			x = in.readInt();
			y = in.readInt();
			width = in.readInt();
			height = in.readInt();
			frame = in.readInt();
			type = in.readInt();
			variant = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With maxFrame 3 the frame runs 0, 1, 2, 3, 0, wrapping after the frame equal to maxFrame has
	 * been used.
	 */
	public final void advanceOrReset(int maxFrame) {
		if (frame >= maxFrame)
			resetFrame();
		else
			advanceFrame();
	}

	public void advanceFrame() {
		frame++;
	}

	public final void resetFrame() {
		frame = 0;
	}

	public void moveX(int speed) {
		x += speed;
	}

	public void moveY(int speed) {
		y += speed;
	}

	public void activate() {
		active = true;
	}

	public void deactivate() {
		active = false;
	}
}
