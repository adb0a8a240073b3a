/*
 * Plays DepthCharge through the emulator by sending key codes to its game screen. To set up
 * situations, the tests also write the game's fields directly, such as a shot below the ship, a
 * nearly finished leg or a last life. Each test starts a fresh MIDlet through Emulator and lets
 * the game's own loop act between steps. The results are read back by polling with Emulator.await
 * or by short sleeps.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

public class GameTest {

    /** Puts a rising shot of the first submarine at x, just below the water line. */
    static void fireShotAt(DepthCharge game, int x) {
        // Sets the first ship's shot to kind 2 at y 75 with step 1; the shot tests wait for step
        // to fall back to 0 once the shot is over.
        game.ships[0].shot.kind = 2;
        game.ships[0].shot.y = 75;
        game.ships[0].shot.x = x;
        game.ships[0].shot.step = 1;
    }

    /** Sails forward with one key for a second, then back with the other until it is released. */
    static void sailForwardThenBack(DepthCharge game, int forwardKey, int backKey) {
        game.gameScreen.keyPressed(forwardKey);
        Emulator.sleep(1000);
        // One second of holding the forward key must raise progress above 5, and 400 ms of the
        // back key must lower it again.
        int forward = game.progress;
        assertTrue(forward > 5);
        game.gameScreen.keyPressed(backKey);
        Emulator.sleep(400);
        assertTrue(game.progress < forward);
        game.gameScreen.keyReleased(backKey);
    }

    @Test
    public void startShowsTheRouteMapAndSelectStartsTheLeg() {
        DepthCharge game = Emulator.openMenu();
        game.menuScreen.keyPressed(-5);
        Emulator.awaitCurrent(game, DepthCharge.GameScreen.class);
        assertTrue(game.roundStarting);
        assertEquals(1, game.level);
        assertEquals(0, game.score);
        game.gameScreen.keyPressed(-5);
        Emulator.await(game, "roundStarting", Boolean.FALSE);
        // Every leg starts with 25 charges.
        assertEquals(25, game.bombCount);
    }

    @Test
    public void shipSailsDropsChargesAndSubmarinesFire() {
        DepthCharge game = Emulator.startGame();
        sailForwardThenBack(game, -3, -4);
        // After the back key is released, -3 is pressed again and select drops a charge, so the
        // count falls from 25 to 24 and the first mine of mineSetA enters phase 1.
        game.gameScreen.keyPressed(-3);
        game.gameScreen.keyPressed(-5);
        assertEquals(24, game.bombCount);
        assertEquals(1, game.mineSetA[0].phase);
        boolean fired = false;
        // Polls up to 400 times at 50 ms, which is twenty seconds, for any of the four ships to
        // have a live shot (step above 0) while the ship itself is active (state above 0).
        for (int i = 0; i < 400 && !fired; ++i) {
            for (int s = 0; s < 4; ++s) {
                fired |= game.ships[s].shot.step > 0 && game.ships[s].state > 0;
            }
            Emulator.sleep(50);
        }
        assertTrue(game.distanceKm >= 1);
        assertTrue("no submarine fired", fired);
    }

    @Test
    public void keypadDigitsSailDropChargesAndMoveThePauseCursor() {
        DepthCharge game = Emulator.startGame();
        sailForwardThenBack(game, Canvas.KEY_NUM4, Canvas.KEY_NUM6);
        game.gameScreen.keyPressed(Canvas.KEY_NUM5);
        assertEquals(24, game.bombCount);
        // -6 opens the pause menu. The keypad 8 and 2 then move pauseCursor, and two presses of 8
        // with one of 2 must leave it at 1.
        game.gameScreen.keyPressed(-6);
        game.gameScreen.keyPressed(Canvas.KEY_NUM8);
        game.gameScreen.keyPressed(Canvas.KEY_NUM8);
        game.gameScreen.keyPressed(Canvas.KEY_NUM2);
        assertEquals(1, game.gameScreen.pauseCursor);
    }

    @Test
    public void chargeThatMeetsASubmarineScores() {
        DepthCharge game = Emulator.startGame();
        // Drops a charge, then puts ship 1 six units left of it with dropped and state set to 1 so
        // the two meet. The hit raises the score to 2 and sets the ship's state to 0.
        game.gameScreen.keyPressed(-5);
        game.ships[1].dropped = 1;
        game.ships[1].x = game.mineSetA[0].x - 6;
        game.ships[1].state = 1;
        Emulator.await(game, "score", 2);
        assertEquals(0, game.ships[1].state);
    }

    @Test
    public void shotReachingTheShipCostsALifeAndSetsItOnFireAndAMissDoesNot() {
        DepthCharge game = Emulator.startGame();
        // A shot at x 0 runs out without touching the ship, so lives stay at 3. A shot at x 50
        // costs a life and marks only centerHit.
        fireShotAt(game, 0);
        Emulator.await(game.ships[0].shot, "step", 0);
        assertEquals(3, game.lives);
        fireShotAt(game, 50);
        Emulator.await(game, "lives", 2);
        assertEquals(1, game.centerHit);
        assertEquals(0, game.leftHit + game.rightHit);
    }

    @Test
    public void legsEndAtTenAndTwentyKmAndThirtyKmIsVictory() {
        DepthCharge game = Emulator.startGame();
        for (int leg = 1; leg <= 2; ++leg) {
            // Each leg sets progress 10 short of the leg times 500, with 3 charges left, and one
            // -3 press crosses the boundary. For leg 1, 490 becomes 10 km and level 2, with
            // charges back at 25.
            game.bombCount = 3;
            game.progress = leg * 500 - 10;
            game.gameScreen.keyPressed(-3);
            Emulator.await(game, "roundStarting", Boolean.TRUE);
            assertEquals(leg * 10, game.distanceKm);
            assertEquals(leg + 1, game.level);
            assertEquals(25, game.bombCount);
            game.gameScreen.keyPressed(-5);
            Emulator.await(game, "roundStarting", Boolean.FALSE);
        }
        // From 1490, one press reaches 30 km, which ends the game on the name screen instead of
        // another route map.
        game.progress = 1490;
        game.gameScreen.keyPressed(-3);
        Emulator.awaitCurrent(game, DepthCharge.NameScreen.class);
        assertTrue(game.distanceKm >= 30);
    }

    @Test
    public void lastLifeLostEndsTheGameAndTheNameGoesIntoTheTable() {
        DepthCharge game = Emulator.startGame();
        // The table entry checked below is expected to be 70 for a score field of 7.
        game.score = 7;
        game.lives = 1;
        fireShotAt(game, 50);
        Emulator.await(game, "lives", 0);
        Emulator.awaitCurrent(game, DepthCharge.NameScreen.class);
        game.nameScreen.keyPressed(-5);
        Emulator.awaitCurrent(game, Form.class);
        // A name of only spaces is refused and the form stays up. "Ann" is accepted and returns to
        // the main menu, where screenState is 2.
        game.nameScreen.nameField.setString("  ");
        game.nameScreen.commandAction(game.nameScreen.okCommand, game.display.getCurrent());
        assertTrue(game.display.getCurrent() instanceof Form);
        game.nameScreen.nameField.setString("Ann");
        game.nameScreen.commandAction(game.nameScreen.okCommand, game.display.getCurrent());
        Emulator.awaitCurrent(game, DepthCharge.MenuScreen.class);
        assertEquals(2, game.screenState);
        // A new HighScores reads back the record the game saved, because it opens the same store.
        HighScores table = new HighScores();
        table.close();
        assertEquals("Ann", table.names[0]);
        assertEquals(70, table.scores[0]);
    }

    @Test
    public void timeRunningOutEndsTheGame() {
        DepthCharge game = Emulator.startGame();
        // A timeLeft of 5 runs out well within the await's ten seconds.
        game.timeLeft = 5;
        Emulator.awaitCurrent(game, DepthCharge.NameScreen.class);
    }

    @Test
    public void pauseMenuResumesTogglesSoundShowsHelpAndReturnsToMenu() {
        DepthCharge game = Emulator.startGame();
        // -6 pauses. The cursor moves with -2 and -1, and select acts on the item under it: one
        // step down toggles soundMuted, and two steps down shows help, which -7 closes while play
        // stays paused. Back at the top, select resumes play, and three steps down is the item
        // that returns to the main menu.
        game.gameScreen.keyPressed(-6);
        assertTrue(game.paused);
        game.gameScreen.keyPressed(-2);
        game.gameScreen.keyPressed(-5);
        assertEquals(1, game.soundMuted);
        game.gameScreen.keyPressed(-5);
        assertEquals(0, game.soundMuted);
        game.gameScreen.keyPressed(-2);
        game.gameScreen.keyPressed(-5);
        assertTrue(game.gameScreen.showingHelp);
        game.gameScreen.keyPressed(-7);
        assertTrue(!game.gameScreen.showingHelp && game.paused);
        game.gameScreen.keyPressed(-1);
        game.gameScreen.keyPressed(-1);
        game.gameScreen.keyPressed(-5);
        assertTrue(!game.paused);
        game.gameScreen.keyPressed(-6);
        for (int i = 0; i < 3; ++i) {
            game.gameScreen.keyPressed(-2);
        }
        game.gameScreen.keyPressed(-5);
        Emulator.awaitCurrent(game, DepthCharge.MenuScreen.class);
        assertEquals(2, game.screenState);
    }
}
