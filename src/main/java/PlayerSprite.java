/*
 * Runs the player character as a state machine keyed by the inherited type field: 4 idle, 1
 * running, 2 jumping, 3 firing while standing, and 5 a downward fall that ends in death once off
 * screen. The key handlers mostly switch state and set flags (runHeld, firing, cooldown). render
 * both draws the current frame and advances the state, so movement, scrolling, bullet spawning and
 * the blink and cooldown countdowns happen once per render call. The shared game screen supplies
 * ground height, scene scrolling, the bullet and effect layers and death handling.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerSprite
  extends Sprite
{
  private Image runImage;
  private Image fireImage;
  private Image jumpImage;
  private GameScreen game;
  public int health;
  public int jumpOffset;
  public int blinkTimer;
  private int distance;
  /**
   * Set when right is pressed mid-jump; keeps the scene scrolling through the jump and makes the
   * landing turn into a run instead of idle.
   */
  private boolean runHeld;
  /**
   * True while the in-air fire animation plays during a jump.
   */
  private boolean firing;
  /**
   * Frames left before fire is accepted again; set to 5 on each shot and counted down once per
   * active render call.
   */
  private int cooldown = 0;
  /**
   * Scene scroll captured on idle and run frames; respawn rolls the scene back to this value.
   */
  private int savedScrollX;
  
  public PlayerSprite(GameScreen game)
  {
    this.game = game;
    if (runImage == null) {
      runImage = GraphicsUtil.loadImage("/images/run.png");
    }
    if (fireImage == null) {
      fireImage = GraphicsUtil.loadImage("/images/fire.png");
    }
    if (jumpImage == null) {
      jumpImage = GraphicsUtil.loadImage("/images/jump.png");
    }
  }
  
  public final void save(DataOutputStream out)
  {
    // The write order here must match load: superclass fields first, then health, jumpOffset,
    // blinkTimer, distance.
    super.save(out);
    try
    {
      out.writeInt(health);
      out.writeInt(jumpOffset);
      out.writeInt(blinkTimer);
      out.writeInt(distance);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void addHealth()
  {
	  // Health is capped at 3.
	  if (health<3)
		  health++;
  }
  /**
   * On a stream error, the fields read so far keep their new values and the rest keep their old
   * ones.
   */
  public final void load(DataInputStream in)
  {
    super.load(in);
    try
    {
      this.health = in.readInt();
      this.jumpOffset = in.readInt();
      this.blinkTimer = in.readInt();
      this.distance = in.readInt();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void reset()
  {
    initState();
  }
  
  /**
   * Puts the player idle at x 10 on the ground line with a 20-frame blink and no jump or fire in
   * progress.
   */
  private final void initState()
  {
    blinkTimer = 20;
    jumpOffset = 0;
    firing = false;
    runHeld = false;
    active = true;
    type = 4;
    x = 10;
    y = game.groundY;
	// Because of this line, respawn and reset also refill health to 3.
	health = 3;
  }
  
  public void respawn()
  {
    this.distance = 0;
    // The scroll is restored here because initState does not touch the scene.
    game.scene.scrollX = savedScrollX;
    initState();
  }
  
  public final void render(Graphics g)
  {
    if (active)
    {
      switch (type)
      {
      case 1: 
        width = 35;
        height = 37;
        // Captured before scrollForward, so a respawn returns to where this run frame began.
        savedScrollX = game.scene.scrollX;
        GraphicsUtil.drawImageClipped(g, runImage, x, y - 
          height, width * frame, 0, 
          width, height);
        advanceOrReset(3);
        game.scene.scrollForward();
        break;
      case 4: 
        width = 21;
        height = 37;
        // blink while invulnerable
        if ((blinkTimer % 3 > 0) || (blinkTimer <= 0)) {
          GraphicsUtil.drawImageClipped(g, fireImage, x, y - 
            height, 0, 0, 21, 40);
        }
        savedScrollX = game.scene.scrollX;
        break;
      // Falls with the same accumulating offset as a jump; death is triggered once, because
      // deactivate stops further render work.
      case 5: 
        jumpOffset += 2;
        moveY(jumpOffset);
        GraphicsUtil.drawImageClipped(g, jumpImage, x, y - 56, 
          60, 0, 
          30, 56);
        if (y > game.screenHeight)
        {
          game.playerDie();
          deactivate();
        }
        break;
      // startJump sets jumpOffset to -17 and each frame adds 2 before moving, giving -15, -13 and
      // so on, so the offset turns positive on the ninth frame; its sign picks the rising or
      // falling image. On landing, y is clamped to the ground line.
      case 2: 
        jumpOffset += 2;
        moveY(jumpOffset);
        if (y >= game.groundY)
        {
          y = game.groundY;
          if (!runHeld)
          {
            goIdle();
          }
          else
          {
            runHeld = false;
            type = 1;
            resetFrame();
          }
        }
        else
        {
          if (runHeld) {
            game.scene.scrollForward();
          }
          width = 30;
          height = 35;
          // In-air shot: frame 1 spawns the bullet, and after frame 2 the normal jump images
          // return.
          if (firing) {
            switch (frame)
            {
            case 0: 
              GraphicsUtil.drawImageClipped(g, jumpImage, x, y - 56, 
                0, 0, 30, 56);
              break;
            case 1: 
              GraphicsUtil.drawImageClipped(g, fireImage, x - 6, y - 40, 
                21, 0, 
                32, 40);
              break;
            case 2: 
              GraphicsUtil.drawImageClipped(g, fireImage, x - 8, y - 40, 
                82, 0, 
                48, 40);
            }
            if (frame == 1) {
              spawnBullet(x + 15, y - 9);
            }
            if (frame == 2)
            {
              firing = false;
              resetFrame();
            }
            else
            {
              advanceFrame();
            }
          }
          else if (jumpOffset < 0) {
            GraphicsUtil.drawImageClipped(g, jumpImage, x, y - 56, 
              30, 0, 
              30, 56);
          } else {
            GraphicsUtil.drawImageClipped(g, jumpImage, x, y - 56, 
              60, 0, 
              30, 56);
          }
        }
        break;
      case 3: 
        width = 23;
        height = 37;
        switch (frame)
        {
        case 0: 
          GraphicsUtil.drawImageClipped(g, fireImage, x, y - 40, 
            58, 0, 
            23, 40);
          break;
        case 1: 
          GraphicsUtil.drawImageClipped(g, fireImage, x - 6, y - 40, 
            21, 0, 
            32, 40);
          break;
        case 2: 
          GraphicsUtil.drawImageClipped(g, fireImage, x - 8, y - 40, 
            82, 0, 
            48, 40);
        }
        // Standing shot: frame 1 spawns the bullet, and frame 2 is the last one before going idle.
        if (frame < 2)
        {
          if (frame == 1) {
            spawnBullet(x + 15, y - 9);
          }
          advanceFrame();
        }
        else
        {
          goIdle();
        }
      }
      // Both counters tick only while the player is active.
      if (blinkTimer > 0) {
        blinkTimer -= 1;
      }
      if (cooldown > 0) {
        cooldown -= 1;
      }
    }
  }
  
  public final void onHit()
  {
    // The flash happens on every hit, fatal or not.
    game.flashScreen();
    this.health -= 1;
    // At zero health the player dies; otherwise a 25-frame blink follows.
    if (health<=0)
    {
      game.playerDie();
      deactivate();
      game.effectLayer.spawn(x, y);
    }
    else
    {
      blinkTimer = 25;
    }
  }
  
  /**
   * Only places the bullet and hands it to the game's bullet layer; Bullet itself moves it.
   */
  private final void spawnBullet(int bulletX, int bulletY)
  {
    Bullet bullet = new Bullet();
    bullet.x = bulletX;
    bullet.y = bulletY;
    game.bulletLayer.add(bullet);
  }
  
  private void goIdle()
  {
    type = 4;
  }
  
  /**
   * Only the idle and jumping states react to presses; running and standing-fire ignore them until
   * they end.
   */
  public void keyPressed(int keyCode)
  {
    if (active) {
      switch (type)
      {
      case 4: 
        switch (keyCode)
        {
        case Canvas.UP: 
        case Canvas.KEY_NUM2: 
          startJump();
          break;
        case Canvas.RIGHT: 
        case Canvas.KEY_NUM6: 
          type = 1;
          resetFrame();
          break;
        case Canvas.FIRE: 
        case Canvas.KEY_NUM5: 
          if (cooldown == 0)
          {
            cooldown = 5;
            type = 3;
            resetFrame();
          }
        }
        break;
      case 2: 
        switch (keyCode)
        {
        case Canvas.RIGHT: 
        case Canvas.KEY_NUM6: 
          runHeld = true;
          break;
        case Canvas.FIRE: 
        case Canvas.KEY_NUM5: 
          if (cooldown == 0)
          {
            cooldown = 5;
            firing = true;
            resetFrame();
          }
        }
        break;
      }
    }
  }
  
  /**
   * Clears runHeld so that a run before the jump doesn't carry over; right has to be pressed again
   * in the air.
   */
  private void startJump()
  {
    runHeld = false;
    type = 2;
    jumpOffset = -17;
    resetFrame();
  }
  
  /**
   * Releasing a key mid-jump cancels runHeld, and releasing during a run drops to idle, so a run
   * lasts only while its key is held.
   */
  public void keyReleased(int keyCode)
  {
    if (active) {
      switch (type)
      {
      case 2: 
        runHeld = false;
        break;
      case 1: 
        type = 4;
      }
    }
  }
}
