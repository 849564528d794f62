// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.rms.InvalidRecordIDException.
package com.a.a.bp;

public class a extends g {

	public a(String message) {
		super(message);
	}
}
