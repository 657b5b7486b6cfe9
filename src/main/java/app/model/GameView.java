/*
 * Draws the race game's screen for each value of game.state: a plain clear, the loading dots, a
 * pause band, a text menu, the player alone on white, and the full race scene. For the race scene,
 * paint stacks the scrolling layers, the HUD, the player sprite and hit effects, then the
 * transition panel on top. Drawing reads shared state from the RaceGame instance and its static
 * fields, such as speed, mode, nitro and the camera values. The transition panel is a small state
 * machine: startTransition picks a phase and zeroes the offset, then each paint in state 2
 * advances it. loadScreen and releaseImages null image references and call System.gc; none of
 * these methods assigns the race images, so they must be set before a race frame is painted.
 */
package app.model;

import game.TextDraw;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameView {

    /**
     * 游戏核心引用
     */
    RaceGame game;

    /**
     * 加载提示点动画帧
     */
    private int loadingFrame;

    public String[] labels;

    /**
     * 当前选中指示图索引
     */
    public int selectedIndex;

    /**
     * 转场状态 (0:无, 1:进入, 2:等待, 3:退出)
     */
    public int transitionState;

    /**
     * 转场滚动偏移量
     */
    private int transitionOffset;

    /**
     * 背景渲染器
     */
    private Backdrop backdrop;

    // 转场面板当前使用的帧表
    private int[][] frameTable;

    // === 图片资源池 (Image Resources) ===
    public Image menuImage;
    public Image horizonImage;
    public Image groundImage;
    public Image tileImage;
    public Image sideTileImage;

    //数字图片
    public Image[] timerDigits;

    //顶部右侧图标
    public Image topRightIcon;

    //顶部右侧 按 nitro 宽度裁剪显示的图标
    public Image counterIcon;

    //底部条
    public Image bottomBar;

    //底部 冒号
    public Image colonImage;

    public Image cursorImage;

    //角色动画帧
    public Image[] tileFrames;

    /**
     * Indexed by game.layerIndex in drawMarker.
     */
    public Image[] markerImages;

    public Image[] arrowImages;
    public Image[] extraFrames;
    public Image[] overlayFrames;
    public Image[] itemFrames;
    private Image[] menuImages;
    private Image[] pauseMenuImages;
    public Image[] shadowImages;
    /**
     * Indexed by selectedIndex and drawn centred horizontally on the player's hit point.
     */
    public Image[] pointerImages;

    //转场面板
    public Image panelImage;
    public Image leftArrowImage;
    public Image rightArrowImage;
    public Image cornerImage;

    /**
     * 最近一次绘制的数字位数
     */
    public int digitCount = 0;

    /**
     * Keeps the game reference and sizes the backdrop to screenWidth by 217; every image field
     * starts null.
     */
    public GameView(RaceGame game) {
        this.game = game;
        backdrop = new Backdrop(this, null);
        backdrop.setSize(AppContext.GameConfig.screenWidth, 217);
    }

    /**
     * 游戏视图渲染
     */
    public final void paint(Graphics g) {
        // States -3, -2 and -1 skip this clear, so their overlays draw over whatever the previous
        // frame left. Every other state starts from a fixed 320 by 320 black square, whatever the
        // screen size is.
        if (game.state != -3 && game.state != -2 && game.state != -1) {
            g.setColor(0);
            g.fillRect(0, 0, 320, 320);
        }
        // Restoring the full clip at the start of each frame undoes the narrower clip that
        // drawPanel leaves behind.
        g.setClip(0, 0, AppContext.GameConfig.screenWidth, AppContext.GameConfig.screenHeight);
        switch (game.state) {
            // State 11 shows only the black clear. State -1 has no case and no clear, so the
            // previous frame stays on screen.
            case 11:
                return;
            case 22:
                g.setColor(0xffffff);
                g.fillRect(0, 0, AppContext.GameConfig.screenWidth, AppContext.GameConfig.screenHeight);
                drawPlayer(g);
                return;
            case 1:
                g.setColor(0);
                g.fillRect(0, 0, AppContext.GameConfig.screenWidth, AppContext.GameConfig.screenHeight);
                g.setColor(0xffffff);
                // loadingFrame steps 0→1→2→0, so starting from 0 the dots show as "..", "...",
                // ".", and so on, one step per paint.
                if (loadingFrame >= 2) {
                    loadingFrame = 0;
                } else {
                    loadingFrame++;
                }
                switch (loadingFrame) {
                    case 0:
                        g.drawString(".", AppContext.GameConfig.screenWidth - 15, AppContext.GameConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 1:
                        g.drawString("..", AppContext.GameConfig.screenWidth - 15, AppContext.GameConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 2:
                        g.drawString("...", AppContext.GameConfig.screenWidth - 15, AppContext.GameConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                        break;
                }
                // The label is centred 38 px left of the right edge, so the dots drawn at width-15
                // sit just after it.
                TextDraw.drawCenter(g, "LOADING", AppContext.GameConfig.screenWidth - 38, AppContext.GameConfig.screenHeight - 10, AppContext.GameConfig.textColor);
                return;
            case -3:
                g.setColor(0);
                // The band is 20 px high and starts at H/2-18. The text sits at H/2-11, inside it.
                g.fillRect(0, (AppContext.GameConfig.screenHeight / 2 - 20 + 2), AppContext.GameConfig.screenWidth, 20);
                TextDraw.drawCenter(g, "PAUSE", AppContext.GameConfig.screenWidth / 2, AppContext.GameConfig.screenHeight / 2 - 11, AppContext.GameConfig.textColor);
                return;
            case -2:
                int row, top, bottom;
                bottom = AppContext.GameConfig.screenHeight - 5;
                // top moves up 16 px per item, but rows are 18 px apart. With 3 items, top = H-53,
                // rows sit at H-53, H-35 and H-17, and the last backing rect ends at H-3.
                top = bottom - (game.assets.menuItems.length << 4);
                for (row = 0; row < game.assets.menuItems.length; row++) {
                    // The only difference between the branches is the backing colour: red marks
                    // the row equal to game.tick, and the text is the same in both.
                    if (row == game.tick) {
                        g.setColor(0xff0000);
                        g.fillRect(0, top + row * 18 - 4, 100, 18);
                        TextDraw.drawLeft(g, game.assets.menuItems[row], 5, top + row * 18,
                                AppContext.GameConfig.textColor);
                    } else {
                        g.setColor(0);
                        g.fillRect(0, top + row * 18 - 4, 100, 18);
                        TextDraw.drawLeft(g, game.assets.menuItems[row], 5, top + row * 18,
                                AppContext.GameConfig.textColor);
                    }
                }

                return;
            case 2: {
                // The race scene is painted back to front: sky and horizon, back layer, mid layer,
                // marker, HUD icons, player, hit effects, cursor, bottom HUD, and finally the
                // transition panel so it covers everything.
                drawBackdrop(g);
                drawGround(g, RaceGame.speed);
                int boost = RaceGame.speed;
                // Three copies of tileImage share one y and are shifted down by speed, the same
                // pattern drawGround uses for the back layer.
                g.drawImage(tileImage, game.midLayer.x1, game.midLayer.y + boost, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(tileImage, game.midLayer.x2, game.midLayer.y + boost, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(tileImage, game.midLayer.x3, game.midLayer.y + boost, Graphics.BOTTOM | Graphics.LEFT);
                drawMarker(g, RaceGame.speed);
                int hitIndex;
                g.drawImage(topRightIcon, AppContext.GameConfig.screenWidth - topRightIcon.getWidth(), 0, Graphics.TOP | Graphics.LEFT);

                //按 nitro 值裁剪显示宽度
                g.setClip(AppContext.GameConfig.screenWidth - counterIcon.getWidth() + 2, 1, RaceGame.nitro, counterIcon.getHeight());
                g.drawImage(counterIcon,AppContext.GameConfig.screenWidth - counterIcon.getWidth() + 2 , 1, Graphics.LEFT | Graphics.TOP);
                    // The clip must be restored here, otherwise the player and everything after it
                    // would be cut to the nitro strip.
                    g.setClip(0, 0, AppContext.GameConfig.screenWidth, AppContext.GameConfig.screenHeight);
                drawPlayer(g);

                // Hit feedback is shown only in mode 1 while animTimer is 20 or less.
                if(RaceGame.mode == 1 && game.animTimer <= 20) {

                    g.drawImage(pointerImages[selectedIndex], game.player.hitX - pointerImages[selectedIndex].getWidth() / 2, game.player.hitY,
                            Graphics.TOP | Graphics.LEFT);

                    // arrowImages is indexed with lastHitType - 1, so lastHitType counts from 1.
                    // The arrow starts at the right edge of the pointer.
                    g.drawImage(arrowImages[game.lastHitType - 1], game.player.hitX + pointerImages[selectedIndex].getWidth() / 2, game.player.hitY,
                            Graphics.TOP | Graphics.LEFT);

                    // Each particles row is [x, y, itemFrames index], drawn top-left.
                    for (hitIndex = 0; hitIndex < game.particles.length; hitIndex++) {
                        g.drawImage(itemFrames[game.particles[hitIndex][2]], game.particles[hitIndex][0],
                                game.particles[hitIndex][1], Graphics.TOP | Graphics.LEFT);
                    }
                }
                if (game.nitroPhase == 1){
                    // The cursor appears only while nitroPhase is 1, offset down by speed like the
                    // road layers.
                    g.drawImage(cursorImage, game.obstacleX, game.roadY + RaceGame.speed, Graphics.TOP | Graphics.LEFT);
                }

                g.drawImage(bottomBar, 0, AppContext.GameConfig.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                // timeLeft shows as minutes:seconds. For example, 125 shows as 02:05, because both
                // halves pad to two digits with draw0.
                drawNumber(g, timerDigits, bottomBar.getWidth() + 13, AppContext.GameConfig.screenHeight - 10, game.timeLeft / 60, 3, 1, true);
                // The minutes digits are centred at x-9 and x-3 (factor 3), so the colon, placed
                // top-left at x, starts just after them. The seconds anchor is pushed right by the
                // colon's width plus margins.
                g.drawImage(colonImage, bottomBar.getWidth() + 13, AppContext.GameConfig.screenHeight - 10, Graphics.TOP | Graphics.LEFT);
                drawNumber(g, timerDigits, (bottomBar.getWidth() + 10 + colonImage.getWidth() + 16), AppContext.GameConfig.screenHeight - 10, game.timeLeft % 60, 3, 1, true);
                // The score is right-aligned with its last digit centred at screenWidth-5 and has
                // no zero padding, because draw0 is false.
                drawNumber(g, timerDigits, AppContext.GameConfig.screenWidth - 2, AppContext.GameConfig.screenHeight - 10, game.score, 3, 1, false);


                // Entry trace: the panel is drawn at offsets 0, 5, 10 and 15. At 15 the test
                // fails, and startTransition(2) resets the offset to 0.
                switch (transitionState) {
                    case 1:
                        drawPanel(g, 0, transitionOffset);
                        if (transitionOffset <= 10) {
                            transitionOffset += 5;
                            break;
                        }
                        startTransition(2);
                        break;
                    case 2:
                        // The hold phase draws at 15, the last offset drawn on entry, so the panel
                        // does not jump. It leaves this phase only when mode becomes 4.
                        drawPanel(g, 0, 15);
                        if (RaceGame.mode == 4) {
                            startTransition(3);
                        }
                        break;
                    case 3:
                        // Exit trace: the panel is drawn at 0, -5, -10 and -15. At -15 it drops to
                        // phase 0 and stops being drawn.
                        drawPanel(g, 0, transitionOffset);
                        if (transitionOffset >= -10) {
                            transitionOffset -= 5;
                        } else {
                            startTransition(0);
                        }
                        System.out.println("TVCount=" + transitionOffset);
                        break;
                }
                return;
            }

        }

    }

    /**
     * Each phase starts from offset 0, which the entry and exit counters in paint depend on.
     */
    final void startTransition(int newTransitionState) {
        transitionState = newTransitionState;
        transitionOffset = 0;
    }

    /**
     * Draws a shadow, then the sprite for game.player.state. Animated states read a row
     * [tileFrames index, dx, dy] at player.frame, add dx/dy to originX/originY and anchor
     * bottom-left. A state with no case, such as 10, gets only the drawX/drawY shadow.
     */
    private void drawPlayer(Graphics g) {
        // Actions -100, -1, 0, 7 and 8 put the default shadow under x/y. Action 9 gets no shadow
        // here. All other actions use drawX/drawY.
        if (game.player.state != -100 && game.player.state != -1 && game.player.state != 0 && game.player.state != 7
                && game.player.state != 8) {
            if (game.player.state != 9) {
                // The alternate shadow covers frames just past the midpoint. With frameCount 12,
                // frames 5 through 8 use shadowImages[1].
                if (game.player.frame > game.player.frameCount / 2 - 2 && game.player.frame <= game.player.frameCount / 2 + 2) {
                    g.drawImage(shadowImages[1], game.player.drawX, game.player.drawY - 2, Graphics.TOP | Graphics.LEFT);
                }
                else{
                    g.drawImage(shadowImages[0], game.player.drawX, game.player.drawY - 2, Graphics.TOP | Graphics.LEFT);
                }

            }
        } else {
            // This branch also runs for state -1, so the shadow stays visible while the sprite
            // blinks.
            g.drawImage(shadowImages[0], game.player.originX, game.player.originY - 2, Graphics.TOP | Graphics.LEFT);
        }
        switch (game.player.state) {
            case 0:
            case -100:
                g.drawImage(tileFrames[0], game.player.originX, game.player.originY, Graphics.BOTTOM | Graphics.LEFT);
                return;
            case -1:
                // Action -1 blinks by drawing only on even counter values.
                if (game.player.counter % 2 == 0) { //闪烁效果
                    g.drawImage(tileFrames[0], game.player.originX, game.player.originY, Graphics.BOTTOM | Graphics.LEFT);
                }
                return;
            case 1:
                g.drawImage(tileFrames[game.player.action1Frames[game.player.frame][0]], game.player.originX + game.player.action1Frames[game.player.frame][1],
                        game.player.originY + game.player.action1Frames[game.player.frame][2], Graphics.BOTTOM | Graphics.LEFT);
                return;
            case 2:
                g.drawImage(tileFrames[game.player.action2Frames[game.player.frame][0]], game.player.originX + game.player.action2Frames[game.player.frame][1],
                        game.player.originY + game.player.action2Frames[game.player.frame][2], Graphics.BOTTOM | Graphics.LEFT);
                return;
            case 3:
                g.drawImage(tileFrames[game.player.action3Frames[game.player.frame][0]], game.player.originX + game.player.action3Frames[game.player.frame][1],
                        game.player.originY + game.player.action3Frames[game.player.frame][2], Graphics.BOTTOM | Graphics.LEFT);
                return;
            case 4:
                g.drawImage(tileFrames[game.player.action4Frames[game.player.frame][0]], game.player.originX + game.player.action4Frames[game.player.frame][1],
                        game.player.originY + game.player.action4Frames[game.player.frame][2], Graphics.BOTTOM | Graphics.LEFT);
                return;
            case 5:
                g.drawImage(tileFrames[game.player.action5Frames[game.player.frame][0]], game.player.originX + game.player.action5Frames[game.player.frame][1],
                        game.player.originY + game.player.action5Frames[game.player.frame][2], Graphics.BOTTOM | Graphics.LEFT);
                return;
            case 6:
                g.drawImage(tileFrames[game.player.action6Frames[game.player.frame][0]], game.player.originX + game.player.action6Frames[game.player.frame][1],
                        game.player.originY + game.player.action6Frames[game.player.frame][2], Graphics.BOTTOM | Graphics.LEFT);
                return;
            case 7:
                // In speedMode 0 the first tile is drawn still. Otherwise the state-7 table
                // supplies the tile and dx, and y stays at originY.
                if (RaceGame.speedMode == 0) {
                    g.drawImage(tileFrames[0], game.player.originX, game.player.originY, Graphics.BOTTOM | Graphics.LEFT);
                } else {
                    g.drawImage(tileFrames[game.player.action7Frames[game.player.frame][0]], game.player.originX + game.player.action7Frames[game.player.frame][1], game.player.originY, Graphics.BOTTOM | Graphics.LEFT);
                }
                return;
            case 9:
                g.drawImage(tileFrames[game.player.action9Frames[game.player.frame][0]], game.player.originX + game.player.action9Frames[game.player.frame][1],
                        game.player.originY + game.player.action9Frames[game.player.frame][2], Graphics.BOTTOM | Graphics.LEFT);
                // State 9 stacks a second image from overlayFrames, positioned by its own table
                // row at the same frame.
                g.drawImage(overlayFrames[game.player.action9OverlayFrames[game.player.frame][0]],
                        game.player.originX + game.player.action9OverlayFrames[game.player.frame][1], game.player.originY + game.player.action9OverlayFrames[game.player.frame][2],
                        Graphics.BOTTOM | Graphics.LEFT);
                return;
            case 8:
                g.drawImage(tileFrames[0], game.player.originX, game.player.originY, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    private void drawBackdrop(Graphics g) {
        // The sky gradient fills the top 170 px. The horizon's bottom edge sits 70 px above the
        // screen bottom.
        backdrop.drawGradient(g, 0, 0, AppContext.GameConfig.screenWidth, 170, 0x22A6DF, 0x6ACEF2, 0);
        g.drawImage(horizonImage, 0, AppContext.GameConfig.screenHeight - 70, Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * 绘制转场面板
     */
    private void drawPanel(Graphics g, int x, int y) {
        // The corners are placed at top 0 whatever y is, and before the fill, so any part of them
        // inside the panel rectangle is painted over.
        g.drawImage(cornerImage, 15, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(cornerImage, panelImage.getWidth() - 10, 0, Graphics.TOP | Graphics.LEFT); //右上角
        int viewX = 7;
        int viewY = y + 7;
        g.setColor(0xffffff);
        g.fillRect(0, y, panelImage.getWidth(), panelImage.getHeight());
        g.drawImage(panelImage, 0, y, Graphics.TOP | Graphics.LEFT);
        // The clip is the panel's interior, inset 7 px on the left and right.
        g.setClip(7, viewY, panelImage.getWidth() - 14, panelImage.getHeight() - 21);
        switch (RaceGame.mode) {
            case 1:
                // When stepIndex is past frameCount or stuntNumber is not 1 to 6, viewX/viewY and
                // frameTable keep their previous values: 7, y+7, and the table from the last call.
                if (game.stepIndex < game.player.frameCount) {
                    switch (RaceGame.stuntNumber) {
                        case 1:
                            viewX = RaceGame.cameraX + game.player.action1Frames[game.stepIndex][1];
                            viewY = RaceGame.cameraY + game.player.action1Frames[game.stepIndex][2];
                            frameTable = game.player.action1Frames;
                            break;
                        case 2:
                            viewX = RaceGame.cameraX + game.player.action2Frames[game.stepIndex][1];
                            viewY = RaceGame.cameraY + game.player.action2Frames[game.stepIndex][2];
                            frameTable = game.player.action2Frames;
                            break;
                        case 3:
                            viewX = RaceGame.cameraX + game.player.action3Frames[game.stepIndex][1];
                            viewY = RaceGame.cameraY + game.player.action3Frames[game.stepIndex][2];
                            frameTable = game.player.action3Frames;
                            break;
                        case 4:
                            viewX = RaceGame.cameraX + game.player.action4Frames[game.stepIndex][1];
                            viewY = RaceGame.cameraY + game.player.action4Frames[game.stepIndex][2];
                            frameTable = game.player.action4Frames;
                            break;
                        case 5:
                            viewX = RaceGame.cameraX + game.player.action5Frames[game.stepIndex][1];
                            viewY = RaceGame.cameraY + game.player.action5Frames[game.stepIndex][2];
                            frameTable = game.player.action5Frames;
                            break;
                        case 6:
                            viewX = RaceGame.cameraX + game.player.action6Frames[game.stepIndex][1];
                            viewY = RaceGame.cameraY + game.player.action6Frames[game.stepIndex][2];
                            frameTable = game.player.action6Frames;
                            break;
                    }
                }
                g.setClip(7, y + 5, panelImage.getWidth() - 14, panelImage.getHeight() - 20); //边界
                // The translate maps world point (viewX, viewY) to screen (7, 5), so the replayed
                // scene scrolls with the stunt's camera and frame offsets.
                g.translate(-viewX + 7, -viewY + 5);
                drawBackdrop(g);
                int boost3 = RaceGame.speed;
                g.drawImage(sideTileImage, game.frontLayer.x1, game.frontLayer.y + boost3, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(sideTileImage, game.frontLayer.x2, game.frontLayer.y + boost3, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(sideTileImage, game.frontLayer.x3, game.frontLayer.y + boost3, Graphics.BOTTOM | Graphics.LEFT);
                drawGround(g, RaceGame.speed);
                drawMarker(g, RaceGame.speed);
                // After the translate, this puts the player at screen (19, panelHeight-5), a fixed
                // spot while the scenery moves behind it.
                g.drawImage(tileFrames[frameTable[game.stepIndex][0]], viewX + 12,
                        panelImage.getHeight() - 10 + viewY, Graphics.BOTTOM | Graphics.LEFT);
                // Undoes the earlier translate exactly, otherwise the scanlines and all later
                // drawing would be shifted.
                g.translate(viewX - 7, viewY - 5);
                break;
            case 4:
                // In mode 4 the arrow slides left as animTimer grows. In mode 5 it slides left and
                // down by the same amount.
                g.drawImage(leftArrowImage, 7 - game.animTimer, viewY + 2, Graphics.TOP | Graphics.LEFT);
                break;
            case 5:
                g.drawImage(rightArrowImage, 7 - game.animTimer, viewY + game.animTimer, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0);
        // Draws 21 black 1 px lines every 3 px, from y+7 to y+67, over the interior.
        int row = y + 7;
        int drawIndex = 0;
        while (true) {
            if (drawIndex > 20) {
                // The clip is left at (0, y) rather than the full screen. The next paint call
                // resets it at its start.
                g.setClip(0, y, AppContext.GameConfig.screenWidth, AppContext.GameConfig.screenHeight);
                return;
            }
            g.fillRect(7,  row + (3 * drawIndex), panelImage.getWidth() - 14, 1); // 画布 中间 增加网格
            drawIndex++;
        }
    }

    private void drawGround(Graphics g, int boost) {
        // Three copies share backLayer.y and are shifted down by boost, so the caller's speed
        // moves the whole layer.
        g.drawImage(groundImage, game.backLayer.x1, game.backLayer.y + boost, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(groundImage, game.backLayer.x2, game.backLayer.y + boost, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(groundImage, game.backLayer.x3, game.backLayer.y + boost, Graphics.BOTTOM | Graphics.LEFT);
    }

    private void drawMarker(Graphics g, int boost) {
        // The marker's bottom sits 35 px above the back layer's bottom edge, horizontally at
        // RaceGame.cloudX.
        g.drawImage(markerImages[game.layerIndex], RaceGame.cloudX, game.backLayer.y + boost - 35,
                Graphics.BOTTOM | Graphics.LEFT);
    }

    // 绘制数字
    public final void drawNumber(Graphics g, Image[] digitsNumber, int x, int y, int num, int factor, int widthFactor, boolean draw0) {

        // digitCount counts digits of num, not images drawn. A padded 5 is drawn as two images but
        // leaves digitCount at 1.
        digitCount = 0;
        int number = num;
        if (num != 0) { //不是0
            while (number > 0) {
                digitCount++;
                number /= 10;
            }
            number = num;
            // Single digits are centred at x-3f and x-f when padded, or just x-f when not. With
            // factor 3, 7 padded draws 0 at x-9 and 7 at x-3.
            if (num < 10) { //<10
                if (draw0) { //补前导0
                    int drawX = x - (factor * 3);
                    g.drawImage(digitsNumber[0], drawX, y, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(digitsNumber[number], drawX + (factor * 2), y, Graphics.TOP | Graphics.HCENTER);
                } else
                    g.drawImage(digitsNumber[number], x - (factor * 1), y, Graphics.TOP | Graphics.HCENTER);
            } else {
                // startX reduces to x - factor. Digit k is centred at startX + 2f(k-d), so the
                // number is right-aligned. For 125 with f 3, the digits 1, 2, 5 are centred at
                // x-15, x-9 and x-3.
                int tenFactor = 1, power, startX = x + ((digitCount << 1) * factor - factor - (digitCount << 1) * factor);
                for (int digitPos = 1; digitPos <= digitCount; digitPos++) {
                    // Builds tenFactor = 10^(digitCount - digitPos). number / tenFactor is the
                    // leading digit, and the remainder is kept for the next pass.
                    for (power = 1; power < digitCount - (digitPos - 1); power++) {
                        tenFactor *= 10;
                    }
                    g.drawImage(digitsNumber[number / tenFactor], startX + ((digitPos - digitCount) << 1) * factor, y, Graphics.TOP | Graphics.HCENTER);
                    number %= tenFactor;
                    tenFactor = 1;
                }
            }
        } else { //画0
            // Zero takes its own path because the digit-counting loop would give 0 digits. It then
            // draws like a padded or unpadded single digit.
            digitCount = 1;
            if (draw0) {
                int drawX = x - (factor * 3);
                g.drawImage(digitsNumber[0], drawX, y, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(digitsNumber[0], drawX + (factor * 2), y, Graphics.TOP | Graphics.HCENTER);
            } else
                g.drawImage(digitsNumber[0], x - (factor * 1), y, Graphics.TOP | Graphics.HCENTER);

        }
    }

    private void releaseMenuImages() {
        // Drops the text images so System.gc can reclaim them.
        menuImages = null;

        System.gc();
    }


    private void releasePauseImages() {
        pauseMenuImages = null;
        System.gc();

    }


    /**
     * 加载资源
     */
    final void loadScreen(int star) {
        // Value 0 rebuilds the menu via buildMenu(3) and reloads the six text images. Value 1
        // drops menuImage and menuItems. Other values only call System.gc.
        if (star == 0) {
            menuImage = null;
            game.assets.buildMenu(3);
            releaseMenuImages();
            menuImages = new Image[6];
            menuImages[0] = AppContext.GameConfig.loadImage("/text/t_back");
            menuImages[1] = AppContext.GameConfig.loadImage("/text/t_newgame");
            menuImages[2] = AppContext.GameConfig.loadImage("/text/t_off");
            menuImages[3] = AppContext.GameConfig.loadImage("/text/t_on");
            menuImages[4] = AppContext.GameConfig.loadImage("/text/t_menu");
            menuImages[5] = AppContext.GameConfig.loadImage("/text/t_exit");
        } else if (star == 1) {
            menuImage = null;
            // paint in state -2 reads menuItems.length, so state -2 must not be painted again
            // until menuItems is rebuilt.
            game.assets.menuItems = null;
        }
        System.gc();
    }

    /**
     * Nulls the listed images (several twice) and labels, then collects. pointerImages,
     * cornerImage and the counters are left as they are, so the race images must be reloaded
     * before another race frame is painted.
     */
    public final void releaseImages() {
        menuImage = null;
        timerDigits = null;
        cursorImage = null;
        colonImage = null;
        bottomBar = null;
        counterIcon = null;
        topRightIcon = null;
        sideTileImage = null;
        tileImage = null;
        groundImage = null;
        horizonImage = null;
        extraFrames = null;
        arrowImages = null;
        markerImages = null;
        overlayFrames = null;
        tileFrames = null;
        timerDigits = null;
        sideTileImage = null;
        tileImage = null;
        groundImage = null;
        horizonImage = null;
        cursorImage = null;
        colonImage = null;
        bottomBar = null;
        counterIcon = null;
        topRightIcon = null;
        shadowImages = null;
        itemFrames = null;
        overlayFrames = null;
        extraFrames = null;
        arrowImages = null;
        markerImages = null;
        tileFrames = null;
        timerDigits = null;
        rightArrowImage = null;
        leftArrowImage = null;
        panelImage = null;
        // Both helpers call System.gc themselves, so this method collects three times in a row.
        releasePauseImages();
        releaseMenuImages();
        labels = null;
        System.gc();
        System.out.println("image realse...");
    }
}
