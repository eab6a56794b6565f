/*
 * Returns the hardware address of the first network interface that has one, as uppercase hex bytes
 * joined by dashes. Interfaces without an address are skipped. Any error, or no address at all,
 * gives "".
 */
package Util;

import java.net.NetworkInterface;
import java.util.Collections;

//------------------------------------------------------------------------------
//
//              CLASSE CL_Mac
//
//------------------------------------------------------------------------------

public class CL_Mac {

	/**
	 * Première adresse matérielle de la machine
	 * @return "00-1A-2B-3C-4D-5E", "" s'il n'y en a pas
	 */
	public static String getMacAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length == 0) continue;
				StringBuilder sb = new StringBuilder();
				// %02X prints a negative byte unsigned, so byte -1 becomes "FF" and byte 26
				// becomes "1A".
				for (int i = 0; i < mac.length; i++) sb.append(i == 0 ? "" : "-").append(String.format("%02X", mac[i]));
				return sb.toString();
			}
		} catch (Exception e) {
		}
		return "";
	}
}
