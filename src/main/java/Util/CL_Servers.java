/*
 * Picks one of the two download host names at random on each call, using a new Random each time,
 * which spreads requests across both.
 */
package Util;

import java.util.Random;

//------------------------------------------------------------------------------
//
//              CLASSE CL_Servers
//
//------------------------------------------------------------------------------

public class CL_Servers {

	// Serveurs de téléchargement
	private static final String[] SERVERS = { "www.software-vendor.example", "www.vendor.example" };

	public static String getRandomServer() {
		return SERVERS[new Random().nextInt(SERVERS.length)];
	}
}
