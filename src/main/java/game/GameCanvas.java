/*
 * Runs the game's full-screen canvas as a state machine: the int field state picks what paint
 * draws and how keyPressed reacts. The constructor wires a RaceGame model to its GameView and back
 * to this canvas, shows a loading image in state -1, and schedules a RefreshTask on a Timer. From
 * the loading bar the flow goes to the intro image (0) and the menu screen (1), to the race (3)
 * through startLevel, and to a result screen (11) through showScorecard. From there it goes to
 * country selection (10), or to a fetch-and-wait screen (12) that hands over to the global
 * scorecard (-4). The timed states share frameCounter, which paint advances.
 */
package game;

import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.model.GameView;
import app.model.RaceGame;

public final class GameCanvas extends FullCanvas
{
  /**
   * Owning MIDlet, used to reach its display, its score-submission screen and its player data.
   */
  public GameMIDlet midlet;
  
  /**
   * Current screen: paint and keyPressed both switch on it, and a value with no case there draws
   * nothing and ignores keys.
   */
  public int state;
  
  /**
   * Per-state counter advanced by paint; it drives the loading bar, the waiting dots and the cap
   * in state -3.
   */
  int frameCounter;
  
  /**
   * Static, so the last captured score stays reachable as GameCanvas.levelScore; it is set from
   * model.score or setMode, and cleared by startLevel and returnToMenu.
   */
  public static int levelScore;
  
  /**
   * Menu screen painted and given keys in state 1; whichever method needs it first creates it.
   */
  MenuScreen activeScreen;
  
  /**
   * Full-screen image drawn by drawBackground; it is loaded on demand and set to null to free
   * memory.
   */
  Image backgroundImage;
  
  ScoreSubmitForm submitForm;
  
  ScoreCardCanvas scoreCard;
  
  CountryMenu countryMenu;
  
  public AppContext.GameConfig settings;
  
  private MainMenu menu;
  
  RaceGame model;
  
  GameView resources;
  
  boolean paused;
  
  /**
   * Ensures state 12 starts only one DataFetchThread per visit; it is cleared when the scorecard
   * is closed.
   */
  private boolean waitStarted;
  
  private RefreshTask refreshTask;
  
  public GameCanvas(GameMIDlet gameMidlet, AppContext.GameConfig gameConfig)
  {
    midlet = gameMidlet;
    settings = gameConfig;
    
    model = new RaceGame();
    model.assets = gameConfig;
    resources = new GameView(model);
    // The model holds both its view and this canvas.
    model.setView(resources);
    model.setMenu(this);
    
    // Start in the loading screen; its image is loaded before the timer is scheduled.
    state = -1;
    resources.menuImage = AppContext.GameConfig.loadImage("/loading");
    
    refreshTask = new RefreshTask(this, this);
    Timer timer = new Timer();
    // The task first runs 1 ms after scheduling and then every 60 ms.
    timer.schedule(refreshTask, 1L, 60L);
  }
  
  /**
   * Enters race state 3 with a fresh frame count and score. An existing MainMenu is reset instead
   * of allocating another, and the background and labels are dropped to free their memory.
   */
  public final void startLevel()
  {
    frameCounter = 0;
    state = 3;
    paused = false;
    
    levelScore = 0;
    if (menu == null) {
      menu = new MainMenu(this);
    } else {
      menu.reset();
    }
    backgroundImage = null;
    resources.labels = null;
  }
  
  /**
   * Drops the submission form and the country menu so the collection requested right after can
   * reclaim them; keyPressed in state 11 recreates both when needed.
   */
  public final void releaseScreens()
  {
    submitForm = null;
    countryMenu = null;
    System.gc();
  }
  
  /**
   * Draws one frame for the current state; several states also advance frameCounter or switch
   * state here, so painting drives the timed transitions.
   */
  public final void paint(Graphics graphics)
  {
    switch (state)
    {
    case 0: 
      graphics.drawImage(resources.menuImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      break;
    case -3: 
      graphics.setColor(0);
      graphics.fillRect(0, 0, AppContext.GameConfig.screenWidth, AppContext.GameConfig.screenHeight);
      
      frameCounter += 1;
      // Once the counter reaches 20 it stays there: each later paint takes it to 21 and straight
      // back to 20.
      switch (frameCounter)
      {
      case 21: 
        frameCounter -= 1;
      }
      break;
    case 3: 
      // Paint, then advance the race menu, so each paint is one update step.
      menu.paint(graphics);
      menu.update();
      break;
    case -1: 
      graphics.setColor(16777215);
      graphics.fillRect(0, 0, AppContext.GameConfig.screenWidth, AppContext.GameConfig.screenHeight);
      
      graphics.drawImage(resources.menuImage, AppContext.GameConfig.screenWidth / 2, AppContext.GameConfig.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
      
      // If the incremented value is 11 to 14 or 60 to 90, the extra steps below add 2 per paint;
      // for any other value they add 1.
      frameCounter += 1;
      if ((frameCounter <= 105) && (frameCounter >= 5))
      {
        if ((frameCounter > 10) && (frameCounter <= 90)) {
          frameCounter += 1;
        }
        if ((frameCounter > 15) && (frameCounter <= 60)) {
          frameCounter -= 1;
        }
        graphics.setColor(16711680);
        // Fill width is frameCounter − 5, so it grows from 0 to 100 px inside the centred 100-px
        // outline that sits 10 px above the bottom.
        graphics.fillRect((AppContext.GameConfig.screenWidth - 100) / 2, AppContext.GameConfig.screenHeight - 10, frameCounter - 5, 6);
        

        graphics.setColor(0);
        graphics.drawRect((AppContext.GameConfig.screenWidth - 100) / 2, AppContext.GameConfig.screenHeight - 10, 100, 6);
      }
      switch (frameCounter)
      {
      // At 106 the bar is full: switch to the intro-image state and restart the counter. menuImage
      // is nulled before loading so the old image can be reclaimed.
      case 106: 
        state = 0;
        frameCounter = 0;
        resources.menuImage = null;
        resources.menuImage = AppContext.GameConfig.loadImage("/intro");
      }
      break;
    case 1: 
      activeScreen.paint(graphics);
      break;
    case 8: 
      drawBackground(graphics);
      break;
    case 11: 
      graphics.setColor(0);
      graphics.fillRect(0, 0, AppContext.GameConfig.screenWidth, AppContext.GameConfig.screenHeight);
      

      drawBackground(graphics);
      
      graphics.drawImage(resources.menuImage, AppContext.GameConfig.screenWidth / 2, AppContext.GameConfig.screenHeight / 2 - 20, Graphics.HCENTER | Graphics.BOTTOM);
      // Uses the digit images loaded by showScorecard; the x position moves right 13 px for each
      // digitCount.
      resources.drawNumber(graphics, resources.timerDigits, AppContext.GameConfig.screenWidth / 2 + resources.digitCount * 13, AppContext.GameConfig.screenHeight / 2, model.score, 13, 1, false);
      // A zero score offers a replay instead of a submission; keyPressed in state 11 makes *
      // restart when the score is not positive.
      if (model.score == 0) {
        drawSoftKeys("PLAY AGAIN(*)", "MENU(#)", graphics);
      } else {
        drawSoftKeys("SUBMIT(*)", "MENU(#)", graphics);
      }
      break;
    case -4: 
      drawBackground(graphics);
      scoreCard.paint(graphics);
      break;
    case 10: 
      drawBackground(graphics);
      CountryMenu countries = countryMenu;
      TextDraw.drawCenter(graphics, "SELECT YOUR COUNTRY", AppContext.GameConfig.screenWidth / 2, 10, AppContext.GameConfig.textColor);
      // Country strip shows 11 names and scrolls once the selection passes the tenth
      for (int i = 0; i < 11; i++) {
        if (countries.countryRow < 11)
        {
          if (i == countries.countryRow) {
            TextDraw.drawCenter(graphics, countries.alphabet[i], AppContext.GameConfig.screenWidth / 2 + (i * 7 - 38), 18, AppContext.GameConfig.highlightColor);
          } else {
            TextDraw.drawCenter(graphics, countries.alphabet[i], AppContext.GameConfig.screenWidth / 2 + (i * 7 - 38), 20, AppContext.GameConfig.textColor);
          }
        }
        else if (i == 10) {
          // Past the tenth letter the strip becomes a window ending at the selection: with
          // countryRow 14 it shows alphabet[4..14] and highlights slot 10.
          TextDraw.drawCenter(graphics, countries.alphabet[(i + (countries.countryRow - 10))], AppContext.GameConfig.screenWidth / 2 + (i * 7 - 38), 20, AppContext.GameConfig.highlightColor);
        }
        else {
          TextDraw.drawCenter(graphics, countries.alphabet[(i + (countries.countryRow - 10))], AppContext.GameConfig.screenWidth / 2 + (i * 7 - 38), 20, AppContext.GameConfig.textColor);
        }
      }
      // Countries of the selected letter are listed from y = 32 in 7-px steps; the selected one is
      // raised 2 px and highlighted.
      for (int i = 0; i < countries.countries[countries.countryRow].length; i++) {
        if (i == countries.countryCol) {
          TextDraw.drawCenter(graphics, countries.countries[countries.countryRow][i], AppContext.GameConfig.screenWidth / 2, 22 + i * 7 - 5 + 5 + 10 - 2, AppContext.GameConfig.highlightColor);
        } else {
          TextDraw.drawCenter(graphics, countries.countries[countries.countryRow][i], AppContext.GameConfig.screenWidth / 2, 22 + i * 7 - 5 + 5 + 10, AppContext.GameConfig.textColor);
        }
      }
      break;
    case -10: 
      break;
    case 12: 
      drawBackground(graphics);
      TextDraw.drawCenter(graphics, "PLEASE WAIT", AppContext.GameConfig.screenWidth / 2, AppContext.GameConfig.screenHeight / 2, AppContext.GameConfig.textColor);
      
      frameCounter += 1;
      // The counter runs 0..20 and wraps, so frameCounter / 4 draws 0 to 5 dots.
      if (frameCounter > 20)
      {
        frameCounter = 0;
      }
      for (int i = 0; i < frameCounter / 4; i++) {
        TextDraw.drawCenter(graphics, ".", AppContext.GameConfig.screenWidth / 2 + (i * 5 - 10), AppContext.GameConfig.screenHeight / 2 + 10, AppContext.GameConfig.textColor);
      }
      // Only a paint where the counter is 1 can start the fetch. The counter returns to 1 every 21
      // paints, so waitStarted is what keeps this to one thread per visit.
      if ((frameCounter == 1) && (!waitStarted))
      {
        new DataFetchThread(this).start();
        waitStarted = true;
      }
      // Moves on only once the scorecard reports dataLoaded, which fetchScores sets whether or not
      // the download succeeded.
      if ((scoreCard != null) && (scoreCard.dataLoaded))
      {
        state = -4;
        
        frameCounter = 0;
      }
      break;
    }
  }
  
  /**
   * Routes a key by state; each test accepts the MIDP constant and the two codes from settings
   * that stand for the same action.
   */
  public final void keyPressed(int keyCode)
  {
    // The result of getGameAction is not used; keys are matched after mapping through identity.
    getGameAction(keyCode);
    
    int key = AppContext.GameConfig.identity(keyCode);
    switch (state)
    {
    case -10: 
      if ((key == Canvas.FIRE) || (key == settings.keyFire) || (key == settings.fireAlt))
      {
        state = 1;
        resources.menuImage = null;
      }
      break;
    case -4: 
      if ((key == Canvas.FIRE) || (key == settings.keyFire) || (key == settings.fireAlt) || (key == Canvas.KEY_POUND) || (key == settings.keyHash) || (key == settings.hashAlt))
      {
        state = 1;
        activeScreen.setMode(0);
        // Closing the scorecard with fire or hash drops it and clears waitStarted so the next visit
        // fetches again; other keys go to the scorecard itself.
        scoreCard = null;
        waitStarted = false;
      }
      else
      {
        scoreCard.keyPressed(key);
      }
      break;
    case -3: 
      if ((key == Canvas.FIRE) || (key == settings.keyFire) || (key == settings.fireAlt)) {
        // When the menu screen's mode is -99, fire only resets it to mode 0; otherwise fire starts
        // a new level.
        if (activeScreen.mode == -99) {
          activeScreen.setMode(0);
        } else {
          startLevel();
        }
      }
      break;
    case 10: 
      countryMenu.handleKey(key);
      break;
    case 11: 
      if ((key == Canvas.KEY_STAR) || (key == settings.keyStar) || (key == settings.starAlt))
      {
        // A score of zero or less cannot be submitted, so * replays the level at once.
        if (model.score <= 0)
        {
          startLevel();
          return;
        }
        // Both objects are created only when missing and kept across visits; releaseScreens and
        // returnToMenu drop them.
        if (countryMenu == null) {
          countryMenu = new CountryMenu(this);
        }
        if (submitForm == null) {
          submitForm = new ScoreSubmitForm(midlet);
        }
        // Captures the score into the static field before configuring the form; the first argument
        // is true on the * path and false on the # path.
        levelScore = model.score;
        submitForm.configure(true, levelScore);
        
        state = 10;
      }
      else if ((key == Canvas.KEY_POUND) || (key == settings.keyHash) || (key == settings.hashAlt))
      {
        if (submitForm == null) {
          submitForm = new ScoreSubmitForm(midlet);
        }
        levelScore = model.score;
        submitForm.configure(false, levelScore);
        submitForm.resetDefaults();
        
        activeScreen.setMode(0);
        // Reload the background and the panel image only if an earlier step released them.
        if (backgroundImage == null) {
          backgroundImage = AppContext.GameConfig.loadImage("/mbg");
        }
        if (resources.menuImage == null) {
          resources.menuImage = AppContext.GameConfig.loadImage("/panel/nitro");
        }
        
        state = 1;
      }
      break;
    case 8: 
      break;
    case 0: 
      if ((key == Canvas.FIRE) || (key == settings.keyFire) || (key == settings.fireAlt))
      {
        // Drop the intro image before building the menu screen, which starts in mode 0.
        resources.menuImage = null;
        settings.state = 1;
        backgroundImage = null;
        activeScreen = new MenuScreen(this, 0);
        
        state = 1;
      }
      break;
    case 3: 
      menu.handleKey(key);
      break;
    case 1: 
      activeScreen.handleKey(key);
      break;
    }
  }
  
  /**
   * Only the race state reacts to a key release, passing it to the menu.
   */
  public final void keyReleased(int keyCode)
  {
    switch (state)
    {
    case 3: 
      menu.release();
      break;
    }
  }
  
  /**
   * backgroundImage must not be null here, because Graphics.drawImage throws on null;
   * showScorecard and the # path of state 11 load it.
   */
  public final void drawBackground(Graphics graphics)
  {
    graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
  }
  
  /**
   * In the menu state only, replaces the text labels or shows the info box for the chosen item;
   * any other item keeps the current labels. The score is stored in levelScore whatever the state.
   */
  final void setMode(int item, int score)
  {
    switch (state)
    {
    case 1: 
      switch (item)
      {
      case 4: 
        resources.labels = null;
        resources.labels = new String[] { "GLOBAL SCORECARD", "RETRIEVAL OF GLOBAL", "SCORECARD DEPENDS ", "ON CARRIER NETWORK", "AND HANDSET ", "COMPATIBILITY" };
        break;
      case 5: 
        resources.labels = null;
        resources.labels = new String[] { "ABOUT GAMESTUDIO", "DID YOU KNOW THAT  ", "FUGU IS A FATAL ", "DELICACY? NOW ", "EXPERIENCE THE ", "SAME HEART ", "ABOUT GAMESTUDIO", "POUNDING BUT YET ", "DELICIOUSLY", "PREPARED MENU OF", "GAMES", "@WWW.GAMESTUDIO.EXAMPLE.", "ABOUT GAMESTUDIO", "WHAT R U WAITING ", "FOR? GET HOOKED!", "", "", "" };
        break;
      case 7: 
        AppContext.GameConfig.infoBox.show("SUBMIT YOUR SCORE TO COMPETE WITH GAMERS ALL AROUND THE GLOBE. (THIS FEATURE WILL DEPEND ON CARRIER NETWORKS AND HANDSET COMPATIBILITY)", 20);
        break;
      case 10: 
        resources.labels = null;
        resources.labels = new String[] { "", "ARE YOU A DEATH DEFYING", "ADVENTURER WITH A SKILL ", "FOR SPECTACULAR AIRBORNE", "STUNTS? CAN YOU DRIVE ", "THROUGH A RING OF FIRE?", "CAN YOU JUMP OVER DOUBLE", "DECKER BUSES? CAN YOU ", "", "WITHSTAND THE PAIN? IF YES,", "THEN YOU ARE READY TO PLAY", "HELL RIDER,THE MOST EXTREME", "EXPERIENCE ON YOUR MOBILE", "PHONE.", "", "" };
        break;
      case 21: 
        resources.labels = null;
        resources.labels = new String[] { "INSTRUCTIONS", "KEEP 4 PRESSED ON", "YOUR MOBILE KEYPAD ", "TO MOVE UP THE RAMP ", "AND RELEASE TO COME ", "DOWN. KEEP ", "INSTRUCTIONS", "ALTERNATING TO PICK", "UP SPEED. PRESS ", "KEYS TO PERFORM ", "STUNTS AS INDICATED", "ON THE GAME SCREEN.", "INSTRUCTIONS", "THE MORE DIFFICULT", "THE STUNT, THE ", "MORE SPEED YOU  ", "REQUIRE. BOOST ", "YOUR SPEED BY ", "INSTRUCTIONS", "PICKING UP NITRO", "NUGGETS.", "", "", "" };
        
        System.out.println("instricoution...");
        break;
      }
      break;
    }
    levelScore = score;
  }
  
  /**
   * Frees the view's images, captures the model score and puts the menu screen in mode 7, creating
   * it if needed; state is left unchanged.
   */
  public final void showSubmitPrompt()
  {
    resources.menuImage = null;
    resources.releaseImages();
    
    levelScore = model.score;
    if (activeScreen == null) {
      activeScreen = new MenuScreen(this, 7);
    } else {
      activeScreen.setMode(7);
    }
    System.out.println("GameCanvas levelScore = " + levelScore);
  }
  
  /**
   * Clears the score, resets the menu screen to mode 0, makes this canvas current again and tears
   * down the submission objects.
   */
  public final void returnToMenu()
  {
    levelScore = 0;
    
    state = 10;
    if (activeScreen == null) {
      activeScreen = new MenuScreen(this, 0);
    } else {
      activeScreen.setMode(0);
    }
    midlet.display.setCurrent(midlet.gameCanvas);
    // The submit screen's store is closed only while a submission form still exists; all
    // references are then dropped so the next submission builds fresh ones.
    if ((submitForm != null) && (midlet.submitScreen != null)) {
      midlet.submitScreen.closeStore();
    }
    midlet.submitScreen = null;
    submitForm = null;
    countryMenu = null;
    midlet.scoreData = null;
    System.gc();
  }
  
  /**
   * Releases the old view images, loads the panel image and ten digit images b0..b9 (index i holds
   * digit i), reloads the background, and then enters state 11, which draws them.
   */
  public final void showScorecard()
  {
    resources.releaseImages();
    
    resources.menuImage = AppContext.GameConfig.loadImage("/scorecard/sc");
    resources.timerDigits = new Image[10];
    for (int i = 0; i < resources.timerDigits.length; i++) {
      resources.timerDigits[i] = AppContext.GameConfig.loadImage("/scorecard/b" + i);
    }
    backgroundImage = null;
    backgroundImage = AppContext.GameConfig.loadImage("/mbg");
    
    state = 11;
    System.gc();
  }
  
  /**
   * A black 15-px strip along the bottom, with the left label 2 px from the left edge and the
   * right label right-aligned 2 px from the right, both 11 px above the bottom.
   */
  final void drawSoftKeys(String leftLabel, String rightLabel, Graphics graphics)
  {
    graphics.setColor(0);
    graphics.fillRect(0, AppContext.GameConfig.screenHeight - 15, AppContext.GameConfig.screenWidth, 15);
    TextDraw.drawLeft(graphics, leftLabel, 2, AppContext.GameConfig.screenHeight - 11, AppContext.GameConfig.textColor);
    TextDraw.drawRight(graphics, rightLabel, AppContext.GameConfig.screenWidth - 2, AppContext.GameConfig.screenHeight - 11, AppContext.GameConfig.textColor);
  }
}
