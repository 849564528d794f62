// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.rms.RecordStore, kept in a file
// of the app's files directory (in memory only while the host has set none).
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordStore {

	// Set by the host. Robolectric loads javax.* outside the app's class loader, so this class
	// cannot reach the host's statics (org.briviro.core.AppManager) itself.
	public static volatile File directory;

	private static final Map<String, RecordStore> open = new HashMap<String, RecordStore>();

	private final File file;
	private final List<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) throws RecordStoreException {
		this.file = file;
		if (file == null || !file.exists())
			return;
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			for (int n = in.readInt(); n > 0; n--) {
				byte[] record = new byte[in.readInt()];
				in.readFully(record);
				records.add(record);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	// The same store for the same name; RecordStoreNotFoundException when it does not exist and
	// create is false.
	public static synchronized RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
		// Names are not checked here; MIDP throws IllegalArgumentException for a name that is
		// empty or longer than 32 characters.
		RecordStore store = open.get(name);
		if (store == null) {
			File dir = directory;
			File file = dir == null ? null : new File(dir, "rms-" + name);
			if (!create && (file == null || !file.exists()))
				throw new RecordStoreNotFoundException(name);
			store = new RecordStore(file);
			store.write();
			open.put(name, store);
		}
		return store;
	}

	public synchronized int getNumRecords() {
		return records.size();
	}

	// ids count from 1
	public synchronized byte[] getRecord(int id) throws RecordStoreException {
		// A record of length zero gives an empty array here; MIDP gives null.
		return record(id).clone();
	}

	// gives the new record's id
	public synchronized int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
		byte[] record = new byte[length];
		System.arraycopy(data, offset, record, 0, length);
		records.add(record);
		write();
		return records.size();
	}

	public synchronized void setRecord(int id, byte[] data, int offset, int length) throws RecordStoreException {
		record(id);
		byte[] record = new byte[length];
		System.arraycopy(data, offset, record, 0, length);
		records.set(id - 1, record);
		write();
	}

	private byte[] record(int id) throws InvalidRecordIDException {
		if (id < 1 || id > records.size())
			throw new InvalidRecordIDException("record " + id);
		return records.get(id - 1);
	}

	private void write() throws RecordStoreException {
		if (file == null)
			return;
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(records.size());
			for (byte[] record : records) {
				out.writeInt(record.length);
				out.write(record);
			}
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
