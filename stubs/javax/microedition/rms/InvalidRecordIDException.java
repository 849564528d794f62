// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.rms.InvalidRecordIDException.
package javax.microedition.rms;

public class InvalidRecordIDException extends RecordStoreException {

	public InvalidRecordIDException(String message) {
		super(message);
	}
}
