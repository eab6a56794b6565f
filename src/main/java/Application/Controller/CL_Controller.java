/*
 * Main window and menu of the program. The constructor sets only the title and icon. initialize is
 * run once the licence or trial is accepted: it checks expiry, shows the view dialog, starts an
 * automatic upgrade check and builds the menu. Every menu item routes its clicks to
 * actionPerformed, and all labels are translation IDs looked up in CL_Application.m_sLang.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Translations;
import Application.View.CL_ViewDialog;

import Constants.CL_Constants;

import Help.CL_AboutDialog;

import Licence.CL_RegistryUser;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;
import Util.CL_TimeStamp;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

//------------------------------------------------------------------------------
//
//              CLASSE CL_Controller
//
//------------------------------------------------------------------------------

public class CL_Controller extends JFrame implements ActionListener, CL_Constants {

	private static final long serialVersionUID = 1L;

	private CL_ViewDialog m_viewDialog = null;

	private JMenuItem m_mnuView = null, m_mnuUpgrade = null, m_mnuAbout = null, m_mnuExit = null;

	public CL_Controller() {
		super("EasyWebcamIP");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easywebcamip.gif"));
	}

	/**
	 * Lance le programme, une fois la licence ou l'essai accepté
	 */
	public void initialize() {
		//	LICENCE EXPIRED ?
		if (CL_RegistryUser.isLicenceOK && CL_TimeStamp.getTimeLeft(CL_RegistryUser.getName()) <= 0) {
			// A licensed user with zero or less time left gets message 5 and the program exits
			// before any view or menu is created.
			CL_OptionPane.showMessageDialog(this, CL_AWT.createLabel(CL_Translations.translateByID(5, CL_Application.m_sLang)),
					"EasyWebcamIP", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		//	VIEW
		m_viewDialog = new CL_ViewDialog();
		// The view dialog appears before the menu is built, so this frame becomes visible last, at
		// 800,25.
		m_viewDialog.setDialogVisible();

		//	AUTOMATIC UPGRADE
		new CL_AutomaticUpgradeThread(true);

		//	MENU
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu(CL_Translations.translateByID(1, CL_Application.m_sLang));
		menu.setFont(FONT_ARIAL_PLAIN_13);
		menu.add(m_mnuView = createMenuItem(2));
		menu.add(m_mnuUpgrade = createMenuItem(3));
		menu.add(m_mnuAbout = createMenuItem(7));
		menu.addSeparator();
		menu.add(m_mnuExit = createMenuItem(4));
		menuBar.add(menu);
		setJMenuBar(menuBar);

		// Closing this small frame ends the whole program, the same as the Exit item.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(320, 80);
		setLocation(800, 25);
		setVisible(true);
	}

	/**
	 * The item text is translation _iID. Registering this frame as listener is what lets
	 * actionPerformed receive the item's clicks.
	 */
	private JMenuItem createMenuItem(int _iID) {
		JMenuItem item = new JMenuItem(CL_Translations.translateByID(_iID, CL_Application.m_sLang));
		item.setFont(FONT_ARIAL_PLAIN_13);
		item.addActionListener(this);
		return item;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Sources are matched by identity against the stored items, so the fields must be assigned
		// in initialize before any click.
		if (e.getSource() == m_mnuView) {
			m_viewDialog.setDialogVisible();
		} else if (e.getSource() == m_mnuUpgrade) {
			new CL_AutomaticUpgradeThread(false);
		} else if (e.getSource() == m_mnuAbout) {
			CL_AboutDialog aboutDlg = new CL_AboutDialog();
			aboutDlg.initialize();
			aboutDlg.setLocationRelativeTo(this);
			aboutDlg.setVisible(true);
		} else if (e.getSource() == m_mnuExit) {
			System.exit(0);
		}
	}
}
