/*
 * A projectile sprite that moves 14 pixels right on each draw call and shares one static image
 * across all instances, so loadBulletImage must run before any bullet is drawn. It deactivates
 * once its frame counter passes 4. checkHits lets it damage at most one active target per call.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bullet extends Sprite {
    public static Image bulletImage;

    public static void loadBulletImage() {
        if (bulletImage == null)
            bulletImage = GraphicsUtil.loadImage("/images/bullet.png");
    }

    public Bullet() {
        active = true;
        width = 27;
        height = 17;
    }
    
    public void draw(Graphics g) {
        moveX(14);
        // y is the bottom edge, so the image is drawn height pixels above it.
        g.drawImage(bulletImage, x, y - height, 0);
        advanceFrame();
        if (frame > 4)
            deactivate();
    }

    private final boolean hitTarget(Target t){
        if (t.collideWithBullet(this)) {
            t.health--;
            deactivate();
            return true;
        } else return false;
    }
    
    public final void checkHits(Vector targets) {
        for (int i = 0; i < targets.size(); i++) {
            Target t = (Target) targets.elementAt(i);
            if (!t.active)
                continue;
            // The first hit ends the scan, so one bullet never damages two overlapping targets.
            if (hitTarget(t))
                return;
        }
    }
}
