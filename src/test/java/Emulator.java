/*
 * Boots the DepthCharge MIDlet inside MicroEmulator's headless host, with "memory" as the rms
 * option, and steps it to known screens for the tests. start, openMenu and startGame build on each
 * other. Each one presses key -5 and then polls the game's fields or its current display through
 * await or awaitCurrent, instead of asserting right away. Every wait gives up with a test failure
 * after ten seconds.
 */
import java.lang.reflect.Field;

import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts DepthCharge the way the phone does, under MicroEmulator's headless host, and waits on its state.
 */
public class Emulator {

    public static DepthCharge start() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DepthCharge"});
        DepthCharge game = (DepthCharge) MIDletBridge.getCurrentMIDlet();
        // Returns only once screenState is 1, so callers can send keys to the title screen.
        await(game, "screenState", 1);
        return game;
    }

    /** Started, and from the title screen into the main menu. */
    public static DepthCharge openMenu() {
        DepthCharge game = start();
        game.menuScreen.keyPressed(-5);
        await(game, "screenState", 2);
        return game;
    }

    /** From the main menu into a new game, past the route map: play is running. */
    public static DepthCharge startGame() {
        DepthCharge game = openMenu();
        game.menuScreen.keyPressed(-5);
        // The first select shows the route map with roundStarting true, and a second select on the
        // game screen clears it to begin play.
        await(game, "roundStarting", Boolean.TRUE);
        awaitCurrent(game, DepthCharge.GameScreen.class);
        game.gameScreen.keyPressed(-5);
        await(game, "roundStarting", Boolean.FALSE);
        return game;
    }

    /** Waits up to ten seconds for the phone to show a screen of that class. */
    public static void awaitCurrent(DepthCharge game, Class screen) {
        // 200 polls of 50 ms give the ten-second limit.
        for (int i = 0; i < 200 && !screen.isInstance(game.display.getCurrent()); ++i) {
            sleep(50);
        }
        Assert.assertTrue(game.display.getCurrent() + " shown, expected " + screen, screen.isInstance(game.display.getCurrent()));
    }

    /** Waits up to ten seconds for the field to hold the value. */
    public static void await(Object target, String field, Object value) {
        Object seen = null;
        for (int i = 0; i < 200; ++i) {
            try {
                // getDeclaredField looks only in the target's own class, so an inherited field is
                // not found; any reflection failure aborts the test.
                Field f = target.getClass().getDeclaredField(field);
                f.setAccessible(true);
                seen = f.get(target);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            // Comparing string forms lets an Integer field holding 2 match an expected 2 or "2",
            // and a Boolean match Boolean.TRUE, whatever the boxed type.
            if (String.valueOf(seen).equals(String.valueOf(value))) {
                return;
            }
            sleep(50);
        }
        Assert.fail(field + " stayed " + seen + ", expected " + value);
    }

    public static void sleep(long ms) {
        try {
            // An interrupt just cuts the sleep short.
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
        }
    }
}
