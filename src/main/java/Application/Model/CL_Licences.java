/*
 * Reads and writes licence keys in LICENCE.XML through CL_Parameters. Each get reloads the file
 * and returns "" for a missing key, and each set rewrites the file at once.
 */
package Application.Model;

//------------------------------------------------------------------------------
//
//              CLASSE CL_Licences
//
//------------------------------------------------------------------------------

public class CL_Licences {

	private static final String FILE = "LICENCE.XML";

	public static String get(String _sKey) {
		return CL_Parameters.load(FILE).getProperty(_sKey, "");
	}

	public static void set(String _sKey, String _sValue) {
		CL_Parameters.store(FILE, _sKey, _sValue);
	}
}
