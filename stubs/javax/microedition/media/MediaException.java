// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.media.MediaException.
package javax.microedition.media;

public class MediaException extends Exception {
}
