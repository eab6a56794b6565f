/*
 * Checks that getTimeLeft counts days from the date the local vendor server serves to the first of
 * the month that ends a licence key.
 */
package Util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Test.CL_TestHelper;

import com.sun.net.httpserver.HttpsServer;

import org.junit.jupiter.api.Test;

class CL_TimeStampTest {

	@Test
	void timeLeftCountsFromTheServersDateToTheLicencesMonth() throws Exception {
		HttpsServer vendor = CL_TestHelper.startVendor(sQuery -> "<html>DDD10/12/2026DDD</html>");
		try {
			// 10 December 2026 to 1 January 2027 is 22 days.
			assertEquals(22, CL_TimeStamp.getTimeLeft("EW5-SOMEBODY-012027"));
			// 1 January 2026 is 343 days before 10 December 2026.
			assertEquals(-343, CL_TimeStamp.getTimeLeft("EW5-SOMEBODY-012026"));
			assertEquals(22, CL_TimeStamp.getTimeLeft("EWSI-SOMEBODY-012026"));	// a maintenance contract goes on a year
			assertEquals(0, CL_TimeStamp.getTimeLeft(""));
		} finally {
			// In finally, so the server stops even when an assertion fails.
			vendor.stop(0);
		}
	}
}
