/*
 * Drives a ride through RaceGame: holding LEFT climbs a ramp and RIGHT lands, stunts spend nitro
 * or make the rider fall, the clock runs out to the score screen, and the pause menu and pause key
 * stop and resume play.
 */
package game;

import app.game.Enemy;
import app.model.RaceGame;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class RideTest extends GameTestBase {

    private RaceGame ride;

    private void startRide() throws Exception {
        startToMenu();
        press(FIRE);
        ride = canvas.model;
        assertTrue(screen().contains("LOADING"));
        waitFor(() -> ride.state == 2);
    }

    @Test
    public void rampStuntsPickupsAndClockRunToTheScoreScreen() throws Exception {
        startRide();
        Enemy rider = ride.player;
        // The key is held across waits, so press and release go separately rather than through
        // press.
        onEventThread(() -> canvas.keyPressed(LEFT));
        waitFor(() -> rider.originY == rider.groundY - 30);
        onEventThread(() -> canvas.keyReleased(LEFT));
        waitFor(() -> rider.originY > rider.groundY - 25);
        press(RIGHT);
        waitFor(() -> rider.originY == rider.groundY && rider.animating == 1);

        int score = ride.score;
        // nitro is static, so it is set directly before each stunt.
        RaceGame.nitro = 25;
        press(50);
        assertEquals("stunt 2 costs 25 nitro", score + 20, ride.score);
        waitFor(() -> rider.animating == 1);
        RaceGame.nitro = 24;
        press(50);
        assertEquals(score + 20, ride.score);
        // With one nitro short, the stunt adds no score and the rider falls.
        assertEquals("the rider falls", 9, rider.state);

        int pickupX = ride.obstacleX;
        int clock = ride.timeLeft;
        waitFor(() -> ride.obstacleX < pickupX && ride.timeLeft < clock);
        onEventThread(() -> ride.timeLeft = 1);
        waitFor(() -> canvas.state == 11);
        assertEquals(score + 20, ride.score);
        assertEquals("[SUBMIT(*), MENU(#)]", screen());
    }

    @Test
    public void pauseMenuAndPauseKey() throws Exception {
        startRide();
        press(STAR);
        assertEquals("[CONTINUE, NEW GAME, MAIN MENU, EXIT]", screen());
        int clock = ride.timeLeft;
        // Longer than one clock tick, so a running clock would have counted down by now.
        Thread.sleep(1200);
        assertEquals("the clock stops", clock, ride.timeLeft);
        press(FIRE);
        assertEquals("CONTINUE", 2, ride.state);
        press(POUND);
        assertEquals("[PAUSE]", screen());
        press(STAR, FIRE);
        // In PAUSE, * and FIRE leave state -3 unchanged.
        assertEquals("only # ends PAUSE", -3, ride.state);
        press(POUND);
        assertEquals(2, ride.state);

        press(STAR, DOWN, FIRE);
        assertTrue("NEW GAME", screen().contains("LOADING"));
        waitFor(() -> ride.state == 2);
        press(STAR, DOWN, DOWN, FIRE);
        assertTrue("MAIN MENU", screen().contains("START GAME"));
        press(FIRE);
        waitFor(() -> ride.state == 2);
        // UP from CONTINUE wraps to EXIT, which ends the MIDlet.
        press(STAR, UP, FIRE);
        assertNotSame("EXIT", midlet, MIDletBridge.getCurrentMIDlet());
    }
}
