/*
 * Checks the instruction and About pages and the top-five table kept in the "Acela" record store:
 * paging and going back, showing a stored record, keeping what was read before a damaged part, and
 * filing new scores in order. Tests that write the store first start the MIDlet once, then start
 * it again so the game reads what was written.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.*;

public class PagesTest extends GameTestBase {

    @Test
    public void instructionsAndAboutTurnPagesAndGoBack() throws Exception {
        startToMenu();
        press(DOWN, FIRE);
        assertTrue(screen().contains("KEEP 4 PRESSED ON"));
        press(DOWN);
        assertTrue(screen().contains("ALTERNATING TO PICK"));
        // Three more DOWNs would pass the last page; it stays shown instead.
        press(DOWN, DOWN, DOWN);
        assertTrue("the last page stays", screen().contains("PICKING UP NITRO"));
        press(UP);
        assertTrue(screen().contains("THE MORE DIFFICULT"));
        press(POUND);
        assertTrue(screen().contains("START GAME"));
        // Four DOWNs select ABOUT SAMPLESOFT; there FIRE returns to the menu as well as #.
        press(DOWN, DOWN, DOWN, DOWN, FIRE);
        assertTrue(screen().contains("FUGU IS A FATAL "));
        press(DOWN);
        assertTrue(screen().contains("POUNDING BUT YET "));
        press(FIRE);
        assertTrue(screen().contains("START GAME"));
    }

    /**
     * Writes one UTF string as record 1 in the layout the game reads; setRecord needs that record
     * to exist, so callers run start() first.
     */
    private void writeTopScores(String record) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeUTF(record);
        RecordStore store = RecordStore.openRecordStore("Acela", true);
        store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
    }

    @Test
    public void topScoreShowsTheRecordStoreReadAtStart() throws Exception {
        start();
        writeTopScores("A@900/B*800~C^700(D)600!E#500%&$+");
        startToMenu();
        press(DOWN, DOWN, FIRE);
        // The table shows ranks and scores but no names.
        assertEquals("[TOP SCORE, RANK, SCORE, 1, 900, 2, 800, 3, 700, 4, 600, 5, 500, , BACK(#)]", screen());
        press(POUND);
        assertTrue(screen().contains("START GAME"));
    }

    @Test
    public void aDamagedRecordKeepsTheSlotsReadBeforeTheDamage() throws Exception {
        start();
        writeTopScores("Z@900/Y");
        startToMenu();
        // Only the first name and score were read; the later slots keep their default names, and
        // every later value is 0.
        assertArrayEquals("slots read before the damage keep their values", new String[] {"Z", "B", "C", "D", "E"}, midlet.scoreNames);
        assertArrayEquals(new int[] {900, 0, 0, 0, 0}, midlet.scoreValues);
    }

    @Test
    public void menuOnTheScoreScreenSavesAaaIntoTheTopFive() throws Exception {
        startToMenu();
        press(FIRE);
        waitFor(() -> canvas.model.state == 2);
        onEventThread(() -> canvas.model.timeLeft = 1);
        waitFor(() -> canvas.state == 11);
        assertTrue(screen().contains("MENU(#)"));
        int score = canvas.model.score;
        // # on the score screen files the score under AAA; the restart then shows that it reached
        // the record store.
        press(POUND);
        assertTrue(screen().contains("START GAME"));
        start();
        assertEquals("AAA", midlet.scoreNames[0]);
        assertEquals(score, midlet.scoreValues[0]);
    }

    @Test
    public void theTopFiveKeepsTheBestFiveInOrder() throws Exception {
        start();
        writeTopScores("A@900/B*800~C^700(D)600!E#500%&$+");
        start();
        ScoreSubmitForm form = new ScoreSubmitForm(midlet);
        // 850 fits between 900 and 800, so AAA enters second and E with 500 drops out; 100 then
        // ranks below every kept score and changes nothing.
        form.configure(false, 850);
        form.resetDefaults();
        form.configure(false, 100);
        form.resetDefaults();
        assertArrayEquals(new String[] {"A", "AAA", "B", "C", "D"}, midlet.scoreNames);
        assertArrayEquals(new int[] {900, 850, 800, 700, 600}, midlet.scoreValues);
    }
}
