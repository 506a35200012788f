/*
 * A collectible sprite of two kinds: a coin (type 1) and a health pack (type 2). Its images and
 * the GameScreen reference are static and shared, so initImages must run before spawn or draw,
 * since both read game. Each draw animates the sprite, checks collection against game.player,
 * draws the current frame with its bottom at y, and deactivates it once it is fully past the left
 * edge. A coin adds one to game.score and a health pack calls addHealth; both deactivate and play
 * a sound.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Pickup extends Sprite {
    private static Image moneyImage;
    private static Image bloodImage; 
    private static GameScreen game;

    public static void initImages(GameScreen screen) {
      game = screen;
        if (moneyImage == null)
            moneyImage = GraphicsUtil.loadImage("/images/money.png");
        if (bloodImage == null)
            bloodImage = GraphicsUtil.loadImage("/images/blood.png");
    }

    public final void save(DataOutputStream dos) {
        super.save(dos);
    }

    public final void load(DataInputStream dis) {
        super.load(dis);
    }
    
    /**
     * The pickup sits on game.groundY with a starting frame of 0..3. Math.abs is needed because %
     * of a negative nextInt is negative. A type other than 1 or 2 keeps the previous size and y.
     */
    public void spawn(int x, int type) {
        activate();
        this.x = x;
        this.type = type;

        switch (this.type) {
            case 1: // 金币
                width = 10;
                height = 10;
                y = game.groundY;
                frame = Math.abs(game.random.nextInt() % 4);
                break;
            case 2: // 血包
                width = 12;
                height = 10;
                y = game.groundY;
                frame = Math.abs(game.random.nextInt() % 4);
                break;
        }
        resetFrame();
    }
    
    public void draw(Graphics g) {
        switch (type) {
            case 1:
                advanceOrReset(3) ;
                collect(game.player);
                // The source x is width*frame, so frame picks a column in the strip; for example,
                // coin frame 2 reads from x 20.
                GraphicsUtil.drawImageClipped(g, moneyImage, x, y - height, width * frame, 
                    0, width, height);
                removeIfOffscreen();
                break;
            case 2:
                advanceOrReset(3) ;
                collect(game.player);
                GraphicsUtil.drawImageClipped(g, bloodImage, x, y - height, width * frame, 
                    0, width, height);
                removeIfOffscreen();
                break;
        }
    }

    /**
     * Both boxes use y as the bottom edge. Example: pickup x 50, width 10, against a player of
     * width 10, overlaps on x only for player x 41..59. A dead player or one with no health
     * collects nothing.
     */
    private final void collect(PlayerSprite player) {
        boolean overlaps = player.active && player.health > 0 && x < player.x + player.width && 
           x + width > player.x && y - height < player.y && y > player.y - player.height;
        
        // A pickup can be collected during the same draw that shows it. It is deactivated at once
        // so that it scores only once.
        if (!overlaps)  return;
        
            switch (type) {
               case 1:
                   game.score++;
                   deactivate();
                   game.playSound("getGood"); 
                   break;
               case 2:
                   player.addHealth();
                   deactivate();
                   game.playSound("getGood"); 
                   break;
            }
            
    }

    /**
     * The pickup shifts with the map by mapMove. For example, a width of 10 deactivates it once x
     * falls below -10.
     */
    public void move(int mapMove) {
        moveX(mapMove);
        removeIfOffscreen();
    }
    
    private final void removeIfOffscreen() {
        if (x < -width)
            deactivate();
    }
}
