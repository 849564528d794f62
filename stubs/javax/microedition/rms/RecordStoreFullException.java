// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.rms.RecordStoreFullException.
package javax.microedition.rms;

public class RecordStoreFullException extends RecordStoreException {

	public RecordStoreFullException(String message) {
		super(message);
	}
}
