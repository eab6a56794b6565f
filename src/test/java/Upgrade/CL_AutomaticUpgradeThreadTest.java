/*
 * Checks the update thread against the vendor's version file. The thread runs without the test
 * starting it; the helper answers whatever box it shows, and join waits up to ten seconds for the
 * thread to end. A manual check reports that the program is up to date, while an automatic one
 * stays silent unless it finds a newer version.
 */
package Upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Test.CL_TestHelper;

import com.sun.net.httpserver.HttpsServer;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class CL_AutomaticUpgradeThreadTest {

	private static String check(boolean _isAutomatic, int _iAnswer) throws Exception {
		CL_AutomaticUpgradeThread thread = new CL_AutomaticUpgradeThread(_isAutomatic);
		String sShown = CL_TestHelper.answer(_iAnswer, 3000);
		thread.join(10000);
		return sShown;
	}

	@Test
	void updateCheckComparesTheServersVersion() throws Exception {
		String[] sVersion = { "2024.10.16" };
		HttpsServer vendor = CL_TestHelper.startVendor(sQuery -> sQuery.equals("/UPGRADE/easywebcamip.txt") ? sVersion[0] + "\n" : "");
		try {
			assertEquals("You already have the latest version of EasyWebcamIP.", check(false, JOptionPane.OK_OPTION));
			assertEquals("", check(true, JOptionPane.OK_OPTION));

			// A page that is not a version reads as no update, so the automatic check shows
			// nothing.
			sVersion[0] = "<html>Not found</html>";
			assertEquals("", check(true, JOptionPane.NO_OPTION));

			sVersion[0] = "2099.01.01";
			// A later version is offered; NO declines the download, and VERSIONUPGRADE keeps the
			// version that was read.
			assertEquals("A new version of EasyWebcamIP is available. Do you want to download and install it now?", check(true, JOptionPane.NO_OPTION));
			assertEquals("2099.01.01", CL_UpgradeSoftwares.VERSIONUPGRADE);
		} finally {
			vendor.stop(0);
		}
		// With the vendor stopped, even a manual check shows no box.
		assertEquals("", check(false, JOptionPane.NO_OPTION));
	}
}
