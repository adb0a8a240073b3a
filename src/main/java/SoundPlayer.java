/*
 * Loads audio resources into up to four MMAPI players indexed by slot, then starts or stops them
 * on demand. load realizes and prefetches each player up front, so play only has to call start.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the game's music and sound effects through MMAPI; each loaded sound sits in a numbered slot.
 */
public class SoundPlayer {

    Player[] players = new Player[4];

    public final void load(String file, boolean midi, boolean loop, int slot) {
        try {
            Player player = Manager.createPlayer(getClass().getResourceAsStream(file), midi ? "audio/midi" : "audio/x-wav");
            player.realize();
            player.prefetch();
            if (loop) {
                // A loop count of -1 makes the player repeat until it is stopped.
                player.setLoopCount(-1);
            }
            players[slot] = player;
        } catch (Exception ex) {
        }
    }

    public final void play(int slot) {
        // A slot whose load threw stays null and is skipped.
        if (players[slot] != null) {
            try {
                players[slot].start();
            } catch (Exception ex) {
            }
        }
    }

    public final void stop(int slot) {
        if (players[slot] != null) {
            try {
                players[slot].stop();
            } catch (Exception ex) {
            }
        }
    }
}
