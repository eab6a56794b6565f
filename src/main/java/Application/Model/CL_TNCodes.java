package Application.Model;

import Bean.CL_BeanTNCode;

import java.util.ArrayList;
import java.util.Properties;

//------------------------------------------------------------------------------
//
//              CLASSE CL_TNCodes
//
//------------------------------------------------------------------------------

public class CL_TNCodes {

	/**
	 * Langues du service de traduction, dans l'ordre de TNCODES.XML (LANG0/CODE0, LANG1/CODE1...)
	 */
	public static ArrayList<CL_BeanTNCode> selectAll() {
		ArrayList<CL_BeanTNCode> al = new ArrayList<CL_BeanTNCode>();
		Properties p = CL_Parameters.load("TNCODES.XML");
		for (int i = 0; p.getProperty("LANG" + i) != null; ++i) al.add(new CL_BeanTNCode(p.getProperty("LANG" + i), p.getProperty("CODE" + i, "")));
		return al;
	}

	/**
	 * Code d'une langue, "" s'il n'y en a pas ("Auto")
	 */
	public static String getCodeByLang(String _sLang) {
		for (CL_BeanTNCode bean : selectAll()) if (bean.getLang().equals(_sLang)) return bean.getCode();
		return "";
	}
}
