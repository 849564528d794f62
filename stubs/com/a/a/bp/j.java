// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.rms.RecordStoreNotOpenException.
package com.a.a.bp;

public class j extends g {

	public j(String message) {
		super(message);
	}
}
