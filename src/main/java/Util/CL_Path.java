package Util;

import java.io.File;

//------------------------------------------------------------------------------
//
//              CLASSE CL_Path
//
//------------------------------------------------------------------------------

public class CL_Path {

	/**
	 * Dossier du programme : celui des classes, ou celui du jar
	 * @return chemin terminé par un séparateur
	 */
	public static String getDefault() {
		try {
			File f = new File(CL_Path.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			if (f.isFile()) f = f.getParentFile();
			return f.getPath() + File.separator;
		} catch (Exception e) {
			return "";
		}
	}
}
