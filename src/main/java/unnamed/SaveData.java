/*
 * Keeps the game's persistent settings in memory and mirrors them into record 1 of an MIDP record
 * store, serialized as one block of ints and UTF strings. The first getInstance call opens or
 * creates the store, loads that record if any exist, and otherwise writes the defaults as a new
 * record. Array settings are held as comma-separated text and converted on every get and set
 * through parseCsv and toCsv. Most setters rewrite the record at once, while setBulletType and
 * setBulletLevel change memory only. Store and stream errors are logged rather than thrown, so the
 * in-memory values stay at their defaults or last loaded state.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SaveData {
    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static SaveData instance;
    private String counters;
    private String unlocks;
    private String extras;
    private int energy;
    private int aircraft;
    private String selection;
    /**
     * Twenty comma-separated ints read as rows of rowWidth values; slot n covers indices 4n to
     * 4n+3, so the default table holds slots 0 to 4.
     */
    private String slotTable;
    private String storeName;
    private int bulletType;
    private int bulletLevel;
    private int rate;
    private int count;
    /**
     * Not persisted; fixed at 4 here and used only to index slotTable.
     */
    private int rowWidth;
    /**
     * Static, so the handle opened by the constructor is the one every later save writes through.
     */
    private static RecordStore recordStore = null;

    private SaveData() {
        // Opened with the create flag set, so the first run creates an empty store and takes the
        // add-record branch below.
        this.storeName = "CJBLZJ1GAMEPRECONFIG";
        this.aircraft = 0;
        this.unlocks = "1,0,0,0,0";
        this.slotTable = "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0";
        this.selection = "-1,-1,-1";
        this.counters = "0,0,0,0,0,0,0,2,3,0";
        this.rowWidth = 4;
        this.energy = 200;
        this.rate = 2;
        this.count = 3;
        this.extras = "0,0,0,0,0,0,0,0";
        this.bulletType = 0;
        this.bulletLevel = 0;
        // Holds the message of the caught exception; the "" + prefix turns a null message into the
        // text "null", so a failure is still logged, while a clean load logs nothing.
        String error = "";
        try {
            if (SaveData.recordStore == null) {
                SaveData.recordStore = RecordStore.openRecordStore(this.storeName, true);
            }
            // MIDP record IDs start at 1, and the first record added to a new store gets ID 1,
            // which is why reads and writes here use ID 1.
            if (SaveData.recordStore.getNumRecords() > 0) {
                try {
                    final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(SaveData.recordStore.getRecord(1));
                    final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                    // Read order must match the write order in save exactly; bulletType comes before
                    // bulletLevel, rate and count, and extras is last. Changing either side alone
                    // misreads every field after the change.
                    this.aircraft = dataInputStream.readInt();
                    this.unlocks = dataInputStream.readUTF();
                    this.slotTable = dataInputStream.readUTF();
                    this.selection = dataInputStream.readUTF();
                    this.counters = dataInputStream.readUTF();
                    this.energy = dataInputStream.readInt();
                    this.bulletType = dataInputStream.readInt();
                    this.bulletLevel = dataInputStream.readInt();
                    this.rate = dataInputStream.readInt();
                    this.count = dataInputStream.readInt();
                    this.extras = dataInputStream.readUTF();
                    dataInputStream.close();
                    byteArrayInputStream.close();
                }
                catch (RecordStoreNotOpenException ex) {
                    error = ("" + ex.getMessage()) + "\n";
                }
                catch (InvalidRecordIDException ex) {
                    error = ("" + ex.getMessage()) + "\n";
                }
                catch (RecordStoreException ex) {
                    error = ("" + ex.getMessage()) + "\n";
                }
                catch (IOException ex) {
                    error = ("" + ex.getMessage()) + "\n";
                }
            }
            else {
                // Empty store: write the defaults as the first record
                this.save(true);
            }
        }
        catch (RecordStoreFullException ex) {
            // These catch failures from opening the store or counting its records, and the fields
            // then keep the defaults set above.
            error = ("" + ex.getMessage()) + "\n";
        }
        catch (RecordStoreNotFoundException ex) {
            error = ("" + ex.getMessage()) + "\n";
        }
        catch (RecordStoreException ex) {
            error = ("" + ex.getMessage()) + "\n";
        }
        finally {
            if (!error.trim().equals("")) {
                GameUtil.log("GAMECONFIG.java RMS : " + error);
            }
        }
    }

    public static SaveData getInstance() {
        if (SaveData.instance == null) {
            SaveData.instance = new SaveData();
        }
        return SaveData.instance;
    }

    // Serializes all settings into record 1; adds the record when the store is still empty
    private void save(final boolean addRecord) {
        String error = "";
        try {
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeInt(this.aircraft);
            dataOutputStream.writeUTF(this.unlocks);
            dataOutputStream.writeUTF(this.slotTable);
            dataOutputStream.writeUTF(this.selection);
            dataOutputStream.writeUTF(this.counters);
            dataOutputStream.writeInt(this.energy);
            dataOutputStream.writeInt(this.bulletType);
            dataOutputStream.writeInt(this.bulletLevel);
            dataOutputStream.writeInt(this.rate);
            dataOutputStream.writeInt(this.count);
            dataOutputStream.writeUTF(this.extras);
            final byte[] byteArray = byteArrayOutputStream.toByteArray();
            // The constructor passes true only when the store has no records; every setter passes
            // false to overwrite record 1 in place.
            if (addRecord) {
                SaveData.recordStore.addRecord(byteArray, 0, byteArray.length);
            }
            else {
                SaveData.recordStore.setRecord(1, byteArray, 0, byteArray.length);
            }
            dataOutputStream.close();
            byteArrayOutputStream.close();
        }
        catch (IOException ex) {
            error = ("" + ex.getMessage()) + "\n";
        }
        catch (RecordStoreNotOpenException ex) {
            error = ("" + ex.getMessage()) + "\n";
        }
        catch (RecordStoreFullException ex) {
            error = ("" + ex.getMessage()) + "\n";
        }
        catch (RecordStoreException ex) {
            error = ("" + ex.getMessage()) + "\n";
        }
        finally {
            // Runs after both success and failure, dumping every field; bulletType and bulletLevel
            // come last here although they are written before rate.
            GameUtil.log("==DB====DB====DB====DB====DB====DB====DB====DB====DB==");
            GameUtil.log("== : " + this.aircraft);
            GameUtil.log("== : " + this.unlocks);
            GameUtil.log("== : " + this.slotTable);
            GameUtil.log("== : " + this.selection);
            GameUtil.log("== : " + this.counters);
            GameUtil.log("== : " + this.energy);
            GameUtil.log("== : " + this.rate);
            GameUtil.log("== : " + this.count);
            GameUtil.log("== : " + this.extras);
            GameUtil.log("bulletT==" + this.bulletType);
            GameUtil.log("bulletL==" + this.bulletLevel);
            GameUtil.log("==DB====DB====DB====DB====DB====DB====DB====DB====DB==");
            if (!error.trim().equals("")) {
                GameUtil.log("GAMECONFIG.java save : " + error);
            }
        }
    }

    /**
     * Joins with commas and no trailing separator: {1, 0, 2} gives "1,0,2", and an empty array
     * gives an empty string.
     */
    private static String toCsv(final int[] values) {
        String string = "";
        for (int i = 0; i < values.length; ++i) {
            if (i < values.length - 1) {
                string = ((string + values[i]) + ",");
            }
            else {
                string = new StringBuffer().append(string).append(values[i]).toString();
            }
        }
        return string;
    }

    /**
     * Splits on commas and parses each piece; for "1,0,2" the loop adds "1" and "0", then the tail
     * adds "2", giving {1, 0, 2}.
     */
    private static int[] parseCsv(final String text) {
        int index = 0;
        final Vector<String> vector = new Vector<String>();
        final String separator = ",";
        final int length = separator.length();
        int i;
        // The loop stops once indexOf returns -1, since no i is less than or equal to -1, leaving
        // i at the start of the last piece.
        for (i = 0; i <= text.indexOf(separator, i); i = index + length) {
            index = text.indexOf(separator, i);
            if (index == i) {
                vector.addElement("");
            }
            else {
                vector.addElement(text.substring(i, index));
            }
        }
        // Adds the text after the last comma, or an empty piece when the text ends in a comma or
        // is empty; an empty piece makes parseInt throw NumberFormatException.
        if (i < text.length()) {
            vector.addElement(text.substring(i));
        }
        else {
            vector.addElement("");
        }
        final String[] parts = new String[vector.size()];
        vector.copyInto(parts);
        final int[] values = new int[parts.length];
        for (int k = 0; k < values.length; ++k) {
            // Negative entries parse as such, so the default selection "-1,-1,-1" yields {-1, -1,
            // -1}.
            values[k] = Integer.parseInt(parts[k]);
        }
        return values;
    }

    public final int getBulletType() {
        return this.bulletType;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getRate() {
        return this.rate;
    }

    public final int getBulletLevel() {
        return this.bulletLevel;
    }

    /**
     * Each getter returns a freshly parsed array, so changing it does not alter the stored value
     * until it is passed to the matching setter.
     */
    public final int[] getExtras() {
        return parseCsv(this.extras);
    }

    public final int getEnergy() {
        return this.energy;
    }

    public final int[] getUnlocks() {
        return parseCsv(this.unlocks);
    }

    public final int[] getSelection() {
        return parseCsv(this.selection);
    }

    public final int[] getCounters() {
        return parseCsv(this.counters);
    }

    /**
     * Copies values into the table starting at rowWidth * slot; slot 2 writes indices 8 to 11. A
     * longer array runs on into the next slot, and an index past 19 throws before save, leaving
     * the stored table unchanged.
     */
    public final void setSlotValues(final int slot, final int[] values) {
        final int[] table = parseCsv(this.slotTable);
        for (int i = 0; i < values.length; ++i) {
            table[this.rowWidth * slot + i] = values[i];
        }
        this.slotTable = toCsv(table);
        this.save(false);
    }

    /**
     * The array length is not checked, so whatever length is given is stored and read back by
     * getExtras.
     */
    public final void setExtras(final int[] values) {
        this.extras = toCsv(values);
        this.save(false);
    }

    /**
     * Only updates memory; bulletType is persisted on the next call that saves.
     */
    public final void setBulletType(final int bulletType) {
        this.bulletType = bulletType;
    }

    public final void setUnlocks(final int[] values) {
        this.unlocks = toCsv(values);
        this.save(false);
    }

    public final void setSelection(final int[] values) {
        this.selection = toCsv(values);
        this.save(false);
    }

    public final void setCounters(final int[] values) {
        this.counters = toCsv(values);
        this.save(false);
    }

    /**
     * Saving here also writes any bulletType or bulletLevel changes still held only in memory.
     */
    public final void setEnergy(final int energy) {
        this.energy = energy;
        this.save(false);
    }

    /**
     * Like setBulletType, this change is stored only when some other setter or reset saves.
     */
    public final void setBulletLevel(final int bulletLevel) {
        this.bulletLevel = bulletLevel;
    }

    public final void setRate(final int rate) {
        this.rate = rate;
        this.save(false);
    }

    public final void setAircraft(final int aircraft) {
        this.aircraft = aircraft;
        this.save(false);
    }

    /**
     * These defaults repeat the constructor's values and must be kept the same as them, so that a
     * reset matches a fresh store.
     */
    public final void reset() {
        try {
            this.aircraft = 0;
            this.unlocks = "1,0,0,0,0";
            this.slotTable = "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0";
            this.selection = "-1,-1,-1";
            this.counters = "0,0,0,0,0,0,0,2,3,0";
            this.energy = 200;
            this.bulletType = 0;
            this.bulletLevel = 0;
            this.rate = 2;
            this.count = 3;
            this.extras = "0,0,0,0,0,0,0,0";
            // Store and stream errors are already caught and logged inside save, so this outer
            // catch sees other runtime exceptions.
            this.save(false);
        }
        catch (Exception ex) {
            GameUtil.log(ex.getMessage());
        }
    }

    public final void setCount(final int count) {
        this.count = count;
        this.save(false);
    }

    /**
     * Reads rowWidth values starting at rowWidth * slot; slot 4 returns indices 16 to 19, and slot
     * 5 or higher throws ArrayIndexOutOfBoundsException with the default table.
     */
    public final int[] getSlot(final int slot) {
        final int[] table = parseCsv(this.slotTable);
        final int[] values = new int[this.rowWidth];
        for (int i = 0; i < values.length; ++i) {
            values[i] = table[this.rowWidth * slot + i];
        }
        return values;
    }

    public final int getAircraft() {
        return this.aircraft;
    }
}
