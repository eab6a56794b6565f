/*
 * Checks a user name and registration code: four checksums of the name are joined with hyphens,
 * passed through CL_ABC.convert and compared with the code.
 */
package Licence;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Pirates.CL_PiratesDlg;

import Util.CL_ABC;

public class CL_Licence implements CL_Constants {

	public static boolean controlLicence(CL_LicenceDialog _licenceDlg, String _user, String _code) {
		String strCodeEntered = ""; //$NON-NLS-1$
		int intCodeEntered1 = 0, intCodeEntered2 = 0, intCodeEntered3 = 0, intCodeEntered4 = 0;

		// Names of 10 characters or fewer always fail. Each loop adds one term per character from
		// its code point; for 'A' (65) the four terms are 32, 58, 80 and 96.
		if (_user.length() > 10) {
			for (int i = 0; i < _user.length(); i++){
				char ch = _user.charAt(i);
				int code = (int)ch;
				intCodeEntered1 = intCodeEntered1 + ((code % 7) * 4 + 24);
			}
			for (int i = 0; i < _user.length(); i++){
				char ch = _user.charAt(i);
				int code = (int)ch;
				intCodeEntered2 = intCodeEntered2 + ((code % 5) * 3 + 58);
			}
			for (int i = 0; i < _user.length(); i++){
				char ch = _user.charAt(i);
				int code = (int)ch;
				intCodeEntered3 = intCodeEntered3 + ((code % 9) * 3 + 74);
			}
			for (int i = 0; i < _user.length(); i++){
				char ch = _user.charAt(i);
				int code = (int)ch;
				intCodeEntered4 = intCodeEntered4 + ((code % 8) * 5 + 91);
			}
			
			strCodeEntered = intCodeEntered1 + "-" + intCodeEntered2 + "-" + intCodeEntered3 + "-" + intCodeEntered4; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			strCodeEntered = CL_ABC.convert(strCodeEntered);
			
			String strCode = _code + ""; //$NON-NLS-1$

	        if (strCode.equals(strCodeEntered)) {
	        	// A match whose name lacks the "EW" prefix sets the flag that CL_Registry.isPirate
	        	// reads, shows the pirates dialog for 30 seconds and exits, so true is returned
	        	// only for "EW" names.
	        	if (!_user.startsWith("EW")) { //$NON-NLS-1$
					CL_Parameters.set("TRYS", "true"); //$NON-NLS-1$ //$NON-NLS-2$
					CL_Registry.blockPirate();

					if (_licenceDlg != null)
						_licenceDlg.setVisible(false);
					CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
					piratesDlg.setVisible(true);
					// Paints the dialog at once, before the sleep below blocks this thread.
					piratesDlg.update(piratesDlg.getGraphics());
	             	try { Thread.sleep(30000); } catch (InterruptedException e) { }
					piratesDlg.setVisible(false);					
					
					System.exit(0);	
	        	}
	            return true;
	        }
	        return false;
		}
		return false;
	}
}
