package sdk.std;

/**
 * The standard library of the stand-in Glue SDK (lib/gluestd): only something for the GLUE_STD
 * user library to hold.
 */
public class GlueStd {

	public static String version() {
		return sdk.core.GlueCore.version();
	}
}
