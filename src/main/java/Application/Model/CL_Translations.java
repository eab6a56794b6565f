package Application.Model;

//------------------------------------------------------------------------------
//
//              CLASSE CL_Translations
//
//------------------------------------------------------------------------------

public class CL_Translations {

	/**
	 * Texte d'un identifiant dans une langue (TRANSLATIONS.XML, clés "ID_LANGUE")
	 */
	public static String translateByID(int _iID, String _sLang) {
		return CL_Parameters.load("TRANSLATIONS.XML").getProperty(_iID + "_" + _sLang, "");
	}
}
