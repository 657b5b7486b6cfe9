package game;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet in MicroEmulator, in-process, and plays it as a player does: keys reach
 * GameCanvas on the emulator's event thread, between the paints its own timer asks for.
 */
public abstract class GameTestBase {

    static final int FIRE = 53, UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, STAR = 42, POUND = 35;

    GameMIDlet midlet;
    GameCanvas canvas;

    /** Every test begins with no record store, as on a new phone. */
    @Before
    public void clearRecordStores() {
        delete(new File(System.getProperty("user.home"), ".microemulator"));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /** Starts the MIDlet, or starts it again; the record stores stay. */
    void start() throws Exception {
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "game.GameMIDlet"});
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.gameCanvas;
    }

    /** Starts the MIDlet and goes on to the main menu once the intro shows. */
    void startToMenu() throws Exception {
        start();
        waitFor(() -> canvas.state == 0);
        press(FIRE);
    }

    void onEventThread(Runnable action) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        midlet.display.callSerially(() -> {
            try {
                action.run();
            } finally {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    void press(int... keys) throws Exception {
        for (int key : keys) {
            onEventThread(() -> canvas.keyPressed(key));
            if (MIDletBridge.getCurrentMIDlet() == midlet) {
                onEventThread(() -> canvas.keyReleased(key));
            }
        }
    }

    /** The texts that the current frame of the game shows. */
    String screen() throws Exception {
        TextRecorder recorder = new TextRecorder();
        onEventThread(() -> canvas.paint(recorder));
        return recorder.texts.toString();
    }

    /** A Graphics that keeps the strings drawn on it and draws nothing else. */
    static final class TextRecorder extends Graphics {
        final List<String> texts = new ArrayList<String>();

        public void drawString(String text, int x, int y, int anchor) {
            texts.add(text);
        }

        public void drawImage(Image image, int x, int y, int anchor) {}
        public void drawLine(int x1, int y1, int x2, int y2) {}
        public void drawRect(int x, int y, int width, int height) {}
        public void fillRect(int x, int y, int width, int height) {}
        public void setClip(int x, int y, int width, int height) {}
        public void setColor(int rgb) {}
        public void setFont(Font font) {}
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
