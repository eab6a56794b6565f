/*
 * Runs an update check on its own thread: it downloads a version file to PATH_UPGRADE, and when
 * CL_UpgradeSoftwares.versionIsHigher reports true it asks the user to confirm. On a yes, it
 * downloads an installer chosen by operating system, a setup executable on Windows or a jar
 * elsewhere, while CL_HTTPGetFileWithProgress shows a progress dialog. It then opens that file
 * through the desktop, stores the upgrade version under AUTOMATICVERSION and exits the JVM. The
 * constructor starts the thread itself, so callers only construct it; if the version file fails to
 * download, run ends with no message.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_Servers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

//------------------------------------------------------------------------------
//
//              CLASSE CL_AutomaticUpgradeThread
//
//------------------------------------------------------------------------------

public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants {
   
   //-------------------------------------------
   // SEMI CONSTANTES

   // ATTRIBUTS

   // Indique si c'est une mise à jour automatique
   boolean isAutomatic = false;

   // Chemin de la mise à jour automatique Win
   String URL_AUTO_UPGRADE_WIN = "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/" + SOFTWARE.toLowerCase() + "_win32_setup.exe";
   /**
    * The local copy goes under an Upgrade folder of CL_Path.getDefault() with the same file name
    * as the remote one; each URL field calls getRandomServer separately when the object is built,
    * so the two URLs may name different servers.
    */
   String PATH_AUTO_UPGRADE_WIN = CL_Path.getDefault() + "Upgrade/" + SOFTWARE.toLowerCase() + "_win32_setup.exe";

   // Chemin de la mise à jour automatique Autre os
   String URL_AUTO_UPGRADE_OTHER = "https://" + CL_Servers.getRandomServer() + "/DOWNLOADS/java_" + SOFTWARE.toLowerCase() + "_install.jar";
   String PATH_AUTO_UPGRADE_OTHER = CL_Path.getDefault() + "Upgrade/java_" + SOFTWARE.toLowerCase() + "_install.jar";

   //-------------------------------------------
   // CONSTRUCTEURS
   public CL_AutomaticUpgradeThread( boolean _isAutomatic ) {

      // The flag is set before start(), so run() sees the value passed in.
      isAutomatic = _isAutomatic;
      // Starting here means the thread runs as soon as it is constructed; a second call to start()
      // on the same instance would throw IllegalThreadStateException.
      start();
   }
   //-------------------------------------------
   // METHODES

   @Override
   public void run() {
      
      //------------------------------------------------
      // Téléchargement de la version actuelle depuis le site web
      //------------------------------------------------
      if( CL_HTTPGetFile.getFile( "https://www.software-vendor.example/UPGRADE/easywebcamip.txt", PATH_UPGRADE ) ) {
         //------------------------------------------------
         // Vérification des versions
         //------------------------------------------------
         if( CL_UpgradeSoftwares.versionIsHigher( PATH_UPGRADE, VERSION ) ) {
                  
            //------------------------------------------------
            // Proposition de l'upgrade
            //------------------------------------------------
            int n = CL_OptionPane.showConfirmDialog( CL_Application.m_controller,
                  CL_Translations.translateByID(23, CL_Application.m_sLang),
                  "EasyWebcamIP " + CL_UpgradeSoftwares.VERSIONUPGRADE,
                  JOptionPane.YES_NO_OPTION);
            // Any result other than YES_OPTION, such as closing the dialog, skips the upgrade
            // without a message.
            if (n == JOptionPane.YES_OPTION) {
               //------------------------------------------------
               // Upgrade automatique
               //------------------------------------------------
               if( System.getProperty("os.name").toLowerCase().contains("win") ) {
                  // Si win, upgrade par l'installer
                  if( CL_HTTPGetFileWithProgress.getFile( URL_AUTO_UPGRADE_WIN, PATH_AUTO_UPGRADE_WIN ) ) {
                     // Téléchargement réussi, on lance l'installer et on quitte l'application
                     try {
                         // When the OPEN action is unsupported, nothing more happens: the
                         // downloaded installer stays on disk and the application keeps running.
                         if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                           try {
                              // The version is stored only after open returns without an
                              // exception, so a failed launch leaves AUTOMATICVERSION unchanged.
                              Desktop.getDesktop().open(new File( PATH_AUTO_UPGRADE_WIN) );
                              // Enregistrement la version de l'upgrade
                              CL_Parameters.set( "AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE  );
                              // The installer has already been handed to the system, so the
                              // process exits right after open returns, without waiting for the
                              // installer.
                              System.exit( 0 );
                           } catch (IOException e1) {
                              // On this path the application stays open and no version is
                              // recorded.
                              e1.printStackTrace();
                           }
                         }
                     } catch( Exception e ) {
                        // Catches failures from getDesktop itself, such as a headless or
                        // unsupported environment, which the inner catch does not cover.
                        e.printStackTrace();
                     }
                  }
               }
               else {
                  // Téléchargement pour les autres os ( java install )
                  if( CL_HTTPGetFileWithProgress.getFile( URL_AUTO_UPGRADE_OTHER, PATH_AUTO_UPGRADE_OTHER ) ) {
                     // Téléchargement réussi, on lance l'installer et on quitte l'application
                     try {
                         // Same sequence as the Windows branch, but for the jar, which depends on
                         // the system having a handler for opening jar files.
                         if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                           try {
                              Desktop.getDesktop().open(new File( PATH_AUTO_UPGRADE_OTHER) );
                              // Enregistrement la version de l'upgrade
                              CL_Parameters.set( "AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE  );
                              System.exit( 0 );
                           } catch (IOException e1) {
                              e1.printStackTrace();
                           }
                         }
                     } catch( Exception e ) {
                        e.printStackTrace();
                     }
                  }
               }
            }
         }
         else {
            // The up-to-date message appears only when the thread was built with false; with true,
            // finding no newer version ends the thread silently.
            if( isAutomatic == false ) {
               //------------------------------------------------
               // Vous avez déja la version la plus recente
               //------------------------------------------------
               CL_OptionPane
                     .showMessageDialog(
                           CL_Application.m_controller,
                           CL_AWT
                                 .createLabel(CL_Translations.translateByID(26, CL_Application.m_sLang)),
                           "EasyWebcamIP", JOptionPane.INFORMATION_MESSAGE);
            }

         }
      }
   }
   
   
}
