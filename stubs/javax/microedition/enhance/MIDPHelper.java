// Stands in for the J2ME (MIDP 2.0) platform: the MIDlet jar's resources (Class.getResourceAsStream).
package javax.microedition.enhance;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MIDPHelper {

	// Every class of a MIDlet shares its jar, so the resource is looked up with this class's loader
	// (a JDK class such as Thread sees only its own module). It is read whole, so available() is its
	// size, as on the devices. null when there is none.
	public static InputStream getResourceAsStream(Class<?> c, String path) throws IOException {
		InputStream in = MIDPHelper.class.getResourceAsStream(path);
		if (in == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		in.close();
		return new ByteArrayInputStream(out.toByteArray());
	}
}
