/*
 * Stand-in for the Sun SPOT SDK's javax.microedition.io.Connector: opens connections of the
 * stand-in radio, which carries radiograms and radiostreams between the nodes of this JVM (the
 * basestation and the virtual SPOTs of stubs/src/virtualspot).
 */
package javax.microedition.io;

import com.sun.spot.io.j2me.radiogram.RadiogramConnection;
import com.sun.spot.io.j2me.radiostream.RadiostreamConnection;

import java.io.IOException;

public class Connector {

	/** The radio address of the basestation, the node of the host program. */
	public static final String BASESTATION = "0014.4F01.0000.0001";

	/**
	 * Opens a connection of the host program, at the basestation.
	 */
	public static Object open(String url) throws IOException {
		return open(BASESTATION, url);
	}

	/**
	 * Opens a connection at the node of the given address: "radiogram://broadcast:P",
	 * "radiogram://:P", "radiogram://ADDRESS:P" or "radiostream://ADDRESS:P".
	 */
	public static Object open(String self, String url) throws IOException {
		int scheme = url.indexOf("://");
		int colon = url.lastIndexOf(':');
		if (scheme < 0 || colon <= scheme) {
			throw new IllegalArgumentException("Bad URL " + url);
		}
		String remote = url.substring(scheme + 3, colon);
		int port = Integer.parseInt(url.substring(colon + 1));
		if (url.startsWith("radiogram:")) {
			return new RadiogramConnection(self, remote.length() == 0 ? null : remote, port);
		}
		if (url.startsWith("radiostream:")) {
			return new RadiostreamConnection(self, remote, port);
		}
		throw new IOException("No such protocol: " + url);
	}
}
