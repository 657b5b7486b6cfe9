/*
 * Lets the player pick a country from lists grouped by first letter, driven entirely by handleKey.
 * There are 26 rows, one per letter from a to z, and every row ends with "other". LEFT and RIGHT
 * step through the letter rows and reset the column, while UP and DOWN move within the current
 * row, all with wraparound. FIRE writes the selected name into playerCountry of canvas.midlet and
 * shows the submit form.
 */
package game;

import javax.microedition.lcdui.Canvas;

final class CountryMenu {

    /**
     * Supplies both the configured key codes through settings and the display used to leave this
     * menu.
     */
    private final GameCanvas canvas;
    /**
     * countryRow is always between 0 and 25, and countryCol always indexes countries[countryRow],
     * because every row change resets the column to 0.
     */
    int countryRow;
    int countryCol;
    String[] alphabet;
    String[][] countries;

    /**
     * Constructor for CountryMenu.
     *
     * @param canvas GameCanvas instance
     */
    CountryMenu(GameCanvas canvas) {
        this.canvas = canvas;
        this.countryRow = 0;
        this.countryCol = 0;
        // 26 letters, one per row of countries in the same order.
        alphabet = new String[]{
                "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t",
                "u", "v", "w", "x", "y", "z"
        };
        // Rows 22 and 23 contain only "other", so every letter still has a row, and the key
        // handling depends on there being exactly 26 rows.
        countries = new String[][]{
                {
                        "Algeria", "Argentina", "Armenia", "Australia", "Austria", "Azerbaijan", "other"
                },
                {
                        "Bahrain", "Bangladesh", "Belgium", "Bolivia", "Bosnia", "Botswana", "Brazil", "Brunei", "Bulgaria", "other"
                },
                {
                        "Cambodia", "Canada", "Chile", "China", "Colombia", "Croatia", "Cuba", "Cyprus", "Czech Republic", "other"
                },
                {
                        "Denmark", "other"
                },
                {
                        "Ecuador", "Egypt", "Estonia", "Ethiopia", "other"
                },
                {
                        "Finland", "France", "other"
                },
                {
                        "Germany", "Ghana", "Greece", "other"
                },
                {
                        "Hungary", "other"
                },
                {
                        "India", "Indonesia", "Iran", "Ireland", "Israel", "Italy", "other"
                },
                {
                        "Jamaica", "Japan", "Jordan", "other"
                },
                {
                        "Kazakhstan", "Kenya", "Kuwait", "other"
                },
                {
                        "Latvia", "Lebanon", "Libya", "Lithuania", "other"
                },
                {
                        "Macao", "Macedonia", "Malaysia", "Mauritius", "Mexico", "Morocco", "other"
                },
                {
                        "Namibia", "Nepal", "Netherlands", "New Zealand", "Nigeria", "Norway", "other"
                },
                {
                        "Oman", "other"
                },
                {
                        "Pakistan", "Paraguay", "Peru", "Philippines", "Poland", "Portugal", "other"
                },
                {
                        "Qatar", "other"
                },
                {
                        "Romania", "Russia", "other"
                },
                {
                        "Saudi Arabia", "Serbia", "Singapore", "Slovakia", "Slovenia", "South Africa", "Spain", "Sri Lanka", "Sweden", "Switzerland", "Syria", "other"
                },
                {
                        "Tanzania", "Thailand", "Turkey", "other"
                },
                {
                        "Uganda", "Ukraine", "United Arab Emirates", "United Kingdom", "United States", "Uruguay", "other"
                },
                {
                        "Venezuela", "Vietnam", "other"
                },
                {
                        "other"
                },
                {
                        "other"
                },
                {
                        "Yemen", "other"
                },
                {
                        "Zambia", "Zimbabwe", "other"
                }
        };
    }

    /**
     * Handle key input for navigating and selecting countries.
     *
     * @param key The key event code
     */
    final void handleKey(final int key) {
        // Accept both the game action codes and the configured key codes
        if (key != Canvas.LEFT && key != canvas.settings.keyLeft && key != canvas.settings.leftAlt) {
            if (key != Canvas.RIGHT && key != canvas.settings.keyRight && key != canvas.settings.rightAlt) {
                if (key != Canvas.UP && key != canvas.settings.keyUp && key != canvas.settings.upAlt) {
                    if (key != Canvas.DOWN && key != canvas.settings.keyDown && key != canvas.settings.downAlt) {
                        if (key == Canvas.FIRE || key == canvas.settings.keyFire || key == canvas.settings.fireAlt) {
                            // Reads the current row and column, so the selection is whatever the
                            // last arrow keys left highlighted.
                            canvas.midlet.playerCountry = countries[countryRow][countryCol];
                            canvas.midlet.display.setCurrent(canvas.submitForm);
                        }
                    } else {
                        // Down moves to the next entry and wraps from the last to the first; in
                        // row 3 ("Denmark", "other"), column 1 goes back to 0.
                        countryCol = countryCol >= countries[countryRow].length - 1 ? 0 : countryCol + 1;
                    }
                } else {
                    // Up moves to the previous entry and wraps from the first to the last; in row
                    // 3, column 0 becomes 0 + (2 - 1) = 1, which is "other".
                    countryCol = countryCol <= 0 ? countryCol + (countries[countryRow].length - 1) : countryCol - 1;
                }
            } else {
                // Wraps from row 25 back to 0; the column resets because the new row may be
                // shorter.
                countryRow = countryRow >= 25 ? 0 : countryRow + 1;
                countryCol = 0;
            }
        } else {
            // Row 0 wraps to 0 + 25, the Z row; the column resets to keep the index inside the new
            // row.
            countryRow = countryRow <= 0 ? countryRow + 25 : countryRow - 1;
            countryCol = 0;
        }
    }
}
