/*
 * Runs a sprite's stunt and movement animation as a timed state machine. setState picks a state
 * and primes frame, delay and shared RaceGame fields; each update call, limited to one step per
 * delay milliseconds, either advances frame through the matching key table or moves the origin.
 * When a stunt's table runs out, advanceFrame sets RaceGame.mode from 3 back to 2 and returns to
 * state 0. Position, frame and animating are public fields, read and written by code outside this
 * class. Until reset or setState runs, delay is zero, so update acts on every call.
 */
package app.game;

import AppContext.GameConfig;
import app.model.RaceGame;

public final class Enemy {
    /**
     * Key tables of three ints per row. Each table's row count sets how many frames its state
     * plays.
     */
    public int[][] action1Frames;
    public int[][] action2Frames;
    public int[][] action3Frames;
    public int[][] action4Frames;
    public int[][] action5Frames;
    public int[][] action6Frames;
    public int[][] action7Frames;
    public int[][] action9Frames;
    public int[][] action9OverlayFrames;
    /**
     * Time of the last update that got past the delay check. Starting at 0 lets the first call
     * through.
     */
    private long lastTick;
    /**
     * Minimum milliseconds between steps. setState uses 100 for stunts and 120 otherwise, reset
     * uses 500, and state -100 uses 80.
     */
    private int delay;
    /**
     * Resting Y, 45 above the screen height (55 - 10).
     */
    public int groundY = GameConfig.screenHeight - 55 + 10;
    public int originY;
    public int originX;
    public int counter;
    /**
     * Holds 7 or 8 after a climb or descent starts, or the state a stunt began from. advanceFrame
     * skips the return to state 0 while it is 7 or 8.
     */
    private int prevState;
    /**
     * Equals the row count of the chosen stunt's table, from 11 for state 3 up to 17 for state 1.
     */
    public int frameCount;
    public int state;
    public int drawY;
    public int frame;
    /**
     * -1 while a sequence started by setState plays; 1 once it ends, and straight away for states
     * 0 and 7.
     */
    public int animating;
    public int drawX;
    public int hitY;
    public int hitX;
    public int phase;

    public Enemy() {
        action1Frames = new int[][]{{0, 0, 0},
                {1, 2, 4},
                {2, 5, -2},
                {3, 11, -10},
                {4, 22, -21},
                {5, 21, -33},
                {6, 24, -37},
                {7, 17, -47},
                {8, 9, -51},
                {9, -4, -49},
                {10, -10, -40},
                {11, -17, -25},
                {12, -4, -20},
                {13, -1, -9},
                {14, -2, -2},
                {1, -3, 4},
                {0, 0, 0}};
        action2Frames = new int[][]{{0, 0, 0},
                {1, 2, 0},
                {15, 5, 0},
                {16, 4, -4},
                {17, 9, -19},
                {18, 9, -35},
                {19, 2, -46},
                {20, -2, -38},
                {21, -3, -34},
                {21, -3, -20},
                {15, 1, -8},
                {1, 2, 0},
                {0, 0, 0}};
        action3Frames = new int[][]{{0, 0, 0},
                {1, 2, 0},
                {22, 3, 0},
                {23, 3, -14},
                {24, 4, -32},
                {25, 2, -53},
                {26, 0, -35},
                {26, 0, -22},
                {27, -3, -2},
                {1, 2, 0},
                {0, 0, 0}};
        action4Frames = new int[][]{{0, 0, 0},
                {1, 2, 0},
                {22, 4, 0},
                {28, 3, -17},
                {29, 2, -39},
                {30, 5, -50},
                {31, 2, -55},
                {32, -1, -43},
                {33, -1, -28},
                {22, -1, -8},
                {1, 2, 0},
                {0, 0, 0}};
        action5Frames = new int[][]{{0, 0, 0},
                {1, 2, 0},
                {22, 4, 0},
                {28, 2, -14},
                {34, 3, -30},
                {35, -3, -47},
                {36, -5, -63},
                {35, -11, -48},
                {34, -5, -30},
                {26, -9, -15},
                {27, -10, -2},
                {1, 2, 0},
                {0, 0, 0}};
        action6Frames = new int[][]{{0, 0, 0},
                {1, 2, 0},
                {2, 5, -5},
                {3, 11, -14},
                {37, 16, -30},
                {38, 18, -43},
                {39, 0, -56},
                {40, -12, -44},
                {41, -15, -31},
                {42, -16, -14},
                {14, -5, -2},
                {1, 2, 0},
                {0, 0, 0}};
        action7Frames = new int[][]{{47, 0, -7},
                {48, 1, -10},
                {49, 1, -13},
                {50, 2, -13},
                {51, 2, -12},
                {47, 3, -17},
                {48, 3, -20},
                {49, 4, -23},
                {50, 4, -23},
                {51, 5, -22},
                {47, 5, -27},
                {48, 6, -30},
                {49, 6, -33},
                {50, 7, -33},
                {51, 7, -32},
                {0, 8, -30}};
        action9Frames = new int[][]{{0, 0, 0},
                {1, 2, 4},
                {43, 2, -12},
                {44, 14, -13},
                {45, 21, -3},
                {46, 21, 21}};
        action9OverlayFrames = new int[][]{{0, 1000, -5},
                {1, 1000, -13},
                {2, 25, 2},
                {3, 40, 11},
                {4, 52, 21},
                {5, 60, 25}};
    }

    /**
     * Puts the sprite back at rest at its start point, a third of the screen width plus 10, on
     * groundY, with a long 500 ms first step.
     */
    public final void reset() {
        delay = 500;
        originX = GameConfig.screenWidth / 3 + 10;
        originY = groundY;
        frame = 1;
        phase = 2;
        state = 0;
        animating = 1;
        drawX = originX;
        drawY = originY;
    }

    /**
     * Moves originY by speed toward targetY without overshooting and copies the origin into the
     * draw position. Direction 1 moves down and -1 moves up; any other value changes nothing. For
     * example, going from groundY to groundY - 30 at speed 3 takes ten calls.
     */
    public final void moveToward(int targetY, int direction, int speed) {
        if (direction == 1) {
            if (originY + speed < targetY) {
                originY += speed;
            } else {
                originY = targetY;
            }
            drawX = originX;
            drawY = originY;
        } else if (direction == -1) {
            if (originY - speed > targetY) {
                originY -= speed;
            } else {
                originY = targetY;
            }
            drawX = originX;
            drawY = originY;
        }
    }

    /**
     * Steps one frame through the given key table. Frames run from 0 to keys.length - 1, so
     * action1Frames's 17 rows give frames 0 to 16. Only the row count is read here.
     */
    private void advanceFrame(int[][] keys) {
        // State 8 plays the table backward from the current frame, so the descent undoes the climb
        // from wherever the climb stopped.
        if (state == 8) {
            if (frame >= 1) {
                frame--;
                return;
            } else {
                animating = 1;
                return;
            }
        }
        // With 13 rows, frame stops at 12, and the next call falls through to the end-of-sequence
        // handling below.
        if (frame < keys.length - 1) {
            frame++;
            return;
        }
        animating = 1;
        // Climb and state 9 hold on their last frame. A finished stunt sets mode from 3 back to 2
        // and returns to state 0, unless the stunt began from a climb or a descent.
        if (state != 9 && state != 7) {
            if (RaceGame.mode == 3 && (state == 1 || state == 2 || state == 3 || state == 4 || state == 5 || state == 6)) {
                RaceGame.mode = 2;
            }
            if (prevState != 7 && prevState != 8) setState(0);
        }
    }

    public final void setState(int newState) {
        // Every new state starts as playing with a 120 ms step; the cases below override these.
        animating = -1;
        delay = 120;
        switch (newState) {
            case 0:
                originX = GameConfig.screenWidth / 3 + 10;
                originY = groundY;
                frame = 0;
                animating = 1;
                break;
            case 7:
                delay = 120;
                animating = 1;
                prevState = 7;
                frame = 0;
                break;
            // Frame is kept so the descent counts down from the climb's current frame.
            case 8:
                prevState = 8;
                break;
            case 9:
                frame = 0;
                delay = 120;
                counter = 0;
                break;
            default:
                // Records the state the stunt started from, so advanceFrame knows whether to fall
                // back to state 0.
                prevState = state;
                frame = 0;
                delay = 100;
                RaceGame.nitro -= 20;
                if (state != 7 && state != 8 && state != -1) {
                    drawX = originX;
                    drawY = originY;
                }
                switch (newState) {
                    case 1:
                        frameCount = 17;
                        break;
                    case 2:
                        frameCount = 13;
                        break;
                    case 3:
                        frameCount = 11;
                        break;
                    case 4:
                        frameCount = 12;
                        break;
                    case 5:
                        frameCount = 13;
                        break;
                    case 6:
                        frameCount = 13;
                        break;
                }
                drawX = originX;
                drawY = originY;
                // Mode 3 marks a stunt in progress, and the camera sits 30 above the sprite until
                // advanceFrame restores mode 2.
                RaceGame.mode = 3;
                RaceGame.cameraX = drawX;
                RaceGame.cameraY = drawY - 30;
                RaceGame.stuntNumber = newState;
                RaceGame.nitro = 5;
                break;
        }
        state = newState;
    }

    public final void update() {
        // Skips the call until delay milliseconds have passed since the last step.
        if (System.currentTimeMillis() - lastTick < delay) return;
        switch (state) {
            case -100:
                delay = 80;
                // Slides right 10 per step until past the right edge, then parks in state -200,
                // which the default case ignores.
                if (originX < GameConfig.screenWidth + 10) {
                    originX += 10;
                } else {
                    state = -200;
                }
                break;
            case -1:
                // Pause after a crash reset. counter starts at 0, so old values 0 to 30 fail and
                // the 32nd call returns to state 0.
                if (counter++ > 30) state = 0;
                break;
            case 1:
                advanceFrame(action1Frames);
                break;
            case 2:
                advanceFrame(action2Frames);
                break;
            case 3:
                advanceFrame(action3Frames);
                break;
            case 4:
                advanceFrame(action4Frames);
                break;
            case 5:
                advanceFrame(action5Frames);
                break;
            case 6:
                advanceFrame(action6Frames);
                break;
            case 7:
                // The climb advances only while speedMode is 1, rising 3 per step until it is 30
                // above the ground.
                if (RaceGame.speedMode == 1) {
                    advanceFrame(action7Frames);
                    moveToward(groundY - 30, -1, 3);
                }
                break;
            case 8:
                if (RaceGame.speedMode == 2) moveToward(groundY, 1, 3);
                // Counts the climb's frames back down and then sets animating again, so the ramp
                // and stunt keys work after a descent.
                advanceFrame(action7Frames);
                break;
            case 9:
                advanceFrame(action9Frames);
                // Once on the last frame, waits until counter exceeds 20, which takes 22 more
                // checks because counter starts at 0 from setState. It then resets and replaces
                // reset's 500 ms delay with 30 ms for the state -1 pause.
                if (frame >= action9Frames.length - 1 && counter++ > 20) {
                    reset();
                    delay = 30;
                    state = -1;
                    counter = 0;
                    RaceGame.nitro = 5;
                }
                break;
            default:
                break;
        }
        // Stamped after the step's work, so the next step waits a full delay from now.
        lastTick = System.currentTimeMillis();
    }
}
