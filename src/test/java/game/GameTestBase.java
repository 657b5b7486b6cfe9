package game;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

    void start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "game.GameMIDlet"});
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.menuScreen;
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

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
