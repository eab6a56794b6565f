/*
 * Reports installs and uninstalls of a licence to the activation server at URL_INSTALL. The count
 * and maximum from the server's reply are kept in static fields and read back through getCount and
 * getMax. A failed request or a reply without the tagged line leaves both at 9999.
 */
package IP;

import Constants.CL_Constants;

import Licence.CL_RegistryUser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

//------------------------------------------------------------------------------
//
//              CLASSE CL_IP
//
//------------------------------------------------------------------------------

public class CL_IP implements CL_Constants {

	// Nombre d'installations de la licence et maximum, 9999 en cas d'erreur
	private static int m_iCount = 9999;
	/**
	 * Shared static state: each request overwrites the result of the previous one.
	 */
	private static int m_iMax = 9999;

	public static int getCount() { return m_iCount; }
	public static int getMax() { return m_iMax; }

	public static void install(String _sName, String _sLicence) {
		askServer("INSTALL", _sName, _sLicence);
	}

	public static int uninstall(String _sName, String _sLicence) {
		askServer("UNINSTALL", _sName, _sLicence);
		return m_iCount;
	}

	/**
	 * Demande au serveur Activation, qui répond <p>[COUNT]n[/COUNT][MAX]m[/MAX]</p>
	 */
	private static void askServer(String _sAction, String _sName, String _sLicence) {
		// Reset before asking, so a reply lacking the tags yields 9999 rather than a stale value.
		m_iCount = 9999;
		m_iMax = 9999;
		try {
			URL url = new URL(URL_INSTALL + "ACTION=" + _sAction +
					"&NAME=" + URLEncoder.encode(_sName, "UTF-8") +
					"&LICENCE=" + URLEncoder.encode(_sLicence, "UTF-8") +
					"&MACHINE=" + URLEncoder.encode(CL_RegistryUser.getLocalHostName(), "UTF-8"));
			try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openConnection().getInputStream(), "UTF-8"))) {
				String inputLine = null;
				while ((inputLine = in.readLine()) != null) {
					if (inputLine.contains("[COUNT]") && inputLine.contains("[/MAX]")) {
						// 7 and 5 are the lengths of "[COUNT]" and "[MAX]". Example:
						// "<p>[COUNT]2[/COUNT][MAX]3[/MAX]</p>" gives count 2 and max 3.
						int iCount = Integer.parseInt(inputLine.substring(inputLine.indexOf("[COUNT]") + 7, inputLine.indexOf("[/COUNT]")));
						m_iMax = Integer.parseInt(inputLine.substring(inputLine.indexOf("[MAX]") + 5, inputLine.indexOf("[/MAX]")));
						// Count is assigned only after max has parsed. A parse failure jumps to
						// the catch, which sets both back to 9999.
						m_iCount = iCount;
					}
				}
			}
		} catch (Exception e) {
			m_iCount = 9999;
			m_iMax = 9999;
		}
	}
}
