package Util;

//------------------------------------------------------------------------------
//
//              CLASSE CL_Crypto
//
//------------------------------------------------------------------------------

public class CL_Crypto {

	/**
	 * Chiffre un texte avec une clé, en chiffres hexadécimaux (sûrs dans les Preferences et le XML)
	 */
	public static String cr(String _sText, int _iKey) {
		StringBuilder sb = new StringBuilder();
		for (char ch : _sText.toCharArray()) sb.append(String.format("%04X", ch ^ _iKey));
		return sb.toString();
	}

	/**
	 * Déchiffre un texte de cr avec la même clé
	 */
	public static String decr(String _sText, int _iKey) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i + 4 <= _sText.length(); i += 4) sb.append((char) (Integer.parseInt(_sText.substring(i, i + 4), 16) ^ _iKey));
		return sb.toString();
	}
}
