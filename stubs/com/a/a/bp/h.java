// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.rms.RecordStoreFullException.
package com.a.a.bp;

public class h extends g {

	public h(String message) {
		super(message);
	}
}
