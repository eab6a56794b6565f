/*
 * Shows a licence dialog with name and code fields, a trial button labelled with the remaining
 * days, and a save button. start decides whether to go straight to m_controller.initialize or to
 * show the dialog, in some cases after opening web pages in the browser. Saving runs
 * CL_Licence.controlLicence, then CL_IP.install, and checks the install count against a limit.
 * Within the limit, it stores the pair with CL_RegistryUser.insertKEYS, clears the pirate flag and
 * starts the controller. Refusals show a translated message and exit. Trial and pirate state
 * persist across runs through CL_Registry.
 */
package Licence;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants {

	private static final long serialVersionUID = 8774626589910221950L;

	private JButton m_btnDemo = null, m_btnSave = null;
	private JTextField m_TxtUser = null, m_TxtCode = null;

	private CL_Controller m_controller = null;
	/**
	 * Holds this dialog so the listener can hand it to controlLicence, which hides it before
	 * showing the pirates dialog.
	 */
	private CL_LicenceDialog m_licenceDlg = null;

	/**
	 * Closing the window exits the process instead of falling through to the controller.
	 */
	class WindowHandler extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			System.exit(0);
		}
	}

	public CL_LicenceDialog(CL_Controller _controller) {
		super();

		setFont(FONT_ARIAL_PLAIN_13);
		setTitle(CL_Translations.translateByID(8, CL_Application.m_sLang));
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/easywebcamip.gif")); //$NON-NLS-1$

		// Records the trial start on the first run, before verifyKEYS below parses it for the
		// trial button label.
		CL_Registry.insertKEYS();
		m_controller = _controller;
		m_licenceDlg = this;

		JPanel licencePane = new JPanel();
		licencePane.setLayout(new GridLayout(2, 2, 3, 3));
		
		licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(9, CL_Application.m_sLang)));
		licencePane.add(m_TxtUser = CL_AWT.createTextField300L());
		licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(10, CL_Application.m_sLang)));
		licencePane.add(m_TxtCode = CL_AWT.createTextField300L());
		getContentPane().add(licencePane, BorderLayout.CENTER);

		JPanel pnlS = new JPanel();

		// The trial button label begins with the remaining trial days, e.g. "20 " followed by
		// translation 11; this call may also write the expired flag.
		pnlS.add(m_btnDemo = CL_AWT.createButton200(
				this,
				CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(11, CL_Application.m_sLang)));  //$NON-NLS-1$
		pnlS.add(m_btnSave = CL_AWT.createButton200(
				this,
				CL_Translations.translateByID(12, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		addWindowListener(new WindowHandler());
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		// The dialog stays hidden until start decides to show it.
		setVisible(false);
	}

	/**
	 * A registered user goes straight to the controller with no dialog; otherwise the dialog is
	 * shown, after a browser detour in the cases below.
	 */
	public void start() {
		if (!CL_Registry.isPirate()) {
			if (CL_RegistryUser.verifyKEYS())
				m_controller.initialize();
			else {
				// An unregistered trial user gets the five web pages only at 30, 20, 10 or 0 days
				// left, opened 5 seconds apart; any browser or URI failure silently skips the
				// remaining pages.
				if ((CL_Registry.verifyKEYS() >= 0 && CL_Registry.verifyKEYS() < 31) && (CL_Registry.verifyKEYS() % 10 == 0)) {
	        		if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
	              		try {
							Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang)); //$NON-NLS-1$
		               		try { Thread.sleep(5000); } catch (Exception ex) { }
							Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-easywebcamip/easywebcamip.aspx?LANGUAGE=" + CL_Application.m_sLang)); //$NON-NLS-1$
		               		try { Thread.sleep(5000); } catch (Exception ex) { }
		          			Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang)); //$NON-NLS-1$
		               		try { Thread.sleep(5000); } catch (Exception ex) { }
							Desktop.getDesktop().browse(new URI("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang)); //$NON-NLS-1$
		               		try { Thread.sleep(5000); } catch (Exception ex) { }
							Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=EW&LANGUAGE=" + CL_Application.m_sLang)); //$NON-NLS-1$
						} catch (IOException | URISyntaxException e) {
						}
	        		}
				}
				setVisible(true);
			}
		} else {
    		// With the pirate flag set, the web pages open on every start, and message 36 is shown
    		// before the dialog.
    		if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
          		try {
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang)); //$NON-NLS-1$
               		try { Thread.sleep(5000); } catch (Exception ex) { }
					Desktop.getDesktop().browse(new URI("https://www.vendor.example/shareware-windows-macintosh-linux-solaris-easywebcamip/easywebcamip.aspx?LANGUAGE=" + CL_Application.m_sLang)); //$NON-NLS-1$
               		try { Thread.sleep(5000); } catch (Exception ex) { }
          			Desktop.getDesktop().browse(new URI("https://www.vendor.example/downloads.aspx?LANGUAGE=" + CL_Application.m_sLang)); //$NON-NLS-1$
               		try { Thread.sleep(5000); } catch (Exception ex) { }
					Desktop.getDesktop().browse(new URI("https://e-commerce-support.vendor.example/default.aspx?LANGUAGE=" + CL_Application.m_sLang)); //$NON-NLS-1$
               		try { Thread.sleep(5000); } catch (Exception ex) { }
					Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=EW&LANGUAGE=" + CL_Application.m_sLang)); //$NON-NLS-1$
				} catch (IOException | URISyntaxException e) {
				}
    		}
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
					CL_AWT.createLabel(CL_Translations.translateByID(36, CL_Application.m_sLang)),
					"EasyWebcamIP", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$

			setVisible(true);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// When no trial days remain, the trial button shows message 13 and exits; otherwise it
		// starts the controller without registering.
		if (e.getSource() == m_btnDemo) {
			setVisible(false);
			if (CL_Registry.verifyKEYS() == 0) {
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
						CL_AWT.createLabel(CL_Translations.translateByID(13, CL_Application.m_sLang)),
						"EasyWebcamIP", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
				System.exit(0);
			}
			m_controller.initialize();
		} else if (e.getSource() == m_btnSave) {
			// Trimmed values are written back so the fields, the checks and the stored keys all
			// use the same text; an empty field just leaves the dialog open.
			m_TxtUser.setText(m_TxtUser.getText().trim());
			m_TxtCode.setText(m_TxtCode.getText().trim());

			if (m_TxtUser.getText().equals("") || m_TxtCode.getText().equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
				return;
			} else {
				// A false result shows message 28 and leaves the dialog open for another try; a
				// pirate match exits inside the call.
				if (CL_Licence.controlLicence(m_licenceDlg, m_TxtUser.getText(), m_TxtCode.getText())) {

					// install runs before getCount is read. Counts of 999999 and 9999 each end the
					// process, after messages 37 and 46 respectively.
					CL_IP.install(m_TxtUser.getText(), m_TxtCode.getText());
					
					if (CL_IP.getCount() == 999999) {
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
								CL_AWT.createLabel(CL_Translations.translateByID(37, CL_Application.m_sLang) +
										" [https://activation.vendor.example/]"), "EasyWebcamIP", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
						System.exit(0);
					}
					
					if (CL_IP.getCount() == 9999) {
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
								CL_AWT.createLabel(CL_Translations.translateByID(46, CL_Application.m_sLang)),
								"EasyWebcamIP", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
						System.exit(0);
					}

					// controlLicence already required more than 10 characters, so positions 2 and
					// 3 exist. Names without SI or EN there take their install limit from the
					// digits between position 2 and the first hyphen.
					if ((!m_TxtUser.getText().substring(2, 4).equals("SI")) && //$NON-NLS-1$
							(!m_TxtUser.getText().substring(2, 4).equals("EN"))) { //$NON-NLS-1$
						// E.g. a name with "5" before its first hyphen and a count of 3 passes,
						// and message 41 reports 5-3=2 remaining. A count of 0 or above 5 shows
						// message 42 and exits.
						if ((CL_IP.getCount() > 0) && (CL_IP.getCount() <= Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-"))))) { //$NON-NLS-1$
							// Stores the pair and resets the pirate flag before confirming with
							// messages 27, 41 and 43.
							CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
							CL_Registry.unblockPirate();

							CL_OptionPane.showMessageDialog((JFrame)null,
									CL_AWT.createLabel(CL_Translations.translateByID(27, CL_Application.m_sLang)),
									"EasyWebcamIP", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
							CL_OptionPane.showMessageDialog((JFrame)null,
									CL_AWT.createLabel(CL_Translations.translateByID(41, CL_Application.m_sLang) + " " +
											(Integer.parseInt(m_TxtUser.getText().substring(2, m_TxtUser.getText().indexOf("-"))) - CL_IP.getCount())), //$NON-NLS-1$
									"EasyWebcamIP", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
							CL_OptionPane.showMessageDialog((JFrame)null,
									CL_AWT.createLabel(CL_Translations.translateByID(43, CL_Application.m_sLang)),
									"EasyWebcamIP", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
		
							setVisible(false);
							m_controller.initialize();
						} else {
							CL_OptionPane.showMessageDialog((JFrame)null,
									CL_AWT.createLabel(CL_Translations.translateByID(42, CL_Application.m_sLang)),
									"EasyWebcamIP", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
							System.exit(0);
						}
					} else {
						// SI and EN names use CL_IP.getMax as the limit instead; a max of 9999
						// shows message 46 and exits.
						if (CL_IP.getMax() == 9999) {
							CL_OptionPane.showMessageDialog((JFrame)null,
									CL_AWT.createLabel(CL_Translations.translateByID(46, CL_Application.m_sLang)),
									"EasyWebcamIP", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
							System.exit(0);
						}
						// E.g. count 2 with max 5 stores the pair and reports "2/5" after message
						// 45. Count 6 with max 5 shows message 42 with "[6 > 5]" and exits.
						if (CL_IP.getCount() <= CL_IP.getMax()) {
							CL_RegistryUser.insertKEYS(m_TxtUser.getText(), m_TxtCode.getText());
							CL_Registry.unblockPirate();

							CL_OptionPane.showMessageDialog((JFrame)null,
									CL_AWT.createLabel(CL_Translations.translateByID(27, CL_Application.m_sLang)),
									"EasyWebcamIP", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
							CL_OptionPane.showMessageDialog((JFrame)null,
									CL_AWT.createLabel(CL_Translations.translateByID(45, CL_Application.m_sLang) + " " +
											CL_IP.getCount() + "/" + CL_IP.getMax()), //$NON-NLS-1$
									"EasyWebcamIP", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
		
							setVisible(false);
							m_controller.initialize();
						} else {
							CL_OptionPane.showMessageDialog((JFrame)null,
									CL_AWT.createLabel(CL_Translations.translateByID(42, CL_Application.m_sLang) + " [" + //$NON-NLS-1$
											CL_IP.getCount() + " > " + CL_IP.getMax() + "]"), //$NON-NLS-1$
									"EasyWebcamIP", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
							System.exit(0);
						}
					}
				} else {
					CL_OptionPane.showMessageDialog((JFrame)null,
							CL_AWT.createLabel(CL_Translations.translateByID(28, CL_Application.m_sLang)),
							"EasyWebcamIP", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$
				}
			}
		}
	}
}
