/*
 * Checks startup: the loading bar grows, the intro appears, FIRE opens the six-item main menu, and
 * moving through the menu wraps at both ends, ending on EXIT.
 */
package game;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class StartTest extends GameTestBase {

    /** Width of the red loading bar in a copy of the current frame. */
    private int barWidth() throws Exception {
        // A 128×128 image stands in for the screen; row 120 crosses the bar.
        Image frame = Image.createImage(128, 128);
        onEventThread(() -> canvas.paint(frame.getGraphics()));
        int[] row = new int[128];
        frame.getRGB(row, 0, 128, 0, 120, 128, 1);
        int red = 0;
        for (int pixel : row) {
            // Alpha is masked off so that only pure red pixels count.
            red += (pixel & 0xFFFFFF) == 0xFF0000 ? 1 : 0;
        }
        return red;
    }

    @Test
    public void loadingBarFillsThenIntroThenFireOpensTheMainMenu() throws Exception {
        start();
        waitFor(() -> canvas.frameCounter > 20);
        int early = barWidth();
        waitFor(() -> canvas.frameCounter > 80);
        assertTrue(barWidth() > early);
        waitFor(() -> canvas.state == 0);
        press(FIRE);
        assertEquals(1, canvas.state);
        assertArrayEquals(new String[] {"START GAME", "INSTRUCTIONS", "TOP SCORE", "GLOBAL SCORECARD", "ABOUT SAMPLESOFT", "EXIT"},
                canvas.settings.menuItems);
    }

    @Test
    public void menuWrapsBothWaysAndExitEndsTheMidlet() throws Exception {
        startToMenu();
        press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
        // Seven steps over six items land on the second one, INSTRUCTIONS.
        assertEquals("seven downs wrap round to INSTRUCTIONS", 21, canvas.activeScreen.mode);
        press(POUND, UP, FIRE);
        assertNotSame("up wraps to EXIT", midlet, MIDletBridge.getCurrentMIDlet());
    }
}
