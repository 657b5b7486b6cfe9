/*
 * Draws the game's text with the MIDP font. The static methods draw one line centred on x,
 * starting at x or ending at x, with its top at y. An instance is built the size of the screen;
 * show keeps a longer text wrapped to the screen width and draw paints it line by line.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextDraw {

    private static final Font FONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    private final int width;
    private final int height;
    private final Vector lines = new Vector();

    public TextDraw(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static void drawCenter(Graphics g, String text, int x, int y, int color) {
        drawString(g, text, x, y, color, Graphics.TOP | Graphics.HCENTER);
    }

    public static void drawLeft(Graphics g, String text, int x, int y, int color) {
        drawString(g, text, x, y, color, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawRight(Graphics g, String text, int x, int y, int color) {
        drawString(g, text, x, y, color, Graphics.TOP | Graphics.RIGHT);
    }

    public static int width(String text) {
        return FONT.stringWidth(text);
    }

    private static void drawString(Graphics g, String text, int x, int y, int color, int anchor) {
        g.setFont(FONT);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Wraps text at spaces so that no line is wider than the screen less margin; a word wider
     * than that stands on a line of its own.
     */
    public final void show(String text, int margin) {
        lines.removeAllElements();
        String line = "";
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && width(joined) > width - margin) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        if (line.length() > 0) {
            lines.addElement(line);
        }
    }

    /**
     * Draws the wrapped lines centred on the screen, the first with its top at top and each
     * next one lineHeight lower, as far as the screen reaches.
     */
    public final void draw(Graphics g, int top, int lineHeight, int color) {
        for (int i = 0; i < lines.size() && top + i * lineHeight < height; i++) {
            drawCenter(g, (String) lines.elementAt(i), width / 2, top + i * lineHeight, color);
        }
    }
}
