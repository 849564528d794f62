// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.rms.RecordStoreNotFoundException.
package com.a.a.bp;

public class i extends g {

	public i(String message) {
		super(message);
	}
}
