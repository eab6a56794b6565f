package Upgrade;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

//------------------------------------------------------------------------------
//
//              CLASSE CL_HTTPGetFile
//
//------------------------------------------------------------------------------

public class CL_HTTPGetFile {

   /**
    * Télécharge sans rien afficher le fichier d'une URL donnée
    * @param address Adresse du fichier
    * @param localFileName Chemin du fichier local (son dossier est créé s'il manque)
    * @return true si le téléchargement a réussi
    */
	public static boolean getFile(String address, String localFileName) {
		File file = new File(localFileName);
		file.getParentFile().mkdirs();
		try (InputStream in = new URL(address).openConnection().getInputStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
