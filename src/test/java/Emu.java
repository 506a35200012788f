/*
 * Starts MicroEmulator with a headless display, a J2SE device and record stores held in memory,
 * then registers one GameMIDlet as current. Tests drive a GameScreen through these helpers: each
 * frame is a paint into a 176 by 220 off-screen image, and each key is a press followed by a
 * release. The helpers also read private fields by reflection and sample the image's pixels. The
 * stores last for the whole test JVM, so tests delete the stores they depend on before using them.
 */
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** Runs the game's classes on MicroEmulator's own device, headless, with no display. */
final class Emu {
    /**
     * Key codes handed unchanged to keyPressed and keyReleased for the up, down and right arrows,
     * select and the two soft keys.
     */
    static final int UP = -1, DOWN = -2, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static GameMIDlet midlet;
    static final Image image;
    static final Graphics g;

    static {
        EmulatorContext context = new EmulatorContext() {
            final DisplayComponent display = new NoUiDisplayComponent();
            final InputMethod input = new J2SEInputMethod();
            final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return display; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) {
                // Resource names are looked up from the root of the test class path, and a leading
                // slash is added when missing.
                return Emu.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
            }
            public boolean platformRequest(String url) { return false; }
        };
        // --rms memory keeps every record store in memory, so stores start empty in each JVM and
        // are shared by all its tests.
        new Common(context).initParams(new ArrayList<>(Arrays.asList("--rms", "memory")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        midlet = new GameMIDlet();
        MIDletBridge.setCurrentMIDlet(midlet);
        // Frames are painted into this image, so pixel and textIn see what the last paint drew.
        image = Image.createImage(176, 220);
        g = image.getGraphics();
    }

    static void frames(GameScreen game, int n) {
        for (int i = 0; i < n; i++)
            game.paint(g);
    }

    static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The alpha byte is masked off, so results compare with plain RGB values such as 0xff0000.
        return rgb[0] & 0xffffff;
    }

    /** Whether any light (text) pixel lies in rows y0 to y1 - 1. */
    static boolean textIn(int y0, int y1) {
        // A pixel counts as light when each of its three channels has its top bit set, that is,
        // each is at least 128.
        for (int y = y0; y < y1; y++)
            for (int x = 0; x < 176; x++)
                if ((pixel(x, y) & 0x808080) == 0x808080)
                    return true;
        return false;
    }

    static void key(GameScreen game, int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
    }

    /** A new game from the main menu, past the splash and the 11 loading steps. */
    static GameScreen newGame() {
        GameScreen game = new GameScreen();
        // The first select leaves the splash, and the second picks the main menu's first item,
        // which starts loading in state 1.
        key(game, SELECT);
        key(game, SELECT);
        // Loading keeps state 1 for ten frames, and the eleventh enters play, state 3.
        frames(game, 11);
        return game;
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        try {
            // getDeclaredField finds only fields declared on the object's own class, not inherited
            // ones.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test with an AssertionError.
            throw new AssertionError(e);
        }
    }
}
