/*
 * A menu state machine for a 176x220 screen covering splash, main menu, settings, help, in-game
 * menu, rankings and about pages. paint draws whichever page screenState selects, and keyPressed
 * moves the cursor, then handles confirm, then back. Choices that leave the menu go through
 * handleAction to the GameScreen listener's changeScreen. The main and game menus share
 * selectedItem. Settings and help record previousState so that the back or confirm key returns to
 * the menu that opened them. The chosen sound setting is read through isSoundOn.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen {
   /**
    * Values of screenState; paint and keyPressed both switch on these.
    */
   private final byte stateSplash = 1, stateMain = 2, stateSetting = 3;
   private final byte stateHelp = 4, stateGame = 5, stateRank = 6, stateAbout = 7;
   private int screenState = stateSplash;// 初始状态设置为闪屏   
   private int selectedItem; // 当前选中的菜单项
   private Image mainImage; // 主菜单图像
   private Image gameImage; // 游戏菜单图像
   private Image splashImage; // 闪屏图像
   private Image settingImage; // 设置菜单图像
   /**
    * Cycles 0..3 on each cursor draw and selects a 12-pixel-wide frame of the blood image.
    */
   private int bloodFrame;
   /**
    * Layout uses these fixed sizes rather than asking the canvas.
    */
   private final int screenWidth = 176;
   private final int screenHeight = 220;
   private final Font font = GraphicsUtil.smallFont;
   /**
    * When false, the main menu cursor skips item 1 (load) in both directions.
    */
   private boolean hasSave; // 标记是否存在存档文件
   /**
    * When false, the game menu cursor skips item 1 (save). It is cleared after saving and set
    * again by the 游戏菜单 action.
    */
   private boolean saveSelectable = true; // 游戏菜单中的保存项是否可选
   /**
    * 0 means sound on and 1 means sound off; confirm copies it into soundOn.
    */
   private int settingIndex; // 设置菜单中的当前索引
   private boolean soundOn = true; // 初始设置为音效打开状态
   private boolean helpOpen = false; // 游戏帮助标志
   /**
    * 0 story, 1 rules, 2 controls; it is also the cursor row in the help list.
    */
   private int helpPage = 0; // 帮助页面索引
   private final String[] controlsText = {
         "T菜单操作", "上/下键：移动光标", "左软/确定键：确定", "右软键：返回",
         "T游戏操作", "6/右键：右移主角", "2/上键：主角跳起", "5/确定键：攻击", "#键：保存游戏",
         "左软键：调出菜单", "右软键：暂停"
   };
   private final String[] storyText = {
         "小魔女卡卡偷偷溜出", "魔法学院，到外面的", "大千世界中玩耍，从", "没出过门的她，会遇", "到什么样的惊喜和困", "难呢？"
   };
   private final String[] rulesText = {
         "初出茅庐的小魔女卡", "卡需要收集多多的金", "币。游戏中玩家可以", "消灭敌人，也可以选", "择躲避敌人。当玩家", "走过一定地图游戏进", "入下一关。"
   };
   /**
    * Picks which 8-entry slice of the open page is shown. keyPressed only moves it on the controls
    * page, between 0 and 1, and it resets to 0 whenever a page opens.
    */
   private int helpCursor = 0;
   private final int textOffset = 35;
   private final int textMargin = 35; // 文本边距
   /**
    * Set to 0 each time the about page is entered.
    */
   private int aboutCursor = 0;
   private Image helpImage;
   private GameScreen listener;
   /**
    * Settings and help return here on leaving, so both work from the main menu and from the game
    * menu. Rank and about always return to the main menu instead.
    */
   private int previousState;
   private Image bloodImage, backImage;
   /**
    * Filled by loadScores just before the rank page is entered, which drawScores relies on.
    */
   private int[] scores;
   /**
    * Counts paint calls while the splash is showing.
    */
   private int splashFrames = 0;
   /**
    * All menu images are loaded up front, and the save check here sets whether the load item can
    * be selected on first entry.
    */
   public MenuScreen(GameScreen listener) {
      this.listener = listener;
      mainImage = GraphicsUtil.loadImage("/images/mainSelect.png");
      gameImage = GraphicsUtil.loadImage("/images/gameSelect.png");
      splashImage = GraphicsUtil.loadImage("/images/splash.png");
      settingImage = GraphicsUtil.loadImage("/images/setSelect.png");
      helpImage = GraphicsUtil.loadImage("/images/helpSelect.png");
      bloodImage = GraphicsUtil.loadImage("/images/blood.png");
      backImage = GraphicsUtil.loadImage("/images/back2.png");
      checkSave();
   }
   
   private void checkSave() {
      SaveData saveData = new SaveData();
      hasSave = saveData.hasSave();
   }
   
   /**
    * Clears the screen first, so it must run before the menu rows are drawn. The frame is cut at
    * source x 12*bloodFrame, sized 12x10, and placed 13 px left of startX at startY +
    * rowHeight*index + 2. Example: main menu row 17, index 3, startY 40 gives y 93.
    */
   private void drawBloodCursor(Graphics g, int startX, int startY, int 选项高度, int 选项数量, int 当前选中) {
      drawBackground(g);
      GraphicsUtil.drawImageClipped(g, bloodImage, startX-13, 
            startY + 选项高度 * 当前选中+2, 12 * bloodFrame, 0, 12, 10);
      bloodFrame = (bloodFrame == 3) ? 0 : bloodFrame + 1;
   }
   
   public final void drawBackground(Graphics g){
      g.setColor(0x000000);
      g.fillRect(0, 0, screenWidth, screenHeight);
      // The backdrop starts 24 px down, leaving a black band above it.
      g.drawImage(backImage, 0, 24, 0);
   }
   
   /**
    * mainImage is a vertical strip of seven 15-px rows. Row i is cut from source y i*15 and placed
    * at y + i*17, leaving a 2-px gap. The cursor x is fixed at 46 whatever x is.
    */
   private void drawMainMenu(Graphics g, int x, int y) {
      drawBloodCursor(g, 46, y, 17, 7, selectedItem);
      for (int i = 0; i < 7; i++) {
         GraphicsUtil.drawImageClipped(g, mainImage, x, y + i * 17, 0, i * 15, mainImage.getWidth(), 15);
      }
      g.setColor(0xFFFFFF);
      g.drawString("确定", 5, screenHeight - font.getHeight(), 0);
   }

   /**
    * The same strip layout as the main menu, with six rows spaced 20 apart.
    */
   private void drawGameMenu(Graphics g, int x, int y) {
      drawBloodCursor(g, 46, y, 20, 6, selectedItem);
      for (int i = 0; i < 6; i++) {
         GraphicsUtil.drawImageClipped(g, gameImage, x, y + i * 20, 0, i * 15, gameImage.getWidth(), 15);
      }
      g.setColor(0xFFFFFF);
      g.drawString("确定", 5, screenHeight - font.getHeight(), 0);
   }
   
   /**
    * Two rows spaced 25 apart. The cursor shows settingIndex, not the current soundOn.
    */
   private void drawSettingMenu(Graphics g, int x, int y){
      drawBloodCursor(g, 46, y, 25, 2, settingIndex);
      for (int i = 0; i < 2; i++) {
         GraphicsUtil.drawImageClipped(g, settingImage, x, y + i * 25, 0, i * 15, settingImage.getWidth(), 15);
      }
      g.setColor(0xffffff);
      g.drawString("确定", 5, screenHeight - font.getHeight(), 0);
      g.drawString("返回", screenWidth - font.stringWidth("返回") - 5, screenHeight - font.getHeight(), 0);     
      
   }
   
   /**
    * The list is centred and raised 10 px. Once a page is open, helpPage chooses which text is
    * drawn in its place.
    */
   private void drawHelp(Graphics g){
      if(!helpOpen)
         drawHelpMenu(g, (screenWidth - helpImage.getWidth()) / 2, (screenHeight - helpImage.getHeight()) / 2 - 10);
      else {
         g.setColor(0x000000);
         g.fillRect(0, 0, screenWidth, screenHeight);
         // 显示具体帮助内容
         switch (helpPage) {
         case 0:// 显示故事背景
            drawStory(g);
            break;
         case 1: // 显示游戏规则
            drawRules(g);
            break;
         case 2:// 显示按键说明
            drawControls(g);
            break;
         }
      }
   }
   
   /**
    * Three rows spaced 25 apart, with helpPage as the cursor row.
    */
   private void drawHelpMenu(Graphics g, int x, int y){
      drawBloodCursor(g, 46, y, 25, 4, helpPage);
      for (int i = 0; i < 3; i++) {
         GraphicsUtil.drawImageClipped(g, helpImage, x, y + i * 25, 0, i * 15, helpImage.getWidth(), 15);
      }
      g.setColor(0xFFFFFF);
      g.setFont(font);
      g.drawString("确定", 5, screenHeight - font.getHeight(), 0);
      g.drawString("返回", screenWidth - font.stringWidth("返回") - 5, screenHeight - font.getHeight(), 0);
   }

   /**
    * helpCursor selects which slice of storyText, in steps of 8, is passed to drawTextBlock.
    */
   private void drawStory(Graphics g) {
      drawBackground(g);
      switch (helpCursor) {
         case 0:
            GraphicsUtil.drawTextBlock(g, storyText, 0, 8, textOffset, 0xFFFFFF);
            break;
         case 1:
            GraphicsUtil.drawTextBlock(g, storyText, 8, 16, textOffset, 0xFFFFFF);
            break;
         case 2:
            GraphicsUtil.drawTextBlock(g, storyText, 16, 24, textOffset, 0xFFFFFF);
            break;
         default:
            break;
      }
      g.setColor(0xFFFFFF);
      g.drawString("返回", screenWidth - font.stringWidth("返回") - 5, screenHeight - font.getHeight(), 0);
   }

   /**
    * helpCursor selects which slice of rulesText, in steps of 8, is passed to drawTextBlock.
    */
   private void drawRules(Graphics g) {
      drawBackground(g);
      switch (helpCursor) {
         case 0:
            GraphicsUtil.drawTextBlock(g, rulesText, 0, 8, textOffset, 0xffffff);
            break;
         case 1:
            GraphicsUtil.drawTextBlock(g, rulesText, 8, 16, textOffset, 0xffffff);
            break;
         default:
            break;
      }
      g.setColor(0xFFFFFF);
      g.drawString("返回", screenWidth - font.stringWidth("返回") - 5, screenHeight - font.getHeight(), 0);
   }

   /**
    * helpCursor selects which slice of controlsText, in steps of 8, is passed to drawTextBlock.
    */
   private void drawControls(Graphics g) {
      drawBackground(g);
      switch (helpCursor) {
         case 0:
            GraphicsUtil.drawTextBlock(g, controlsText, 0, 8, textOffset, 0xffffff);
            break;
         case 1:
            GraphicsUtil.drawTextBlock(g, controlsText, 8, 16, textOffset, 0xffffff);
            break;
         default:
            break;
      }
      g.setColor(0xFFFFFF);
      g.drawString("返回", screenWidth - font.stringWidth("返回") - 5, screenHeight - font.getHeight(), 0);
   }

   private void loadScores() {
      ScoreStore store = new ScoreStore();
      scores = store.loadScores();
   }
   
   /**
    * Rows are spaced (screenHeight - 2*y)/5 apart; with y 30 that is 160/5 = 32. The rank number
    * is left-aligned at x, and the score ends x px from the right edge. Example: a score 18 px
    * wide is drawn at 176 - 25 - 18 = 133.
    */
   private final void drawScores(Graphics g, int x, int y, int verticalMargin) {
      drawBackground(g);
      g.setColor(0xFFFFFF);
      int 间距 = (screenHeight - 2 * y) / 5;
      g.setFont(font);
      for (int i = 0; i < scores.length; i++) {
         int 整数宽度 = font.stringWidth(Integer.toString(scores[i]));
         g.drawString( (i + 1) + ".", x, y + 间距 * i, 0);
         g.drawString( Integer.toString(scores[i]), screenWidth - x - 整数宽度, y + 间距 * i, 0);
      }
      g.setColor(0xFFFFFF);
      g.drawString("返回", screenWidth - font.stringWidth("返回") - 5, screenHeight - font.getHeight(), 0);
   }
   
   public void paint(Graphics g) {
      switch (screenState) {
         case stateSplash:
            // 绘制启动画面
         	if (splashImage == null) {
         		splashImage = GraphicsUtil.loadImage("/images/splash.png");
         	}
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(splashImage, (screenWidth - splashImage.getWidth()) / 2,
                    (screenHeight - splashImage.getHeight()) / 2, 0);
            
            splashFrames++;
            // After 18 painted frames the splash gives way to the main menu, drops the image and
            // resets the counter.
            if (splashFrames >= 18) {
                splashImage = null;
                screenState = stateMain;
                splashFrames = 0; 
            }
            break;
         case stateMain:// 绘制主菜单
            drawMainMenu(g, (screenWidth - mainImage.getWidth()) / 2, 40);
            break;
         case stateSetting: // 绘制设置菜单
            drawSettingMenu(g, (screenWidth - settingImage.getWidth()) / 2, (screenHeight - settingImage.getHeight()) / 2 - 15);
            break;
         case stateHelp: // 绘制帮助菜单
            drawHelp(g);
            break;
         case stateGame:// 绘制游戏菜单
            drawGameMenu(g, (screenWidth - gameImage.getWidth()) / 2, 40);
            break;
         case stateRank:
         	drawScores(g, 25, 30, 30);
         	break;
         case stateAbout:
        	 drawAbout(g);
        	 break;
         default:
            break;
      }
   }

/**
 * aboutCursor picks which 8-entry slice of developerInfo is passed to drawTextBlock.
 */
private void drawAbout(Graphics g) {
	drawBackground(g);
	switch (aboutCursor) {
	case 0:
		GraphicsUtil.drawTextBlock(g, GraphicsUtil.developerInfo, 0, 8, textOffset, 0xffffff);
		break;
	case 1:
		GraphicsUtil.drawTextBlock(g, GraphicsUtil.developerInfo, 8, 16, textOffset, 0xffffff);
		break;
	default:
		break;
	}
	g.setColor(0xFFFFFF);
	g.setFont(font);
	g.drawString("返回", screenWidth - font.stringWidth("返回") - 5, screenHeight - font.getHeight(), 0);
}
   
   /**
    * Any key on the splash only skips it and is consumed. Otherwise keys are handled in order:
    * cursor movement, then confirm (Canvas.FIRE or -6), then back (-7).
    */
   public void keyPressed(int key) {
      // Returning here keeps the skipping key from also acting on the main menu.
      if (screenState==stateSplash) {
          splashImage = null;
    	  screenState = stateMain;
    	  return;
      }
      
      switch (screenState) {
         case stateMain:
            switch (key) {
               case Canvas.UP:
                  // (selectedItem + 6) % 7 steps up with wrap, so 0 goes to 6. Without a save,
                  // moving up from 2 lands on 0 and skips the load item.
                  if (selectedItem == 2 && !hasSave) {// 上翻逻辑
                     selectedItem = 0;
                  } else
                     selectedItem = (selectedItem + 6) % 7;
                  break;
               case Canvas.DOWN:
                  // Without a save, moving down from 0 lands on 2. A wrap from 6 to 0 is still
                  // allowed.
                  if (selectedItem == 0 && !hasSave){
                     selectedItem = 2;
                  } else
                     selectedItem = (selectedItem + 1) % 7;
                  break;
               default:
                  break;
            }
            break;
         case stateGame:
            switch (key) {
               case Canvas.UP:
                  // Moving up from 2 skips the save item while it is disabled; (selectedItem + 5)
                  // % 6 wraps 0 to 5.
                  if (!saveSelectable && selectedItem == 2) {
                     selectedItem = 0;
                  } else
                     selectedItem = (selectedItem + 5) % 6;
                  break;
               case Canvas.DOWN:
                  if (!saveSelectable && selectedItem == 0) {
                     selectedItem = 2;
                  } else
                     selectedItem = (selectedItem + 1) % 6;
                  break;
               default:
                  break;
            }
            break;
         case stateSetting:
            switch(key) {
               case Canvas.UP:
                  // With only two items, up and down both toggle between 0 and 1.
                  settingIndex = (settingIndex + 1) % 2;
                  break;
               case Canvas.DOWN:
                  settingIndex = (settingIndex + 1) % 2;
                  break;
               default:
                  break;
            }
            break;
         case stateHelp:
            if (!helpOpen) {
               switch(key) {
               case Canvas.UP:
                  // (helpPage + 2) % 3 moves up with wrap, so 0 goes to 2.
                  helpPage = (helpPage+2) % 3;
                  break;
               case Canvas.DOWN:
                  helpPage = (helpPage+1) % 3;
                  break;
               default:
                  break;
               }
            } else {
               // While a page is open, only the controls page scrolls.
               switch(helpPage) {
                  case 2:
                     switch (key) {
                        case Canvas.UP:
                           if (helpCursor > 0) helpCursor--;
                           break;
                        case Canvas.DOWN:
                           if (helpCursor < 1) helpCursor++;
                           break;
                     }
                     break;
               }
            }
            break;
         default:
            break;
      }
      
      // key is matched both against Canvas action constants and against the raw codes -6 and -7.
      // This confirm step runs after movement in the same call.
      if (Canvas.FIRE == key || key == -6) {
         switch (screenState) {
            case stateMain:
               switch (selectedItem) {
                  case 0: // 新游戏
                     handleAction("新游戏"); 
                     break;
                  case 1: // 载入进度
                     handleAction("载入进度");
                     break;
                  case 2:// 游戏设置
                     // Recorded so that leaving settings returns to whichever menu opened it.
                     previousState = screenState;
                     screenState = stateSetting;
                     break;
                  case 3: // 帮助
                     previousState = screenState;
                     screenState = stateHelp;
                     break;
                  case 4: // 游戏排名   
                     // Scores are reread every time the rank page is opened.
                     loadScores();
                     screenState = stateRank;
                     break;
                  case 5:
                	 // The about page always opens at its first block.
                	 aboutCursor = 0;
                	 screenState = stateAbout;
                	 break;
                	 
                  case 6:
                     handleAction("退出游戏");
                     break;
               }
               break;
            case stateGame:// 游戏菜单  
               switch (selectedItem) {
                  case 0:
                     handleAction("继续游戏");
                     break;
                  case 1:
                     // Saving disables the save item and moves the cursor off it before handing
                     // off, so the save cannot be repeated until the game menu is reopened through
                     // 游戏菜单.
                     saveSelectable = false;
                     selectedItem = 0;
                     handleAction("保存进度");
                     break;
                  case 2:
                     previousState = screenState;
                     screenState = stateSetting;
                     break;
                  case 3:
                     previousState = screenState;
                     screenState = stateHelp;
                     break;
                  case 4:// 回主菜单
                     handleAction("主菜单");
                     break;
                  case 5:
                     handleAction("退出游戏");
                     break;
               }
               break;
            case stateSetting:
               if (settingIndex == 0) {
                   soundOn = true;
               } else {
                   soundOn = false;
               }
               // Confirming in settings applies the choice and leaves immediately.
               screenState = previousState;
               break;
            case stateHelp:
               if (!helpOpen) {
                  // An opened page always starts at its first slice.
                  helpCursor = 0;
                  helpOpen = true;
               }
               break;
         }
      }
      
      // Back on the main or game menu does nothing here.
      if (key == -7) {
         switch (screenState) {
            case stateSetting:
                // Resets the cursor to match soundOn, discarding any unconfirmed change.
                if (soundOn) {
                   settingIndex = 0;
                } else {
                   settingIndex = 1;
                }
                screenState = previousState;
                break;
            case stateHelp:
                // Back first closes an open page to the help list. Only a second back resets
                // helpPage and leaves help.
                if (helpOpen) 
                   helpOpen = false;
                else {
                   helpPage = 0;
                   screenState = previousState;              
                }
                break;
            case stateRank:
                screenState = stateMain;
                break;
            case stateAbout:
               screenState = stateMain;
               break;
         }   
      }
   }

   // 处理菜单选项对应的方法
   public void handleAction(String item) {
	   // Choices that leave the menu are forwarded to listener.changeScreen. 主菜单 and 游戏菜单 are
	   // handled here by resetting the cursor to 0 and switching state. An unknown string does
	   // nothing.
	   if (item.equals("新游戏")) {
		   listener.changeScreen("新游戏");
	   } else if (item.equals("继续游戏")) {
		   listener.changeScreen("继续游戏");
	   } else if (item.equals("主菜单")) {
		   // The save check is refreshed so that the load item reflects any save made during play.
		   checkSave();
		   selectedItem = 0;
		   screenState = stateMain;
	   } else if (item.equals("游戏菜单")) {
		   saveSelectable = true; 
		   selectedItem = 0;       
		   screenState = stateGame; 
	   } else if (item.equals("保存进度")) {
		   listener.changeScreen("保存进度"); 
	   } else if (item.equals("载入进度")) {
		   listener.changeScreen("载入进度");
	   } else if (item.equals("退出游戏")) {
		   listener.changeScreen("退出游戏");
	   }
   }
   
   /**
    * Reflects the last confirmed setting, not the settings cursor.
    */
   public boolean isSoundOn() {
      return soundOn;
   }
}
