/*
 * Holds a language name and its code from TNCODES.XML, set only by the constructor; CL_TNCodes
 * builds these and matches on the language name.
 */
package Bean;

//------------------------------------------------------------------------------
//
//              CLASSE CL_BeanTNCode
//
//------------------------------------------------------------------------------

public class CL_BeanTNCode {

	private String m_sLang = "";
	private String m_sCode = "";

	public CL_BeanTNCode(String _sLang, String _sCode) {
		m_sLang = _sLang;
		m_sCode = _sCode;
	}

	public String getLang() { return m_sLang; }
	public String getCode() { return m_sCode; }
}
