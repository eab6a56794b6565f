package Application.Model;

import Util.CL_Path;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

//------------------------------------------------------------------------------
//
//              CLASSE CL_Parameters
//
//------------------------------------------------------------------------------

public class CL_Parameters {

	private static final String FILE = "PARAMETERS.XML";

	public static String get(String _sKey) {
		return load(FILE).getProperty(_sKey, "");
	}

	public static void set(String _sKey, String _sValue) {
		store(FILE, _sKey, _sValue);
	}

	/**
	 * Lit un fichier XML (java.util.Properties) du dossier du programme
	 * @return ses clés, aucune si le fichier manque
	 */
	static synchronized Properties load(String _sFile) {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(CL_Path.getDefault() + _sFile)) {
			p.loadFromXML(in);
		} catch (Exception e) {
		}
		return p;
	}

	/**
	 * Enregistre aussitôt une clé dans un fichier XML du dossier du programme
	 */
	static synchronized void store(String _sFile, String _sKey, String _sValue) {
		Properties p = load(_sFile);
		p.setProperty(_sKey, _sValue);
		try (OutputStream out = new FileOutputStream(CL_Path.getDefault() + _sFile)) {
			p.storeToXML(out, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
