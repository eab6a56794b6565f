/*
 * Hands out the one year-month-day DateFormat held in the constants interface, so every caller
 * gets that same instance.
 */
package Util;

import Constants.CL_Constants;

import java.text.DateFormat;

//------------------------------------------------------------------------------
//
//              CLASSE CL_Dateformat
//
//------------------------------------------------------------------------------

public class CL_Dateformat implements CL_Constants {

	public static DateFormat getyyyyMMdd() {
		return DATEFORMATyyyyMMdd;
	}
}
