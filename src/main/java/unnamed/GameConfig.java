/*
 * Keeps five integer progress values (a first-run flag, map reached, coins, level reached and a
 * finished flag) in one shared instance and mirrors them into record 1 of a MIDP record store. The
 * first getInstance call opens the store and then either reads the five ints back or, if the store
 * is empty, adds the first record. After that, every setter changes one field and rewrites the
 * whole record through save. Read and write order must match, because the record is just five ints
 * with no field names. Record store and I/O errors are only logged, and the in-memory values stay
 * in use.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class GameConfig {

    /**
     * Opened once in the constructor and shared by every later save.
     */
    private static javax.microedition.rms.RecordStore store = null;
    private String storeName = "CJBLZJGAMECONFIG";

    private int firstRunFlag = 0;
    private int mapReached = 0;
    private int coins = 0;
    private int levelReached = 0;
    private int gameFinishedFlag = 0;

    private static GameConfig instance = null;

    /**
     * Builds the instance on the first call only, so the record is loaded or created at that
     * point.
     */
    public static GameConfig getInstance() {
        if(instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    private GameConfig() {
        String exceptionMsg = "";
        try {
            if(store == null) {
                store = javax.microedition.rms.RecordStore.openRecordStore(storeName, true);
            }
            // A store with any record is taken to hold the five-int record at id 1; an empty store
            // gets that record added by save(true).
            if(store.getNumRecords() > 0) {
                try {
                    ByteArrayInputStream str = new ByteArrayInputStream(store.getRecord(1));
                    DataInputStream dis = new DataInputStream(str);
                    // Fields are read in the same order save writes them. A shorter record throws
                    // an IOException partway, so the fields not yet read stay 0 and the error is
                    // logged.
                    firstRunFlag = dis.readInt();
                    mapReached = dis.readInt();
                    coins = dis.readInt();
                    levelReached = dis.readInt();
                    gameFinishedFlag = dis.readInt();
                    dis.close();
                    str.close();
                }
                catch(javax.microedition.rms.RecordStoreNotOpenException rrne) {
                    exceptionMsg = exceptionMsg + rrne.getMessage() + "\n";
                }
                catch(javax.microedition.rms.InvalidRecordIDException rre) {
                    exceptionMsg = exceptionMsg + rre.getMessage() + "\n";
                }
                catch(javax.microedition.rms.RecordStoreException rse) {
                    exceptionMsg = exceptionMsg + rse.getMessage() + "\n";
                }
                catch(IOException ioe) {
                    exceptionMsg = exceptionMsg + ioe.getMessage() + "\n";
                }
            }
            else {
                // The first record added to a new store gets id 1, which the later setRecord(1,
                // ...) calls rely on.
                save(true);
            }
        }
        catch(javax.microedition.rms.RecordStoreFullException rrief) {
            exceptionMsg = exceptionMsg + rrief.getMessage() + "\n";
        }
        catch(javax.microedition.rms.RecordStoreNotFoundException riee) {
            exceptionMsg = exceptionMsg + riee.getMessage() + "\n";
        }
        catch(javax.microedition.rms.RecordStoreException rse) {
            exceptionMsg = exceptionMsg + rse.getMessage() + "\n";
        }
        finally {
            // Checked record store errors are only logged here, so a failed open or read still
            // yields an instance with default values.
            if(!exceptionMsg.trim().equals("")) {
                GameUtil.log("GAMECONFIG.java RMS : " + exceptionMsg);
            }
        }
    }

    /**
     * firstSave picks addRecord, used only for an empty store, instead of overwriting record 1.
     */
    private void save(boolean firstSave) {
        String exceptionMsg = "";
        try {
            ByteArrayOutputStream str = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(str);
            dos.writeInt(firstRunFlag);
            dos.writeInt(mapReached);
            dos.writeInt(coins);
            dos.writeInt(levelReached);
            dos.writeInt(gameFinishedFlag);
            byte[] bt = str.toByteArray();
            if(firstSave) {
                store.addRecord(bt, 0, bt.length);
            }
            else {
                store.setRecord(1, bt, 0, bt.length);
            }
            dos.close();
            str.close();
        }
        catch(IOException ioe) {
            exceptionMsg = exceptionMsg + ioe.getMessage() + "\n";
        }
        catch(javax.microedition.rms.RecordStoreNotOpenException rrne) {
            exceptionMsg = exceptionMsg + rrne.getMessage() + "\n";
        }
        catch(javax.microedition.rms.RecordStoreFullException rrief) {
            exceptionMsg = exceptionMsg + rrief.getMessage() + "\n";
        }
        catch(javax.microedition.rms.RecordStoreException rse) {
            exceptionMsg = exceptionMsg + rse.getMessage() + "\n";
        }
        finally {
            // Logs the five values after every attempt, whether or not the write succeeded.
            GameUtil.log("==DB====DB====DB====DB====DB====DB====DB====DB====DB==");
            GameUtil.log("" + firstRunFlag);
            GameUtil.log("" + mapReached);
            GameUtil.log("" + coins);
            GameUtil.log("" + levelReached);
            GameUtil.log("" + gameFinishedFlag);
            GameUtil.log("==DB====DB====DB====DB====DB====DB====DB====DB====DB==");
            if(!exceptionMsg.trim().equals("")) {
                GameUtil.log("GAMECONFIG.java save : " + exceptionMsg);
            }
        }
        // The nested call sees the flag already at 1 and stops, so there is at most one extra
        // write. Example: with a fresh store, setCoins(5) writes {0,0,5,0,0} and then {1,0,5,0,0}.
        if(!firstSave) {
            if(firstRunFlag == 0) {
                // the flag is set on the first update and written again
                firstRunFlag = 1;
                save(false);
            }
        }
    }

    public final boolean isFirstRun() {
        return firstRunFlag == 1;
    }

    public final boolean isGameFinished() {
        return gameFinishedFlag == 1;
    }

    /**
     * Sets the flag that isGameFinished reads and persists it at once.
     */
    public final void finishGame(boolean showMessage) {
        gameFinishedFlag = 1;
        save(false);
    }

    public final int getMapReached() {
        return mapReached;
    }

    public final void setMapReached(int value) {
        mapReached = value;
        save(false);
    }

    public final int getCoins() {
        return coins;
    }

    public final void setCoins(int value) {
        coins = value;
        save(false);
    }

    public final int getLevelReached() {
        return levelReached;
    }

    public final void setLevelReached(int value) {
        levelReached = value;
        save(false);
    }

    public final void reset() {

        try {
            mapReached = 0;
            coins = 0;
            levelReached = 0;
            gameFinishedFlag = 0;
            save(false);
            // Cleared only in memory after the save has stored 1. isFirstRun therefore returns
            // false until the next setter, whose save writes 0 and then 1 again.
            firstRunFlag = 0;
            SaveData.getInstance().reset();
        }
        catch(Exception e) {
            // Any exception is only logged; fields cleared before it stay cleared.
            GameUtil.log(e.getMessage());
        }
    }
}
