// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.rms.RecordStore, kept in a file
// of the app's files directory (in memory only while there is no activity).
package com.a.a.bp;

import android.app.Activity;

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

import org.briviro.core.AppManager;

public class f {

	private static final Map<String, f> open = new HashMap<String, f>();

	private final File file;
	private final List<byte[]> records = new ArrayList<byte[]>();

	private f(File file) throws g {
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
			throw new g(e.toString());
		}
	}

	// open: the same store for the same name; i when it does not exist and create is false.
	public static synchronized f f(String name, boolean create) throws g {
		f store = open.get(name);
		if (store == null) {
			Activity activity = AppManager.getActivity();
			File file = activity == null ? null : new File(activity.getFilesDir(), "rms-" + name);
			if (!create && (file == null || !file.exists()))
				throw new i(name);
			store = new f(file);
			store.write();
			open.put(name, store);
		}
		return store;
	}

	// number of records
	public synchronized int lG() {
		return records.size();
	}

	// get record; ids count from 1
	public synchronized byte[] bM(int id) throws g {
		return record(id).clone();
	}

	// add record, giving its id
	public synchronized int f(byte[] data, int offset, int length) throws g {
		byte[] record = new byte[length];
		System.arraycopy(data, offset, record, 0, length);
		records.add(record);
		write();
		return records.size();
	}

	// set record
	public synchronized void a(int id, byte[] data, int offset, int length) throws g {
		record(id);
		byte[] record = new byte[length];
		System.arraycopy(data, offset, record, 0, length);
		records.set(id - 1, record);
		write();
	}

	private byte[] record(int id) throws a {
		if (id < 1 || id > records.size())
			throw new a("record " + id);
		return records.get(id - 1);
	}

	private void write() throws g {
		if (file == null)
			return;
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(records.size());
			for (byte[] record : records) {
				out.writeInt(record.length);
				out.write(record);
			}
		} catch (IOException e) {
			throw new g(e.toString());
		}
	}
}
