/*
 * Runs a fixed-size game screen in which runLoop repaints about every 100 ms and each paint call
 * both draws and advances the game state, so frame timing and game logic share one thread.
 * startGame switches to the load state. drawLoading then builds or resets one subsystem per frame,
 * covering the scene, player, bullet, enemy, effect and pickup layers, before switching to the run
 * state. keyPressed and changeScreen move between states, and PurchaseMenu takes over both
 * painting and keys whenever it is active. saveState and loadState handle level, lives, score and
 * each layer in one fixed order that both must share.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas whose state machine runs inside paint. paint and keyPressed switch on the literal
 * state values (0 menu, 1 load, 3 run, 4 pause text, 5 level clear, 6 message panel, 7 death,
 * 8 win, 9 lose), so changing a constant means changing those case labels too.
 */
public class GameScreen  extends Canvas {
    
    /**
     * Canvas size and play geometry are fixed in the constructor; GraphicsUtil also uses 176 by
     * 220 as literals, so these must change together.
     */
    public final int                screenWidth;
    public final int                screenHeight;
    public final int                playAreaWidth;
    public final int                groundY;
    
    private final byte stateMenu;
    private final byte stateLoad;
    public final byte stateRun;
    private final byte statePaused;
    private final byte stateLevelClear;
    private final byte stateMessage;
    private final byte stateDying;
    private final byte stateWin;
    private final byte stateLose;
    public byte state;
    public int                      level;
    public int lives;
    public int                      score;
    private boolean         soundEnabled;
    public Random                   random;
    private MenuScreen      menu;
    private MessagePanel messagePanel;
    public PlayerSprite             player;
    public Stage                    scene;
    public EffectList               bulletLayer;
    public LevelMap                 enemyLayer;
    public EffectLayer              effectLayer;
    public EnemyPool                pickupLayer;
    private final Font                    font;
    /**
     * Shared by the timed states 5, 7, 8 and 9; each sets it back to 0 when its wait ends, and
     * keyPressed also clears it on a respawn.
     */
    private int                     frameCounter;
    private Image                   overImage;
    private SoundClip               explodeSound;
    private SoundClip               deathSound;
    private SoundClip               failSound;
    private SoundClip               getGoodSound;
    /**
     * True while saved progress is being loaded; it changes what loading steps 1, 5 and 10 do, and
     * step 10 clears it.
     */
    private boolean         loadingPending;
    /**
     * Index of the next drawLoading step; step 10 sets it to -1 so the increment that ends the
     * call leaves it at 0 for the next load.
     */
    private int                     loadStep;
    /**
     * True until the first load finishes; only then are the layers constructed, and later loads
     * reuse and reset the same objects.
     */
    private boolean         firstTime;
    /**
     * Both flags are set outside paint and consumed by the next run-state frame, so a pause or a
     * red flash takes effect on a frame boundary.
     */
    private boolean         pauseRequested;
    private boolean         flashRequested;
    /**
     * State to go back to after the save-confirmation message; saveProgress sets it.
     */
    private byte returnState;
    private boolean         running;
    
    public GameScreen() {
        screenWidth = 176;
        screenHeight = 220;
        playAreaWidth = 172;
        groundY = 177;
        
        stateMenu = 0;
        stateLoad = 1;
        stateRun = 3;
        statePaused = 4;
        stateLevelClear = 5;
        stateMessage = 6;
        stateDying = 7;
        stateWin = 8;
        stateLose = 9;
        
        font = GraphicsUtil.smallFont;
        loadStep = 0;
        pauseRequested = false;
        flashRequested = false;
        running = true;
        
        setFullScreenMode(true);
        // soundEnabled stays false until initSoundFlag reads the menu's setting, which happens at
        // loading step 8 or when a game is continued.
        loadSounds();
        random = new Random();
        menu = new MenuScreen(this);
        firstTime = true;
        state = stateMenu;
    }
    
    /**
     * player and every layer must already exist, as drawLoading creates them. A failure while
     * writing the three counters is printed, and the layers are still written after it.
     */
    public final void saveState(DataOutputStream out) {
        try {
            out.writeInt(level);
            out.writeInt(lives);
            out.writeInt(score);
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.save(out);
        scene.save(out);
        enemyLayer.write(out);
        bulletLayer.save(out);
        effectLayer.save(out);
        pickupLayer.save(out);
    }
    
    /**
     * Reads in the order saveState writes. If reading a counter fails, the counters keep whatever
     * was read so far and the layers are still read.
     */
    public final void loadState(DataInputStream in) {
        try {
            level = in.readInt();
            lives = in.readInt();
            score = in.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.load(in);
        scene.load(in);
        enemyLayer.read(in);
        bulletLayer.load(in);
        effectLayer.load(in);
        pickupLayer.load(in);
    }
    
    private void loadSounds() {
        explodeSound = SoundFactory.create();
        explodeSound.load("/explode.mid");
        
        getGoodSound = SoundFactory.create();
        getGoodSound.load("/getGood.mid");
        
        deathSound = SoundFactory.create();
        deathSound.load("/death.mid");
        
        failSound = SoundFactory.create();
        failSound.load("/fail.mid");
    }
    
    /**
     * Picks the clip by the suffix of the name, so any name ending in "death" plays the death
     * clip. A name matching none of the four suffixes plays nothing, and nothing plays while sound
     * is off.
     */
    public final void playSound(final String str) {
        if (!soundEnabled)
            return;
        if (str.endsWith("explode")) {
            explodeSound.play();
        } else if (str.endsWith("death")) {
            deathSound.play();
        } else if (str.endsWith("fail")) {
            failSound.play();
        } else if (str.endsWith("getGood")) {
            getGoodSound.play();
        }
    }
    
    /**
     * Only the death and fail clips are stopped.
     */
    private final void stopLoopSounds() {
        if (!soundEnabled)
            return;
        deathSound.stop();
        failSound.stop();
    }
    
    private void initSoundFlag() {
        soundEnabled = menu.isSoundOn();
    }
    
    /**
     * A new game starts with 3 lives, which playerDie lowers on each death. level starts at 1 and
     * is raised after a cleared level; reaching 4 wins.
     */
    public void startGame(boolean loadProgress) {
        // When saved progress is loaded, the counters are not reset here.
        loadingPending = loadProgress;
        if (!loadProgress) {
            lives = 3;
            score = 0;
            level = 1;
        }
        // In the load state, paint calls drawLoading once per frame until step 10 switches to the
        // run state.
        state = stateLoad;
    }
    
    /**
     * Draws a progress bar and performs one setup step per call. The red fill is loadStep * 96 /
     * 10 pixels of the 96-pixel bar, so step 5 fills 48. Step 6 matches no case, so that frame
     * only draws. Each step relies on earlier ones, since step 2 must create scene before later
     * steps use it.
     */
    private void drawLoading(Graphics g, int barY) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.fillRect(40, barY, 96, 5);
        g.setColor(0xff0000);
        g.fillRect(40, barY, (loadStep * 96) / 10, 5);
        g.setFont(font);
        final String loadStr = "载入中...";
        // Centred horizontally, with its top one font height above the bar, so the text ends where
        // the bar begins.
        g.drawString(loadStr, (screenWidth - font.stringWidth(loadStr)) / 2,
                     barY - font.getHeight(),
                     Graphics.LEFT | Graphics.TOP);
        switch (loadStep) {
        case 0:
            if (firstTime) {
                messagePanel = new MessagePanel(this);
            }
            break;
        case 1:
            if (loadingPending) {
                new SaveData().prepare(this);
            }
            break;
        case 2:
            if (firstTime) {
                scene = new Stage(this);
            }
            scene.loadLevel();
            break;
        case 3:
            if (firstTime) {
                player = new PlayerSprite(this);
            }
            player.reset();
            break;
        case 4:
            if (firstTime) {
                bulletLayer = new EffectList(this);
            }
            bulletLayer.clear();
            break;
        case 5:
            if (firstTime) {
                enemyLayer = new LevelMap(this);
            }
            if (loadingPending) {
                enemyLayer.clear();
                break;
            } else {
                enemyLayer.buildLayout();
                break;
            }
        case 7:
            if (firstTime) {
                effectLayer = new EffectLayer();
            }
            effectLayer.clear();
            break;
        case 8:
            initSoundFlag();
            break;
        case 9:
            if (firstTime) {
                pickupLayer = new EnemyPool(this);
            }
            pickupLayer.resetPickups();
            break;
        case 10:
            // Set to -1 so the increment after the switch restarts the next load at step 0.
            loadStep = -1;
            if (loadingPending) {
                new SaveData().load(this);
                loadingPending = false;
                state = stateRun;
            } else {
                state = stateRun;
            }
            playSound("backMusic");
            // From now on loads skip construction and only reset the existing objects.
            firstTime = false;
            break;
        }
        loadStep++;
    }
    
    /**
     * Resets every layer as a fresh load would, without constructing anything; unlike a load of
     * saved progress, it always rebuilds the enemy layout.
     */
    private void resetScene() {
        player.reset();
        scene.loadLevel();
        bulletLayer.clear();
        enemyLayer.buildLayout();
        effectLayer.clear();
        pickupLayer.resetPickups();
    }
    
    public void paint(Graphics g) {
        
        // While the purchase menu is active it replaces the whole frame and the game state does
        // not advance, which also holds every frame counter.
        if (PurchaseMenu.getInstance().isActive()) {
            PurchaseMenu.getInstance().paint(g);
            return;
        }
        
        switch (state) {
        case 0:
            menu.paint(g);
            break;
        case 1:
            drawLoading(g, 180);
            break;
        case 3:
            // Draw order sets the layering: the scene at the back, then pickups, enemies, player,
            // bullets and effects, with the HUD on top.
            scene.paint(g);
            pickupLayer.updateAndDraw(g);
            enemyLayer.paint(g);
            player.render(g);
            bulletLayer.drawAll(g);
            effectLayer.draw(g);
            scene.paintHud(g);
            // A pause request takes priority over the level-clear check for this frame.
            if (pauseRequested) {
                pauseRequested = false;
                state = statePaused;
            } else
                checkLevelClear();
            
            // The red fill covers the frame just drawn, so one request flashes for a single frame.
            if (flashRequested) {
                flashRequested = false;
                g.setColor(0xff0000);
                g.fillRect(0, 0, screenWidth, screenHeight);
            }
            
            if (!PurchaseMenu.getInstance().isActive()) {
                PurchaseMenu.getInstance().drawBanner(g);
            }
            break;
        case 4:
            // The pause screen draws only the scene, and nothing advances until the right soft key
            // returns to the run state.
            scene.paint(g);
            g.setColor(0xffffff);
            g.setFont(font);
            g.drawString("暂停",
                         (screenWidth - font.stringWidth("暂停")) / 2,
                         100, Graphics.LEFT | Graphics.TOP);
            break;
        case 5:
            scene.paint(g);
            g.setColor(0xffffff);
            g.setFont(font);
            g.drawString("恭喜过关",
                         (screenWidth - font.stringWidth("恭喜过关")) / 2,
                         100, Graphics.LEFT | Graphics.TOP);
            // Holds the message for about 25 frames of at least 100 ms each. After that the game
            // is won at level 4 or above; otherwise the "01" purchase prompt opens, and confirming
            // it raises the level and reloads.
            frameCounter++;
            if (frameCounter > 25) {
                frameCounter = 0;
                if (level >= 4) {
                    state = stateWin;
                } else {
                    PurchaseMenu.getInstance().setMode("01");
                }
            }
            break;
        case 6:
            messagePanel.paint(g);
            break;
        case 7:
            // Draws the run-state layers in the same order, but without the HUD.
            scene.paint(g);
            pickupLayer.updateAndDraw(g);
            enemyLayer.paint(g);
            player.render(g);
            bulletLayer.drawAll(g);
            effectLayer.draw(g);
            // After a death the world keeps drawing for 20 frames. With no lives left the "07"
            // prompt opens, otherwise the player respawns.
            frameCounter++;
            if (frameCounter > 20) {
                stopLoopSounds();
                if (lives < 1) {
                    PurchaseMenu.getInstance().setMode("07");
                } else {
                    state = stateRun;
                    player.respawn();
                    playSound("backMusic");
                }
                frameCounter = 0;
            }
            break;
        // The win and lose screens show the top or the bottom 52-pixel band of over.png (source y
        // 0 or 52) at y 70. After about 25 frames they return to the main menu, which also saves
        // the best score. The image is released on leaving, so it is loaded again on the next
        // visit.
        case 8:
            scene.paint(g);
            if (overImage == null) {
                overImage = GraphicsUtil.loadImage("/images/over.png");
            }
            GraphicsUtil.drawImageClipped(g, overImage,
                                          (screenWidth -
                                           overImage.getWidth()) /
                                          2,
                                          70, 0, 0, overImage.getWidth(),
                                          52);
            frameCounter++;
            if (frameCounter > 25) {
                frameCounter = 0;
                overImage = null;
                changeScreen("主菜单");
            }
            break;
        case 9:
            scene.paint(g);
            if (overImage == null) {
                overImage = GraphicsUtil.loadImage("/images/over.png");
            }
            GraphicsUtil.drawImageClipped(g, overImage,
                                          (screenWidth -
                                           overImage.getWidth()) /
                                          2,
                                          70, 0, 52, overImage.getWidth(),
                                          52);
            frameCounter++;
            if (frameCounter > 25) {
                frameCounter = 0;
                overImage = null;
                changeScreen("主菜单");
            }
            break;
        }
    }
    
    private final void checkLevelClear() {
        if (scene.isAtEnd()) {
            state = stateLevelClear;
        }
    }
    
    /**
     * Only slot 4 of the stored array is compared, and it is replaced only when the current score
     * is strictly higher, so an equal score is not written. loadScores must return at least five
     * entries.
     */
    private final void saveBestScore() {
        ScoreStore store = new ScoreStore();
        int[] bestScores = store.loadScores();
        if (bestScores[4] < score) {
            bestScores[4] = score;
            store.saveScores(bestScores);
        }
    }
    
    public void keyPressed(int keyCode) {
        int action = toGameAction(keyCode);
        // While the prompt is active it receives every key. The left soft key (-6) first tries to
        // send the purchase; on success, mode "01" raises the level and restarts loading, and "07"
        // adds a life before the death check below.
        if (PurchaseMenu.getInstance().isActive()) { //如果处于收费提示界面
            if (action == -6)
                if (PurchaseMenu.getInstance().sendPurchaseSms()) {
                    String mode = PurchaseMenu.getInstance().getMode();
                    
                    if (action == -6) {
                        if (mode != null && mode.equals("01")) {
                            level++;
                            state = stateLoad;
                        } else if (mode != null && mode.equals("07")) {
                            lives++;
                        }
                    }
                }
            
            PurchaseMenu.getInstance().handleKey(action);
            // If a death is still pending once the prompt handles the key, the game is lost at
            // 0 lives or fewer, or the player respawns.
            if (state == stateDying) {
                if (lives <= 0) {
                    state = stateLose;
                } else {
                    player.respawn();
                    state = stateRun;
                    frameCounter = 0;
                }
            }
            return;
        }
        
        switch (state) {
        case 0:
            // FIRE only reaches the menu when it comes from the select key (-5)
            if (action == Canvas.FIRE && keyCode == -5 || action != Canvas.FIRE)
                menu.keyPressed(action);
            break;
        case 3:
            switch (action) {
            // The right soft key only requests the pause; the state changes on the next run frame
            // in paint.
            case -7:
                pauseRequested = true;
                stopLoopSounds();
                break;
            case -6:
                changeScreen("游戏菜单");
                break;
            case KEY_POUND:
                changeScreen("保存进度");
                break;
            case KEY_NUM7: {
                // The 7 key opens the purchase prompt only when it is not already open.
                if (!PurchaseMenu.getInstance().isActive())
                    PurchaseMenu.getInstance().handleKey(action);
                break;
            }
            // The 9 key is swallowed so it never reaches the player.
            case KEY_NUM9:
                break;
            default:
                player.keyPressed(action);
                break;
            }
            break;
        case 4:
            // Only the right soft key leaves the pause.
            if (action == -7) {
                playSound("backMusic");
                state = stateRun;
            }
            break;
        case 6:
            messagePanel.handleKey(action);
            break;
        }
    }
    
    public void keyReleased(int keyCode) {
        int action = toGameAction(keyCode);
        // Key releases reach the player only in the run state.
        if (state == stateRun) {
            player.keyReleased(action);
        }
    }
    
    private final int toGameAction(int keyCode) {
        // Digit and pound codes are returned unchanged so keyPressed can match them against
        // KEY_NUM7, KEY_NUM9 and KEY_POUND.
        if ((keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) || keyCode == KEY_POUND)
            return keyCode;
        
        // soft keys (-6 left, -7 right) are passed through unchanged
        if (keyCode == -6 || keyCode == -7)
            return keyCode;
        else
            return getGameAction(keyCode);
    }
    
    /**
     * Dispatches on the exact action string, and a string matching no branch changes nothing. Of
     * these actions, only "主菜单" saves the best score.
     */
    public final void changeScreen(final String action) {
        if (action.equals("主菜单")) {
            stopLoopSounds();
            saveBestScore();
            state = stateMenu;
            menu.handleAction("主菜单");
        } else if (action.equals("游戏菜单")) {
            stopLoopSounds();
            state = stateMenu;
            menu.handleAction("游戏菜单");
        } else if (action.equals("保存进度")) {
            saveProgress();
        } else if (action.equals("保存进度返回")) {
            state = returnState;
        } else if (action.equals("新游戏")) {
            startGame(false);
        } else if (action.equals("继续游戏")) {
            initSoundFlag();
            playSound("backMusic");
            state = stateRun;
        } else if (action.equals("主角死亡继续")) {
            resetScene();
            state = stateRun;
        } else if (action.equals("开始游戏")) {
            state = stateRun;
        } else if (action.equals("保存进度")) {
            saveProgress();
        } else if (action.equals("载入进度")) {
            startGame(true);
        } else if (action.equals("游戏结束")) {
            state = stateLose;
        } else if (action.equals("退出游戏")) {
            running = false;
        }
    }
    
    /**
     * Only sets a flag; the red fill happens in the next run-state paint.
     */
    public void flashScreen() {
        flashRequested = true;
    }
    
    /**
     * Takes a life only on the first death call, so further hits during the death state cost
     * nothing.
     */
    public void playerDie() {
        if (state != stateDying)
            lives--;
        stopLoopSounds();
        playSound("death");
        state = stateDying;
    }
    
    /**
     * returnState is captured before switching to the message state, so "保存进度返回" restores the
     * state in which the save began.
     */
    private void saveProgress() {
        new SaveData().save(this);
        messagePanel.setState((byte) 2);
        returnState = state;
        state = stateMessage;
    }
    
    /**
     * Blocks the calling thread until running is false. Each pass repaints synchronously and then
     * sleeps for the rest of 100 ms, so a 30 ms paint is followed by a 70 ms sleep. A paint of 100
     * ms or more skips the sleep, which caps the game at about ten frames per second. Always
     * returns false.
     */
    public boolean runLoop() {
        while (running) {
            long time = System.currentTimeMillis();
            repaint();
            serviceRepaints();
            time = System.currentTimeMillis() - time;
            if (time < 100)
                try {
                    Thread.sleep(100 - time);
                } catch (Exception e) {
                }
        }
        return false;
    }
}
