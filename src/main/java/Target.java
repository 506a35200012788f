/*
 * Enemy sprite with five kinds chosen by type, each with its own size, health, motion and frames
 * taken from a strip image. The images, the screen and its scene (used as a camera) are static and
 * shared by all instances. loadImages must run after the scene exists and before any enemy is
 * built or drawn, since the type 4 and 5 constructors read the screen's heights. Each update tests
 * contact with the player, moves the enemy and calls deactivate once health is 0 or less. save and
 * load add health and the patrol bounds to the base sprite record.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Target extends Sprite {

    /**
     * Step in pixels per update for patrolling and for type 5 movement; being static, a change
     * affects every enemy.
     */
    public static byte moveSpeed = 4;
    private static Image enemy1Image;
    private static Image enemy2Image;
    private static Image enemy3Image;
    private static Image enemy4Image;
    private static Image enemy5Image;
    private static Image currentImage;
    private static GameScreen gameScreen;
    /**
     * loadImages captures the screen's scene reference here each time it is called.
     */
    private static Stage camera;
    /**
     * checkDeath ends the enemy once this is 0 or below.
     */
    public int health;
    /**
     * Patrol bounds in world x; types 1 and 2 start at a random x from minX to maxX - 1 and turn
     * around past them. For type 4, a maxX of 0 selects the starting direction.
     */
    public int minX;
    public int maxX;

    public Target() {
    }

    /**
     * Writes three ints after the base record; load reads them back in the same order.
     */
    public final void save(DataOutputStream out) {
        super.save(out);
        try {
            out.writeInt(health);
            out.writeInt(minX);
            out.writeInt(maxX);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void load(DataInputStream in) {
        super.load(in);
        try {
            health = in.readInt();
            minX = in.readInt();
            maxX = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each image loads only while its field is null and is kept across calls, while the screen and
     * camera are captured again on every call.
     */
    public static void loadImages(GameScreen screen) {
        gameScreen = screen;
        camera = gameScreen.scene;
        if (enemy1Image == null) {
            enemy1Image = GraphicsUtil.loadImage("/images/enemy1.png");
        }
        if (enemy2Image == null) {
            enemy2Image = GraphicsUtil.loadImage("/images/enemy2.png");
        }
        if (enemy3Image == null) {
            enemy3Image = GraphicsUtil.loadImage("/images/enemy3.png");
        }
        if (enemy4Image == null) {
            enemy4Image = GraphicsUtil.loadImage("/images/enemy4.png");
        }
        if (enemy5Image == null) {
            enemy5Image = GraphicsUtil.loadImage("/images/enemy5.png");
        }
    }

    /**
     * y is the bottom edge, since drawing and collision use y - height as the top. Types 1 and 2
     * need x2 different from x1 for randomInt.
     */
    public Target(int y, int type, int x1, int x2) {
        activate();
        minX = x1;
        maxX = x2;
        this.y = y;
        resetFrame();
        this.type = type;
        switch (this.type) {
            case 1:
                x = GraphicsUtil.randomInt(minX, maxX);
                width = 34;
                height = 27;
                variant = 1;
                health = 2;
                break;

            case 2:
                x = GraphicsUtil.randomInt(minX, maxX);
                width = 26;
                height = 44;
                variant = 1;
                health = 3;
                break;

            case 3:
                x = minX;
                width = 32;
                height = 35;
                health = 3;
                break;

            case 4:
                x = minX + 4;
                width = 16;
                height = 49;
                // An x2 of 0 starts type 4 below the screen at screenHeight + height (220 + 49 =
                // 269) in the upward variant. Any other x2 starts it at the top of its path, 269 -
                // 130 = 139, in the downward variant.
                if (x2 == 0) {
                    variant = 1;
                    this.y = gameScreen.screenHeight + height;
                } else {
                    variant = 2;
                    this.y = (gameScreen.screenHeight + height) - 130;
                }
                health = 2;
                break;
                
            case 5:
                x = minX;
                // Type 5 takes its y from the ground rather than the argument, giving a bottom
                // edge of 177 - 30 = 147.
                this.y = gameScreen.groundY - 30;
                width = 42;
                height = 40;
                health = 1;
                break;
        }
    }

    public final void updateEnemy() {
        // Contact with the player is only tested while the player has health.
        if (gameScreen.player.health > 0) {
            collideWithPlayer(gameScreen.player);
        }
        switch (type) {
            case 1:
                patrol();
                advanceOrReset(2);
                break;

            case 2:
                patrol();
                advanceOrReset(2);
                break;

            case 3:
                advanceOrReset(3);
                break;

            case 4:
                currentImage = enemy4Image;
                switch (variant) {
                    case 1:
                        moveY(-9);
                        // The variant flips once y passes above screenHeight + height - 130 or
                        // reaches screenHeight + height, so the enemy moves back and forth over
                        // about 130 pixels in steps of 9.
                        if (y < (gameScreen.screenHeight + height) - 130) {
                            variant = 2;
                        }
                        break;

                    case 2:
                        moveY(9);
                        if (y >= gameScreen.screenHeight + height) {
                            variant = 1;
                        }
                        break;
                }
                advanceOrReset(1);
                break;

            case 5:
                // Type 5 waits until its screen x is below screenWidth + 30 (206). It then moves
                // left by moveSpeed each update and is deactivated once screen x falls below
                // -width, putting its right edge off the left side.
                if (camera.toScreenX(x) < (gameScreen.screenWidth + 30)) {
                    advanceOrReset(1);
                    moveX(-moveSpeed);
                    if (camera.toScreenX(x) < -width) {
                        deactivate();
                    }
                }
                break;
        }
        // Runs after movement, so an enemy whose health has dropped is removed within the same
        // update.
        checkDeath();
    }

    /**
     * Variant 1 steps left until x is below minX, and variant 2 steps right until x is above maxX.
     * The test follows the step, so x overshoots a bound by up to moveSpeed before turning.
     */
    private final void patrol() {
        switch (variant) {
            case 1:
                moveX(-moveSpeed);
                if (x < minX) {
                    variant = 2;
                }
                break;

            case 2:
                moveX(moveSpeed);
                if (x > maxX) {
                    variant = 1;
                }
                break;
        }
    }

    /**
     * Each case draws only when the camera reports the enemy visible, with the top at y - height
     * and x converted to screen space. Type 1 frames are 34, 35 and 38 pixels wide at offsets 0,
     * 34 and 69, so its offsets are literals. Variant 2, which walks right, draws them mirrored.
     */
    public final void drawEnemy(Graphics g) {
        switch (type) {
            case 1:
                currentImage = enemy1Image;
                if (camera.isVisible(this)) {
                    switch (variant) {
                        case 1:
                            switch (frame) {
                                case 0:
                                    GraphicsUtil.drawImageClipped(g, currentImage,
                                            camera.toScreenX(x), y - height, 0, 0,
                                            34, height);
                                    break;

                                case 1:
                                    GraphicsUtil.drawImageClipped(g, currentImage,
                                            camera.toScreenX(x), y - height, 34, 0,
                                            35, height);
                                    break;

                                case 2:
                                    GraphicsUtil.drawImageClipped(g, currentImage,
                                            camera.toScreenX(x), y - height, 69, 0,
                                            38, height);
                                    break;
                            }
                            break;
                        case 2:
                            switch (frame) {
                                case 0:
                                    GraphicsUtil.drawImageMirrored(g, currentImage,
                                            camera.toScreenX(x), y - height, 0, 0,
                                            34, height);
                                    break;

                                case 1:
                                    GraphicsUtil.drawImageMirrored(g, currentImage,
                                            camera.toScreenX(x), y - height, 34, 0,
                                            35, height);
                                    break;

                                case 2:
                                    GraphicsUtil.drawImageMirrored(g, currentImage,
                                            camera.toScreenX(x), y - height, 69, 0,
                                            38, height);
                                    break;
                            }
                            break;
                    }
                }
                break;

            case 2:
                currentImage = enemy2Image;
                if (camera.isVisible(this)) {
                    switch (variant) {
                        case 1:
                            // Type 2 draws 42 rows anchored at y - 42, although its height is 44.
                            GraphicsUtil.drawImageClipped(g, currentImage,
                                    camera.toScreenX(x), y - 42, width * frame, 0,
                                    width, 42);
                            break;
                        case 2:
                            GraphicsUtil.drawImageClipped(g, currentImage,
                                    camera.toScreenX(x), y - 42, width * frame, 0, width, 42);
                            break;
                    }
                }
                break;

            case 3:
                currentImage = enemy3Image;
                if (camera.isVisible(this)) {
                    switch (frame) {
                        case 0:
                            // Frame 0 is 35 wide and drawn 10 pixels left of x; frames 1 and 3
                            // both use the 25-pixel region at offset 35.
                            GraphicsUtil.drawImageClipped(g, currentImage,
                                    camera.toScreenX(x) - 10, y - height, 0, 0, 35,
                                    height);
                            break;

                        case 1:
                            GraphicsUtil.drawImageClipped(g, currentImage,
                                    camera.toScreenX(x), y - height, 35, 0, 25, height);
                            break;

                        case 2:
                            GraphicsUtil.drawImageClipped(g, currentImage,
                                    camera.toScreenX(x), y - height, 60, 0, 35,
                                    height);
                            break;

                        case 3:
                            GraphicsUtil.drawImageClipped(g, currentImage,
                                    camera.toScreenX(x), y - height, 35, 0, 25, height);
                            break;
                    }
                }
                break;

            case 4:
                currentImage = enemy4Image;
                if (camera.isVisible(this)) {
                    switch (variant) {
                        case 1:
                            // Variant 1 cycles strip cells 0 and 1, and variant 2 cycles cells 2
                            // and 3; frame 3 in variant 2 uses cell 3 at offset 16 * 3 = 48.
                            GraphicsUtil.drawImageClipped(g, currentImage,
                                    camera.toScreenX(x), y - height, width * (frame % 2),
                                    0, width, height);
                            break;
                        case 2:
                            GraphicsUtil.drawImageClipped(g, currentImage,
                                    camera.toScreenX(x), y - height, width * ((frame % 2) + 2),
                                    0, width, height);
                            break;
                    }
                }
                break;

            case 5:
                currentImage = enemy5Image;
                if (camera.isVisible(this)) {
                    GraphicsUtil.drawImageClipped(g, currentImage,
                            camera.toScreenX(x), y - height, width * frame, 0, width,
                            height);
                }
                break;
        }
    }

    /**
     * The explosion is placed in screen coordinates at the enemy's bottom-left corner.
     */
    private final void checkDeath() {
        if (health <= 0) {
            deactivate();
            gameScreen.playSound("explode");
            gameScreen.effectLayer.spawn(camera.toScreenX(x), y);
        }
    }

    /**
     * Skipped while the player's blinkTimer is positive. Uses a strict overlap of two boxes whose
     * bottoms sit at y and compares the enemy's screen x with the player's x directly, so boxes
     * that only touch do not count.
     */
    public final void collideWithPlayer(PlayerSprite playerSprite) {
        if (playerSprite.blinkTimer > 0) {
            return;
        }
        int enemyScreenX = camera.toScreenX(x);
        if ((enemyScreenX < playerSprite.x + playerSprite.width)
                && (enemyScreenX + width > playerSprite.x)
                && (y > playerSprite.y - playerSprite.height)
                && (y - height < playerSprite.y)) {
            playerSprite.onHit();
        }
    }

    /**
     * Uses the same strict box overlap against the bullet and only reports it; health is not
     * changed here.
     */
    public final boolean collideWithBullet(Bullet bullet) {
        int targetScreenX = camera.toScreenX(x);
        if ((targetScreenX < bullet.x + bullet.width) && (targetScreenX + width > bullet.x)
                && (y > bullet.y - bullet.height) && (y - height < bullet.y)) {
            return true;
        }
        return false;
    }
}
