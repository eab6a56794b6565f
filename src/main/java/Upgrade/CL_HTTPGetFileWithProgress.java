package Upgrade;

import Application.CL_Application;

import Constants.CL_Constants;

import java.awt.Desktop;
import java.awt.Dimension;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

//------------------------------------------------------------------------------
//
//			            CLASSE CL_HTTPGetFileWithProgress
//
//------------------------------------------------------------------------------

public class CL_HTTPGetFileWithProgress implements CL_Constants {

	
   /**
    * Télécharge le fichier d'une URL donnée dans un dossier donné
    * @param address Adresse du fichiers a téléchargé
    * @param localFileName Chemin du lieu ou le fichier procédent le stockage
    */
	public static boolean getFile(String address, String localFileName) {

	   // This stays true unless the transfer throws or closing the buffered stream fails.
	   boolean bOK = true;
	   
		URLConnection conn = null;
		InputStream in = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		
		// Fenetre de progression du téléchargement
		JDialog jd = new JDialog();
		jd.setTitle("EasyWebcamIP");
		JProgressBar pb = new JProgressBar(0, 100);
		pb.setPreferredSize(new Dimension(200 , 30));
		jd.add(pb);
		jd.pack();
		jd.setLocationRelativeTo(null);
		jd.setResizable(false);
		// A JDialog built with no owner is modeless, so this call does not block the download. The
		// finally block always hides and disposes it.
		jd.setVisible(true);
		
		try {	
			URL url = new URL(address);
			conn = url.openConnection();
			in = conn.getInputStream();
			fos = new FileOutputStream(localFileName);
			bos = new BufferedOutputStream(fos);
			// Taille du fichier
			double dLength = conn.getContentLength();
			// Nombre d'octets déjà lus
			double dRead = 0;
			
			byte[] buffer = new byte[1024];
			int numRead;

			// Download DU 1er octet au dernier
			pb.setValue( 0 );
			while ((numRead = in.read(buffer)) != -1) {
				// Ecriture du bloc courant
				bos.write(buffer, 0, numRead);
				// The bar shows bytes read over the announced length: 262144 of 524288 bytes gives
				// 50.
				dRead+= numRead;
				// Mise a jour de la progress bar
				pb.setValue( (int) ( (dRead / dLength) * 100 ) );
			}
			
		} catch (Exception e) {
			// On any failure the downloads page opens in the browser, in the current language, for
			// a manual install.
			bOK = false;
			 if( Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) ){
               try {
                  Desktop.getDesktop().browse(new URI("https://www.software-vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang ));
               } catch (IOException e1) {
                  e1.printStackTrace();
               } catch (URISyntaxException e1) {
                  e1.printStackTrace();
               }
            }
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
			in = null;
			
			// Closing the buffered stream first flushes its pending bytes into fos while fos is
			// still open. A failure here may leave the file incomplete, so the result becomes
			// false.
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e) {
					bOK = false;
				}
			}
			bos = null;
			
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
			fos = null;

			jd.setVisible( false );
			jd.dispose();
		}
		return bOK;
	}


}
