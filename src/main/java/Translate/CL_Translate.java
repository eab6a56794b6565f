/*
 * Sends one GET request to a translation web service and takes the count, translated text, error
 * code and error text out of the HTML reply. translateOnLine clears the four result fields, builds
 * the query string, reads the reply line by line and fills the fields from tagged markers inside a
 * paragraph. The getters then read those fields, so they reflect only the latest call. Any failure
 * during the request or the parsing replaces the results with code 999 and a fixed error text.
 */
package Translate;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class CL_Translate
{
	
/************************************************************************************/
/*								Member Variables									*/
/************************************************************************************/

	private String m_sTranslatedText = "";
	/**
	 * Filled only for the COUNT and TRANSLATE actions. It stays 0 for other actions, or when no
	 * reply line holds a paragraph.
	 */
	private int m_iCount = 0;
	/**
	 * Stays 0 when no paragraph line is parsed; 999 marks an exception caught inside
	 * translateOnLine.
	 */
	private int m_iError = 0;
	private String m_sError = "";
	
/************************************************************************************/
/*								Constant Variables									*/
/************************************************************************************/

	private String URL_TRANSLATE = "https://translations-app.vendor.example/default.aspx?";

/************************************************************************************/
/*						List of the "GET" method									*/
/************************************************************************************/
	
	public int    getCount()          { return this.m_iCount; }
	public String getTranslatedText() { return this.m_sTranslatedText; }
	public int    getCodeError()      { return this.m_iError; }
	public String getTextError()      { return this.m_sError; }
	
/************************************************************************************/
/*						Constructor of the class "CL_Translate"						*/
/************************************************************************************/

	public CL_Translate()	{ }
	
/****************************************************************************************************/
/*								Accessing to the translation server									*/
/****************************************************************************************************/
	
	public void translateOnLine(String _sAction, String _sESREF, String _sText, String _sCodeSource, String _sCodeTarget)
	{		
		URL url                   = null;
		URLConnection conn        = null;
		BufferedReader in         = null;
		InputStreamReader isr     = null;
		
		// Reset first, so values from an earlier call never survive a reply that carries no
		// paragraph line.
		this.m_iCount          = 0;
		this.m_sTranslatedText = "";
		this.m_iError          = 0;
		this.m_sError          = "";
		
		try
		{
			// Only the text is URL-encoded; the action, reference and language codes are appended
			// as given and must already be valid in a query string.
			url = new URL(this.URL_TRANSLATE+"ACTION="+_sAction+
								             "&ESREF="+_sESREF+
										     "&TEXT="+URLEncoder.encode(_sText, "UTF-8")+
										     "&CODESOURCE="+_sCodeSource+
										     "&CODETARGET="+_sCodeTarget);
			conn = url.openConnection();
			isr  = new InputStreamReader(conn.getInputStream(),"UTF-8");
			in = new BufferedReader(isr);
			
			String inputLine = null;
			while ((inputLine = in.readLine()) != null)
			{
				// Only lines holding both an opening and a closing paragraph tag are parsed. If
				// several lines match, the last one wins, since each overwrites the fields.
				if(inputLine.contains("<p>") && inputLine.contains("</p>"))
				{
					// Cuts from the first <p> through the last </p>; the +4 keeps the four
					// characters of the closing tag.
					inputLine = inputLine.substring(inputLine.indexOf("<p>"),inputLine.lastIndexOf("</p>")+4);
					// Offsets skip the marker itself: for <p>[COUNT]42[/COUNT]...</p>, +7 is the
					// length of [COUNT], giving 42. If the marker is missing, indexOf returns -1,
					// the substring throws, and the catch takes over.
					if(_sAction.equals("COUNT") || _sAction.equals("TRANSLATE")) this.m_iCount = Integer.parseInt(inputLine.substring(inputLine.indexOf("[COUNT]")+7, inputLine.indexOf("[/COUNT]")));
					// 16 is the length of [TRANSLATEDTEXT]; the text between the markers is kept
					// exactly as received.
					if(_sAction.equals("TRANSLATE")) this.m_sTranslatedText = inputLine.substring(inputLine.indexOf("[TRANSLATEDTEXT]")+16, inputLine.indexOf("[/TRANSLATEDTEXT]"));
					// ERRORCODE and ERRORTEXT are parsed for every action, so each reply paragraph
					// must carry both markers, 11 characters each, or the whole call ends in the
					// catch.
					this.m_iError = Integer.parseInt(inputLine.substring(inputLine.indexOf("[ERRORCODE]")+11, inputLine.indexOf("[/ERRORCODE]")));
					this.m_sError = inputLine.substring(inputLine.indexOf("[ERRORTEXT]")+11, inputLine.indexOf("[/ERRORTEXT]"));
				}
			}
		}
		catch(Exception e)
		{
			// Any exception, including a malformed reply, discards partial results, so a caller
			// sees count 0 and code 999.
			this.m_iCount          = 0;
			this.m_sTranslatedText = "";
			this.m_iError          = 999;
			this.m_sError          = "ERROR_IN_TRANSLATEONLINE";
			e.printStackTrace();
		}
		finally
		{
			conn = null;
			// Closing the BufferedReader also closes the reader it wraps, so the separate close of
			// isr that follows has no further effect.
			if(in != null) { try { in.close(); } catch(Exception e) {} } in = null;
			if(isr != null) { try { isr.close(); } catch(Exception e) {} } isr = null;
		}
	}
}
