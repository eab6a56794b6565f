/*
 * Builds a dialog, not yet shown, that displays bold message 36 in the current language with a
 * 30-pixel margin, centred on screen. It ignores the window close button, so only code holding a
 * reference can dispose it.
 */
package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

//------------------------------------------------------------------------------
//
//              CLASSE CL_PiratesDlg
//
//------------------------------------------------------------------------------

public class CL_PiratesDlg extends JDialog implements CL_Constants {

	private static final long serialVersionUID = 1L;

	public CL_PiratesDlg() {
		super();
		setTitle("EasyWebcamIP");
		JLabel lbl = CL_AWT.createLabelB(CL_Translations.translateByID(36, CL_Application.m_sLang));
		lbl.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 30));
		getContentPane().add(lbl, BorderLayout.CENTER);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
	}
}
