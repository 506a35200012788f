/*
 * Static drawing helpers for a 176 by 220 screen: image loading, clipped and mirrored drawing of
 * regions from strip images, centred text and a bounded random number. Each clipped or mirrored
 * draw resets the clip to the full screen afterwards, so callers need not restore it.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsUtil {
    
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
                                                    Font.STYLE_PLAIN,
                                                    Font.SIZE_SMALL);
    
    private static final Random random = new Random();
    
    public static final String[] developerInfo = {
        "开发商：示例软件", "开发小组", "分销商：样例发行", "网络服务商", "客服电话:", "000-00000000", "版本号：java 2.0"};
    
    /**
     * When the path contains "/images", its first 7 characters are dropped, so "/images/over.png"
     * becomes "/over.png". Returns null and prints the trace if the image cannot be created.
     */
    public static Image loadImage(String path) {
        if(path.indexOf("/images") != -1){
            path = path.substring(7);
        }
        Image image = null;
        try {
            image =
                            Image.createImage(path);
        } catch (Exception e) {
            image = null;
            e.printStackTrace();
        }
        return image;
    }
    
    // Lines containing "T" are drawn centred without their first character;
    // the others are left-aligned on the widest of them.
    public static final void drawTextBlock(Graphics g, String[] text,
                                           int startPos, int endPos,
                                           int offsetY, int color) {
        int screenWidth = 176;
        int maxLineWidth =
            maxLineWidth(text, startPos, endPos, smallFont);
        int x = (screenWidth - maxLineWidth) / 2;
        // Spreads the lines evenly over the height left after offsetY at the top and bottom:
        // offsetY 20 with 6 lines gives (220 - 40) / 6 = 30. endPos must be greater than startPos,
        // because an equal pair divides by zero.
        int lineHeight = (220 - (offsetY * 2)) / (endPos - startPos);
        g.setColor(color);
        g.setFont(smallFont);
        for (int i = startPos, j = 0; i < endPos; i++, j++) {
            if (i >= text.length)
                break;
            if (text[i].indexOf("T") == -1)
                g.drawString(text[i], x,
                             offsetY + (j * lineHeight), Graphics.LEFT |
                             Graphics.TOP);
            else {
                String subStr =
                    text[i].substring(1, text[i].length());
                int centerX =
                    (screenWidth - smallFont.stringWidth(subStr)) / 2;
                g.drawString(subStr, centerX,
                             offsetY + (j * lineHeight), Graphics.LEFT |
                             Graphics.TOP);
            }
        }
    }
    
    private static final int maxLineWidth(String[] text, int startPos,
                                          int endPos, Font font) {
        int max = 0;
        for (int i = startPos; i < endPos; i++) {
            if (i >= text.length)
                break;
            if (text[i].indexOf("T") == -1) {
                if (max < font.stringWidth(text[i]))
                    max = font.stringWidth(text[i]);
            }
        }
        return max;
    }
    
    /**
     * Copies a w by h region starting at (sx, sy) in the image to (dx, dy) by clipping to the
     * target rectangle and shifting the whole image. Frame 1 of a 34-pixel-wide strip, for
     * example, uses sx 34.
     */
    public static final void drawImageClipped(Graphics g, Image img,
                                              int dx, int dy, int sx,
                                              int sy, int w, int h) {
        g.setClip(dx, dy, w, h);
        g.drawImage(img, dx - sx, dy - sy,
                    Graphics.LEFT | Graphics.TOP);
        g.setClip(0, 0, 176, 220);
    }
    
    /**
     * Flips the region horizontally, one pixel column at a time. For column x of the target, the
     * image is shifted so that source column sx + w - 1 - x falls inside the one-pixel clip.
     */
    public static final void drawImageMirrored(Graphics g, Image img,
                                               int dx, int dy, int sx,
                                               int sy, int w, int h) {
        for (int x = 0; x < w; x++) {
            g.setClip(dx + x, dy, 1, h);
            g.drawImage(img,
                        (dx + x) - sx - w + x + 1, dy - sy,
                        Graphics.LEFT | Graphics.TOP);
        }
        g.setClip(0, 0, 176, 220);
    }
    
    /**
     * Returns a value from low to high - 1, so randomInt(10, 20) gives 10 to 19. The absolute
     * value keeps a negative remainder in range. high must differ from low.
     */
    public static final int randomInt(int low, int high) {
        return Math.abs(random.nextInt() % (high - low)) + low;
    }
    
    /**
     * Draws each line in white, centred horizontally and stacked one font height apart, starting
     * at y.
     */
    public static final void drawCenteredLines(Graphics g, String[] lines,
                                               int y) {
        int lineH =
            smallFont.getHeight();
        g.setColor(0xFFFFFF);
        g.setFont(smallFont);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i],
                         (176 - smallFont.stringWidth(lines[i])) / 2,
                         y + (i * lineH), Graphics.LEFT |
                         Graphics.TOP);
        }
    }
}
