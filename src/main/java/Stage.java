/*
 * Renders the scrolling level and owns its horizontal scroll position; scrollX converts world x
 * into screen x. Each paint draws a wrapped background with a light overlay, two ground tile rows
 * and animated tiles from the level's pattern. It then switches the player to fallingType when
 * they stand over a pattern tile. loadLevel must run before painting and before load, because it
 * resets scrollX to 0 and picks the pattern and images. save and load persist only scrollX.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrolling level, 2400 pixels long. The hazard patterns are ascending world x positions of hazard
 * tiles, and the neighbour check in isPathClear depends on that order.
 */
public class Stage {
	private final int[] hazardPattern1 = { 144, 240, 288, 480, 504, 744, 960, 1080, 1200, 1224, 1272, 1440, 1632, 1656, 1800,
			1944, 2400 };
	private final int[] hazardPattern2 = { 144, 240, 288, 456, 504, 624, 648, 840, 960, 1008, 1032, 1200, 1344, 1512, 1536,
			1728, 1872, 1920, 2016, 2040, 2208, 2304, 2400 };
	private final int[] hazardPattern3 = { 120, 168, 192, 288, 456, 480, 600, 720, 864, 936, 984, 1104, 1128, 1296, 1344, 1440,
			1608, 1656, 1704, 1728, 1872, 2040, 2064, 2160, 2232, 2400 };
	private final int[] hazardPattern4 = { 144, 168, 288, 432, 480, 624, 696, 816, 864, 912, 936, 1080, 1224, 1344, 1368, 1512,
			1632, 1752, 1776, 1896, 1944, 1992, 2136, 2160, 2280, 2400 };
	private Image backImage;
	private Image tileImage;
	private Image bloodImage;
	private Image numberImage;
	private Image lifeImage;
	private Image lightImageA;
	private Image lightImageB;
	private GameScreen mainDisplay;
	private final byte fallingType = 5;
	private final int hudMargin = 2;
	private final int bloodGap = 2;
	private final int bloodX = 60;
	private final int hudY = 4;
	private final int scoreX = 132;
	private final int scoreDigits = 4;
	public int scrollX;
	private int tileRowY;
	private int[] currentPattern;
	private int hazardPhase;
	private int lightPhase;

	public Stage(GameScreen display) {
		mainDisplay = display;
		// This is the top of the two 24-pixel ground rows; the lower row starts at 196.
		tileRowY = 172;
	}

	public final int toScreenX(int worldX) {
		return worldX - scrollX;
	}

	public final boolean isVisible(Sprite sprite) {
		// Compares world coordinates: a sprite is visible when part of its width overlaps scrollX
		// up to scrollX + screenWidth. Merely touching an edge does not count.
		if ((sprite.x + sprite.width) <= scrollX || sprite.x >= (scrollX + mainDisplay.screenWidth))
			return false;
		return true;
	}

	public final void save(DataOutputStream out) {
		try {
			out.writeInt(scrollX);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void load(DataInputStream in) {
		try {
			scrollX = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The level is chosen from mainDisplay.level. Odd values use the first background and light
	 * set, and even values use the second. The shared images are cached, and the background and
	 * light images are reloaded on every call. A value outside 1 to 4 keeps the previous pattern
	 * and leaves the light images null.
	 */
	public void loadLevel() {
		backImage = lightImageA = lightImageB = null;
		if (mainDisplay.level == 1
				|| mainDisplay.level == 3)
			backImage = GraphicsUtil.loadImage("/images/back1.png");
		else
			backImage = GraphicsUtil.loadImage("/images/back2.png");
		if (tileImage == null)
			tileImage = GraphicsUtil.loadImage("/images/mapElement.png");
		if (bloodImage == null)
			bloodImage = GraphicsUtil.loadImage("/images/imgBlood.png");
		if (numberImage == null)
			numberImage = GraphicsUtil.loadImage("/images/number.png");
		if (lifeImage == null)
			lifeImage = GraphicsUtil.loadImage("/images/life.png");
		scrollX = 0;
		switch (mainDisplay.level) {
			case 1 -> currentPattern = hazardPattern1;
			case 2 -> currentPattern = hazardPattern2;
			case 3 -> currentPattern = hazardPattern3;
			case 4 -> currentPattern = hazardPattern4;
		}
		switch (mainDisplay.level) {
			case 1, 3 -> {
				lightImageA = GraphicsUtil.loadImage("/images/light1_1.png");
				lightImageB = GraphicsUtil.loadImage("/images/light1_2.png");
			}
			case 2, 4 -> {
				lightImageA = GraphicsUtil.loadImage("/images/light2_1.png");
				lightImageB = GraphicsUtil.loadImage("/images/light2_2.png");
			}
		}
	}

	public final boolean isAtEnd() {
		boolean reached = false;
		// The level is 2400 pixels wide, and the end is reported 20 pixels before the last
		// screenful. For example, on a 176-pixel screen this happens once scrollX exceeds 2204.
		if (scrollX > (2400 - mainDisplay.screenWidth - 20))
			reached = true;
		return reached;
	}

	public void paint(Graphics g) {
		paintBackground(g);
		paintTiles(g);
		paintHazards(g);
		// While the player has type 2 and is above groundY, the tile check is skipped, so a player
		// in that state cannot be switched to falling.
		if (mainDisplay.player.type == 2 && mainDisplay.player.y < mainDisplay.groundY) {
			return;
		}
		applyCollision(mainDisplay.player);
	}

	private final void paintBackground(Graphics g) {
		// The 176-pixel background is drawn twice to cover the wrap. At scrollX 200 the offset is
		// 24, so the copies go at x -24 and 152.
		int offset = scrollX % 176;
		g.drawImage(backImage, -offset, 0, 0);
		g.drawImage(backImage, 176 - offset, 0, 0);
		switch (lightPhase) {
			case 0 -> {
				g.drawImage(lightImageA, -offset, 0, 0);
				g.drawImage(lightImageA, 176 - offset, 0, 0);
			}
			case 1 -> {
				g.drawImage(lightImageA, -offset, 0, 0);
				g.drawImage(lightImageA, 176 - offset, 0,
						0);
			}
			case 2 -> {
				g.drawImage(lightImageB, -offset, 0, 0);
				g.drawImage(lightImageB, 176 - offset, 0,
						0);
			}
			case 3 -> {
				g.drawImage(lightImageB, -offset, 0, 0);
				g.drawImage(lightImageB, 176 - offset, 0,
						0);
			}
		}
		lightPhase++;
		if (lightPhase == 3)
			lightPhase = 0;
	}

	public void paintHud(Graphics g) {
		g.drawImage(lifeImage, hudMargin, hudMargin, 0);
		drawNumber(g, mainDisplay.lives, 2, 28, 5);
		for (int i = 0; i < mainDisplay.player.health; i++)
			g.drawImage(bloodImage, bloodX + i * (bloodImage.getWidth() + bloodGap), hudY, 0);
		drawNumber(g, mainDisplay.score, scoreDigits, scoreX, hudY);
	}

	private final void paintTiles(Graphics g) {
		int offset = scrollX % 24;
		// Nine 24-pixel tiles span 216 pixels, so after a left shift of up to 23 the row still
		// reaches x 193. Source columns 0 and 24 give the top and bottom rows.
		for (int i = 0; i < 9; i++) {
			GraphicsUtil.drawImageClipped(g, tileImage, (-offset + i * 24), tileRowY, 0, 0,
					24, 24);
			GraphicsUtil.drawImageClipped(g, tileImage, (-offset + i * 24),
					tileRowY + 24, 24, 0,
					24, 24);
		}
	}

	private final void paintHazards(Graphics g) {
		for (int i = 0; i < currentPattern.length; i++) {
			int rel = currentPattern[i] - scrollX;
			// A tile is drawn while any of its 24 pixels is on screen, so rel values down to -23
			// are kept.
			if (rel > -24 && rel < mainDisplay.screenWidth) {
				GraphicsUtil.drawImageClipped(g, tileImage, rel, tileRowY, 144, 0,
						24, 24);
				// The lower tile cycles through source columns 72, 96 and 120 as hazardPhase goes
				// 0, 1, 2, advancing one step per paint.
				GraphicsUtil.drawImageClipped(g, tileImage, rel, tileRowY + 24,
						hazardPhase * 24 + 72, 0,
						24, 24);
			}
		}
		hazardPhase = (hazardPhase + 1) % 3;
	}

	private final void applyCollision(PlayerSprite player) {
		if (!isPathClear(player)) {
			player.type = fallingType;
		}
	}

	// False when the player stands over a visible pattern tile (a double-width one if the next tile adjoins)
	private final boolean isPathClear(PlayerSprite player) {
		// player.x is compared with the screen-relative rel. A single tile catches player.x from
		// rel - 10 to rel + 9, and a double tile up to rel + 33. With entries 1200 and 1224
		// adjoining and scrollX 1150, rel is 50, and player.x from 40 to 83 returns false.
		for (int i = 0; i < currentPattern.length; i++) {
			int rel = currentPattern[i] - scrollX;
			if (rel > -24 && rel < mainDisplay.screenWidth) {
				// The last pattern entry has no successor to pair with, so it is checked as a
				// single tile.
				if (i < (currentPattern.length - 1)) {
					if ((currentPattern[i] + 24) == currentPattern[i + 1]) {
						if ((player.x + 10) >= rel && (player.x + 15) <= (rel + 48))
							return false;
					} else if ((player.x + 10) >= rel && (player.x + 15) <= (rel + 24))
						return false;
				} else if ((player.x + 10) >= rel && (player.x + 15) <= (rel + 24))
					return false;
			}
		}
		return true;
	}

	public final void scrollForward() {
		scrollX += 5;
		// Pickups are shifted back by the same 5 pixels so they keep their screen position.
		mainDisplay.pickupLayer.moveAll(-5);
	}

	private final void drawDigit(Graphics gfx, int x, int y, int digit) {
		GraphicsUtil.drawImageClipped(gfx, numberImage, x, y, digit * 7, 0, 7, 9);
	}

	private void drawNumber(Graphics gfx, int number, int numDigits, int x, int y) {
		int[] digits = new int[numDigits];
		int n = number;
		int count = 0;
		for (int p = digits.length - 1; p >= 0; --p) // Fill with zeros
			digits[p] = 0;
		// Digits are stored lowest first from digits[0] and drawn from the top index down. So 42
		// in four digits becomes 2, 4, 0, 0 and draws as 0042. A number longer than numDigits
		// shows only its low digits; for example, 12345 shows as 2345.
		while (n != 0 && count < digits.length) {
			digits[count++] = n % 10;
			n /= 10;
		}
		for (int p = digits.length - 1; p >= 0; --p)
			drawDigit(gfx, x + 7 * (digits.length - 1 - p), y, digits[p]);
	}
}
