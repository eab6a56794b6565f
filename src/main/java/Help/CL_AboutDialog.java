/*
 * Builds an About dialog showing the version, the registered user, a description, two link labels,
 * the Java home, version and data model, and the working directory, plus an uninstall button and a
 * close button. The constructor lays out every row, and initialize later reads the registered name
 * from CL_RegistryUser to fill the user label and enable uninstall. actionPerformed hides the
 * dialog on close. On uninstall it checks the stored name and licence, calls CL_IP.uninstall and
 * shows result messages, and every uninstall path ends the process with System.exit.
 */
package Help;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;

import Licence.CL_Licence;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_LinkLabel;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The constructor leaves the user label with only its prefix, and initialize fills it in.
 * initialize enables uninstall only for a non-empty name and shows that name masked as the text
 * before the first hyphen, a star, and the text after the last hyphen, so "ab-cd-ef" appears as
 * "ab*ef". A non-empty name is expected to contain a hyphen.
 */
public class CL_AboutDialog extends JDialog implements ActionListener, CL_Constants {

	private static final long serialVersionUID = -7821497888177722419L;

	//	LABEL
	private JLabel		m_lblUser								= null;

	//	BUTTON
	private JButton		m_btnUninstall							= null;
	/**
	 * The user label and both buttons are kept as fields because initialize rewrites the label and
	 * enables uninstall, and actionPerformed compares event sources against the buttons.
	 */
	private JButton		m_btnClose								= null;

	/**
	 * Constructor
	 */
	public CL_AboutDialog() {
		super();

		//	FONT
		setFont(FONT_ARIAL_PLAIN_13);

		//	TITLE
		setTitle(CL_Translations.translateByID(7,CL_Application.m_sLang));

		//	ICON IMAGE
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));

		//	CENTER PANEL
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// One constraints object is reused for every row of the centre panel, and only gridy
		// changes, from 0 to 12, so components stack in a single column. HORIZONTAL fill stretches
		// each row to the widest one, such as the 400 pixel wide scroll pane.
		c.fill = GridBagConstraints.HORIZONTAL;

		//	VERSION
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(CL_AWT.createLabelB(CL_Translations.translateByID(29, CL_Application.m_sLang)+" "+VERSION),c);
		
		//	USER
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 1;
		// Only the translated prefix is shown here; initialize appends the masked user name later.
		pnl.add(m_lblUser = CL_AWT.createLabelB(CL_Translations.translateByID(31, CL_Application.m_sLang)+" "),c);

		//	DESCRIPTION
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 2;
		JTextArea txtArea = new JTextArea(CL_Translations.translateByID(30, CL_Application.m_sLang));
		JScrollPane scroll = new JScrollPane(txtArea);
		scroll.setPreferredSize(new Dimension (400,100));
		txtArea.setFont(FONT_ARIAL_PLAIN_13);
		txtArea.setLineWrap(true);
		// The description is read-only and wraps lines so it fits the fixed 100 pixel high scroll
		// pane.
		txtArea.setEditable(false);
		pnl.add(scroll,c);

		//	LABEL
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 3;
		pnl.add(new JLabel (" "),c);

		//	LINK LABEL
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 4;
		pnl.add(new CL_LinkLabel ("https://www.vendor.example/",URL_EUROPESOFTWARES+CL_Application.m_sLang),c);

		//	LINK LABEL
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 5;
		pnl.add(new CL_LinkLabel ("e-Commerce / e-support",URL_SUPPORT+CL_Application.m_sLang),c);

		//	LABEL
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 6;
		pnl.add(new JLabel (" "),c);

		//	JAVA
		JPanel pnlJava = new JPanel();
		pnlJava.setBorder(BorderFactory.createMatteBorder(1,5,1,1,Color.RED));
		pnlJava.setLayout(new GridBagLayout());
		GridBagConstraints j = new GridBagConstraints();
		// NONE keeps each label at its natural size in this two-column grid of bold captions at
		// gridx 0 and values at gridx 1.
		j.fill = GridBagConstraints.NONE;

		//	JAVA HOME
		j.ipadx = 10;
		j.ipady = 10;
		j.gridx = 0;
		j.gridy = 0;
		pnlJava.add(CL_AWT.createLabelB("JAVA HOME : "),j);
		j.gridx = 1;
		j.gridy = 0;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.home")),j);

		//	JAVA VERSION
		j.gridx = 0;
		j.gridy = 1;
		pnlJava.add(CL_AWT.createLabelB("JAVA VERSION : "),j);
		j.gridx = 1;
		j.gridy = 1;
		pnlJava.add(CL_AWT.createLabel(System.getProperty("java.version")+" - "+System.getProperty("sun.arch.data.model")+" Bits"),j);
		c.ipadx = 10;
		c.ipady = 10;
		c.gridx = 0;
		c.gridy = 7;
		pnl.add(pnlJava,c);
		c.gridx = 0;
		c.gridy = 8;
		pnl.add(new JLabel (" "),c);

		//	PATH
		JPanel pnlPath = new JPanel();
		pnlPath.setBorder(BorderFactory.createMatteBorder(1,5,1,1,Color.BLUE));
		pnlPath.setLayout(new GridBagLayout());
		GridBagConstraints p = new GridBagConstraints();
		p.fill = GridBagConstraints.NONE;

		//	USER PATH
		p.ipadx = 10;
		p.ipady = 10;
		p.gridx = 0;
		p.gridy = 0;
		pnlPath.add(CL_AWT.createLabel(System.getProperty("user.dir")),p);
		c.gridx = 0;
		c.gridy = 9;
		pnl.add(pnlPath,c);
		c.gridx = 0;
		c.gridy = 10;
		pnl.add(new JLabel (" "),c);

		//	BUTTON UNINSTALL
		c.gridx = 0;
		c.gridy = 11;
		pnl.add(m_btnUninstall = CL_AWT.createButton300(this,CL_Translations.translateByID(40, CL_Application.m_sLang)),c);
		c.gridx = 0;
		c.gridy = 12;
		pnl.add(new JLabel (" "),c);
		getContentPane().add(pnl,BorderLayout.CENTER);

		//	SOUTH PANEL
		JPanel buttonPane = new JPanel();

		//	BUTTON CLOSE
		buttonPane.add(m_btnClose = CL_AWT.createButton120(this,CL_Translations.translateByID(32, CL_Application.m_sLang)));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		//	CLOSE OPERATION
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		//	PACK
		pack();
	}

	/**
	 * initialize
	 */
	public void initialize() {

		//	GET USER
		String sUser = CL_RegistryUser.getName();

		//	ENABLE UNINSTALL BUTTON ?
		m_btnUninstall.setEnabled(!sUser.equals(""));

		//	USER ?
		if (!sUser.equals("")) m_lblUser.setText(CL_Translations.translateByID(31, CL_Application.m_sLang)+" "+sUser.substring(0,sUser.indexOf("-"))+"*"+sUser.substring(sUser.lastIndexOf("-")+1,sUser.length()));
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		//	BUTTON CLOSE
		if (e.getSource() == m_btnClose) {
			// Only hides the dialog, so the same instance can be shown again.
			setVisible(false);
		}

		//	BUTTON UNINSTALL
		else if(e.getSource() == m_btnUninstall) {

			//	GET LOGIN
			String sName = CL_RegistryUser.getName();
			// The name and licence are read again from CL_RegistryUser rather than from the label.
			// They must pass CL_Licence.controlLicence before any uninstall call, and an empty
			// name or a failed check exits at once.
			String sLicence = CL_RegistryUser.getLicence();

			//	CONTROL
			if (sName.equals("") ) System.exit(0);
			else if (CL_Licence.controlLicence(null,sName,sLicence)) {

				//	IP UNINSTALL
				int iResult = CL_IP.uninstall(sName,sLicence);
				// A result of 999999 shows message 37 with an activation address and exits before
				// the keys are reset, so the stored registration stays.
				if (iResult == 999999) {
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(37, CL_Application.m_sLang)+" [https://activation.vendor.example/]"),"EasyWebcamIP",JOptionPane.INFORMATION_MESSAGE);
					System.exit(0);
				}

				//	IP UNINSTALL ERROR
				if (iResult == 9999) {
					// 9999 likewise exits with an error message and leaves the registry keys in
					// place.
					CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(46, CL_Application.m_sLang)),"EasyWebcamIP",JOptionPane.ERROR_MESSAGE);
					System.exit(0);
				}

				//	RESET KEYS
				CL_RegistryUser.resetKEYS();

				//	MESSAGE SUCCESS UNINSTALL
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(44, CL_Application.m_sLang)),"EasyWebcamIP",JOptionPane.INFORMATION_MESSAGE);

				//	MESSAGE UNINSTALL RESULT
				CL_OptionPane.showMessageDialog(CL_Application.m_controller,CL_AWT.createLabel(CL_Translations.translateByID(45, CL_Application.m_sLang)+" "+iResult),"EasyWebcamIP",JOptionPane.INFORMATION_MESSAGE);
				// Any other result resets the keys, reports success and then the raw result code,
				// and exits.
				System.exit(0);
			}
			else System.exit(0);
		}
	}
}
