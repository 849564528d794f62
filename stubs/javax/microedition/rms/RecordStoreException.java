// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.rms.RecordStoreException.
package javax.microedition.rms;

public class RecordStoreException extends Exception {

	public RecordStoreException(String message) {
		super(message);
	}
}
