/*
 * One scrolling layer of the ride, drawn as three copies at x1, x2 and x3 on line y. update moves
 * the copies left by step, at most once every delay ms, and a copy that has left the screen on
 * the left comes back behind the last one.
 */
package app.game;

public final class ScrollLayer {

    public int x1;
    public int x2;
    public int x3;
    public int y;
    public int step;
    private int spacing;
    private int delay;
    private long lastMove;

    /**
     * Tiled copies stand side by side as one strip; the others stand one width apart.
     */
    public final void setTileWidth(int width, boolean tiled) {
        spacing = tiled ? width : width * 2;
    }

    public final void setPosition(int x, int y) {
        x1 = x;
        x2 = x + spacing;
        x3 = x + spacing * 2;
        this.y = y;
    }

    public final void setSpeed(int step, int delay) {
        this.step = step;
        this.delay = delay;
    }

    public final void update() {
        long now = System.currentTimeMillis();
        if (now - lastMove < delay) {
            return;
        }
        lastMove = now;
        x1 = wrap(x1 - step);
        x2 = wrap(x2 - step);
        x3 = wrap(x3 - step);
    }

    private int wrap(int x) {
        return x <= -spacing ? x + spacing * 3 : x;
    }
}
