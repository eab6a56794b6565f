/*
 * Starts the program by showing a splash image from the program folder for about 2.5 seconds and
 * then closing it. After that it creates the shared controller window and passes it to the licence
 * dialog. Other classes read m_controller and m_sLang as global state.
 */
package Application;

import Application.Controller.CL_Controller;

import Licence.CL_LicenceDialog;

import SplashScreen.CL_SplashScreen;

import Util.CL_Path;

import javax.swing.ImageIcon;

//------------------------------------------------------------------------------
//
//              CLASSE CL_Application
//
//------------------------------------------------------------------------------

public class CL_Application {

	/**
	 * Set once in main after the splash closes, so it is null while the splash is shown.
	 */
	public static CL_Controller m_controller = null;

	// Langue des textes (TRANSLATIONS.XML)
	public static String m_sLang = "GBR";

	public static void main(String[] args) {
		//	SPLASH SCREEN
		CL_SplashScreen splash = new CL_SplashScreen();
		CL_SplashScreen.splashImage = new ImageIcon(CL_Path.getDefault() + "Images/splashimage.gif").getImage();
		CL_SplashScreen.imageLoaded = true;
		splash.positionAtCenter(CL_SplashScreen.splashImage.getWidth(null), CL_SplashScreen.splashImage.getHeight(null));
		splash.setVisible(true);
		// The pause keeps the splash on screen; an interrupt only shortens it.
		try { Thread.sleep(2500); } catch (InterruptedException e) { }
		splash.dispose();

		//	CONTROLLER AND LICENCE
		m_controller = new CL_Controller();
		new CL_LicenceDialog(m_controller).start();
	}
}
