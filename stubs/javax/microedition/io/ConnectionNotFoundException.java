// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.io.ConnectionNotFoundException.
package javax.microedition.io;

import java.io.IOException;

public class ConnectionNotFoundException extends IOException {
}
