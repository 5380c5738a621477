package sdk.core;

/**
 * The core library of the stand-in Glue SDK (lib/gluelib): only something for the GLUE_CORE user
 * library to hold.
 */
public class GlueCore {

	public static String version() {
		return "stand-in";
	}
}
