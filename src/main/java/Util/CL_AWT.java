/*
 * Factory methods that build Swing labels, text fields, buttons and check boxes with the shared
 * Arial 13 fonts, giving every window the same look. The sized variants set a preferred size:
 * 300x25 for labels and text fields, and 120, 200 or 300 pixels wide by 30 high for buttons.
 */
package Util;

import Constants.CL_Constants;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

//------------------------------------------------------------------------------
//
//              CLASSE CL_AWT
//
//------------------------------------------------------------------------------

public class CL_AWT implements CL_Constants {

	public static JLabel createLabel(String _sText) {
		JLabel lbl = new JLabel(_sText);
		lbl.setFont(FONT_ARIAL_PLAIN_13);
		return lbl;
	}

	public static JLabel createLabelB(String _sText) {
		JLabel lbl = new JLabel(_sText);
		lbl.setFont(FONT_ARIAL_BOLD_13);
		return lbl;
	}

	/**
	 * Built on createLabel, so it keeps the plain font and changes only the preferred size.
	 */
	public static JLabel createLabel300(String _sText) {
		JLabel lbl = createLabel(_sText);
		lbl.setPreferredSize(new Dimension(300, 25));
		return lbl;
	}

	public static JTextField createTextField300L() {
		JTextField txt = new JTextField();
		txt.setFont(FONT_ARIAL_PLAIN_13);
		txt.setHorizontalAlignment(JTextField.LEFT);
		txt.setPreferredSize(new Dimension(300, 25));
		return txt;
	}

	public static JButton createButton120(ActionListener _listener, String _sText) {
		return createButton(_listener, _sText, 120);
	}

	public static JButton createButton200(ActionListener _listener, String _sText) {
		return createButton(_listener, _sText, 200);
	}

	public static JButton createButton300(ActionListener _listener, String _sText) {
		return createButton(_listener, _sText, 300);
	}

	/**
	 * The listener is attached here, so each width variant returns a button that is already wired.
	 */
	private static JButton createButton(ActionListener _listener, String _sText, int _iWidth) {
		JButton btn = new JButton(_sText);
		btn.setFont(FONT_ARIAL_PLAIN_13);
		btn.setPreferredSize(new Dimension(_iWidth, 30));
		btn.addActionListener(_listener);
		return btn;
	}

	public static JCheckBox createCheckBox(String _sText) {
		JCheckBox chk = new JCheckBox(_sText);
		chk.setFont(FONT_ARIAL_PLAIN_13);
		return chk;
	}
}
