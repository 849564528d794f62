// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.io.ConnectionNotFoundException.
package com.midp.api.net;

import java.io.IOException;

public class PlatformRequestException extends IOException {
}
