/*
 * Runs a MIDP depth-charge game. One MIDlet holds all game state as fields, and its inner classes
 * read and write those fields directly: the menu canvas, the in-game canvas, the name-entry
 * canvas, the enemy submarines, their rising shots and the player's sinking mines. A Timer fires
 * every 80 ms. While screenState is 10 it advances the world through GameScreen.tick; otherwise it
 * feeds queued menu keys to MenuScreen.handleAction; both then request a repaint, so most
 * per-frame movement, spawning and drawing happens inside paint. Each long-lived canvas also
 * starts a thread that wakes once a second to handle SMS prompts for uploading a score or buying
 * bombs, lives, time or a revival. Control passes menu, then game, then name entry, then menu
 * again through Display.setCurrent and the shared screenState, and these fields are written from
 * the timer, the event callbacks and those threads without locking.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class DepthCharge extends MIDlet {

    // the display interface from which the default display and the high score list are displayed
    Display display;

    /**
     * menuScreen and gameScreen are built once in the constructor and live for the whole run;
     * nameScreen is replaced by a fresh NameScreen on every showNameEntry call.
     */
    MenuScreen menuScreen;
    GameScreen gameScreen;
    NameScreen nameScreen;

    /**
     * Static players assigned only in the MenuScreen and GameScreen constructors; every caller
     * gates play(0) on soundMuted being 0.
     */
    public static SoundPlayer musicPlayer;  // 背景音乐放音对象
    public static SoundPlayer sfxPlayer;     // 声音特效放音对象
    public static String playerName;
    /**
     * Raw points: 2 per submarine sunk by a mine, 1 per shot destroyed by a mine, capped at 125;
     * it is always shown and saved multiplied by 10, so the displayed maximum is 1250.
     */
    public int score;

    // menu item indicies
    public int menuIndex;


    /**
     * Set to 1 when a game ends (name entry, time out, last km) and by the state-10 start path.
     * The menu uses it to pick the first-row label, and GameScreen.run uses it to raise the
     * score-upload prompt.
     */
    public int endRequested;

    /**
     * Set to 1 on every unpaused game frame and cleared when leaving through the pause menu or
     * name entry. With endRequested 0, a value of 1 makes the menu's first row show the back image
     * instead of start.
     */
    public int pausedFlag = 0;
    /**
     * Drives the title-screen blink: it counts 1 to 11 and is then reset to 0, and the joystick
     * image is skipped on 5 and 10.
     */
    public int blinkCounter;
    //display variables
    public int screenWidth;
    public int screenHeight;
    /**
     * Incremented once per 80 ms timer tick, whatever the screen; wave sprites pick their frame
     * from tickCounter / 3 % 2.
     */
    int tickCounter;
    /**
     * Counts drawn gameplay frames, capped at 2. tick only auto-pauses a hidden game once it
     * reaches 2, and leaving to the menu resets it to 0.
     */
    public int playFrames;

    // menu item images
    public Image continueImage, joystickImage, gameOverBoatImage, victoryImage, introBgImage;
    // menu background image
    public Image backgroundImage;
    /**
     * Screen code shared by all canvases: 0 start music, 1 title, 2 main menu, 3 intro text, 4
     * help pages, 5 high scores, 6 credits, 7 exit, 8 pause menu, 10 start or run game, 11 help
     * text, 12 about, 15 name entry. Only 10 routes the timer to the game.
     */
    int screenState;
    /**
     * Incremented by the menu paint in state 0; because the test is > 0, state 0 always moves to
     * state 1 on its first paint.
     */
    int stateTimer;
    /**
     * Shared by two users: the menu paint sets it to 5 to mean the title screen is waiting for a
     * key, and Mine.update uses it as its loop counter over the four ships, leaving it at 0 to 4
     * afterwards.
     */
    int shipIndex;
    /**
     * Stops all world movement in tick and switches GameScreen.paint to the pause overlay; it is
     * set by the soft key, the fire key or auto-pause, and cleared by resume or a finished SMS
     * prompt.
     */
    public boolean paused;
    /**
     * True while the route-map screen is up before each level. It blocks movement keys, mine drops
     * and the life-loss test; the left soft key or fire key clears it.
     */
    boolean roundStarting;
    /**
     * Cursor position tracked in steps of 18 px from 62 alongside menuRow; the wrap values are 62
     * for row 1, 152 for row 6 and 116 for row 4.
     */
    int menuCursorY;
    int menuRow;
    /**
     * One-slot key queue for the menu: 0 empty, 1 select, 2 back. keyPressed fills it only when
     * empty, and each handled branch in handleAction clears it.
     */
    int pendingKeyAction;
    /**
     * Current help image in menu state 4, flipped between 0 and 1 by select.
     */
    int helpPage = 0;
    /**
     * 0 means sound on and 1 means muted; every music and effect call checks it first.
     */
    int soundMuted;

    //cloudscrollvariables
    int cloudX1;
    /**
     * Paired x offsets of the two water tiles drawn side by side at y 20; they start one tile
     * width apart (0 and -128) and leapfrog each other as the world scrolls.
     */
    int cloudX2;

    // wave scroll variables
    int waveX1;
    /**
     * Paired x offsets of the two wave tiles, scrolled at twice the water speed so the surface
     * shows parallax.
     */
    int waveX2;
    /**
     * Wave row y, set by resetGame to just under the water image.
     */
    int waveY;

    //distancevariables
    int distanceKm;
    /**
     * Net frames of forward movement, from 0 to 1500. Each level spans 500 frames, and distanceKm
     * is derived from it at every 50th frame, so progress 500 reads as 10 km.
     */
    int progress;
    /**
     * Frames spent inside the current level's spawn window; the spawn checks in paint compare it
     * to fixed thresholds and reset it on a successful spawn.
     */
    int idleCounter;

    //game state variables
    int lives;
    /**
     * leftHit, centerHit and rightHit are latched to 1 by loseLifeOnHit for the part of the boat
     * that was hit; paint then keeps a fire sprite there until resetGame.
     */
    int leftHit;
    int centerHit;
    int rightHit;

    // submarine boat state variables
    int boatDirection;
    /**
     * Next slot in the 10-slot mine rings; it wraps to 0 after 9, and a drop is refused while that
     * slot's set-A mine is still falling.
     */
    int nextMineSlot;
    /**
     * Slot of the most recent drop, read by paint to re-arm mineReady.
     */
    int lastMineSlot;
    /**
     * 1 allows the fire key to drop a mine pair; it is set to 0 by a drop and back to 1 once the
     * last set-A mine sits below waterImage height + 10.
     */
    int mineReady;
    /**
     * Extra forward ticks after movement; tick treats a positive value like holding left, and
     * advanceProgress counts it down.
     */
    int advanceTimer;
    /**
     * Coasting ticks after releasing the right key (keyReleased sets 10); tick treats a positive
     * value like holding right, and retreatProgress counts it down.
     */
    int retreatTimer;
    /**
     * Ship most recently spawned; spawning stays blocked (canSpawn 0) until it passes x 55, leaves
     * the screen or is sunk.
     */
    int activeShipIndex;
    /**
     * 1 lets spawnEnemy launch a ship; it is cleared on every launch.
     */
    int canSpawn;
    /**
     * Game clock in painted frames, starting at 1800, shown as timeLeft / 10. At the 80 ms repaint
     * rate that is roughly 144 s; reaching 0 ends the game.
     */
    int timeLeft;
    /**
     * Toggles 0 and 1 each frame to alternate the two fire sprites.
     */
    int fireFrame;
    int enemyDelay;
    /**
     * Current level from 1 to 3; raised at progress 500 and 1000, and it sets which progress
     * counts as the level start for movement and retreat.
     */
    int level;
    /**
     * Frame counter for the growing route line on the map screen; it wraps at 22 for levels 1 and
     * 3 and at 43 for level 2.
     */
    int animFrame;
    /**
     * Ship whose shot took the last life; paint waits for that shot's explosion to finish before
     * opening name entry.
     */
    int hitShipIndex;
    /**
     * Remaining mine drops, reset to 25 per level; one drop releases one mine in each set.
     */
    int bombCount;


    //data structures
    Mine[] mineSetA = new Mine[10];
    /**
     * Two parallel rings of ten mines; slot i of mineSetA and slot i of mineSetB are always
     * launched together, one on each side of the boat.
     */
    Mine[] mineSetB = new Mine[10];
    /**
     * One Enemy per lane, indexed 0 to 3; each keeps a fixed y and its own Shot.
     */
    Enemy[] ships = new Enemy[4];


    //graphics data
    Image helpPage2Image, creditsImage, returnIcon, pageTurnIcon, backImage, backImageUnselected;
    Image startImage, startImageUnselected, helpImage, helpImageUnselected, soundOnImage, soundOnImageSelected;
    Image soundOffImage, soundOffImageSelected, highScoreImage, highScoreImageUnselected, aboutImage, aboutImageUnselected;
    Image exitImage, exitImageUnselected, helpPageImage;
    Image waterImage, waveImage, waveImageAlt, boatImage, mineImage1, mineImage2, mineImage3;
    Image subImage1, subImage2, subImage3, subImage4;
    Image mineExplode1, mineExplode2, mineExplode3, mineExplode4, mineExplode5;
    Image depthExplode1, depthExplode2, depthExplode3, depthExplode4, depthExplode5, depthExplode6;
    Image flashImage1, flashImage2, bombImage1, bombImage2, bombImage3, bombImage4, portImage, fireImage1, fireImage2, timeImage,mapImage;
    /**
     * Separate generators for lane, depth, shot kind, delay and speed.
     */
    Random randomShip = new Random();
    Random randomDepth = new Random();
    Random randomType = new Random();
    Random randomOffset = new Random();
    Random randomSpeed = new Random();

    /**
     * Builds the screens first: their constructors load the sprites, and the Enemy, Mine and
     * resetGame code further down reads subImage and waterImage. Reordering these steps would
     * leave those references null.
     */
    public DepthCharge() {

        menuScreen = new MenuScreen();
        gameScreen = new GameScreen();

        // get the default display for this MIDlet (where menu items are drawn)
        display = Display.getDisplay(this);
        try {
            // Return and page-turn icons for the help, score and credits screens; a failed load is
            // ignored and leaves them null.
            returnIcon = Image.createImage("/res/fan.png");
            pageTurnIcon = Image.createImage("/res/fanye.png");
        } catch (Exception ex) {
        }
        // Starts the menu in state 0 with the cursor on row 1 (y 62) and sound on.
        screenState = 0;
        stateTimer = 0;
        pendingKeyAction = 0;
        soundMuted = 0;
        menuCursorY = 62;
        menuRow = 1;
        menuIndex = 1;
        // Heartbeat shared by both canvases. In state 10 it advances the game; in every other
        // state it applies the queued menu key. Both paths end in repaint(), which is what drives
        // each canvas's per-frame paint logic.
        TimerTask task = new TimerTask() {
            public final void run() {

                tickCounter++;
                if (screenState == 10) {
                    gameScreen.tick();
                } else {
                    menuScreen.handleAction();
                }
            }
        };
        Timer timer = new Timer();
        // First run at once, then every 80 ms, about 12.5 ticks per second; the Timer thread is
        // separate from the UI event thread.
        timer.schedule(task, 0L, 80L);
        display.setCurrent(menuScreen);
        // Enemy reads subImage1 to subImage4 here, so the ships must be built after the GameScreen
        // constructor has loaded those images.
        for (int idx = 0; idx < 4; ++idx) {
            ships[idx] = new Enemy(idx);
        }
        for (int idx = 0; idx < 10; ++idx) {
            mineSetA[idx] = new Mine();
            mineSetB[idx] = new Mine();
        }
        // Depends on waterImage being loaded already, since resetGame derives waveY from its
        // height.
        resetGame();


    }

    /**
     * Each call builds a new NameScreen, whose constructor sets screenState to 15, so from the
     * next tick the timer stops calling gameScreen.tick.
     */
    public final void showNameEntry() {
        nameScreen = new NameScreen();
        display.setCurrent(nameScreen);
    }

    /**
     * Left empty: setup is done in the constructor, and auto-pausing a hidden game happens in
     * GameScreen.tick instead.
     */
    public final void startApp() {
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }

    /**
     * Draws both water tiles and both wave tiles at their current offsets; anchor 20 is TOP|LEFT.
     */
    public final void drawWaves(Graphics g) {
        g.drawImage(waterImage, cloudX1, 20, 20);
        g.drawImage(waterImage, cloudX2, 20, 20);
        // The frame alternates every three ticks: ticks 0 to 2 give tickCounter / 3 = 0 and use
        // waveImage, ticks 3 to 5 give 1 and use waveImageAlt.
        if (tickCounter / 3 % 2 == 0) {
            g.drawImage(waveImage, waveX1, waveY, 20);
        } else {
            g.drawImage(waveImageAlt, waveX1, waveY, 20);
        }

        if (tickCounter / 3 % 2 == 0) {

            g.drawImage(waveImage, waveX2, waveY, 20);
        } else {

            g.drawImage(waveImageAlt, waveX2, waveY, 20);


        }
    }


    /**
     * Puts every per-game field back to its starting value: 3 lives, 25 bombs, 1800 time, level 1,
     * map screen showing. Ship and mine slots are not cleared here; callers that need that reset
     * those arrays themselves.
     */
    public final void resetGame() {
        cloudX1 = 0;
        waveX1 = 0;
        waveX2 = -128;
        cloudX2 = -128;
        // Places the wave row 20 px below the top of the water image, matching the y of 20 used
        // for the water tiles.
        waveY = waterImage.getHeight() + 20;
        distanceKm = 0;
        progress = 0;
        idleCounter = 0;
        lives = 3;
        boatDirection = -1;
        nextMineSlot = 0;
        lastMineSlot = 0;
        mineReady = 1;
        advanceTimer = 0;
        retreatTimer = 0;
        canSpawn = 1;

        //timer counting
        timeLeft = 1800;


        leftHit = 0;
        centerHit = 0;
        rightHit = 0;
        score = 0;
        // Gives a value from 100 to 174: nextInt() % 75 lies in -74..74, the sign is dropped, and
        // 100 is added. For example, -12 becomes 12 and then 112.
        enemyDelay = randomOffset.nextInt();
        enemyDelay %= 75;
        if (enemyDelay < 0) {
            enemyDelay = -enemyDelay;
        }
        enemyDelay += 100;
        level = 1;
        animFrame = 0;
        roundStarting = true;
        hitShipIndex = 0;
        bombCount = 25;

    }

    /**
     * One forward step: scrolls water by 2 and waves by 4, advances progress, and at 500 and 1000
     * rolls to the next level; at 1500 it ends the game.
     */
    public final void advanceProgress() {
        cloudX1 += 2;
        cloudX2 += 2;
        // Leapfrog wrap. With a 128-wide tile, cloudX1 at 128 jumps to cloudX2 - 128, so the two
        // tiles always cover the screen edge to edge.
        if (cloudX1 >= waterImage.getWidth()) {
            cloudX1 = cloudX2 - waterImage.getWidth();
        }
        if (cloudX2 >= waterImage.getWidth()) {
            cloudX2 = cloudX1 - waterImage.getWidth();
        }
        waveX1 += 4;
        waveX2 += 4;
        if (waveX1 >= waveImage.getWidth()) {
            waveX1 = waveX2 - waveImage.getWidth();
        }
        if (waveX2 >= waveImage.getWidth()) {
            waveX2 = waveX1 - waveImage.getWidth();
        }
        ++progress;
        // distanceKm only changes on multiples of 50: at progress 149 it still shows 2, and at 150
        // it becomes 3.
        if (progress % 50 == 0) {
            distanceKm = progress / 50;
        }
        // A level boundary brings back the map screen, refills bombs to 25 and retires every ship,
        // shot and mine, so nothing in flight carries over.
        if (progress == 500) {
            roundStarting = true;
            ++level;
            boatDirection = -1;
            advanceTimer = 0;
            retreatTimer = 0;
            animFrame = 0;
            canSpawn = 1;
            bombCount = 25;
            for (int i = 0; i < 4; ++i) {
                ships[i].state = 0;
                ships[i].shot.step = 0;
                ships[i].shot.frame = 0;
            }
            for (int i = 0; i < 10; ++i) {
                mineSetA[i].phase = -1;
                mineSetA[i].frame = 0;
                mineSetB[i].phase = -1;
                mineSetB[i].frame = 0;
            }
        }
        if (progress == 1000) {
            roundStarting = true;
            ++level;
            boatDirection = -1;
            advanceTimer = 0;
            retreatTimer = 0;
            animFrame = 0;
            canSpawn = 1;
            bombCount = 25;
            for (int i = 0; i < 4; ++i) {
                ships[i].state = 0;
                ships[i].shot.step = 0;
                ships[i].shot.frame = 0;
            }
            for (int i = 0; i < 10; ++i) {
                mineSetA[i].phase = -1;
                mineSetA[i].frame = 0;
                mineSetB[i].phase = -1;
                mineSetB[i].frame = 0;
            }
        }

        // The last km ends the game; tick stops calling this method once progress reaches 1500, so
        // this branch runs once.
        if (progress == 1500) {
            endRequested = 1;
            showNameEntry();
        }

        // Counts down movement that continues after the key handling has stopped.
        if (advanceTimer > 0) {
            --advanceTimer;
        }
    }

    /**
     * One backward step, mirroring advanceProgress with negative scrolling. tick only calls it
     * while progress is past the current level's start.
     */
    public final void retreatProgress() {
        cloudX1 -= 2;
        cloudX2 -= 2;
        if (cloudX1 <= -waterImage.getWidth()) {
            cloudX1 = cloudX2 + waterImage.getWidth();
        }
        if (cloudX2 <= -waterImage.getWidth()) {
            cloudX2 = cloudX1 + waterImage.getWidth();
        }
        waveX1 -= 4;
        waveX2 -= 4;
        if (waveX1 <= -waveImage.getWidth()) {
            waveX1 = waveX2 + waveImage.getWidth();
        }
        if (waveX2 <= -waveImage.getWidth()) {
            waveX2 = waveX1 + waveImage.getWidth();
        }
        --progress;
        // Backing up reads one km lower than moving forward at the same progress: at progress 450
        // it gives (450 - 50) / 50 = 8, and at progress 0 it gives -1, which is clamped to 0.
        if (progress % 50 == 0) {
            distanceKm = (progress - 50) / 50;
        }
        if (distanceKm < 0) {
            distanceKm = 0;
        }
        if (retreatTimer > 0) {
            --retreatTimer;
        }
    }

    /**
     * Tries to launch one submarine in a random lane. The lane decides which shot kinds are
     * possible, the kind decides how far the ship travels before dropping its shot, and speed is
     * randomised as well.
     */
    public final void spawnEnemy() {
        int idx = randomShip.nextInt();
        idx %= 4;
        if (idx < 0) {
            idx = -idx;
        }
        // A busy lane, or a ship already pending, refuses the launch and lowers idleCounter by
        // one, so the spawn threshold is reached again on the next frame and the launch is
        // retried.
        if (ships[idx].state != 0 || canSpawn != 1) {
            --idleCounter;
            return;
        }
        ships[idx].x = -30;
        ships[idx].state = 1;
        idleCounter = 0;
        activeShipIndex = idx;
        canSpawn = 0;
        // Lanes 2 and 3 pick kind 1, 2 or 3; lanes 0 and 1 pick only kind 2 or 3.
        if (idx >= 2) {
            int depth = randomType.nextInt();
            depth %= 3;
            if (depth < 0) {
                depth = -depth;
            }
            ships[idx].shot.kind = (1 + depth);
        } else {
            int depth = randomType.nextInt();
            depth %= 2;
            if (depth < 0) {
                depth = -depth;
            }
            ships[idx].shot.kind = 2 + depth;
        }
        int depth = 0;
        if (ships[idx].shot.kind == 1) {
            depth = randomDepth.nextInt();
            depth %= 30;
        } else if (ships[idx].shot.kind == 2) {
            depth = randomDepth.nextInt();
            depth %= 35;
        } else if (ships[idx].shot.kind == 3) {
            depth = randomDepth.nextInt();
            depth %= 35;
        }
        if (depth < 0) {
            depth = -depth;
        }
        // The drop point is an x threshold: kind 1 drops between x 100 and 129, kind 2 between 20
        // and 54, kind 3 between 10 and 44.
        if (ships[idx].shot.kind == 1) {
            ships[idx].shot.dropDistance = (100 + depth);
        } else if (ships[idx].shot.kind == 2) {
            ships[idx].shot.dropDistance = (20 + depth);
        } else if (ships[idx].shot.kind == 3) {
            ships[idx].shot.dropDistance = (10 + depth);
        }
        // nextInt() % 2 can be -1, 0 or 1, so speed ends up as 5, 6 or 7 px per frame.
        ships[idx].speed = randomSpeed.nextInt();
        ships[idx].speed %= 2;
        ships[idx].speed += 6;
        ships[idx].dropped = 0;
    }

    /**
     * Applies damage from surfaced shots. Each shot's own draw method calls this just before
     * clearing its step, and the loop checks all four ships, so any shot that is still active and
     * inside the boat's hit zone costs one life.
     */
    public final void loseLifeOnHit() {
        for (int idx = 0; idx < 4; ++idx) {
            // The hit zone is 34 < x < 95 for the 128-wide screen and y at most waterImage height
            // + 34. Shots whose step is 0 are skipped, and no damage is taken while the map screen
            // is up.
            if (ships[idx].shot.x <= screenWidth / 2 - 30 || ships[idx].shot.x >= screenWidth / 2 + 31 || ships[idx].shot.y > waterImage.getHeight() + 34 || ships[idx].shot.step == 0 || roundStarting) {
                continue;
            }
            --lives;
            roundStarting = false;
            if (lives <= 0) {
                hitShipIndex = idx;
                lives = 0;
            }
            // Clearing step makes each shot count at most once.
            ships[idx].shot.step = 0;
            // Marks the hit part of the boat: x below 54 is left, below 74 is centre, otherwise
            // right. For example, x 60 sets centerHit.
            if (ships[idx].shot.x < screenWidth / 2 - 10) {
                leftHit = 1;
                continue;
            }
            if (ships[idx].shot.x < screenWidth / 2 + 10) {
                centerHit = 1;
                continue;
            }
            rightHit = 1;
        }
    }

    /**
     * Tests every falling mine against every active submarine. A hit sinks the ship, starts the
     * mine's explosion, scores 2 points and, if the ship was the pending one, re-enables spawning.
     */
    public final void checkMineCollisions() {
        for (int idx = 0; idx < 10; ++idx) {
            if (mineSetA[idx].phase != -1) {
                int mw = mineImage1.getWidth();
                // Set-A mines use a box 5 px shorter than the sprite; set-B mines use the full
                // height.
                int mh = mineImage1.getHeight() - 5;
                for (int sidx = 0; sidx < 4; ++sidx) {
                    if (ships[sidx].state > 0) {
                        int w = ships[sidx].image.getWidth();
                        int h = ships[sidx].image.getHeight();
                        // Tests whether any of the mine box's four corners lies inside the ship
                        // rectangle, edges included.
                        if (mineSetA[idx].x >= ships[sidx].x && mineSetA[idx].x <= ships[sidx].x + w && mineSetA[idx].y >= ships[sidx].y && mineSetA[idx].y <= ships[sidx].y + h || mineSetA[idx].x + mw >= ships[sidx].x && mineSetA[idx].x + mw <= ships[sidx].x + w && mineSetA[idx].y >= ships[sidx].y && mineSetA[idx].y <= ships[sidx].y + h || mineSetA[idx].x + mw >= ships[sidx].x && mineSetA[idx].x + mw <= ships[sidx].x + w && mineSetA[idx].y + mh >= ships[sidx].y && mineSetA[idx].y + mh <= ships[sidx].y + h || mineSetA[idx].x >= ships[sidx].x && mineSetA[idx].x <= ships[sidx].x + w && mineSetA[idx].y + mh >= ships[sidx].y && mineSetA[idx].y + mh <= ships[sidx].y + h) {
                            mineSetA[idx].phase = -1;
                            mineSetA[idx].frame = 1;
                            mineSetA[idx].explodeX = mineSetA[idx].x + 5;
                            mineSetA[idx].explodeY = mineSetA[idx].y;
                            ships[sidx].state = 0;
                            score += 2;
                            if (score >= 125) {
                                score = 125;
                            }
                            if (sidx == activeShipIndex) {
                                canSpawn = 1;
                                ships[sidx].x = -30;
                            }
                            // At most one set-A hit is handled per call; the rest are found on
                            // later ticks.
                            return;
                        }
                    }

                }
            }
            if (mineSetB[idx].phase == -1) {
                continue;
            }
            int mw = mineImage1.getWidth();
            int mh = mineImage1.getHeight();
            for (int sidx = 0; sidx < 4; ++sidx) {
                if (ships[sidx].state <= 0) {
                    continue;
                }
                int w = ships[sidx].image.getWidth();
                int h = ships[sidx].image.getHeight();
                if (!(mineSetB[idx].x >= ships[sidx].x && mineSetB[idx].x <= ships[sidx].x + w && mineSetB[idx].y >= ships[sidx].y && mineSetB[idx].y <= ships[sidx].y + h || mineSetB[idx].x + mw >= ships[sidx].x && mineSetB[idx].x + mw <= ships[sidx].x + w && mineSetB[idx].y >= ships[sidx].y && mineSetB[idx].y <= ships[sidx].y + h || mineSetB[idx].x + mw >= ships[sidx].x && mineSetB[idx].x + mw <= ships[sidx].x + w && mineSetB[idx].y + mh >= ships[sidx].y && mineSetB[idx].y + mh <= ships[sidx].y + h || mineSetB[idx].x >= ships[sidx].x && mineSetB[idx].x <= ships[sidx].x + w && mineSetB[idx].y + mh >= ships[sidx].y && mineSetB[idx].y + mh <= ships[sidx].y + h)) {
                    continue;
                }
                mineSetB[idx].phase = -1;
                mineSetB[idx].frame = 1;
                mineSetB[idx].explodeX = mineSetB[idx].x + 5;
                mineSetB[idx].explodeY = mineSetB[idx].y;
                ships[sidx].state = 0;
                score += 2;
                if (score >= 125) {
                    score = 125;
                }
                // In set B, a hit on a ship other than the pending one keeps scanning the
                // remaining ships; a hit on the pending one resets it and returns.
                if (sidx != activeShipIndex) {
                    continue;
                }
                canSpawn = 1;
                ships[sidx].x = -30;
                return;
            }
        }
    }

    /**
     * A submarine lane. state is 0 when idle; while active it counts painted frames and is used
     * for the flash parity. dropped limits each pass to one shot.
     */
    final class Enemy {

        int x;
        int y;
        int index;
        int speed;
        int state = 0;
        Image image;
        int dropped = 0;
        Shot shot;

        Enemy(int index) {

            shot = new Shot();
            x = -30;
            // Lanes sit 10 px apart: index 0 at y 100, 1 at 110, 2 at 120 and 3 at 130.
            y = 110 + (index - 1) * 10;
            this.index = index;
            speed = 5;

            switch (index) {
                case 0:
                    image = subImage1;
                    break;
                case 1:
                    image = subImage2;
                    break;
                case 2:
                    image = subImage3;
                    break;
                case 3:
                    image = subImage4;
                    break;
            }
        }

        /**
         * Draws the ship and moves it for one frame, so it must be called once per painted frame.
         * It also starts the shot once the ship passes its drop point and retires the ship past x
         * 160.
         */
        public final void draw(Graphics g) {
            g.drawImage(image, x, y, 20);
            if (state % 2 == 0) {
                g.drawImage(flashImage1, x - flashImage1.getWidth() - 3, y + 8, 20);
            } else {
                g.drawImage(flashImage2, x - flashImage2.getWidth() - 3, y + 8, 20);
            }
            ++state;
            // Ships hold still for the first 50 frames of each level (progress 50, 550 or 1050)
            // and only drift with the scroll.
            if (progress > 50 && level == 1 || progress > 550 && level == 2 || progress > 1050 && level == 3) {
                x += speed;
            }
            // Matches the world scroll: moving forward pushes ships right by 4, and moving back
            // pulls them left by 4 unless the level start has been reached.
            if (boatDirection == 4 || advanceTimer > 0) {
                x += 4;
            } else if (boatDirection == 6 || retreatTimer > 0) {

                if (progress > 0 && level == 1 || progress > 501 && level == 2 || progress > 1001 && level == 3) {
                    x -= 4;
                }
            }
            // Launches from the ship's position once x passes dropDistance, provided the previous
            // shot and its explosion are finished and this pass has not dropped yet.
            if ((x > shot.dropDistance) && (shot.step <= 0) && (shot.frame <= 0) && (state != 0) && dropped == 0) {
                shot.step = 1;
                shot.x = x;
                shot.y = y;
                dropped = 1;
            }
            // x 160 is 32 px past the 128-wide screen; the ship goes idle and is parked at -30,
            // ready for spawnEnemy.
            if (x > 160) {
                state = 0;
                x = -30;
            }
        }
    }

    /**
     * A player mine. phase is -1 when idle and 0 to 3 while falling (the sprite cycle); frame is 0
     * when idle and 1 to 10 while the explosion plays at explodeX and explodeY.
     */
    final class Mine {

        int x;
        int y;
        int phase;
        int frame;
        int explodeX;
        int explodeY;

        Mine() {

            x = 110;
            y = waterImage.getHeight() + 15;
            phase = -1;
            frame = 0;
        }

        /**
         * Advances a falling mine by one frame: draws it, sinks it 5 px, shifts it with the
         * scroll, then checks it against each active enemy shot. If the mine reaches y 130, it
         * explodes instead.
         */
        public final void update(Graphics g) {
            if (y < 130) {
                // A drop sets phase to 1, so the sprites cycle mineImage1, mineImage2, mineImage3,
                // mineImage2, then repeat.
                if (phase == 0) {
                    g.drawImage(mineImage2, x, y, 20);
                    phase++;
                } else if (phase == 1) {

                    g.drawImage(mineImage1, x, y, 20);
                    phase++;
                } else if (phase == 2) {
                    g.drawImage(mineImage2, x, y, 20);
                    phase++;
                } else if (phase == 3) {
                    g.drawImage(mineImage3, x, y, 20);
                    phase = 0;
                }

                y += 5;
                if (boatDirection == 4 || advanceTimer > 0) {
                    x += 4;
                } else if (boatDirection == 6 || retreatTimer > 0) {

                    if (progress > 0 && level == 1 || progress > 501 && level == 2 || progress > 1001 && level == 3) {
                        x -= 4;
                    }
                }
                int width = mineImage1.getWidth();
                int height = mineImage1.getHeight();
                for (shipIndex = 0; shipIndex < 4; ++shipIndex) {
                    // Tests five points of the shot (centre and the four points 8 px off
                    // diagonally) against the mine box, which is widened 4 px to the left and
                    // starts 5 px below the mine's y.
                    if (ships[shipIndex].shot.step > 0 && (ships[shipIndex].shot.x - 8 >= x - 4 && ships[shipIndex].shot.x - 8 <= x + width && ships[shipIndex].shot.y - 8 >= y + 5 && ships[shipIndex].shot.y - 8 <= y + height || ships[shipIndex].shot.x - 8 >= x - 4 && ships[shipIndex].shot.x - 8 <= x + width && ships[shipIndex].shot.y + 8 >= y + 5 && ships[shipIndex].shot.y + 8 <= y + height || ships[shipIndex].shot.x + 8 >= x - 4 && ships[shipIndex].shot.x + 8 <= x + width && ships[shipIndex].shot.y - 8 >= y + 5 && ships[shipIndex].shot.y - 8 <= y + height || ships[shipIndex].shot.x >= x - 4 && ships[shipIndex].shot.x <= x + width && ships[shipIndex].shot.y >= y + 5 && ships[shipIndex].shot.y <= y + height || ships[shipIndex].shot.x + 8 >= x - 4 && ships[shipIndex].shot.x + 8 <= x + width && ships[shipIndex].shot.y + 8 >= y + 5 && ships[shipIndex].shot.y + 8 <= y + height)) {
                        phase = -1;
                        frame = 1;
                        explodeX = x + 5;
                        explodeY = y;
                        ++score;
                        if (score >= 125) {
                            score = 125;
                        }
                        // The shot is removed without calling loseLifeOnHit, so intercepting it
                        // costs no life.
                        ships[shipIndex].shot.step = 0;

                        try {
                            if (soundMuted == 0) {
                                sfxPlayer.play(0);
                            } else {
                                return;
                            }
                            return;
                        } catch (Exception ex) {
                            return;
                        }
                    }
                }
                return;
            }
            // Bottom of travel: the explosion starts only if one is not already running, and the
            // mine then goes idle.
            if (frame == 0) {
                frame = 1;
                explodeX = x + 5;
                explodeY = y - 7;
            }
            phase = -1;
        }

        /**
         * Plays one explosion frame and advances it, playing the effect on frame 1. Each of five
         * sprites shows for two frames, so frames 1 to 10 draw and frame 11 resets to 0. Anchor 3
         * centres the image.
         */
        public final void drawExplosion(Graphics g) {
            if (frame == 1 && soundMuted == 0) {
                sfxPlayer.play(0);
            }
            if (frame < 3) {
                g.drawImage(mineExplode1, explodeX, explodeY, 3);
            } else if (frame < 5) {
                g.drawImage(mineExplode2, explodeX, explodeY, 3);
            } else if (frame < 7) {
                g.drawImage(mineExplode3, explodeX, explodeY, 3);
            } else if (frame < 9) {
                g.drawImage(mineExplode4, explodeX, explodeY, 3);
            } else if (frame < 11) {
                g.drawImage(mineExplode5, explodeX, explodeY, 3);
            } else {
                frame = 0;
                return;
            }
            if (boatDirection == 4 || advanceTimer > 0) {
                explodeX += 4;
            } else if (boatDirection == 6 || retreatTimer > 0) {
                explodeX -= 4;
            }
            ++frame;
        }
    }

    /**
     * An enemy shot that rises from its submarine to the surface. step is 0 when idle and counts
     * animation steps while rising; frame runs the surface explosion separately, so the explosion
     * can outlive the shot.
     */
    final class Shot {

        int x;
        int y;
        int step = 0;
        int frame = 0;
        int explodeX;
        int explodeY;
        int kind;
        int dropDistance;

        /**
         * Advances a kind-2 shot by one step: it starts with bombImage1, drifts right while
         * climbing by the sprite heights, then rises straight once past step 6.
         */
        public final void drawKind2(Graphics g) {
            // The rise ends once y is no higher than 20 px below the water image's top edge value;
            // the else branch handles surfacing.
            if (y > waterImage.getHeight() + 20) {
                switch (step) {
                    case 1:
                        g.drawImage(bombImage1, x, y, 3);
                        break;
                    case 2:
                        x += bombImage1.getWidth();
                        g.drawImage(bombImage1, x, y, 3);
                        break;
                    case 3:
                        x += bombImage2.getWidth();
                        y -= bombImage2.getHeight();
                        g.drawImage(bombImage2, x, y, 3);
                        break;
                    case 4:
                        x += bombImage2.getWidth();
                        y -= bombImage2.getHeight();
                        g.drawImage(bombImage2, x, y, 3);
                        break;
                    case 5:
                        x += bombImage2.getWidth();
                        y -= bombImage3.getHeight();
                        g.drawImage(bombImage3, x, y, 3);
                        break;
                    case 6:
                        x += bombImage3.getWidth();
                        y -= bombImage4.getHeight();
                        g.drawImage(bombImage4, x, y, 3);
                        break;
                    default:
                        y -= bombImage4.getHeight();
                        g.drawImage(bombImage4, x, y, 3);
                        break;

                }
                // The world scroll is applied to shots at 3 px, opposite in sign to the 4 px used
                // for ships and mines.
                step++;
                if (boatDirection == 4 || advanceTimer > 0) {
                    x -= 3;
                } else if (boatDirection == 6 || retreatTimer > 0) {

                    if (progress > 0 && level == 1 || progress > 501 && level == 2 || progress > 1001 && level == 3) {
                        x += 3;
                    }
                }
            } else {
                // Surfacing starts the explosion 10 px above the shot. loseLifeOnHit must run
                // before step is cleared, because it skips shots whose step is 0.
                if (frame == 0) {
                    frame = 1;
                    explodeX = x + 5;
                    explodeY = y - 10;
                }
                loseLifeOnHit();
                step = 0;
                y = 150;
            }

        }

        /**
         * Same path as drawKind2, but it starts with bombImage2 and climbs from the first move.
         */
        public final void drawKind3(Graphics g) {
            if (y > waterImage.getHeight() + 20) {
                switch (step) {
                    case 1:
                        g.drawImage(bombImage2, x, y, 3);
                        break;
                    case 2:
                        x += bombImage2.getWidth();
                        y -= bombImage2.getHeight();
                        g.drawImage(bombImage2, x, y, 3);
                        break;
                    case 3:
                        x += bombImage2.getWidth();
                        y -= bombImage2.getHeight();
                        g.drawImage(bombImage2, x, y, 3);
                        break;
                    case 4:
                        x += bombImage2.getWidth();
                        y -= bombImage2.getHeight();
                        g.drawImage(bombImage2, x, y, 3);
                        break;
                    case 5:
                        x += bombImage2.getWidth();
                        y -= bombImage3.getHeight();
                        g.drawImage(bombImage3, x, y, 3);
                        break;
                    case 6:
                        x += bombImage3.getWidth();
                        y -= bombImage4.getHeight();
                        g.drawImage(bombImage4, x, y, 3);
                        break;
                    default:
                        y -= bombImage4.getHeight();
                        g.drawImage(bombImage4, x, y, 3);
                        break;

                }
                step++;
                if (boatDirection == 4 || advanceTimer > 0) {
                    x -= 3;
                } else if (boatDirection == 6 || retreatTimer > 0) {

                    if (progress > 0 && level == 1 || progress > 501 && level == 2 || progress > 1001 && level == 3) {
                        x += 3;
                    }
                }
            } else {
                if (frame == 0) {
                    frame = 1;
                    explodeX = x + 5;
                    explodeY = y - 10;
                }
                loseLifeOnHit();
                step = 0;
                y = 150;
            }

        }

        /**
         * Advances a kind-1 shot by one frame; it weaves right and then back left while climbing.
         */
        public final void drawKind1(Graphics g) {
            // check to see if we have hit the water
            if (y > waterImage.getHeight() + 20) {
                switch (step) {
                    case 1:
                        // draw initial bomb
                        g.drawImage(bombImage2, x, y, 3);
                        break;
                    case 2:
                        x += bombImage2.getWidth();
                        y -= bombImage2.getHeight();
                        g.drawImage(bombImage2, x, y, 3);
                        break;
                    case 3:
                        x += bombImage2.getWidth();
                        y -= bombImage3.getHeight();
                        g.drawImage(bombImage3, x, y, 3);
                        break;
                    case 4:
                        x += bombImage3.getWidth();
                        y -= bombImage4.getHeight();
                        g.drawImage(bombImage4, x, y, 3);
                        break;
                    case 5:
                        x -= bombImage4.getWidth();
                        y -= bombImage3.getHeight();
                        g.drawImage(bombImage3, x, y, 3);
                        break;
                    case 6:
                        x -= bombImage3.getWidth();
                        y -= bombImage2.getHeight();
                        g.drawImage(bombImage2, x, y, 3);
                        break;
                    case 7:
                        x -= bombImage2.getWidth();
                        y -= bombImage2.getHeight();
                        g.drawImage(bombImage2, x, y, 3);
                        break;
                    case 8:
                        x -= bombImage2.getWidth();
                        y -= bombImage2.getHeight();
                        g.drawImage(bombImage2, x, y, 3);
                        break;
                    case 9:
                        x -= bombImage2.getWidth();
                        y -= bombImage2.getHeight();
                        g.drawImage(bombImage2, x, y, 3);
                        break;
                    case 10:
                        x -= bombImage2.getWidth();
                        y -= bombImage3.getHeight();
                        g.drawImage(bombImage3, x, y, 3);
                        break;
                    case 11:
                        x -= bombImage3.getWidth();
                        y -= bombImage4.getHeight();
                        g.drawImage(bombImage4, x, y, 3);
                        break;
                    default:
                        x += bombImage2.getWidth();
                        y -= bombImage2.getWidth();
                        g.drawImage(bombImage2, x, y, 3);
                        break;
                }
                // step starts at 1 and goes up by 2, so only the odd cases 1, 3, 5, 7, 9 and 11
                // run, followed by default from 13 onward.
                step += 2;
                if (boatDirection == 4 || advanceTimer > 0) {
                    x -= 3;
                } else if (boatDirection == 6 || retreatTimer > 0) {

                    if (progress > 0 && level == 1 || progress > 501 && level == 2 || progress > 1001 && level == 3) {
                        x += 3;
                    }
                }
            } else {
                if (frame == 0) {
                    frame = 1;
                    explodeX = x + 5;
                    explodeY = y - 10;
                }
                loseLifeOnHit();
                step = 0;
                y = 150;
            }
        }

        /**
         * Surface explosion: six sprites, two frames each, so frames 1 to 12 draw and frame 13
         * resets to 0; it drifts 3 px with the scroll.
         */
        public final void drawExplosion(Graphics g) {
            if (frame < 3) {
                g.drawImage(depthExplode1, explodeX, explodeY, 3);
            } else if (frame < 5) {
                g.drawImage(depthExplode2, explodeX, explodeY, 3);
            } else if (frame < 7) {
                g.drawImage(depthExplode3, explodeX, explodeY, 3);
            } else if (frame < 9) {
                g.drawImage(depthExplode4, explodeX, explodeY, 3);
            } else if (frame < 11) {
                g.drawImage(depthExplode5, explodeX, explodeY, 3);
            } else if (frame < 13) {
                g.drawImage(depthExplode6, explodeX, explodeY, 3);
            } else {
                frame = 0;
                return;
            }
            if (boatDirection == 4 || advanceTimer > 0) {
                explodeX += 3;
            } else if (boatDirection == 6 || retreatTimer > 0) {
                explodeX -= 3;
            }
            ++frame;
        }
    }

    /**
     * Menu canvas. paint renders whichever menu state screenState names, handleAction (called from
     * the timer) applies the one queued key, keyPressed only queues keys and moves the cursor, and
     * run repaints once a second while handling the score-upload prompt.
     */
    public final class MenuScreen extends GameCanvas implements Runnable {

        HighScores highScores;
        Image chartImage;
        String[] names = new String[10];
        int[] scores = new int[10];
        /**
         * run joins smsNumber and smsCode with the score to build the upload message.
         */
        public String smsNumber = "5550100";  // 发送的短信号码
        public String smsCode = "YOUR_UPLOAD_CODE";
        /**
         * 0 shows the normal menu states; 5 replaces them with the upload prompt. GameScreen.run
         * sets it to 5.
         */
        public int screenId = 0;
        /**
         * Latches set by any star or pound press and cleared only when run acts on them.
         */
        boolean starKey = false;
        boolean diezKey = false;
        Thread thread;


        /**
         * State 0 starts the music, 1 is the blinking title, 2 the main menu, 3 to 6 info pages, 7
         * exit, 8 the pause-menu rows, 10 the start of a game, 11 and 12 more text pages. Anchor
         * 17 centres each menu image horizontally on x.
         */
        public final void paint(Graphics g) {

            int i;
            switch (screenId) {
                case 0:
                    // 状态0的执行过程  ★====================================
                    stateTimer++;
                    // Starts the looping music once and moves straight to the title, since
                    // stateTimer is already above 0.
                    if (screenState == 0) {      // 状态0,启动背景音乐并切换到状态1

                        //背景音乐
                        shipIndex = 0;
                        if (stateTimer > 0) {
                            screenState = 1;       // 切换到状态1
                            stateTimer = 0;
                            shipIndex = 0;
                            if (soundMuted == 0) {

                                musicPlayer.play(0); // 播放已装入的背景音乐
                            }
                        }
                    } else if (screenState == 1) {      // 状态1的执行过程 ★====================================

                        g.drawImage(backgroundImage, 0, 0, 20);
                        g.drawImage(introBgImage, 14, 15, 20);
                        g.setColor(0, 0, 0);
                        g.fillRect(39, 162, 105, 8);
                        g.setColor(255, 255, 255);


                        // The joystick is hidden when the counter is 5 or 10, producing the blink.
                        blinkCounter++;

                        if (blinkCounter % 5 != 0) {
                            // draw joystick image
                            g.drawImage(joystickImage, 64 - joystickImage.getWidth() / 2, 132, 20);
                        }
                        if (blinkCounter > 10) {
                            blinkCounter = 0;
                        }
                        // Tells handleAction that the next select leaves the title for the main
                        // menu.
                        shipIndex = 5;

                    } else if (screenState == 2) {

                        g.drawImage(backgroundImage, 0, 0, 20);
                        g.drawImage(introBgImage, 14, 15, 20);

                        g.setColor(255, 255, 255);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

                        // draw menu
                        if (endRequested == 1) {
                            if (pausedFlag == 1) {
                                if (menuIndex == 1) {
                                    g.drawImage(startImage, 48, 47, 17);
                                } else {
                                    g.drawImage(startImageUnselected, 48, 47, 17);

                                }

                            } else {
                                if (menuIndex == 1) {
                                    g.drawImage(startImage, 48, 47, 17);
                                } else {
                                    g.drawImage(startImageUnselected, 48, 47, 17);

                                }
                            }
                        }
                        // Row 1 label: start after a finished game (endRequested 1); otherwise
                        // back if pausedFlag is 1, else start.
                        if (endRequested == 1) {
                        } else {
                            if (pausedFlag == 1) {

                                if (menuIndex == 1) {
                                    g.drawImage(backImage, 48, 47, 17);
                                } else {
                                    g.drawImage(backImageUnselected, 48, 47, 17);

                                }
                            } else {
                                if (menuIndex == 1) {
                                    g.drawImage(startImage, 48, 47, 17);
                                } else {
                                    g.drawImage(startImageUnselected, 48, 47, 17);

                                }
                            }
                        }
                        // Rows sit 18 px apart from y 47 to 137; menuIndex picks which row uses
                        // its highlighted image.
                        if (menuIndex == 2) {
                            g.drawImage(helpImage, 48, 65, 17);
                        } else {
                            g.drawImage(helpImageUnselected, 48, 65, 17);

                        }
                        if (menuIndex == 3) {
                            if (soundMuted == 0) {
                                g.drawImage(soundOnImageSelected, 53, 83, 17);
                            } else {
                                g.drawImage(soundOffImageSelected, 53, 83, 17);
                            }
                        } else {
                            if (soundMuted == 0) {
                                g.drawImage(soundOnImage, 53, 83, 17);
                            } else {
                                g.drawImage(soundOffImage, 53, 83, 17);
                            }
                        }
                        if (menuIndex == 4) {
                            g.drawImage(highScoreImage, 48, 101, 17);
                        } else {
                            g.drawImage(highScoreImageUnselected, 48, 101, 17);

                        }
                        if (menuIndex == 5) {
                            g.drawImage(aboutImage, 48, 119, 17);
                        } else {
                            g.drawImage(aboutImageUnselected, 48, 119, 17);

                        }
                        if (menuIndex == 6) {
                            g.drawImage(exitImage, 48, 137, 17);
                        } else {
                            g.drawImage(exitImageUnselected, 48, 137, 17);

                        }
                    } else if (screenState == 3) {

                        // State 3: fixed intro text over the background.
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, screenWidth, screenHeight);
                        g.drawImage(backgroundImage, 2, 0, 20);
                        g.setColor(255, 255, 255);

                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        g.drawString("游戏介绍 ", getWidth() / 2, 40, 17);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g.drawString("        你领导的军舰运输", 5, 60, 20);
                        g.drawString("        重要的物资从港口 ", 5, 72, 20);
                        g.drawString("        出发,在黑海你会 ", 5, 84, 20);
                        g.drawString("        遭遇敌人的阻击. ", 5, 96, 20);
                        g.drawString("        你只有深海炸弹, ", 5, 108, 20);
                        g.drawString("        你用机智和勇敢去", 5, 120, 20);
                        g.drawString("        战斗,来赢得战争!", 5, 132, 20);


                    } else if (screenState == 4) {

                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, screenWidth, screenHeight);
                        g.drawImage(backgroundImage, 0, 0, 20);
                        // Shows page 0 or 1, with the return icon bottom right and the page-turn
                        // icon bottom left.
                        if (helpPage == 0) {
                            g.drawImage(helpPageImage, 10, 5, 20);
                        } else if (helpPage == 1) {
                            g.drawImage(helpPage2Image, 10, 5, 20);
                        }

                        g.drawImage(returnIcon, screenWidth - 40, screenHeight - 25, 20);
                        g.drawImage(pageTurnIcon, 5, screenHeight - 25, 20);

                    } else if (screenState == 5) {
                        // Loaded once and released again when leaving this screen.
                        if (chartImage == null) {
                            try {
                                chartImage = Image.createImage("/res/pai.png");
                            } catch (IOException ex2) {

                            }
                        }
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, screenWidth, screenHeight);
                        g.drawImage(backgroundImage, 0, 0, 20);
                        g.drawImage(chartImage, 64 - chartImage.getWidth() / 2, 3, 0);

                        g.setColor(255, 255, 255);

                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        // Only the first 7 of the 10 loaded entries fit, 15 px apart starting at y
                        // 30.
                        for (i = 0; i < 7; i++) {

                            g.drawString(names[i], 20, 30 + i * 15, 0);
                            g.drawString("" + scores[i], 70, 30 + i * 15, 0);


                        }
                        g.drawImage(returnIcon, screenWidth - 40, screenHeight - 25, 20);

                    } else if (screenState == 6) {

                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, screenWidth, screenHeight);
                        g.drawImage(backgroundImage, 0, 0, 20);
                        g.drawImage(returnIcon, screenWidth - 40, screenHeight - 25, 20);
                        g.drawImage(creditsImage, 10, 50, 20);


                    }
                    // Exit: stops the music and ends the MIDlet.
                    if (screenState == 7) {
                        musicPlayer.stop(0);
                        notifyDestroyed();

                        return;
                    } else if (screenState == 8) {
                        // 游戏暂停菜单

                        if (menuIndex == 1) {

                            g.drawImage(backImage, screenWidth / 2, 67, 17);

                        } else {
                            g.drawImage(backImageUnselected, screenWidth / 2, 67, 17);
                        }
                        if (menuIndex == 2) {
                            g.drawImage(helpImage, screenWidth / 2, 80, 17);
                        } else {
                            g.drawImage(helpImageUnselected, screenWidth / 2, 80, 17);

                        }
                        if (menuIndex == 3) {
                            g.drawImage(aboutImage, screenWidth / 2, 103, 17);
                        } else {
                            g.drawImage(aboutImageUnselected, screenWidth / 2, 103, 17);
                        }
                        if (menuIndex == 4) {
                            g.drawImage(exitImage, screenWidth / 2, 121, 17);
                        } else {
                            g.drawImage(exitImageUnselected, screenWidth / 2, 121, 17);

                        }
                    } else if (screenState == 10) {

                        // Always resets everything for a new game (endRequested is set to 1 and
                        // tested at once), clears all ships and mines, then hands the display to
                        // gameScreen; from then on the timer ticks the game.
                        playFrames = 0;
                        endRequested = 1;


                        if (endRequested == 1) {
                            resetGame();
                            for (i = 0; i < 4; i++) {
                                ships[i].state = 0;
                                ships[i].shot.step = 0;
                                ships[i].shot.frame = 0;
                            }
                            for (i = 0; i < 10; i++) {
                                mineSetA[i].phase = -1;
                                mineSetA[i].frame = 0;
                                mineSetB[i].phase = -1;
                                mineSetB[i].frame = 0;
                            }

                            endRequested = 0;
                        }
                        display.setCurrent(gameScreen);
                    } else if (screenState == 11) {
                        // State 11: fixed controls text.
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, screenWidth, screenHeight);
                        g.drawImage(backgroundImage, 0, 0, 20);

                        g.setColor(255, 255, 255);

                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        g.drawString("游戏帮助", getWidth() / 2, 40, 17);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g.drawString("左 : 前进", 5, 60, 20);
                        g.drawString("右 : 后退", 5, 72, 20);
                        g.drawString("武器: 深海炸弹(5)", 5, 84, 20);
                        g.drawString("生命: 3条 ", 5, 96, 20);
                        g.drawString("炸弹: 25枚", 5, 108, 20);

                    } else if (screenState == 12) {

                        // State 12: fixed about text.
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, screenWidth, screenHeight);
                        g.drawImage(backgroundImage, 0, 0, 20);
                        g.setColor(255, 255, 255);

                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        g.drawString("   关于", getWidth() / 2, 40, 17);
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                        g.drawString("  Copyright © Example Studio", 5, 60, 20);
                        g.drawString("      示例汉化组荣誉出品 ", 5, 72, 20);
                        g.drawString("         张三汉化作品", 5, 84, 20);
                        g.drawString("  详情登陆:WWW.SAMPLE.EXAMPLE", 5, 96, 20);

                    }
                    break;
                case 5:


                    // Upload prompt: black text on white, confirmed with star and dismissed with
                    // pound in run.
                    g.setColor(0xFFFFFF);

                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(0x0);


                    g.drawString("想上传你的积", 0, 50, 0);
                    g.drawString("分吗？请发短信", 0, 70, 0);
                    g.drawString("资费：1元，确认？", 0, 90, 0);
                    g.drawString("*键确认，#键退出", 0, 110, 0);
                    break;
                default:
                    break;
            }
        }

        /**
         * Runs on every timer tick outside the game. It matches the queued key against screenState
         * and menuIndex, changes state, loads or frees that screen's images, clears the queue, and
         * always ends by repainting.
         */
        public final void handleAction() {
            // Tested first, so any select on the title screen goes to the main menu.
            if (pendingKeyAction == 1 && shipIndex == 5) {

                screenState = 2;
                shipIndex = 0;
                pendingKeyAction = 0;

            } else if (pendingKeyAction == 1 && screenState == 2 && menuIndex == 1) {
                // The state-10 paint performs the actual reset and display switch.
                screenState = 10;
                musicPlayer.stop(0);
                pendingKeyAction = 0;
            } else if (pendingKeyAction == 1 && screenState == 2 && menuIndex == 2) {
                // Both help images load only when page 2 is missing; a failed load is ignored.
                if (helpPage2Image == null) {
                    try {
                        helpPage2Image = Image.createImage("/res/about3.png");
                        helpPageImage = Image.createImage("/res/help.png");
                    } catch (Exception ex2) {
                    }
                    helpPage = 0;
                }
                screenState = 4;
                pendingKeyAction = 0;
            } else if (pendingKeyAction == 1 && screenState == 2 && menuIndex == 3) {
                // 暂停声音
                if (soundMuted == 0) {
                    // Muting stops the music at once; unmuting restarts it.
                    soundMuted = 1;
                    musicPlayer.stop(0);
                    pendingKeyAction = 0;
                } else if (pendingKeyAction == 1 && screenState == 2 && menuIndex == 3 && soundMuted == 1) {
                    soundMuted = 0;
                    musicPlayer.play(0);
                    pendingKeyAction = 0;
                }
            } else if (pendingKeyAction == 1 && screenState == 2 && menuIndex == 4) {
                //  start high score screen
                highScores = new HighScores();
                // Copies all ten names and scores so the high-score store can be closed right
                // away.
                for (int i = 0; i < 10; ++i) {
                    names[i] = highScores.names[i];
                    scores[i] = highScores.scores[i];
                }
                highScores.close();
                highScores = null;
                screenState = 5;
                pendingKeyAction = 0;
            } else if (pendingKeyAction == 1 && screenState == 2 && menuIndex == 5) {
                try {
                    // Reloaded on every visit and dropped on return.
                    creditsImage = Image.createImage("/res/about4.png");
                } catch (Exception ex2) {
                }
                screenState = 6;
                pendingKeyAction = 0;

            } else if (pendingKeyAction == 1 && screenState == 8 && menuIndex == 1) {

                screenState = 10;
                pendingKeyAction = 0;
            } else if (pendingKeyAction == 1 && screenState == 8 && menuIndex == 2) {

                screenState = 11;
                pendingKeyAction = 0;

            } else if (pendingKeyAction == 1 && screenState == 8 && menuIndex == 3) {
                screenState = 12;
                pendingKeyAction = 0;
            } else if (pendingKeyAction == 1 && screenState == 11 && menuIndex == 2) {

                pendingKeyAction = 0;


            } else if (pendingKeyAction == 1 && screenState == 12 && menuIndex == 3) {
                screenState = 8;
                pendingKeyAction = 0;
            } else if (pendingKeyAction == 1 && screenState == 8 && menuIndex == 4) {
                // Left queued: state 7 makes the next paint end the MIDlet.
                screenState = 7;
            } else if (pendingKeyAction == 2 && screenState == 4 && menuIndex == 2) {
                // return to menu from help
                screenState = 2;
                // Nulls both help images, so the next visit reloads them.
                helpPageImage = null;
                helpPage2Image = null;

                pendingKeyAction = 0;
            } else if (pendingKeyAction == 1 && screenState == 4 && menuIndex == 2) {

                // Select flips between page 0 and page 1.
                if (helpPage < 1) {
                    helpPage++;
                } else {
                    helpPage = 0;
                }
                pendingKeyAction = 0;
            } else if (pendingKeyAction == 2 && screenState == 5 && menuIndex == 4) {
                // return to menu from high scores
                chartImage = null;
                screenState = 2;
                pendingKeyAction = 0;
            } else if (pendingKeyAction == 1 && screenState == 5 && menuIndex == 4) {


                pendingKeyAction = 0;
            } else if (pendingKeyAction == 2 && screenState == 6 && menuIndex == 5) {
                // return to menu from credits

                screenState = 2;
                creditsImage = null;
                pendingKeyAction = 0;
            } else if (pendingKeyAction == 1 && screenState == 6 && menuIndex == 5) {
                pendingKeyAction = 0;

            } else if (pendingKeyAction == 2 && screenState == 2) {
                pendingKeyAction = 0;

            } else if (pendingKeyAction == 1 && screenState == 2 && menuIndex == 6) {
                screenState = 7;

            }
            // Drives the menu paint every 80 ms even when no key was handled.
            repaint();
        }

        /**
         * Sends msg as a text SMS to dest through the wireless messaging API and returns true only
         * if opening, sending and closing all succeed.
         */
        public final boolean sendSms(String dest, String msg) {
            boolean flag = true;

            MessageConnection conn = null;
            String url = "sms://" + dest;
            try {
                conn = (MessageConnection) Connector.open(url);

                TextMessage txt = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
                txt.setAddress(url);

                txt.setPayloadText(msg);

                // 执行短信发送操作
                conn.send(txt);
                txt = null;
            } catch (Throwable ex) {
                // Any failure, including a missing permission or missing messaging support,
                // returns false; finally still closes the connection.
                flag = false;

                return flag;
            } finally {
                if (conn != null) {
                    try {
                        conn.close();
                    } catch (Exception ex2) {
                        // Reaches the result only on the success path, since the catch path has
                        // already returned false.
                        flag = false;
                    }
                }
            }
            return flag;
        }

        /**
         * Queues select or back for handleAction and moves the menu cursor immediately; star and
         * pound are also latched for the upload prompt.
         */
        public final void keyPressed(int keyCode) {
            if (keyCode == KEY_STAR) {

                starKey = true;
                System.out.println("keystar=+" + starKey);
            }
            if (keyCode == KEY_POUND) {
                diezKey = true;
                System.out.println("keydiez=+" + diezKey);
            }
            switch (keyCode) {
                // -7 queues back and -6 queues select; a key pressed while another is queued is
                // dropped.
                case -7:
                    if (pendingKeyAction == 0) {
                        pendingKeyAction = 2;
                    }
                    break;
                case -6:
                    if (pendingKeyAction == 0) {
                        pendingKeyAction = 1;

                    }
                    break;
                case -5:
                case KEY_NUM5:
                    if (pendingKeyAction == 0) {
                        pendingKeyAction = 1;

                    }
                    break;
                case -1:
                case KEY_NUM2:
                    // up
                    if (screenState == 2) {
                        // menuRow and menuCursorY stop at row 1, while menuIndex wraps: moving up
                        // from row 1 of the six-row menu lands on row 6.
                        if (menuRow > 1) {
                            --menuRow;
                            menuCursorY -= 18;
                        }
                        if (menuRow <= 1) {
                            menuRow = 1;
                        }
                        --menuIndex;
                        if (menuIndex < 1) {
                            pendingKeyAction = 0;
                            // 152 is 62 + 5 × 18, the cursor y for row 6.
                            menuCursorY = 152;
                            menuRow = 6;
                            menuIndex = 6;
                        }
                    } else if (screenState == 8) {

                        if (menuRow > 1) {
                            --menuRow;
                            menuCursorY -= 18;
                        }
                        if (menuRow <= 1) {
                            menuRow = 1;
                        }
                        --menuIndex;
                        if (menuIndex < 1) {
                            pendingKeyAction = 0;
                            menuCursorY = 116;
                            menuRow = 4;
                            menuIndex = 4;
                        }

                    } else if (screenState == 4) {
                        if (menuIndex == 5) {
                            return;
                        }
                    }

                    break;
                case -2:
                case KEY_NUM8:
                    // down
                    if (screenState == 2 || screenState == 8 || screenState == 6) {
                        if (screenState == 2) {
                            if (menuRow < 6) {
                                ++menuRow;
                                menuCursorY += 18;
                            }
                            ++menuIndex;
                            if (menuIndex > 6) {
                                pendingKeyAction = 0;
                                menuCursorY = 62;
                                menuRow = 1;
                                menuIndex = 1;
                            }
                        } else if (screenState == 8) {
                            if (menuRow < 6) {
                                ++menuRow;
                                menuCursorY += 18;
                            }
                            ++menuIndex;
                            if (menuIndex > 4) {
                                pendingKeyAction = 0;
                                menuCursorY = 62;
                                menuRow = 1;
                                menuIndex = 1;
                            }

                        }
                    } else if (screenState == 4) {
                        if (menuIndex == 5) {
                            return;
                        }
                    }

                    break;
            }
        }

        /**
         * Resumes the music whenever the menu becomes visible again, unless muted or still in
         * state 0, which starts it itself.
         */
        protected final void showNotify() {
            if (soundMuted == 0) {
                if (screenState >= 1) {
                    musicPlayer.play(0);
                }
            }
        }

        /**
         * Stops the music whenever the menu is hidden, including the switch to the game.
         */
        protected final void hideNotify() {
            if (soundMuted == 0) {
                musicPlayer.stop(0);
            }
        }

        /**
         * Loads the menu sprites and music and starts the once-per-second repaint thread. An
         * IOException stops the loading at that point and leaves the remaining images null.
         */
        public MenuScreen() {

            // false keeps key events flowing to keyPressed.
            super(false);

            setFullScreenMode(true);

            try {
                joystickImage = Image.createImage("/res/joystick.png");
//menu图片
                backgroundImage = Image.createImage("/res/imgmenu.png");
                introBgImage = Image.createImage("/res/introbg.png");
                // bombImage2 is loaded here and nowhere in GameScreen, and both the kind-1 and
                // kind-3 shots use it.
                bombImage2 = Image.createImage("/res/m2.png");
                startImage = Image.createImage("/res/kaishi.png");
                startImageUnselected = Image.createImage("/res/kaishi2.png");
                backImage = Image.createImage("/res/fanhui.png");
                backImageUnselected = Image.createImage("/res/fanhui2.png");
                helpImage = Image.createImage("/res/bangzhu.png");
                helpImageUnselected = Image.createImage("/res/bangzhu2.png");
                soundOnImage = Image.createImage("/res/shengyinkai.png");
                soundOnImageSelected = Image.createImage("/res/shengyinkai2.png");
                soundOffImage = Image.createImage("/res/shengyinguan.png");
                soundOffImageSelected = Image.createImage("/res/shengyinguan2.png");
                highScoreImage = Image.createImage("/res/zuigaodefen.png");
                highScoreImageUnselected = Image.createImage("/res/zuigaodefen2.png");
                aboutImage = Image.createImage("/res/about.png");
                aboutImageUnselected = Image.createImage("/res/about2.png");
                exitImage = Image.createImage("/res/tuichu.png");
                exitImageUnselected = Image.createImage("/res/tuichu2.png");


            } catch (IOException ex) {
            }

            // Created here so it exists before the first state-0 paint calls play.
            musicPlayer = new SoundPlayer();      // 创建一个背景音乐放音对象
            musicPlayer.load("/res/kaishi.mid", true, true, 0);   // 装载背景音乐

            // start the repaint thread
            thread = new Thread(this);
            thread.start();
        }

        /**
         * Once a second: while the upload prompt is showing, star sends the score and pound
         * dismisses it; then it repaints.
         */
        public final void run() {
            while (true) {
                if (screenId == 5) {
                    // distanceKm above 30 means GameScreen.run has marked the prompt as raised,
                    // which it does by setting 31.
                    if ((starKey) && (distanceKm > 30)) {

                        // The message is the upload code, the raw score and a fixed suffix.
                        String content = smsCode + score + "i0i0";    // 发送的消息内容

                        if (sendSms(smsNumber, content)) {
                            screenId = 0;
                            System.out.println("time=+" + timeLeft);
                            System.out.println("((((((((((((((((((((");
                            System.out.println(")))))))))))))))))))))");
                            starKey = false;
                        } else {
                            // A failed send also closes the prompt, since distanceKm is still
                            // above 30.
                            if (distanceKm > 30) {
                                screenId = 0;
                                System.out.println("=================================");
                                starKey = false;
                            }

                        }
                    }

                    if ((diezKey) && (distanceKm > 30)) {
                        screenId = 0;
                        System.out.println("++++++++++++++++++++++++++++++++++");
                        diezKey = false;
                    }
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ine) {
                }
                repaint();

            }
        }


    }

    /**
     * End-of-game canvas: shows the result and score, opens a name form on the select or fire key,
     * and saves the score to the high-score table before returning to the menu.
     */
    public final class NameScreen extends GameCanvas implements CommandListener {

        TextField nameField;
        Command okCommand;



        /**
         * Only the OK command acts: a name that is blank after trimming keeps the form up.
         * Otherwise the displayed score is saved and the main menu is shown again.
         */
        public final void commandAction(Command c, Displayable d) {
            if (c == okCommand) {
                String name = nameField.getString();
                if (name.trim().length() <= 0) {
                    return;

                }
                //游戏结束
                playerName = name;
                HighScores highScores = new HighScores();
                // Stores the displayed value (score × 10), matching what the screens show.
                highScores.addScore(playerName, score * 10);
                highScores.save();
                highScores.close();
                playFrames = 0;
                // State 2 sends the timer back to menu handling.
                screenState = 2;


                display.setCurrent(menuScreen);
                if (soundMuted == 0) {

                    musicPlayer.play(0);      // Play our loaded background music
                }
            }
        }


        /**
         * Loads the result images on first paint, then draws water, a wave, the win or lose image
         * centred, and the score.
         */
        public final void paint(Graphics g) {
            if (victoryImage == null || gameOverBoatImage == null) {

                try {
                    victoryImage = Image.createImage("/res/victory.png");
                    gameOverBoatImage = Image.createImage("/res/gameoverboat.png");

                } catch (Exception ex) {
                }
            }
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(waterImage, 0, 20, 20);
            if (tickCounter / 3 % 2 == 0) {
                g.drawImage(waveImage, 0, 71, 20);
            } else {
                g.drawImage(waveImageAlt, 0, 71, 20);
            }
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            // Any distanceKm of 30 or more counts as a win, including the 31 marker set by
            // GameScreen.run.
            if (distanceKm >= 30) {
                g.drawImage(victoryImage, (screenWidth - victoryImage.getWidth()) / 2, (screenHeight - victoryImage.getHeight()) / 2, 20);
            } else {
                g.drawImage(gameOverBoatImage, (screenWidth - gameOverBoatImage.getWidth()) / 2, (screenHeight - gameOverBoatImage.getHeight()) / 2, 20);
            }
            g.setColor(255, 255, 255);

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

            g.drawString("得分 " + score * 10, 70, 3, 20);
        }


        /**
         * Stops the music, then replaces this canvas with a form holding one text field and an OK
         * command handled by commandAction.
         */
        public final void showNameForm() {
            musicPlayer.stop(0);
            Form nameForm = new Form("");
            // The name is limited to 6 characters of any kind.
            nameField = new TextField("请输入姓名:", "", 6, TextField.ANY);
            okCommand = new Command("确定", Command.OK, 1);
            nameForm.append(nameField);
            nameForm.addCommand(okCommand);


            nameForm.setCommandListener(this);
            display.setCurrent(nameForm);
            repaint();
        }

        /**
         * -6, -5 and the 5 key all open the name form.
         */
        public final void keyPressed(int keyCode) {
            switch (keyCode) {
                case -6:
                    // left softkey
                {
                    showNameForm();
                    break;
                }
                case -5:
                case KEY_NUM5: {
                    showNameForm();
                    return;
                }
            }
        }

        /**
         * Takes the game off the timer by moving to screenState 15, flags the game as ended, and
         * clears running explosions so none resume in the next game.
         */
        public NameScreen() {

            super(false);

            setFullScreenMode(true);

            screenState = 15;
            endRequested = 1;
            pausedFlag = 0;

            for (int idx = 0; idx < 4; ++idx) {
                // reset pending shot explosions
                ships[idx].shot.frame = 0;
            }

            for (int i = 0; i < 10; ++i) {

                mineSetA[i].frame = 0;
                mineSetB[i].frame = 0;
            }
        }
    }


    /**
     * In-game canvas. tick (called from the timer) moves the world and tests mine hits, paint
     * draws the frame and runs spawning, shots, mines and the clock, keys steer and drop mines,
     * and run handles the once-a-second SMS purchase prompts.
     */
    public final class GameScreen extends GameCanvas implements Runnable {

        /**
         * 0 is normal play; 1 to 4 replace the game screen with the bomb, life, time and revival
         * purchase prompts.
         */
        int state;
        boolean showingHelp;
        Image pauseImage;
        Image pauseSoundOnImage;
        Image pauseSoundOffImage;
        /**
         * Pause-menu row from 0 to 3: resume, sound, help, quit; the red box is drawn 19 px lower
         * per row.
         */
        int pauseCursor;
        Thread thread;
        /**
         * Latches set by key presses and cleared only when run acts on them.
         */
        boolean starKey;
        boolean diezKey;
        boolean key0Pressed;
        boolean key7Pressed;
        boolean key9Pressed;
        public String smsNumber;
        public String bombCode;
        public String revivalCode;
        public String lifeCode;
        public String timeCode;


        public DepthCharge midlet;

        /**
         * One world step per 80 ms. Movement is chosen from the held direction or the coast
         * timers; mine collisions are tested after moving; then it repaints and auto-pauses if the
         * canvas has been hidden mid-game.
         */
        public final void tick() {
            // Forward needs progress below 1500. Back needs progress past the level start (0, 501
            // or 1001), so at level 2, progress 502 can back up only to 501. Otherwise all motion
            // stops.
            if (!paused) {
                // not paused
                if ((boatDirection == 4 || advanceTimer > 0) && progress < 1500) {
                    advanceProgress();
                } else if ((boatDirection == 6 || retreatTimer > 0) && (progress > 0 && level == 1 || progress > 501 && level == 2 || progress > 1001 && level == 3)) {
                    retreatProgress();
                } else {
                    boatDirection = -1;
                    retreatTimer = 0;
                    advanceTimer = 0;
                }
                checkMineCollisions();
            }
            repaint();


            // Pauses only once at least two game frames have been drawn and the canvas is no
            // longer shown.
            if (gameScreen.isShown() || playFrames != 2) {
            } else {
                paused = true;
            }

        }


        /**
         * Same send logic as MenuScreen.sendSms: true only when opening, sending and closing all
         * succeed.
         */
        public final boolean sendSms(String dest, String msg) {
            boolean flag = true;

            MessageConnection conn = null;
            String url = "sms://" + dest;
            try {
                conn = (MessageConnection) Connector.open(url);

                TextMessage txt = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
                txt.setAddress(url);

                txt.setPayloadText(msg);

                // 执行短信发送操作
                conn.send(txt);
                txt = null;
            } catch (Throwable ex) {
                flag = false;

                return flag;
            } finally {
                if (conn != null) {
                    try {
                        conn.close();
                    } catch (Exception ex2) {
                        flag = false;
                    }
                }
            }
            return flag;
        }


        /**
         * State 0 draws play, the pause overlay or the map screen; states 1 to 4 draw only the
         * purchase prompt text, so the clock and spawning do not advance while a prompt is shown.
         */
        public final void paint(Graphics g) {
            int i_;
            switch (state) {
                case 0: {
                    // normal in game screen

                    if (paused) {
                        // Centres the overlay at 64,64, the middle of the 128-wide screen; anchor
                        // 0 is treated as TOP|LEFT.
                        g.drawImage(pauseImage, 64 - pauseImage.getWidth() / 2, 64 - pauseImage.getHeight() / 2, 0);
                        if (soundMuted == 0) {
                            g.drawImage(pauseSoundOnImage, 74, 50, 0);
                        } else {
                            g.drawImage(pauseSoundOffImage, 74, 50, 0);
                        }
                        g.setColor(255, 0, 0);
                        g.drawRect(38, 26 + (pauseCursor * 19), 52, 19);
                        // Help covers the pause overlay until the -7 key clears showingHelp.
                        if (showingHelp) {
                            if (helpPageImage == null) {
                                try {
                                    helpPageImage = Image.createImage("/res/help.png");
                                    returnIcon = Image.createImage("/res/fan.png");
                                } catch (Exception ex2) {
                                }
                            }
                            g.setColor(0, 0, 0);
                            g.fillRect(0, 0, screenWidth, screenHeight);
                            g.drawImage(helpPageImage, 10, 5, 0);
                            g.drawImage(returnIcon, 93, 140, 0);
                        }
                    } else {
                        // Marks that a game frame has been drawn, so the menu can offer back
                        // instead of start.
                        pausedFlag = 1;
                        // With no lives left, the boat and fires are drawn and, once the fatal
                        // shot's explosion has finished, name entry opens.
                        if (lives <= 0) {
                            drawWaves(g);
                            g.drawImage(boatImage, screenWidth / 2, waterImage.getHeight() - boatImage.getHeight() + 27, 17);
                            Image fire;
                            if (fireFrame == 0) {
                                fire = fireImage1;
                                fireFrame = 1;
                            } else {
                                fire = fireImage2;
                                fireFrame = 0;
                            }
                            if (leftHit == 1) {
                                g.drawImage(fire, screenWidth / 2 - 27, waterImage.getHeight() - boatImage.getHeight() + 25, 20);
                            }
                            if (centerHit == 1) {
                                g.drawImage(fire, screenWidth / 2 - 8, waterImage.getHeight() - boatImage.getHeight() + 25, 20);
                            }
                            if (rightHit == 1) {
                                g.drawImage(fire, screenWidth / 2 + 12, waterImage.getHeight() - boatImage.getHeight() + 25, 20);
                            }
                            // Returns early each frame until the explosion ends, so the game over
                            // waits for it.
                            if (ships[hitShipIndex].shot.frame > 0) {
                                ships[hitShipIndex].shot.drawExplosion(g);
                                return;
                            }
                            endRequested = 1;
                            showNameEntry();
                        }
                        // Route map: completed legs are green, pending legs black, with a line
                        // growing along the current leg; the fire or left soft key starts the
                        // level.
                        if (roundStarting) {
                            ++animFrame;
                            g.setColor(0, 0, 0);
                            g.fillRect(0, 0, screenWidth, screenHeight);
                            //屏幕级路线图
                            g.drawImage(mapImage, 0, 0, 20);
                            g.setColor(255, 255, 255);

                            g.drawImage(continueImage, screenWidth / 2, screenHeight - 20, 17);
                            g.setColor(0, 0, 0);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            // Drawing the score in black 2 px down and right, then in yellow,
                            // gives a drop shadow.
                            g.drawString("得分 " + score * 10, screenWidth / 2 + 2, 7, 17);
                            g.setColor(255, 255, 0);
                            g.drawString("得分 " + score * 10, screenWidth / 2, 5, 17);
                            g.setColor(0, 0, 0);
                            if (level == 1) {
                                g.setColor(0, 0, 0);
                                g.drawLine(49, 117, 92, 74);
                                g.drawLine(92, 74, 114, 96);
                            }
                            if (level == 2) {
                                g.setColor(0, 210, 40);
                                g.drawLine(27, 95, 49, 117);
                                g.setColor(0, 0, 0);
                                g.drawLine(92, 74, 114, 96);
                            }
                            if (level == 3) {
                                g.setColor(0, 210, 40);
                                g.drawLine(27, 95, 49, 117);
                                g.drawLine(49, 117, 92, 74);
                            }

                            g.setColor(255, 0, 0);
                            // Red dots at the four waypoints, centred at 27,95; 49,117; 92,74 and
                            // 114,96.
                            g.fillArc(22, 90, 10, 10, 0, 360);
                            g.fillArc(44, 112, 10, 10, 0, 360);
                            g.fillArc(87, 69, 10, 10, 0, 360);
                            g.fillArc(109, 91, 10, 10, 0, 360);
                            int i;
                            // The line grows by 1 px diagonally per frame and restarts once it
                            // reaches the leg end: 22 px for legs 1 and 3, 43 px for leg 2.
                            if (level == 1) {
                                if (animFrame >= 22) {
                                    animFrame = 0;
                                }
                                for (i = 0; i <= animFrame; ++i) {
                                    g.drawLine(27, 95, 27 + i, 95 + i);
                                }
                            } else if (level == 2) {
                                if (animFrame >= 43) {
                                    animFrame = 0;
                                }
                                for (i = 0; i <= animFrame; ++i) {
                                    g.drawLine(49, 117, 49 + i, 117 - i);
                                }
                            } else {
                                if (animFrame >= 22) {
                                    animFrame = 0;
                                }
                                for (i = 0; i <= animFrame; ++i) {
                                    g.drawLine(92, 74, 92 + i, 74 + i);
                                }
                            }
                        } else {
                            // The clock ticks once per painted play frame.
                            timeLeft--;
                            if (timeLeft == 0) {
                                endRequested = 1;
                                showNameEntry();
                            }
                            // Spawning runs only inside each level's window: 1 to 8 km, 11 to 18
                            // km or 21 to 28 km. Outside it, idleCounter is reset.
                            if (distanceKm > 0 && distanceKm < 9 && level == 1 || distanceKm > 10 && distanceKm < 19 && level == 2 || distanceKm > 20 && distanceKm < 29 && level == 3) {
                                ++idleCounter;
                            } else {
                                idleCounter = 0;
                            }
                            // The branches are tried in order while idleCounter counts up from 0,
                            // so for distanceKm below 29 the == 30 test is reached first. For
                            // example, at 3 km and idleCounter 30, the first two tests fail and
                            // the third spawns.
                            if (distanceKm < 10 && idleCounter == 65) {
                                spawnEnemy();
                            } else if (distanceKm < 20 && idleCounter == 40) {
                                spawnEnemy();
                            } else if (distanceKm < 29 && idleCounter == 30) {
                                spawnEnemy();
                            }
                            drawWaves(g);

                            //起点渐入渐出
                            //起点
                            if (progress >= 0 && progress < 15) {

                                // Port slides out at level start: the image moves right 3 px per
                                // frame from x 50, and only a 40×40 window starting 40 px right of
                                // its left edge at y 31 is visible.
                                g.setClip(50 + 3 * progress + 40, 31, 40, 40);
                                g.drawImage(portImage, 50 + 3 * progress, 31, 0);

                            }
                            if (progress >= 485 && progress < 500) {

                                // Port slides in before a level end from the left: at progress 485
                                // it sits at x -45, and at 499 at x -3.
                                g.setClip(0 - 3 * (500 - progress), 31, 40, 40);
                                g.drawImage(portImage, 0 - 3 * (500 - progress), 31, 20);

                            }
                            if (progress >= 500 && progress < 515) {

                                g.setClip(50 + 3 * (progress - 500) + 40, 31, 40, 40);
                                g.drawImage(portImage, 50 + 3 * (progress - 500), 31, 20);

                            }
                            if (progress >= 985 && progress < 1000) {

                                g.setClip(0 - 3 * (1000 - progress), 31, 40, 40);
                                g.drawImage(portImage, 0 - 3 * (1000 - progress), 31, 20);

                            }
                            if (progress >= 1000 && progress < 1015) {

                                g.setClip(50 + 3 * (progress - 1000) + 40, 31, 40, 40);
                                g.drawImage(portImage, 50 + 3 * (progress - 1000), 31, 20);

                            }
                            if (progress >= 1485) {

                                g.setClip(0 - 3 * (1500 - progress), 31, 40, 40);
                                g.drawImage(portImage, 0 - 3 * (1500 - progress), 31, 20);

                            }

                            // The clip must be restored, or the boat and HUD would be cut to the
                            // port window.
                            g.setClip(0, 0, screenWidth, screenHeight);
                            // The boat is centred on the screen with anchor 17, its bottom at the
                            // water image height + 27.
                            g.drawImage(boatImage, screenWidth / 2, waterImage.getHeight() - boatImage.getHeight() + 27, 17);
                            Image fire;
                            if (fireFrame == 0) {
                                fire = fireImage1;
                                fireFrame = 1;
                            } else {
                                fire = fireImage2;
                                fireFrame = 0;
                            }
                            if (leftHit == 1) {
                                g.drawImage(fire, screenWidth / 2 - 27, waterImage.getHeight() - boatImage.getHeight() + 25, 20);
                            }
                            if (centerHit == 1) {
                                g.drawImage(fire, screenWidth / 2 - 8, waterImage.getHeight() - boatImage.getHeight() + 25, 20);
                            }
                            if (rightHit == 1) {
                                g.drawImage(fire, screenWidth / 2 + 12, waterImage.getHeight() - boatImage.getHeight() + 25, 20);
                            }
                            enemyDelay--;

                            // Falling mines move and draw first; a mine that exploded this frame
                            // then shows its first explosion frame in the same pass.
                            for (i_ = 0; i_ < 10; ++i_) {
                                if (mineSetA[i_].phase != -1) {
                                    mineSetA[i_].update(g);
                                }
                                if (mineSetA[i_].frame > 0) {
                                    mineSetA[i_].drawExplosion(g);
                                }
                                if (mineSetB[i_].phase != -1) {
                                    mineSetB[i_].update(g);
                                }
                                if (mineSetB[i_].frame > 0) {
                                    mineSetB[i_].drawExplosion(g);
                                }
                            }
                            // Drops start at the water image height + 12, so this re-arm passes on
                            // the first frame after a drop.
                            if (mineSetA[lastMineSlot].y > waterImage.getHeight() + 10) {
                                mineReady = 1;
                            }

                            // Each ship moves, then its shot advances according to its kind, then
                            // any surface explosion from an earlier shot is drawn.
                            for (i_ = 0; i_ < 4; ++i_) {
                                if (ships[i_].state > 0) {

                                    ships[i_].draw(g);
                                }
                                if (ships[i_].shot.step > 0) {
                                    if (ships[i_].shot.kind == 1) {
                                        ships[i_].shot.drawKind1(g);
                                    } else if (ships[i_].shot.kind == 2) {
                                        ships[i_].shot.drawKind2(g);
                                    } else if (ships[i_].shot.kind == 3) {
                                        ships[i_].shot.drawKind3(g);
                                    }
                                }
                                if (ships[i_].shot.frame > 0) {
                                    ships[i_].shot.drawExplosion(g);
                                }
                            }
                            // The next ship may launch once the latest one passes x 55, just left
                            // of the 64 centre line.
                            if (ships[activeShipIndex].x > 55) {
                                canSpawn = 1;
                            }
                            g.setColor(0, 0, 0);
                            // HUD drawn last, over a black 20 px bar, so it covers anything
                            // scrolled under it.
                            g.fillRect(0, 0, screenWidth, 20);
                            g.setColor(255, 255, 255);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                            g.drawString("位置 " + distanceKm, 5, 2, 20);
                            g.drawImage(timeImage, screenWidth / 2 - 19, 1, 20);
                            // Shown in tenths, so 1800 reads as 180.
                            g.drawString("" + timeLeft / 10, screenWidth / 2, 2, 20);
                            g.drawString("生命 " + lives, screenWidth / 2 + 30, 2, 20);
                            g.setColor(0xFFFF99);
                            g.drawString("剩余弹药 " + bombCount, 0, 135, 20);
                            g.setColor(0xff0000);
                            g.drawString("0键买弹药,7键买生命,9键买时间", 0, 150, 20);

                            // Capped at 2; tick only needs to know that two frames have been
                            // drawn.
                            playFrames++;
                            if (playFrames >= 2) {
                                playFrames = 2;
                            }
                        }
                    }
                }
                break;
                // Purchase prompt screens; run resolves them with star or pound.
                case 1:
                    g.setColor(0xFFFFFF);

                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(0x0);


                    g.drawString("想购买更多的炸", 0, 50, 0);
                    g.drawString("弹吗？请发短信", 0, 70, 0);
                    g.drawString("资费：1元，确认？", 0, 90, 0);
                    g.drawString("*键确认，#键退出", 0, 110, 0);
                    break;
                case 2:
                    g.setColor(0xFFFFFF);

                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(0x0);


                    g.drawString("想购买更多的生", 0, 50, 0);
                    g.drawString("命吗？请发短信", 0, 70, 0);
                    g.drawString("资费：1元，确认？", 0, 90, 0);
                    g.drawString("*键确认，#键退出", 0, 110, 0);
                    break;
                case 3:
                    g.setColor(0xFFFFFF);

                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(0x0);


                    g.drawString("你的时间已经不多", 0, 50, 0);
                    g.drawString("购买时间请发短信", 0, 70, 0);
                    g.drawString("资费：1元，确认？", 0, 90, 0);
                    g.drawString("*键确认，#键退出", 0, 110, 0);
                    break;
                case 4:
                    g.setColor(0xFFFFFF);

                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.setColor(0x0);


                    g.drawString("你已经死亡", 0, 50, 0);
                    g.drawString("购买复活请发短信", 0, 70, 0);
                    g.drawString("资费：1元，确认？", 0, 90, 0);
                    g.drawString("*键确认，#键退出", 0, 110, 0);
                    break;
                default:
                    break;
            }
        }

        /**
         * Latches the 7, 9, star, pound and 0 keys for run, then handles steering, pause-menu
         * navigation, map dismissal and mine drops.
         */
        public final void keyPressed(int keyCode) {
            if (keyCode == KEY_NUM7) {

                key7Pressed = true;
                System.out.println("key7=+" + key7Pressed);
            }
            if (keyCode == KEY_NUM9) {

                key9Pressed = true;
                System.out.println("key9=+" + key9Pressed);
            }
            if (keyCode == KEY_STAR) {

                starKey = true;
                System.out.println("keystar=+" + starKey);
            }
            if (keyCode == KEY_POUND) {
                diezKey = true;
                System.out.println("keydiez=+" + diezKey);
            }
            if (keyCode == KEY_NUM0) {
                key0Pressed = true;
                System.out.println("key0=+" + key0Pressed);
            }
            switch (keyCode) {
                // -7 resumes from pause or closes help, and never does both at once.
                case -7:
                    // resume game or close help
                {
                    if (paused && !showingHelp) {
                        paused = !paused;
                    } else if (showingHelp) {
                        showingHelp = false;
                    }
                    break;
                }
                // -6 starts the level on the map screen, opens the pause menu during play, or acts
                // on the highlighted pause row.
                case -6:
                    // start/pausegame
                {
                    if (roundStarting) {
                        if (paused || !roundStarting) {
                            break;
                        }
                        roundStarting = false;
                        break;
                    }
                    if (!paused && !roundStarting) {
                        pauseCursor = 0;
                        paused = true;
                        return;
                    }
                    if (roundStarting) {
                        break;
                    }
                    if (pauseCursor == 0) {
                        paused = false;
                        return;
                    }
                    // Only the flag changes here; no player is started or stopped from this menu.
                    if (pauseCursor == 1) {
                        if (soundMuted == 0) {
                            soundMuted = 1;
                        } else {
                            soundMuted = 0;
                        }
                        return;
                    }
                    if (pauseCursor == 2) {
                        showingHelp = true;
                        return;
                    }
                    // Quit goes back to the main menu; screenState 2 takes the game off the timer,
                    // and the game state stays as it is until the next start resets it.
                    if (pauseCursor == 3) {
                        playFrames = 0;
                        screenState = 2;
                        pausedFlag = 0;
                        paused = false;
                        display.setCurrent(menuScreen);
                        if (soundMuted == 0) {

                            musicPlayer.play(0);      // Play our loaded background music
                        }
                        return;
                    }
                    break;
                }
                case -5:
                case KEY_NUM5:
                    // start/pause/resume game or drop mine
                {
                    // Runs the pause-menu action first. With cursor 0, resuming clears paused
                    // before the drop test below, so the same press can also release a mine pair.
                    if (paused) {
                        if (pauseCursor == 0) {
                            paused = false;
                        } else if (pauseCursor == 1) {
                            if (soundMuted == 0) {
                                soundMuted = 1;
                            } else {
                                soundMuted = 0;
                            }
                        } else if (pauseCursor == 2) {
                            showingHelp = true;
                        } else if (pauseCursor == 3) {
                            playFrames = 0;
                            screenState = 2;
                            pausedFlag = 0;
                            paused = false;
                            display.setCurrent(menuScreen);
                            if (soundMuted == 0) {

                                musicPlayer.play(0);      // Play our loaded background music
                            }
                        }
                    }
                    if (roundStarting) {
                        if (paused || !roundStarting) {
                            break;
                        }
                        roundStarting = false;
                        break;

                    }
                    // A drop needs play to be running, the next ring slot free and mineReady set;
                    // an empty bomb count returns without dropping.
                    if (!roundStarting && !roundStarting && !paused && mineSetA[nextMineSlot].phase == -1 && mineReady == 1) {

                        if (bombCount <= 0) {
                            return;
                        } else {
                            bombCount = bombCount - 1;
                        }
                        mineSetA[nextMineSlot].phase = 1;
                        mineSetA[nextMineSlot].y = waterImage.getHeight() + 12;
                        // The pair straddles the boat: at width 128, set A starts at x 76 and set
                        // B at x 41.
                        mineSetA[nextMineSlot].x = screenWidth / 2 + 12;
                        mineSetB[nextMineSlot].phase = 1;
                        mineSetB[nextMineSlot].y = waterImage.getHeight() + 12;
                        mineSetB[nextMineSlot].x = screenWidth / 2 - 23;
                        // Advances the ring slot and blocks further drops until paint re-arms
                        // mineReady.
                        lastMineSlot = nextMineSlot;
                        ++nextMineSlot;
                        mineReady = 0;
                        if (nextMineSlot >= 10) {
                            nextMineSlot = 0;
                        }
                    }
                    break;
                }
                // Holding right backs up; both coast timers are cleared so the direction takes
                // over at once.
                case -4:
                case KEY_NUM6:
                    // right
                    if (!roundStarting && !paused) {
                        boatDirection = 6;
                        retreatTimer = 0;
                        advanceTimer = 0;
                        return;
                    }
                    break;
                // Left moves forward; it is never cancelled on release, so forward motion
                // continues until right is pressed or the level ends.
                case -3:
                case KEY_NUM4:
                    // left
                    if (!roundStarting && !paused) {
                        boatDirection = 4;
                        advanceTimer = 0;
                        retreatTimer = 0;
                        return;
                    }
                    break;
                // Up and down move the pause cursor within rows 0 to 3 only while paused.
                case -2:
                case KEY_NUM8:
                    // down
                    if (paused && pauseCursor < 3) {
                        ++pauseCursor;
                        return;
                    }
                    break;
                case -1:
                case KEY_NUM2:
                    // up
                    if (paused && pauseCursor > 0) {
                        --pauseCursor;
                        return;
                    }
                    break;
            }
        }

        /**
         * Releasing right stops steering but coasts 10 more ticks, about 0.8 s.
         */
        public final void keyReleased(int keyCode) {
            switch (keyCode) {
                case -4:
                case KEY_NUM6:
                    // cancel right
                    if (!roundStarting) {
                        boatDirection = -1;
                        retreatTimer = 10;
                    }
                    break;
                case -2:
                case KEY_NUM8:
                    // cancel down
                    break;
                case -1:
                case KEY_NUM2:
                    // cancel up
                    break;
            }
        }

        /**
         * Left empty: tick handles auto-pause by polling isShown.
         */
        protected final void showNotify() {

        }

        protected final void hideNotify() {
        }

        /**
         * Sets up the purchase codes, a fixed 128×160 screen size and the game sprites, then the
         * effect player and the prompt thread. An exception during loading leaves the remaining
         * images null.
         */
        public GameScreen() {

            // false keeps key events flowing to keyPressed and keyReleased.
            super(false);

            midlet = DepthCharge.this;

            setFullScreenMode(true);

            state = 0;

            showingHelp = false;

            pauseCursor = 0;
            starKey = false;
            diezKey = false;
            key0Pressed = false;
            key7Pressed = false;
            key9Pressed = false;

            // 购买短信相关
            smsNumber = "5550100";  // 发送的短信号码
            bombCode = "YOUR_BOMB_CODE";  //购买炸弹
            revivalCode = "YOUR_REVIVAL_CODE";//购买复活
            lifeCode = "YOUR_LIFE_CODE";//购买生命
            timeCode = "YOUR_TIME_CODE";//购买时间


            // Every layout constant in the shown code assumes this size; it is never read from the
            // canvas.
            screenWidth = 128;
            screenHeight = 160;


            try {
                boatImage = Image.createImage("/res/boat.png");
                portImage = Image.createImage("/res/port.png");
                timeImage = Image.createImage("/res/time.png");


                mineImage1 = Image.createImage("/res/um1.png");
                mineImage2 = Image.createImage("/res/um2.png");
                mineImage3 = Image.createImage("/res/um3.png");
                bombImage1 = Image.createImage("/res/m1.png");

                bombImage3 = Image.createImage("/res/m3.png");

                bombImage4 = Image.createImage("/res/m4.png");
                subImage1 = Image.createImage("/res/sub1.png");
                subImage2 = Image.createImage("/res/sub2.png");
                subImage3 = Image.createImage("/res/sub3.png");
                subImage4 = Image.createImage("/res/sub4.png");
                flashImage1 = Image.createImage("/res/fl1.png");
                flashImage2 = Image.createImage("/res/fl2.png");
                fireImage1 = Image.createImage("/res/fire1.png");
                fireImage2 = Image.createImage("/res/fire2.png");
                mineExplode1 = Image.createImage("/res/vexp1.png");
                mineExplode2 = Image.createImage("/res/vexp3.png");
                mineExplode3 = Image.createImage("/res/vexp4.png");
                mineExplode4 = Image.createImage("/res/vexp5.png");
                mineExplode5 = Image.createImage("/res/vexp6.png");
                depthExplode1 = Image.createImage("/res/exp1.png");
                depthExplode2 = Image.createImage("/res/exp2.png");
                depthExplode3 = Image.createImage("/res/exp3.png");
                depthExplode4 = Image.createImage("/res/exp4.png");
                depthExplode5 = Image.createImage("/res/exp5.png");
                depthExplode6 = Image.createImage("/res/exp6.png");
                mapImage = Image.createImage("/res/map.png");
                continueImage = Image.createImage("/res/anjianjixu.png");
                waterImage = Image.createImage("/res/bg2.png");
                waveImage = Image.createImage("/res/bg1.png");
                waveImageAlt = Image.createImage("/res/bg.png");

                pauseImage = Image.createImage("/res/pause.png");
                pauseSoundOnImage = Image.createImage("/res/k.png");
                pauseSoundOffImage = Image.createImage("/res/g.png");

            } catch (Exception ex) {
            }

            // Created here; Mine.update and Mine.drawExplosion play it.
            sfxPlayer = new SoundPlayer();      // 创建一个声音特效放音对象
            sfxPlayer.load("/res/bao.wav", false, false, 0);   // 装载声音特效

            thread = new Thread(this);
            thread.start();
        }


        /**
         * Once a second: raises the upload prompt after the game, opens a purchase prompt when its
         * key or condition fires, then completes the open prompt with star (send SMS) or pound
         * (cancel). Later checks in one pass override earlier ones.
         */
        public final void run() {

            while (true) {
                System.out.println("livesremained=" + lives);
                System.out.println("noofshipbomb=" + bombCount);
                System.out.println("time=" + timeLeft);
                // distanceKm 31 is the marker that the upload prompt has been raised, so it fires
                // once per game, and MenuScreen.run's > 30 tests rely on it.
                if (((distanceKm == 30) || (endRequested == 1)) && distanceKm != 31) {
                    menuScreen.screenId = 5;
                    distanceKm = 31;
                    System.out.println("sstate5555555555555" + menuScreen.screenId);

                }
                // Key 7 opens the life prompt. The lives != 0 test applies only to the first km
                // window; the other two windows ignore it.
                if ((((lives != 0 && distanceKm > 0 && distanceKm < 10)) || (distanceKm > 10 && distanceKm < 20) || (distanceKm > 20 && distanceKm < 30)) && key7Pressed) {
                    state = 2;
                    System.out.println("state22222222=" + state);
                    key7Pressed = false;
                }

                // Key 0 opens the bomb prompt when bombs are out or play is inside a km window.
                if (((bombCount == 0) || (distanceKm > 0 && distanceKm < 10) || (distanceKm > 10 && distanceKm < 20) || (distanceKm > 20 && distanceKm < 30)) && key0Pressed) {

                    state = 1;
                    System.out.println("state1111111111=" + state);
                    key0Pressed = false;

                }
                // Opens without a key once timeLeft is 300 or less, and reopens on the next pass
                // after a cancel while time stays that low.
                if (((timeLeft <= 300) || key9Pressed) && ((distanceKm > 0 && distanceKm < 10) || (distanceKm > 10 && distanceKm < 20) || (distanceKm > 20 && distanceKm < 30))) {

                    state = 3;
                    System.out.println("state333333333333=" + state);
                    key9Pressed = false;
                }
                // Zero lives inside a km window always forces the revival prompt, and it reopens
                // after a cancel.
                if (((lives == 0) && ((distanceKm > 0 && distanceKm < 10) || (distanceKm > 10 && distanceKm < 20) || (distanceKm > 20 && distanceKm < 30)))) {

                    state = 4;
                    System.out.println("state444444444444=" + state);
                }
                // A successful send adds 20 bombs and resumes play; a failed send ends the MIDlet.
                if (state == 1) {
                    if (starKey) {

                        String content = bombCode + "goodluck";    // 发送的消息内容

                        if (sendSms(smsNumber, content)) {
                            bombCount = bombCount + 20;
                            state = 0;
                            paused = false;
                            System.out.println("@@@@@@@@@@@@@@@@@@@@@@@");
                            repaint();
                            starKey = false;
                        } else {
                            // notifyDestroyed exits the game outright on a failed send.
                            midlet.notifyDestroyed();
                        }

                    }

                    // Pound cancels and returns to play with nothing granted.
                    if (diezKey) {
                        state = 0;
                        paused = false;
                        repaint();
                        diezKey = false;

                    }
                }
                // A successful send adds one life.
                if (state == 2) {
                    if (starKey) {

                        String content = lifeCode + "goodluck";    // 发送的消息内容

                        if (sendSms(smsNumber, content)) {
                            lives = lives + 1;
                            state = 0;
                            paused = false;
                            System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&");
                            repaint();
                            starKey = false;
                        } else {
                            midlet.notifyDestroyed();
                        }

                    }

                    if (diezKey) {
                        state = 0;
                        paused = false;
                        repaint();
                        diezKey = false;

                    }
                }
                // A successful send adds 300 frames, shown as 30 more on the clock.
                if (state == 3) {
                    if (starKey) {

                        String content = timeCode + "goodluck";    // 发送的消息内容

                        if (sendSms(smsNumber, content)) {
                            timeLeft = timeLeft + 300;
                            state = 0;
                            paused = false;
                            System.out.println("***********************");
                            repaint();
                            starKey = false;
                        } else {
                            midlet.notifyDestroyed();
                        }

                    }

                    if (diezKey) {
                        state = 0;
                        paused = false;
                        repaint();
                        diezKey = false;

                    }
                }
                // A successful send adds one life back, ending the revival prompt.
                if (state == 4) {
                    if (starKey) {

                        String content = revivalCode + "goodluck";    // 发送的消息内容

                        if (sendSms(smsNumber, content)) {
                            lives = lives + 1;
                            state = 0;
                            paused = false;
                            System.out.println("***********************");
                            repaint();
                            starKey = false;
                        } else {
                            midlet.notifyDestroyed();
                        }

                    }

                    if (diezKey) {
                        state = 0;
                        paused = false;
                        repaint();
                        diezKey = false;

                    }
                }


                // Sets the one-second pace, so a star or pound press may take up to a second to be
                // acted on.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ine) {
                }
            }
        }


    }

}
