// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.midlet.MIDletStateChangeException.
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
}
