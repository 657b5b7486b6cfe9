/*
 * Holds the shared game settings. configure(model) picks the screen size, cell size and key codes
 * for a device model string, creates the TextDraw infoBox and loads three tile images into static
 * fields. It must run before selectItem or buildMenu(3), which read deviceModel. state 1 means
 * sound on and 2 means sound off: updateState flips it, and buildMenu or updateSoundLabel write
 * the matching label into menuItems[2]. The same object owns the MIDI players behind those
 * choices, and each menu request rebuilds menuItems from scratch.
 */
package AppContext;

import game.TextDraw;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class GameConfig {
    // 共享的静态对象
    public static final Random random = new Random();
    public static int lives = 20;
    public static TextDraw infoBox;
    public static Image redImage;
    public static Image whiteImage;
    public static Image blackImage;
    /**
     * 1 means sound on and 2 means sound off; any other value, including the default 0, matches no
     * case in updateState, buildMenu or updateSoundLabel, so those switches leave music and labels
     * untouched.
     */
    public int state;

    // Key codes
    public int keyFire;
    public int keyUp;
    public int keyDown;
    public int keyLeft;
    public int keyRight;
    public int keyStar;
    public int keyHash;
    public int key1;
    public int key2;
    public int key3;
    public int key7;
    public int key8;
    public int key9;
    /**
     * Each action has a primary code and an Alt code, and input handlers accept either one;
     * configure fills both per model, and models outside its lists keep whatever the fields held
     * before (0 on a new object).
     */
    public int fireAlt;
    public int upAlt;
    public int downAlt;
    public int leftAlt;
    public int rightAlt;
    public int starAlt;
    public int hashAlt;

    // 静态屏幕尺寸和设备模型字段
    public static int screenWidth;
    public static int screenHeight;
    public static String deviceModel;
    public static String playerName;
    /**
     * Text colours: white for plain text, red for the highlighted line. baseY is the line the
     * scrolling ground stands on, set with the screen size. gameId names this game to the score
     * server.
     */
    public static int textColor = 0xFFFFFF;
    public static int highlightColor = 0xFF0000;
    public static int baseY;
    public static int gameId = 1;

    // 音频播放器实例
    private Player bgmPlayer;
    private Player sfxPlayer;

    // 音频数据
    private byte[] bgmData;
    private byte[] correctJumpData;

    // 菜单相关
    public int menuX;
    public int menuY;
    public String[] menuItems;
    public int softKeyY;

    // 其他配置
    public int cellSize;

    /**
     * 图块图片资源路径
     */
    private static final String TILE_RED = "/t/rNT";
    private static final String TILE_WHITE = "/t/wNT";
    private static final String TILE_BLACK = "/t/bNT";

    // 最近一次成功加载的图片
    private static Image cachedImage;

    /**
     * 加载 PNG 图片；加载失败时返回上一次加载的图片.
     */
    public static Image loadImage(final String path) {
        // On failure cachedImage is left unchanged, so the previous image is returned, or null if
        // none has loaded yet; if the white tile fails after the red one loaded, whiteImage
        // becomes the red image.
        try {
            cachedImage = Image.createImage(path + ".png");
        } catch (Exception e) {
        }
        return cachedImage;
    }

    /**
     * 初始化音频资源
     */
    private void loadMusic() {
        // readResource returns null when the resource can't be read, and createPlayer then returns
        // null as well, which the catch below takes like a media error.
        bgmData = readResource("/s/bg.mid");
        try {
            bgmPlayer = null;
            bgmPlayer = createPlayer(bgmData);
            bgmPlayer.prefetch();
            bgmPlayer.realize();
            // In the MMAPI, a loop count of -1 repeats playback until stop, so one start in
            // buildMenu keeps the music going.
            bgmPlayer.setLoopCount(-1);
        } catch (Exception e) {
        }

        readResource("/s/fall.mid");
        // Kept for playCorrectSound, which builds a new player from these bytes on each call.
        correctJumpData = readResource("/s/correct_jump.mid");
    }

    /**
     * 从资源文件读取数据
     */
    private byte[] readResource(String resourcePath) {
        byte[] data = null;
        try {
            // A missing resource makes the read throw, which is caught, and null is returned
            // instead of partial data.
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(resourcePath));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            // Reads one byte at a time until read returns -1 at end of stream.
            while ((b = in.read()) > -1) {
                out.write(b);
            }
            // data is assigned before the streams close, so a failing close still returns the
            // bytes already read.
            data = out.toByteArray();
            in.close();
            out.close();
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * 创建多媒体播放器
     */
    private static Player createPlayer(byte[] data) {
        // Any failure, including null data, is printed and turned into a null return, so callers
        // must handle null.
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            return Manager.createPlayer(stream, "audio/midi");
        } catch (Exception e) {
            System.out.println(e);
        }
        return null;
    }

    /**
     * 构造函数
     */
    public GameConfig() {
    }

    /**
     * 设置按键
     */
    public final void configure(String model) {
        // 11 stays the cell size for models that match no branch and for "N240_320", "M3" and
        // "S3". For example, "N40" fails the first two groups and matches the third, giving
        // 128x128 with cell 6; "M320_240" gives 320x240 with cell 8.
        cellSize = 11;
        if (!model.equals("N60") && !model.equals("M2") && !model.equals("S4")) {
            if (!model.equals("N240_320") && !model.equals("M3") && !model.equals("S3")) {
                if (!model.equals("N40") && !model.equals("S1") && !model.equals("S2") && !model.equals("SE1")) {
                    if (model.equals("N40_128_160")) {
                        screenWidth = 128;
                        screenHeight = 160;
                        cellSize = 6;
                    } else if (!model.equals("BB_320_240") && !model.equals("N320_240") && !model.equals("M320_240")
                            && !model.equals("S320_240")) {
                        if (model.equals("BB_240_260")) {
                            screenWidth = 240;
                            screenHeight = 260;
                            cellSize = 8;
                        }
                    } else {
                        screenWidth = 320;
                        screenHeight = 240;
                        cellSize = 8;
                    }
                } else {
                    screenWidth = 128;
                    screenHeight = 128;
                    cellSize = 6;
                }
            } else {
                screenWidth = 240;
                screenHeight = 320;
            }
        } else {
            screenWidth = 176;
            screenHeight = 208;
            cellSize = 7;
        }

        deviceModel = model;
        baseY = screenHeight - 55 + 10;
        GameConfig me = this;
        // Models in this list share one key set; "M2" and "M3" use other Alt codes; "N320_240",
        // "M320_240", "S320_240" and unknown models get no arrow, fire, star or hash codes here.
        if (model.equals("N60") || model.equals("N40") || model.equals("S1") || model.equals("S2") || model.equals("S3")
                || model.equals("S4") || model.equals("SE1") || model.equals("N240_320") || model.equals("N40_128_160")
                || model.equals("BB_320_240") || model.equals("BB_240_260")) {
            // 设置默认键值
            me.keyFire = 53;
            me.fireAlt = -5;
            me.keyUp = 50;
            me.upAlt = -1;
            me.keyDown = 56;
            me.downAlt = -2;
            me.keyLeft = 52;
            me.leftAlt = -3;
            me.keyRight = 54;
            me.rightAlt = -4;
            me.keyStar = 42;
            me.starAlt = -6;
            me.keyHash = 35;
            me.hashAlt = -7;
        } else {
            if (model.equals("M2") || model.equals("M3")) {
                me.keyFire = 53;
                me.fireAlt = -20;
                me.keyUp = 50;
                me.upAlt = -1;
                me.keyDown = 56;
                me.downAlt = -6;
                me.keyLeft = 52;
                me.leftAlt = -2;
                me.keyRight = 54;
                me.rightAlt = -5;
                me.keyStar = 42;
                me.starAlt = -21;
                me.keyHash = 35;
                me.hashAlt = -22;
            }

        }
        // 49 to 57 are the MIDP KEY_NUM1 to KEY_NUM9 codes, and they are set for every model.
        me.key1 = 49;
        me.key2 = 50;
        me.key3 = 51;
        me.key7 = 55;
        me.key8 = 56;
        me.key9 = 57;
        // Runs after the shared block, so these values overwrite it for the two BB models; 1, 6, 2
        // and 5 equal the Canvas game actions UP, DOWN, LEFT and RIGHT.
        if (model.equals("BB_320_240") || model.equals("BB_240_260")) {
            me.keyStar = 42;
            me.starAlt = -21;
            me.keyHash = 35;
            me.hashAlt = -22;
            me.upAlt = 116;
            me.downAlt = 118;
            me.leftAlt = 97;
            me.rightAlt = 108;
            me.keyUp = 1;
            me.keyDown = 6;
            me.keyLeft = 2;
            me.keyRight = 5;
        }

        // The canvas takes the size chosen above, so the size logic must run first; each image
        // load falls back to the image loaded before it.
        infoBox = new TextDraw(screenWidth, screenHeight);
        redImage = loadImage(TILE_RED);
        whiteImage = loadImage(TILE_WHITE);
        blackImage = loadImage(TILE_BLACK);
    }

    /**
     * 切换声音开关状态并更新菜单中的声音标签.
     */
    public final void updateState() {
        // Turning sound off stops, closes and drops the player; turning it on only reloads and
        // loops the music, and it starts later in buildMenu. menuItems must hold at least three
        // entries before updateSoundLabel writes index 2.
        switch (state) {
            case 1:
                state = 2;
                stopMusic();
                clearMusic();
                break;
            case 2:
                loadMusic();
                state = 1;
        }
        updateSoundLabel(2);
    }

    // 选择菜单项
    public final void selectItem(final int index) {
        // menuItems is always null after this, and it stays null for an index other than 0 or 99,
        // or for a model that is in neither list.
        if (menuItems != null) {
            menuItems = null;
        }
        switch (index) {
            case 0:
                if (deviceModel.equals("N60") || deviceModel.equals("M2") || deviceModel.equals("S4")
                        || deviceModel.equals("N240_320") || deviceModel.equals("M3") || deviceModel.equals("S3")
                        || deviceModel.equals("N40_128_160") || deviceModel.equals("BB_320_240")
                        || deviceModel.equals("BB_240_260") || deviceModel.equals("N320_240")
                        || deviceModel.equals("M320_240") || deviceModel.equals("S320_240")) {
                    // The old player is closed before loadMusic creates the next one, so only one
                    // background player is held at a time.
                    releaseMusic();
                    System.out.println("11111");
                    loadMusic();

                    buildMenu(1);
                    return;
                }
                if (deviceModel.equals("N40") || deviceModel.equals("S1") || deviceModel.equals("S2")
                        || deviceModel.equals("SE1")) {
                    // These four models get the main menu that has no sound entry and no music
                    // reload.
                    buildMenu(2);
                }
                return;
            case 99:
                buildMenu(3);
                return;
        }
    }

    /**
     * 设置光标位置（第二个参数未使用）.
     */
    public final void setPosition(final int x, final int y, final int width) {
        menuX = x;
        menuY = width;
    }

    /**
     * 释放背景音乐数据和播放器引用
     */
    private void clearMusic() {
        // Closes the players and drops them; callers run stopMusic first, and loadMusic must run
        // again before music can play.
        bgmData = null;
        if (sfxPlayer != null) {
            sfxPlayer.close();
        }
        sfxPlayer = null;
        if (bgmPlayer != null) {
            bgmPlayer.close();
        }
        bgmPlayer = null;
    }

    /**
     * 停止背景音乐
     */
    private void stopMusic() {
        // Errors from stop are swallowed so that the state change still goes ahead.
        try {
            if (bgmPlayer != null) {
                bgmPlayer.stop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 释放音乐资源
     */
    public final void releaseMusic() {
        // After close the reference is set to null, so a second call skips the stop and close.
        try {
            if (bgmPlayer != null) {
                bgmPlayer.stop();
                bgmPlayer.close();
                bgmPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    /**
     * 播放正确跳跃音效
     */
    public final void playCorrectSound() {
        // Only when sound is on; any previous effect player is stopped and closed, then replaced by
        // a new one built from correctJumpData and started; it is null if that data failed to load.
        if (state == 1) {
            try {
                if (sfxPlayer != null) {
                    sfxPlayer.stop();
                    sfxPlayer.realize();
                    sfxPlayer.close();
                }
            } catch (Exception e) {
            }
            sfxPlayer = createPlayer(correctJumpData);
            try {
                if (sfxPlayer != null) {
                    sfxPlayer.start();
                }
            } catch (Exception e) {
            }
        }
    }

    // 构建菜单项
    public final void buildMenu(final int type) {
        // Type 1 is the main menu with the sound entry at index 2, type 2 the menu without one,
        // and type 3 the pause menu; an unknown type leaves menuItems null.
        menuItems = null;
        switch (type) {
            case 1:
                menuItems = new String[]{"START GAME", "INSTRUCTIONS", "", "SCORECARD", "GLOBAL SCORECARD",
                        "ABOUT SAMPLESOFT", "EXIT"};
                switch (state) {
                    // 音乐开启，显示 "SOUND OFF"
                    case 1:
                        menuItems[2] = "SOUND OFF";
                        try {
                            if (bgmPlayer != null) {
                                // The player was realized with an endless loop in loadMusic, so
                                // this start plays until stopped.
                                bgmPlayer.start();
                            }
                        } catch (Exception e) {
                        }
                        break;
                    // 音乐关闭，显示 "SOUND ON"
                    case 2:
                        menuItems[2] = "SOUND ON";
                        stopMusic();
                        clearMusic();
                        break;
                }
                break;
            case 2:
                menuItems = new String[]{"START GAME", "INSTRUCTIONS", "TOP SCORE", "GLOBAL SCORECARD",
                        "ABOUT SAMPLESOFT", "EXIT"};
                break;
            case 3:
                if (deviceModel.equals("N40") || deviceModel.equals("S1") || deviceModel.equals("S2")
                        || deviceModel.equals("SE1")) {
                    menuItems = new String[]{"CONTINUE", "NEW GAME", "MAIN MENU", "EXIT"};
                    break;
                }
                // The empty slot at index 2 is filled by updateSoundLabel; the four small models
                // get the shorter list without it.
                menuItems = new String[]{"CONTINUE", "NEW GAME", "", "MAIN MENU", "EXIT"};
                updateSoundLabel(2);
                break;
        }
        System.gc();
    }

    /**
     * 按声音状态更新第 3 个菜单项的 SOUND ON / SOUND OFF 文字
     *
     * @param index 未使用
     */
    private void updateSoundLabel(final int index) {
        // Index 2 is fixed, so every list passed through here must keep the sound entry at that
        // position; a state other than 1 or 2 leaves the slot as an empty string.
        switch (state) {
            case 1:
                menuItems[2] = "SOUND OFF";
                return;
            case 2:
                menuItems[2] = "SOUND ON";
        }
    }

    /**
     * 恒等函数，用于数字类型保持不变
     *
     * @param value 输入的数字
     * @return 原数字
     */
    public static int identity(final int value) {
        return value;
    }

    /**
     * 设置玩家姓名
     *
     * @param name 玩家姓名
     */
    public final void setPlayerName(final String name) {
        // Static, so the name is shared by every GameConfig instance.
        playerName = name;
    }
}
