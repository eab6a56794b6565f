/*
 * Keeps licence state in the user-root Java preferences: the first-run day and year that drive the
 * 30-day trial, plus BLOCK/OK flags for the trial, piracy and HTTP.
 */
package Licence;

import Constants.CL_Constants;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.prefs.Preferences;

public class CL_Registry implements CL_Constants{

    /**
     * Writes the current day of year and year only when they are absent, so the first run fixes
     * the trial start; verifyKEYS parses both, so this must run first.
     */
    public static void insertKEYS() {
   		GregorianCalendar calendar = new GregorianCalendar();

		Preferences p = Preferences.userRoot();
		if (p.get("EWKEY", "").equals("")) p.put("EWKEY", calendar.get(Calendar.DAY_OF_YEAR) + ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (p.get("EWYEARKEY", "").equals("")) p.put("EWYEARKEY", calendar.get(Calendar.YEAR) + ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Returns the trial days left, or 0 once expired. E.g. start day 100 and today 110 of the same
     * year give 20; start day 350 and today 5 of the next year give 30-370+350=10. Expiry writes
     * EWOKKEY=BLOCK, after which every call returns 0 at once, and nothing here clears it.
     */
    public static int verifyKEYS() {
    	GregorianCalendar calendar = new GregorianCalendar();
        int NowDay = calendar.get(Calendar.DAY_OF_YEAR);

        Preferences p = Preferences.userRoot();
        if (p.get("EWOKKEY", "").equals("BLOCK")) return 0; //$NON-NLS-1$ //$NON-NLS-2$

        if ((calendar.get(Calendar.YEAR) == Integer.parseInt(p.get("EWYEARKEY", ""))) && //$NON-NLS-1$
        		(30 - NowDay + Integer.parseInt(p.get("EWKEY", "")) > 0)) { //$NON-NLS-1$
        	return 30 - NowDay + Integer.parseInt(p.get("EWKEY", "")); //$NON-NLS-1$
        } else if ((calendar.get(Calendar.YEAR) > Integer.parseInt(p.get("EWYEARKEY", ""))) && //$NON-NLS-1$
        		(30 - (NowDay + 365) + Integer.parseInt(p.get("EWKEY", "")) > 0)) { //$NON-NLS-1$
        	return 30 - (NowDay + 365) + Integer.parseInt(p.get("EWKEY", "")); //$NON-NLS-1$
        } else {
			p.put("EWOKKEY", "BLOCK"); //$NON-NLS-1$
        	return 0;
        }
    }

    public static boolean isPirate() {
        Preferences p = Preferences.userRoot();
        if (p.get("EWPIRATEKEY", "").equals("BLOCK")) return true; //$NON-NLS-1$ //$NON-NLS-2$
		return false;
    }

    public static void unblockPirate() {
        Preferences p = Preferences.userRoot();
		p.put("EWPIRATEKEY", "OK"); //$NON-NLS-1$
    }

    public static void blockPirate() {
        Preferences p = Preferences.userRoot();
		p.put("EWPIRATEKEY", "BLOCK"); //$NON-NLS-1$
    }

	public static void blockHTTP() {
        Preferences p = Preferences.userRoot();
		p.put("EWHTTPKEY", "BLOCK"); //$NON-NLS-1$
	}

	public static void unblockHTTP() {
        Preferences p = Preferences.userRoot();
		p.put("EWHTTPKEY", "OK"); //$NON-NLS-1$
	}
	
    public static boolean isBlockHTTP() {
        Preferences p = Preferences.userRoot();
        if (p.get("EWHTTPKEY", "").equals("BLOCK")) return true; //$NON-NLS-1$ //$NON-NLS-2$
		return false;
    }
}
