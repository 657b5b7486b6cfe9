package game;

import java.lang.reflect.Field;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import scoreserver.ScoreServer;

import static org.junit.Assert.*;

public class OnlineScoresTest extends GameTestBase {

    private ScoreServer server;

    @Before
    public void startScoreServer() throws Exception {
        // Port 0 lets the system pick a free port, so tests never clash with a running server.
        server = new ScoreServer(0);
        // run loops on accept until the socket closes, so it needs its own thread.
        new Thread(server).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopScoreServer() throws Exception {
        // Closing the socket makes the accept loop end its thread.
        server.close();
    }

    private void openGlobalScorecard() throws Exception {
        // Three DOWNs from START GAME select GLOBAL SCORECARD, which shows a prompt before
        // anything is fetched.
        press(DOWN, DOWN, DOWN, FIRE);
        assertTrue(screen().contains("RETRIEVAL OF GLOBAL"));
        press(STAR);
        assertTrue(screen().contains("PLEASE WAIT"));
        // The fetch runs on another thread, so the test polls for the scorecard state rather than
        // reading the screen at once.
        waitFor(() -> canvas.state == -4);
    }

    private void rideToTheScoreScreen() throws Exception {
        press(FIRE);
        waitFor(() -> canvas.model.state == 2);
        // A clock of 1 runs out at the next once-a-second tick, so the ride ends without playing
        // it through.
        onEventThread(() -> canvas.model.timeLeft = 1);
        waitFor(() -> canvas.state == 11);
    }

    /** Picks "Canada" on the country picker and opens the form. */
    private ScoreSubmitForm submitFromTheScoreScreen() throws Exception {
        press(STAR);
        assertTrue(screen().contains("SELECT YOUR COUNTRY"));
        press(LEFT);
        assertTrue("the letters wrap round to z", screen().contains("Zimbabwe"));
        press(RIGHT, RIGHT, RIGHT, UP);
        // Reads the picker's table directly because this row is checked before it is scrolled into
        // view.
        assertEquals("the countries wrap round to other", "other", canvas.countryMenu.countries[2][canvas.countryMenu.countryCol]);
        press(DOWN, DOWN);
        assertTrue(screen().contains("Canada"));
        press(FIRE);
        waitFor(() -> midlet.display.getCurrent() == canvas.submitForm);
        return canvas.submitForm;
    }

    private void choose(Object screen, String commandField) throws Exception {
        // The form's commands are private fields, so reflection fetches the very Command object
        // that commandAction compares against.
        Field field = screen.getClass().getDeclaredField(commandField);
        field.setAccessible(true);
        Command command = (Command) field.get(screen);
        // Runs on the event thread like a real soft-key press; the null Displayable is passed
        // because the listener is not given one to use here.
        onEventThread(() -> ((javax.microedition.lcdui.CommandListener) screen).commandAction(command, null));
    }

    @Test
    public void globalScorecardListsTheServersScoresScrollsAndGoesBack() throws Exception {
        // Seven scores of 100 to 700 go straight to the server through the proxy, so the list
        // holds P7 first and P1 last.
        for (int i = 1; i <= 7; i++) {
            new URL("http://www.gamestudio.example/backend/submitscore.asp?game=1&name=P" + i + "&email=e&country=Peru&score=" + i * 100)
                    .openStream().close();
        }
        startToMenu();
        openGlobalScorecard();
        String list = screen();
        assertTrue("a first entry shorter than a rank line still lets the rest through: " + list,
                list.contains("P7") && list.contains("700") && list.contains("P3"));
        // Only five entries fit on the first page, so P2 stays off screen until one DOWN scrolls
        // it in.
        assertFalse(list.contains("P2") || list.contains("RANK"));
        press(DOWN);
        assertTrue(screen().contains("P2"));
        assertFalse(screen().contains("P7"));
        press(UP, POUND);
        assertTrue(screen().contains("START GAME"));
        openGlobalScorecard();
        // Leaving with # drops the loaded list, so opening the scorecard again fetches it anew.
        assertTrue("fetched again after #", screen().contains("P7"));
        press(FIRE);
        assertTrue(screen().contains("START GAME"));
    }

    @Test
    public void submitSendsTheScoreWithTheCountryAndTheScorecardListsIt() throws Exception {
        startToMenu();
        rideToTheScoreScreen();
        assertTrue(screen().contains("SUBMIT(*)"));
        int score = canvas.model.score;
        ScoreSubmitForm form = submitFromTheScoreScreen();
        // OK with empty fields shows an Alert and sends nothing.
        choose(form, "okCommand");
        waitFor(() -> midlet.display.getCurrent() instanceof Alert);
        ((TextField) form.get(0)).setString("Ann Lee");
        ((TextField) form.get(1)).setString("ann@example.org");
        choose(form, "okCommand");
        waitFor(() -> midlet.display.getCurrent() instanceof ScoreSubmitScreen);
        ScoreSubmitScreen answer = midlet.submitScreen;
        // The score is the only one on the server, so the player's rank is 1.
        assertTrue(answer.ready);
        assertEquals("THANK YOU Ann Lee. YOUR SCORE " + score + " FROM Canada IS IN. YOUR RANK IS 1", ((StringItem) answer.get(0)).getText());
        // Calling commandAction directly takes the same path as Back: the connection closes and
        // GameCanvas returns to the menu.
        answer.commandAction(null, answer);
        waitFor(() -> midlet.display.getCurrent() == canvas);
        openGlobalScorecard();
        String list = screen();
        // The scorecard query carries the same name and e-mail, so the server adds the rank line
        // above the list.
        assertTrue(list, list.contains("YOUR RANK IS 1") && list.contains("Ann Lee") && list.contains(String.valueOf(score)));
    }

    @Test
    public void cancelReturnsToTheMenuWithoutSending() throws Exception {
        startToMenu();
        rideToTheScoreScreen();
        choose(submitFromTheScoreScreen(), "cancelCommand");
        waitFor(() -> midlet.display.getCurrent() == canvas);
        assertTrue(screen().contains("START GAME"));
        openGlobalScorecard();
        // With nothing sent, the list rows stay blank and only the headings show.
        assertEquals("[, , , , , , , , , , GLOBAL SCORECARD, BACK(#)]", screen());
    }

    @Test
    public void withTheServerDownTheScorecardSaysSo() throws Exception {
        // Closing before start makes the fetch fail, so the error text replaces the list.
        server.close();
        startToMenu();
        openGlobalScorecard();
        assertEquals("[COULDN'T RETRIVE, DATA FROM THE SERVER.]", screen());
        press(POUND);
        assertTrue(screen().contains("START GAME"));
    }
}
