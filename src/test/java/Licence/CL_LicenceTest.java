/*
 * Covers the licence and trial flow: a first start with a trial, a refused save, the end of a
 * trial, and keys bound to this machine. The data files are swapped for the shipped ones around
 * the class, and user Preferences are cleared before each test, so every test begins as a first
 * run. Keys are stored as CL_Crypto hex text in Preferences and in CL_Licences entries.
 */
package Licence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.CL_Application;
import Application.Model.CL_Licences;

import Help.CL_AboutDialog;

import Test.CL_TestHelper;

import Util.CL_Crypto;

import java.awt.Window;
import java.util.Calendar;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CL_LicenceTest {

	@BeforeAll
	static void keep() throws Exception { CL_TestHelper.keepFiles(); }

	@AfterAll
	static void restore() throws Exception { CL_TestHelper.restoreFiles(); }

	@BeforeEach
	void freshTrial() throws Exception { CL_TestHelper.resetPreferences(); }

	/**
	 * Polls every 100 ms for about ten seconds, because the licence dialog may show only after
	 * main has returned.
	 */
	private static CL_LicenceDialog showingLicenceDialog() throws Exception {
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows()) if (w instanceof CL_LicenceDialog && w.isShowing()) return (CL_LicenceDialog) w;
		throw new AssertionError("no licence dialog");
	}

	@Test
	void startOffersTheTrialWhichOpensTheProgram() throws Exception {
		CL_Application.main(new String[0]);
		CL_LicenceDialog dlg = showingLicenceDialog();
		JButton btnDemo = CL_TestHelper.field(dlg, "m_btnDemo");
		// A fresh trial offers 30 days, and the button text counts the days left.
		assertEquals("30 days of trial left", btnDemo.getText());

		// Taking the trial closes the licence dialog and opens the main window, whose first menu
		// bears the program's name, along with the connection dialog that carries the same title.
		SwingUtilities.invokeAndWait(btnDemo::doClick);
		assertFalse(dlg.isShowing());
		assertTrue(CL_Application.m_controller.isShowing());
		assertEquals("EasyWebcamIP", CL_Application.m_controller.getJMenuBar().getMenu(0).getText());
		JDialog dlgConnection = null;
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && "EasyWebcamIP".equals(((JDialog) w).getTitle())) dlgConnection = (JDialog) w;
		assertTrue(dlgConnection != null);

		// The menu hides the windows and opens About
		JMenu menu = CL_Application.m_controller.getJMenuBar().getMenu(0);
		// The first menu item hides the windows, and the third opens About, whose uninstall button
		// stays disabled while no licence is set.
		SwingUtilities.invokeAndWait(menu.getItem(0)::doClick);
		assertFalse(dlgConnection.isShowing());
		SwingUtilities.invokeAndWait(menu.getItem(2)::doClick);
		CL_AboutDialog dlgAbout = null;
		for (Window w : Window.getWindows()) if (w instanceof CL_AboutDialog && w.isShowing()) dlgAbout = (CL_AboutDialog) w;
		assertFalse(((JButton) CL_TestHelper.field(dlgAbout, "m_btnUninstall")).isEnabled());
		dlgAbout.dispose();
	}

	@Test
	void saveRefusesAnEmptyUserAndAWrongCode() throws Exception {
		CL_LicenceDialog dlg = new CL_LicenceDialog(null);
		JTextField txtUser = CL_TestHelper.field(dlg, "m_TxtUser"), txtCode = CL_TestHelper.field(dlg, "m_TxtCode");
		JButton btnSave = CL_TestHelper.field(dlg, "m_btnSave");

		// With a code but no user, saving shows no message box within 1.5 seconds.
		txtCode.setText("ABC-DEF");
		SwingUtilities.invokeLater(btnSave::doClick);
		assertEquals("", CL_TestHelper.answer(JOptionPane.OK_OPTION, 1500));

		txtUser.setText("EW5-SOMEBODY-122030");
		SwingUtilities.invokeLater(btnSave::doClick);
		// A user with a code that isn't theirs gets a refusal message, and nothing is stored under
		// the name key.
		assertEquals("The user or the licence code is not valid.", CL_TestHelper.answer(JOptionPane.OK_OPTION, 5000));
		assertTrue(Preferences.userRoot().get("EWNAMEKEY", "").isEmpty());
	}

	@Test
	void trialEndsAfterThirtyDays() throws Exception {
		Preferences p = Preferences.userRoot();
		// A trial year earlier than the current one makes verifyKEYS return 0 days and write BLOCK
		// into the block key.
		p.put("EWYEARKEY", (Calendar.getInstance().get(Calendar.YEAR) - 1) + "");
		p.put("EWKEY", "1");
		assertEquals(0, CL_Registry.verifyKEYS());
		assertEquals("BLOCK", p.get("EWOKKEY", ""));

		// Blocked: a trial that seems to begin again stays over
		p.remove("EWYEARKEY");
		p.remove("EWKEY");
		// While the block key stays set, a new dialog offers 0 days even though the trial keys
		// look fresh.
		CL_LicenceDialog dlg = new CL_LicenceDialog(null);
		assertEquals("0 days of trial left", ((JButton) CL_TestHelper.field(dlg, "m_btnDemo")).getText());
	}

	@Test
	void licenceCodeNeedsALongEnoughUserAndItsOwnCode() {
		// A user that is too short, a code that is not this user's, and empty values are each
		// refused.
		assertFalse(CL_Licence.controlLicence(null, "EW5-SHORT", "KQW-XZJ-VYH-PKQ"));
		assertFalse(CL_Licence.controlLicence(null, "EW5-SOMEBODY-122030", "KQW-XZJ-VYH-PKQ"));
		assertFalse(CL_Licence.controlLicence(null, "", ""));
	}

	@Test
	void licenceKeysAreBoundToThisMachine() throws Exception {
		try {
			// The keys are stored encrypted, and reading them back decrypts them; the licence
			// entries hold the name and the host name, each under its own key.
			CL_RegistryUser.insertKEYS("EW5-SOMEBODY-122030", "SOME-CODE");
			assertEquals("EW5-SOMEBODY-122030", CL_RegistryUser.getName());
			assertEquals("SOME-CODE", CL_RegistryUser.getLicence());
			assertEquals("EW5-SOMEBODY-122030", CL_Crypto.decr(CL_Licences.get("CRYPTO_A"), 26));
			assertEquals(CL_RegistryUser.getLocalHostName(), CL_Crypto.decr(CL_Licences.get("CRYPTO_C"), 28));

			// Keys copied from another machine give no user
			Preferences.userRoot().put("EWNAMEKEY", CL_Crypto.cr("EW5-SOMEBODY-122030*ANOTHER-MACHINE", 24));
			// The stored name carries a machine name after "*", and when that name differs from
			// this host getName gives "".
			assertEquals("", CL_RegistryUser.getName());
		} finally {
			// Resetting in finally keeps this test's keys out of later tests; afterwards the name,
			// licence, licence entry and flag are all cleared.
			CL_RegistryUser.resetKEYS();
		}
		assertEquals("", CL_RegistryUser.getName());
		assertEquals("", CL_RegistryUser.getLicence());
		assertEquals("", CL_Licences.get("CRYPTO_B"));
		assertFalse(CL_RegistryUser.isLicenceOK);
	}
}
