/*
 * Starts the game. The constructor builds a GameConfig fixed to model "N40", gets the Display and
 * creates the GameCanvas that serves as the menu screen. startApp reloads saved scores through
 * ScoreSubmitForm and parses them into five name/value pairs plus three text fields. It then shows
 * the menu only when nothing is displayed yet. The other methods show the submit form or the
 * score submission screen, or end the application.
 */
package game;

import AppContext.GameConfig;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {

    public Display display;
    public GameCanvas gameCanvas;
    ScoreData scoreData;

    /**
     * Creates a new application.
     */
    public GameMIDlet() {
        GameConfig config;
        (config = new GameConfig()).setPlayerName("Sk8Krazy");
        // configure runs before GameCanvas is built, so the canvas sees the screen size, key codes
        // and images it sets.
        config.configure("N40");
        display = Display.getDisplay(this);
        gameCanvas = new GameCanvas(this, config);
    }

    @Override
    public void startApp() {
        ScoreSubmitForm.loadScores();
        // 解析已保存的分数记录，各字段以特殊字符分隔
        if (ScoreSubmitForm.scoreData != null && !ScoreSubmitForm.scoreData.equals("")) {
            try {
                // Expected form is
                // name@value/name*value~name^value(name)value!name#value%name&date$city+; for
                // "A@10/B*5~C^3(D)2!E#1%x&y$z+", scoreNames[0] is "A" and scoreValues[0] is 10.
                // indexOf finds the first occurrence, so a name containing a delimiter shifts
                // every later field.
                scoreNames[0] = ScoreSubmitForm.scoreData.substring(0, ScoreSubmitForm.scoreData.indexOf('@'));
                scoreValues[0] = Integer.parseInt(ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('@') + 1, ScoreSubmitForm.scoreData.indexOf('/')));
                scoreNames[1] = ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('/') + 1, ScoreSubmitForm.scoreData.indexOf('*'));
                scoreValues[1] = Integer.parseInt(ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('*') + 1, ScoreSubmitForm.scoreData.indexOf('~')));
                scoreNames[2] = ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('~') + 1, ScoreSubmitForm.scoreData.indexOf('^'));
                scoreValues[2] = Integer.parseInt(ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('^') + 1, ScoreSubmitForm.scoreData.indexOf('(')));
                scoreNames[3] = ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('(') + 1, ScoreSubmitForm.scoreData.indexOf(')'));
                scoreValues[3] = Integer.parseInt(ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf(')') + 1, ScoreSubmitForm.scoreData.indexOf('!')));
                scoreNames[4] = ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('!') + 1, ScoreSubmitForm.scoreData.indexOf('#'));
                scoreValues[4] = Integer.parseInt(ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('#') + 1, ScoreSubmitForm.scoreData.indexOf('%')));
                playerName = ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('%') + 1, ScoreSubmitForm.scoreData.indexOf('&'));
                playerEmail = ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('&') + 1, ScoreSubmitForm.scoreData.indexOf('$'));
                playerCountry = ScoreSubmitForm.scoreData.substring(ScoreSubmitForm.scoreData.indexOf('$') + 1, ScoreSubmitForm.scoreData.indexOf('+'));
            } catch (Exception e) {
                System.out.println(e);
                System.out.println("xxxxxxxxxxxx");
            }
        }
        // On resume after a pause a screen is already current, so the menu is not forced back over
        // it.
        if (Display.getDisplay(this).getCurrent() == null) {
            display.setCurrent(gameCanvas);
        }
    }

    @Override
    public void pauseApp() {
    }

    @Override
    public void destroyApp(boolean unconditional) {
    }

    /**
     * Destroys the MIDlet and notifies the system that it has exited.
     */
    public final void exitApp() {
        try {
            // destroyApp runs first so cleanup happens before notifyDestroyed tells the system the
            // application has exited.
            destroyApp(false);
            notifyDestroyed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays the score submission form.
     */
    public final void showSubmitForm() {
        display.setCurrent(gameCanvas.submitForm);
    }

    ScoreSubmitScreen submitScreen;

    /**
     * These defaults stay when there is no saved record or parsing fails before a slot.
     */
    String[] scoreNames = {"A", "B", "C", "D", "E"};
    int[] scoreValues = {0, 0, 0, 0, 0};
    String playerName;
    String playerEmail;
    String playerCountry;

    /**
     * Shows the score submission screen, with the given image if there is one.
     *
     * @param image image to show on the screen, or null
     */
    public final void submitScore(Image image) {
        System.out.println("gosumbit...");
        submitScreen = null;
        // Both branches pass the current game score and scoreData; only the second also passes the
        // image.
        if (image == null) {
            submitScreen = new ScoreSubmitScreen(this, gameCanvas.submitForm.score, scoreData);
            display.setCurrent(this.submitScreen);
            System.out.println("submit...");
        } else if (image != null) {
            submitScreen = new ScoreSubmitScreen(this, gameCanvas.submitForm.score, scoreData, image);
            display.setCurrent(submitScreen);
        }
    }
}
