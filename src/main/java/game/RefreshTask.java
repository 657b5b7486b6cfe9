/*
 * The game's clock: GameCanvas schedules it every 60 ms, and each run repaints the canvas while
 * the game is on screen. Every screen of the game moves forward in its paint.
 */
package game;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

final class RefreshTask extends TimerTask {

    private final GameCanvas game;
    private final Canvas canvas;

    RefreshTask(GameCanvas game, Canvas canvas) {
        this.game = game;
        this.canvas = canvas;
    }

    public final void run() {
        if (game.isShown()) {
            canvas.repaint();
        }
    }
}
