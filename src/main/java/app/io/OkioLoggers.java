/*
 * Holds one shared java.util.logging logger named okio.Okio.
 */
package app.io;

import java.util.logging.Logger;

public abstract class OkioLoggers {

	public static final Logger LOGGER = Logger.getLogger("okio.Okio");
}
