package Upgrade;

import java.io.BufferedReader;
import java.io.FileReader;

//------------------------------------------------------------------------------
//
//              CLASSE CL_UpgradeSoftwares
//
//------------------------------------------------------------------------------

public class CL_UpgradeSoftwares {

	// Version lue dans le fichier de mise à jour (YYYY.MM.DD)
	public static String VERSIONUPGRADE = "";

   /**
    * Compare la version du fichier (sa première ligne) à la version actuelle
    * @return true si elle est plus récente (false si la ligne n'est pas une version)
    */
	public static boolean versionIsHigher(String _sPath, String _sCurrent) {
		try (BufferedReader in = new BufferedReader(new FileReader(_sPath))) {
			String sLine = in.readLine();
			VERSIONUPGRADE = sLine == null ? "" : sLine.trim();
		} catch (Exception e) {
			VERSIONUPGRADE = "";
		}
		return VERSIONUPGRADE.matches("[0-9]{4}\\.[0-9]{2}\\.[0-9]{2}") && VERSIONUPGRADE.compareTo(_sCurrent) > 0;
	}
}
