/*
 * Thin pass-throughs to JOptionPane's modal message and confirm dialogs, so callers can show their
 * message boxes through one class.
 */
package Util;

import java.awt.Component;

import javax.swing.JOptionPane;

//------------------------------------------------------------------------------
//
//              CLASSE CL_OptionPane
//
//------------------------------------------------------------------------------

public class CL_OptionPane {

	public static void showMessageDialog(Component _parent, Object _message, String _sTitle, int _iType) {
		JOptionPane.showMessageDialog(_parent, _message, _sTitle, _iType);
	}

	/**
	 * Returns the option the user chose, such as JOptionPane.YES_OPTION, or
	 * JOptionPane.CLOSED_OPTION when the box is closed without a choice.
	 */
	public static int showConfirmDialog(Component _parent, Object _message, String _sTitle, int _iOption) {
		return JOptionPane.showConfirmDialog(_parent, _message, _sTitle, _iOption);
	}
}
