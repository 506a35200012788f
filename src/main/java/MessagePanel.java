/*
 * Shows modal notices over the game screen. setState picks a set of pages of text lines for the
 * state and restarts at page 0. paint draws the current page as red lines on a white box, or draws
 * the save icon in state 2. handleKey advances the pages and, after the last one, asks GameScreen
 * to switch to a screen whose name is chosen per state. setState must run before paint and
 * handleKey, because messages holds no pages until it does.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MessagePanel {
	/**
	 * Pages of lines: the outer index is messageIndex, and the inner array holds the lines drawn
	 * together on one page.
	 */
	private String[][] messages;
	private byte state;
	private byte messageIndex;
	private Font font = GraphicsUtil.smallFont;
	private GameScreen mainDisplay;
	private Image saveImage;

	public MessagePanel(GameScreen display) {
		mainDisplay = display;
		saveImage = GraphicsUtil.loadImage("/images/save.png");
	}

	public void setState(byte newState) {
		state = newState;
		// Restarting at page 0 keeps the index inside the new page array, which may be shorter
		// than the previous one.
		messageIndex = 0;
		switch (state) {
			case 1:
				messages = new String[][] { { "恭喜过关", "按任意键继续" } };
				break;
			case 2:
				messages = new String[][] { { "保存进度成功", "按任意键返回" } };
				break;
			case 4:
				messages = new String[][] { { "敌人占领阵地", "游戏结束" } };
				break;
			case 5:
				messages = new String[][] { { "成功守住阵地", "援救部队赶到" } };
				break;
			case 6:
				messages = new String[][] { { "敌人登陆成功", "失去一条生命" } };
				break;
		}
	}

	public void paint(Graphics g) {
		switch (state) {
			case 1:
				// The box is centred on the width of the page's first line and padded 5 pixels on
				// each side. A 100-pixel line on a 176-pixel screen gives strX 38 and a box 110
				// wide starting at x 33 and y 95, with height 30 plus the font height.
				int strX = (mainDisplay.screenWidth - font.stringWidth(messages[messageIndex][0])) / 2;
				int strLength = font.stringWidth(messages[messageIndex][0]) + 10;
				int fillY = 100;
				fillBox(g, strX - 5, fillY - 5, strLength, 30 + font.getHeight());
				g.setColor(0xFF0000);
				g.setFont(font);
				drawLines(g, messages[messageIndex], 0, messages[messageIndex].length, 0,
						fillY);
				break;
			case 2:
				int saveIconX = (mainDisplay.screenWidth - saveImage.getWidth()) / 2;
				g.drawImage(saveImage, saveIconX, 40, 0);
				break;
			case 3:
				int winX = (mainDisplay.screenWidth - font.stringWidth(messages[messageIndex][0])) / 2;
				int winWidth = font.stringWidth(messages[messageIndex][0]) + 10;
				int winY = 100;
				fillBox(g, winX - 5, winY - 5, winWidth, 30 + font.getHeight());
				g.setColor(0xFF0000);
				g.setFont(font);
				drawLines(g, messages[messageIndex], 0, messages[messageIndex].length, 0,
						winY);
				break;
			case 4:
				System.out.println("fail");
				int failX = (mainDisplay.screenWidth - font.stringWidth(messages[messageIndex][0])) / 2;
				int failWidth = font.stringWidth(messages[messageIndex][0]) + 10;
				int failY = 100;
				fillBox(g, failX - 5, failY - 5, failWidth, 30 + font.getHeight());
				g.setColor(0xFF0000);
				g.setFont(font);
				drawLines(g, messages[messageIndex], 0, messages[messageIndex].length, 0,
						failY);
				break;
			case 5:
				int captureX = (mainDisplay.screenWidth - font.stringWidth(messages[messageIndex][0])) / 2;
				int captureWidth = font.stringWidth(messages[messageIndex][0]) + 10;
				int captureY = 100;
				fillBox(g, captureX - 5, captureY - 5, captureWidth,
						30 + font.getHeight());
				g.setColor(0xFF0000);
				g.setFont(font);
				drawLines(g, messages[messageIndex], 0, messages[messageIndex].length, 0,
						captureY);
				break;
			case 6:
				int stageX = (mainDisplay.screenWidth - font.stringWidth(messages[messageIndex][0])) / 2;
				int stageWidth = font.stringWidth(messages[messageIndex][0]) + 10;
				int stageY = 100;
				fillBox(g, stageX - 5, stageY - 5, stageWidth, 30 + font.getHeight());
				drawLines(g, messages[messageIndex], 0, messages[messageIndex].length, 0,
						stageY);
				break;
		}
	}

	private void fillBox(Graphics g, int x, int y, int width, int height) {
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, width, height);
	}

	public void handleKey(int action) {
		// Each page set built in setState has a single page, so messages.length - 1 is 0 and the
		// first key press goes straight to the screen change for the state.
		if (messageIndex < (messages.length - 1))
			messageIndex++;
		else
			switch (state) {
				case 2:
					mainDisplay.changeScreen("保存进度返回");
					break;
				case 3:
					mainDisplay.changeScreen("开始游戏");
					break;
				case 4:
					mainDisplay.changeScreen("游戏结束");
					break;
				case 5:
					mainDisplay.changeScreen("主菜单");
					break;
				case 6:
					mainDisplay.changeScreen("主角死亡继续");
					break;
			}
	}

	public final void drawLines(Graphics gfx, String[] stringArray, int beginIndex, int endIndex,
			int firstLineIndex, int baseY) {
		// Every line without a T shares the left edge computed from the firstLineIndex line, so
		// shorter lines sit left-aligned under it. Each drawn line goes one font height below the
		// previous one, and the loop stops at endIndex or the array's end, whichever comes first.
		int startX = (mainDisplay.screenWidth - font.stringWidth(stringArray[firstLineIndex])) / 2;
		int fontHeight = font.getHeight();
		gfx.setColor(0xFF0000);
		gfx.setFont(font);
		int offsetCount = 0;
		for (int k = beginIndex; k < endIndex && k < stringArray.length; k++) {
			// Lines containing "T" drop their first character and are centered on their own width
			if (stringArray[k].indexOf("T") != -1) {
				String textLine = stringArray[k].substring(1, stringArray[k].length());
				int centeredX = (mainDisplay.screenWidth - font.stringWidth(textLine)) / 2;
				gfx.drawString(textLine, centeredX, baseY + (offsetCount * fontHeight), 0);
			} else
				gfx.drawString(stringArray[k], startX, baseY + (offsetCount * fontHeight), 0);
			offsetCount++;
		}

	}
}
