// Stands in for the J2ME (MIDP 2.0) platform: javax.microedition.media.Manager. The sound device is
// not rebuilt: players keep the MMAPI states but make no sound.
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Manager {

	public static Player createPlayer(InputStream in, String type) throws IOException, MediaException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return new Player(out.toByteArray(), type);
	}
}
