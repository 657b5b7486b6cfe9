/*
 * Paints the sky behind the ride as a vertical gradient, from one colour on the top line to
 * another on the bottom line, never beyond the size that GameView sets.
 */
package app.model;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class Backdrop {

    private int width;
    private int height;

    /**
     * GameView hands in itself and no image; the gradient needs neither.
     */
    Backdrop(GameView view, Image image) {
    }

    final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * direction 0, the only one the game asks for, runs the gradient from top to bottom.
     */
    final void drawGradient(Graphics g, int x, int y, int w, int h, int fromRgb, int toRgb, int direction) {
        int lines = Math.min(h, height);
        int right = x + Math.min(w, width) - 1;
        for (int i = 0; i < lines; i++) {
            g.setColor(blend(fromRgb >> 16, toRgb >> 16, i, lines), blend(fromRgb >> 8, toRgb >> 8, i, lines), blend(fromRgb, toRgb, i, lines));
            g.drawLine(x, y + i, right, y + i);
        }
    }

    private static int blend(int from, int to, int i, int lines) {
        from &= 0xFF;
        to &= 0xFF;
        return lines < 2 ? from : from + (to - from) * i / (lines - 1);
    }
}
