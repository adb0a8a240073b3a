/*
 * Exercises the title screen and the six-item main menu of DepthCharge in the emulator, moving the
 * selection with key codes -1 and -2, opening items with -5 and returning with -7. Each menu item
 * is checked by the screenState value it sets, waited for with Emulator.await. The high-score
 * tests also use HighScores directly against the record store the game reads. They write a table
 * before opening the score screen, or reopen it to check what was kept.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    /** Title screen to main menu, then down to the menu item and select it. */
    static DepthCharge openMenuItem(int index) {
        DepthCharge game = Emulator.openMenu();
        // The menu opens on item 1, so item n needs n-1 presses of -2.
        for (int i = 1; i < index; ++i) {
            game.menuScreen.keyPressed(-2);
        }
        game.menuScreen.keyPressed(-5);
        return game;
    }

    @Test
    public void titleBlinksAndSelectOpensTheMenu() {
        DepthCharge game = Emulator.start();
        assertTrue(game.menuScreen.isShown());
        // blinkCounter must change within 300 ms on the title screen without any key press.
        int blink = game.blinkCounter;
        Emulator.sleep(300);
        assertTrue(game.blinkCounter != blink);
        game.menuScreen.keyPressed(-5);
        Emulator.await(game, "screenState", 2);
        assertEquals(1, game.menuIndex);
    }

    @Test
    public void upAndDownWrapThroughTheSixItems() {
        DepthCharge game = Emulator.openMenu();
        // From item 1, -1 wraps to 6 and -2 wraps back to 1. Five more -2 presses reach 6, and -1
        // then gives 5.
        game.menuScreen.keyPressed(-1);
        assertEquals(6, game.menuIndex);
        game.menuScreen.keyPressed(-2);
        assertEquals(1, game.menuIndex);
        for (int i = 0; i < 5; ++i) {
            game.menuScreen.keyPressed(-2);
        }
        assertEquals(6, game.menuIndex);
        game.menuScreen.keyPressed(-1);
        assertEquals(5, game.menuIndex);
    }

    @Test
    public void highScoresShowTheTableAndRightSoftKeyReturns() {
        DepthCharge game = Emulator.openMenu();
        // Eight entries, p1 to p8 with 10 to 80 points, are saved before the screen opens. Highest
        // first, p8 lands at index 0 and p2 at index 6.
        HighScores table = new HighScores();
        for (int i = 1; i <= 8; ++i) {
            table.addScore("p" + i, i * 10);
        }
        table.save();
        table.close();
        // Three presses of -2 reach item 4, whose select sets screenState 5.
        for (int i = 1; i < 4; ++i) {
            game.menuScreen.keyPressed(-2);
        }
        game.menuScreen.keyPressed(-5);
        Emulator.await(game, "screenState", 5);
        assertEquals("p8", game.menuScreen.names[0]);
        assertEquals(80, game.menuScreen.scores[0]);
        assertEquals("p2", game.menuScreen.names[6]);
        game.menuScreen.keyPressed(-7);
        Emulator.await(game, "screenState", 2);
    }

    @Test
    public void highScoreTableKeepsTheTenBestHighestFirstAcrossReopening() {
        Emulator.start();
        HighScores table = new HighScores();
        table.addScore("zero", 0);
        assertEquals("zero", table.names[0]);
        // Adding p1 to p10 with 10 to 100 points pushes zero off the end. "low" with 5 is below
        // all ten and is dropped, so after reopening, p10 leads and p1 with 10 is last.
        for (int i = 1; i <= 10; ++i) {
            table.addScore("p" + i, i * 10);
        }
        table.addScore("low", 5);
        table.save();
        table.close();
        table = new HighScores();
        table.close();
        assertEquals("p10", table.names[0]);
        assertEquals("p1", table.names[9]);
        assertEquals(10, table.scores[9]);
    }

    @Test
    public void helpTurnsBetweenTwoPagesAndRightSoftKeyReturns() {
        // Item 2 is help, at screenState 4, where each select flips helpPage between 0 and 1.
        DepthCharge game = openMenuItem(2);
        Emulator.await(game, "screenState", 4);
        assertNotNull(game.helpPageImage);
        assertEquals(0, game.helpPage);
        game.menuScreen.keyPressed(-5);
        Emulator.await(game, "helpPage", 1);
        game.menuScreen.keyPressed(-5);
        Emulator.await(game, "helpPage", 0);
        game.menuScreen.keyPressed(-7);
        Emulator.await(game, "screenState", 2);
    }

    @Test
    public void aboutShowsTheCreditsAndRightSoftKeyReturns() {
        // Item 5 is about, at screenState 6.
        DepthCharge game = openMenuItem(5);
        Emulator.await(game, "screenState", 6);
        assertNotNull(game.creditsImage);
        game.menuScreen.keyPressed(-7);
        Emulator.await(game, "screenState", 2);
    }

    @Test
    public void soundTurnsTheMusicOffAndOn() {
        // Item 3 toggles soundMuted without leaving the menu: the first select mutes, the next
        // unmutes, and screenState stays 2.
        DepthCharge game = openMenuItem(3);
        Emulator.await(game, "soundMuted", 1);
        game.menuScreen.keyPressed(-5);
        Emulator.await(game, "soundMuted", 0);
        assertEquals(2, game.screenState);
    }

    @Test
    public void exitEndsTheMidlet() {
        // Item 6 sets screenState 7. Half a second later the emulator's current MIDlet must no
        // longer be this game.
        DepthCharge game = openMenuItem(6);
        Emulator.await(game, "screenState", 7);
        Emulator.sleep(500);
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
    }
}
