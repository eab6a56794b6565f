package Util;

//------------------------------------------------------------------------------
//
//              CLASSE CL_ABC
//
//------------------------------------------------------------------------------

public class CL_ABC {

	private static final String ABC = "KQWXZJVYHP";

	/**
	 * Met les sommes "n-n-n-n" sous la forme d'un code licence : chaque chiffre devient une lettre
	 */
	public static String convert(String _sSums) {
		StringBuilder sb = new StringBuilder();
		for (char ch : _sSums.toCharArray()) sb.append(Character.isDigit(ch) ? ABC.charAt(ch - '0') : ch);
		return sb.toString();
	}
}
