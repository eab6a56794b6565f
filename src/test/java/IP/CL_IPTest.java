/*
 * Checks the activation calls against the helper's local HTTPS vendor. Install and uninstall send
 * the user, the licence code and the URL-encoded machine name, and the counts are read from the
 * [COUNT] and [MAX] tags wherever they sit in the page. A number that can't be read, or a server
 * that can't be reached, gives 9999.
 */
package IP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Licence.CL_RegistryUser;

import Test.CL_TestHelper;

import com.sun.net.httpserver.HttpsServer;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class CL_IPTest {

	/**
	 * Holds the last query the vendor got, so the test can check the request the client built.
	 */
	private String m_sQuery = "";

	@Test
	void activationServerGivesCountAndMax() throws Exception {
		HttpsServer vendor = CL_TestHelper.startVendor(sQuery -> {
			m_sQuery = sQuery;
			return sQuery.contains("ACTION=INSTALL") ? "<html><p>[COUNT]3[/COUNT][MAX]5[/MAX]</p></html>" : "<p>[COUNT]2[/COUNT][MAX]5[/MAX]</p>";
		});
		try {
			CL_IP.install("EW5-SOMEBODY-122030", "SOME-CODE");
			assertEquals(3, CL_IP.getCount());
			assertEquals(5, CL_IP.getMax());
			assertTrue(m_sQuery.startsWith("/install.aspx?ACTION=INSTALL&NAME=EW5-SOMEBODY-122030&LICENCE=SOME-CODE&MACHINE="
					+ URLEncoder.encode(CL_RegistryUser.getLocalHostName(), StandardCharsets.UTF_8)), m_sQuery);

			assertEquals(2, CL_IP.uninstall("EW5-SOMEBODY-122030", "SOME-CODE"));
			assertTrue(m_sQuery.contains("ACTION=UNINSTALL&"));
		} finally {
			vendor.stop(0);
		}
	}

	@Test
	void unreadableOrUnreachableServerGives9999() throws Exception {
		HttpsServer vendor = CL_TestHelper.startVendor(sQuery -> "<p>[COUNT]three[/COUNT][MAX]5[/MAX]</p>");
		try {
			CL_IP.install("EW5-SOMEBODY-122030", "SOME-CODE");
			assertEquals(9999, CL_IP.getCount());
			assertEquals(9999, CL_IP.getMax());
		} finally {
			vendor.stop(0);
		}
		// Runs after the vendor has stopped: an unreachable server also gives 9999, and getMax
		// reads 9999 as well.
		assertEquals(9999, CL_IP.uninstall("EW5-SOMEBODY-122030", "SOME-CODE"));
		assertEquals(9999, CL_IP.getMax());
	}
}
