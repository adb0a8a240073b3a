/*
 * Keeps a ten-entry score table in two parallel arrays, sorted highest first, and stores it as a
 * single record of the "highscores" record store. The constructor opens or creates the store and
 * loads record 1 if it exists. addScore changes only the arrays, so nothing reaches the store
 * until save writes all ten pairs back. save and close use the store the constructor opened.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The high-score table: ten names and scores, highest first, kept in one record of a record store.
 */
public class HighScores {

    RecordStore store;
    public String[] names = new String[10];
    public int[] scores = new int[10];

    public HighScores() {
        // Names start blank rather than null, because writeUTF in save throws on null.
        for (int i = 0; i < 10; ++i) {
            names[i] = "";
        }
        try {
            store = RecordStore.openRecordStore("highscores", true);
            // The record holds ten pairs, each a UTF name then an int score, which is the order
            // save writes them in. If opening or reading throws, the exception is swallowed and
            // the table keeps its blank or partly read entries.
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int i = 0; i < 10; ++i) {
                    names[i] = in.readUTF();
                    scores[i] = in.readInt();
                }
            }
        } catch (Exception ex) {
        }
    }

    public final void addScore(String name, int score) {
        int place = 0;
        // Stops at the first slot whose score is not above the new one, so a new score goes ahead
        // of equal ones. For example, with scores 50, 40, 40, a new 40 lands at place 1.
        while (place < 10 && scores[place] > score) {
            ++place;
        }
        // All ten kept scores are higher, so the new score is dropped.
        if (place >= 10) {
            return;
        }
        // Shifting from the end moves each entry down one slot and discards the old tenth entry.
        for (int i = 9; i > place; --i) {
            names[i] = names[i - 1];
            scores[i] = scores[i - 1];
        }
        names[place] = name;
        scores[place] = score;
    }

    public final void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < 10; ++i) {
                out.writeUTF(names[i]);
                out.writeInt(scores[i]);
            }
            byte[] data = bytes.toByteArray();
            // The first save adds the record; record IDs in a record store start at 1, so that
            // first record is the one later saves overwrite.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception ex) {
        }
    }

    public final void close() {
        try {
            store.closeRecordStore();
        } catch (Exception ex) {
        }
    }
}
