/*
 * Runs the ride while GameCanvas is in state 3: reset starts a new game, paint draws the
 * GameView, update steps RaceGame and ticks its clock once a second, keys go to RaceGame, and a
 * key coming up ends the climb or descent it started.
 */
package game;

import app.model.RaceGame;

import javax.microedition.lcdui.Graphics;

final class MainMenu {

    private final GameCanvas canvas;
    private long lastSecond;

    MainMenu(GameCanvas canvas) {
        this.canvas = canvas;
        reset();
    }

    final void reset() {
        canvas.model.reset();
        lastSecond = System.currentTimeMillis();
    }

    final void paint(Graphics graphics) {
        canvas.resources.paint(graphics);
    }

    /**
     * tickClock counts the mm:ss clock in RaceGame.timeLeft down and lets nitro decay, once a
     * second.
     */
    final void update() {
        canvas.model.update();
        long now = System.currentTimeMillis();
        if (now - lastSecond >= 1000) {
            lastSecond = now;
            canvas.model.tickClock(true);
        }
    }

    final void handleKey(int key) {
        canvas.model.onKeyPressed(key);
    }

    final void release() {
        RaceGame.speedMode = 0;
    }
}
