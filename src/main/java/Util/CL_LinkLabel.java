/*
 * A blue label with a hand cursor that opens its URL in the system browser when clicked; the URL
 * is set once in the constructor and read only by the click handler.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

//------------------------------------------------------------------------------
//
//              CLASSE CL_LinkLabel
//
//------------------------------------------------------------------------------

public class CL_LinkLabel extends JLabel implements CL_Constants {

	private static final long serialVersionUID = 1L;

	private String m_sURL = null;

	public CL_LinkLabel(String _sText, String _sURL) {
		super(_sText);
		m_sURL = _sURL;
		setFont(FONT_ARIAL_PLAIN_13);
		setForeground(Color.BLUE);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Where the desktop cannot browse, a click does nothing and shows no message.
				if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
					try {
						// A malformed URL fails here in the URI constructor and is only printed,
						// just like a browser that fails to open.
						Desktop.getDesktop().browse(new URI(m_sURL));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		});
	}
}
