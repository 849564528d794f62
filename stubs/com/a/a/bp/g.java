// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.rms.RecordStoreException.
package com.a.a.bp;

public class g extends Exception {

	public g(String message) {
		super(message);
	}
}
