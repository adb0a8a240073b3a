/*
 * Checks the in-game offer to buy depth charges by text message, and the offer shown after a game
 * ends. offerBombs empties the charge count and presses 48, which must put the game screen in
 * state 1. Keys 35 and 42 then answer the offer. For the purchase test, an Outbox proxy is
 * registered with ImplFactory for the sms scheme. The game's connection, its message and its send
 * then all reach one handler, which records what was sent.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorDelegate;

public class SmsTest {

    /** The test's own sms connection: it takes every message and keeps the last address and text. */
    static final class Outbox implements InvocationHandler {
        String address;
        String text;
        String sent;

        /**
         * One proxy stands for the connector, the connection and the message. open and newMessage
         * return the proxy itself so the following calls land here too, and every other method
         * returns null.
         */
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            if (name.equals("setAddress")) {
                address = (String) args[0];
            } else if (name.equals("setPayloadText")) {
                text = (String) args[0];
            } else if (name.equals("send")) {
                // send joins the last address and text with a space, the form the purchase test
                // compares against.
                sent = address + " " + text;
            } else if (name.equals("open") || name.equals("newMessage")) {
                return proxy;
            }
            return null;
        }
    }

    static DepthCharge offerBombs() {
        DepthCharge game = Emulator.startGame();
        game.bombCount = 0;
        game.gameScreen.keyPressed(48);
        Emulator.await(game.gameScreen, "state", 1);
        return game;
    }

    @Test
    public void refusedPurchaseEndsTheMidletAndHashDeclines() {
        DepthCharge game = offerBombs();
        // 35 closes the offer with no charges added, and timeLeft keeps counting down afterwards.
        game.gameScreen.keyPressed(35);
        Emulator.await(game.gameScreen, "state", 0);
        int time = game.timeLeft;
        Emulator.sleep(300);
        assertEquals(0, game.bombCount);
        assertTrue(game.timeLeft < time);
        game.gameScreen.keyPressed(48);
        Emulator.await(game.gameScreen, "state", 1);
        // In this test no Outbox is registered, and pressing 42 must end the MIDlet within 1.5 s.
        game.gameScreen.keyPressed(42);
        Emulator.sleep(1500);
        assertNotSame(game, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void sentPurchaseAddsBombsAndPlayGoesOn() {
        Outbox outbox = new Outbox();
        Object connection = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ConnectorDelegate.class, MessageConnection.class, TextMessage.class}, outbox);
        // The proxy is registered before the game starts so the game's sms connection reaches it.
        // The finally block removes it so later tests do not get this Outbox.
        ImplFactory.registerGCF("sms", connection);
        try {
            DepthCharge game = offerBombs();
            game.gameScreen.keyPressed(42);
            Emulator.await(game.gameScreen, "state", 0);
            // Sending adds 20 charges to the empty count, the text goes out through the Outbox,
            // and the MIDlet keeps running.
            assertEquals(20, game.bombCount);
            assertEquals("sms://5550100 YOUR_BOMB_CODEgoodluck", outbox.sent);
            assertSame(game, MIDletBridge.getCurrentMIDlet());
        } finally {
            ImplFactory.unregistedGCF("sms", connection);
        }
    }

    @Test
    public void uploadOfferAfterAGameGoesAwayAndANewGameStarts() {
        DepthCharge game = Emulator.startGame();
        // Runs twice, with key 35 and then 42 (35 + 7). Each pass ends a game by timeout, enters a
        // name and waits for menuScreen screenId 5. Either key must bring screenId back to 0 and
        // keep it there after 2.5 s, and select then starts the next game.
        for (int key = 35; key <= 42; key += 7) {
            game.timeLeft = 5;
            Emulator.awaitCurrent(game, DepthCharge.NameScreen.class);
            game.nameScreen.keyPressed(-5);
            game.nameScreen.nameField.setString("Bo");
            game.nameScreen.commandAction(game.nameScreen.okCommand, game.display.getCurrent());
            Emulator.await(game.menuScreen, "screenId", 5);
            game.menuScreen.keyPressed(key);
            Emulator.await(game.menuScreen, "screenId", 0);
            Emulator.sleep(2500);
            assertEquals(0, game.menuScreen.screenId);
            game.menuScreen.keyPressed(-5);
            Emulator.awaitCurrent(game, DepthCharge.GameScreen.class);
            game.gameScreen.keyPressed(-5);
            Emulator.await(game, "roundStarting", Boolean.FALSE);
        }
    }
}
