/*
 * Tests chat translation against a fake translation service run by the helper's HTTPS vendor. Each
 * test starts a new vendor on which account KNOWN has 7 credits and each TRANSLATE request spends
 * one. The vendor echoes the source and target codes and the text as it arrived in the query.
 * Settings go through CL_Parameters, so the shipped data files are swapped in around the class.
 */
package Translate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Application.Model.CL_Parameters;
import Application.View.CL_ViewDialog;

import Test.CL_TestHelper;

import com.sun.net.httpserver.HttpsServer;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CL_TranslateTest {

	private HttpsServer m_vendor = null;
	/**
	 * Starts again at 7 in every test, because JUnit makes a new instance of the class for each
	 * test method.
	 */
	private int m_iCredits = 7;

	@BeforeAll
	static void keep() throws Exception { CL_TestHelper.keepFiles(); }

	@AfterAll
	static void restore() throws Exception { CL_TestHelper.restoreFiles(); }

	// The test's translation service: account KNOWN has credits, each translation spends one
	@BeforeEach
	void startVendor() throws Exception {
		m_vendor = CL_TestHelper.startVendor(sQuery -> {
			// The "=" and "&" around KNOWN keep UNKNOWN, or a longer account name, from matching.
			boolean bKnown = sQuery.contains("ESREF=KNOWN&");
			String sText = "";
			if (bKnown && sQuery.contains("ACTION=TRANSLATE")) {
				m_iCredits--;
				// The answer is "<source>target>" followed by the text still URL-encoded, so "good
				// evening" from en to de comes back as "<en>de> good+evening".
				sText = "<" + sQuery.replaceAll(".*CODESOURCE=([a-z]*)&CODETARGET=([a-z]*).*", "$1>$2") + "> "
						+ sQuery.replaceAll(".*TEXT=([^&]*)&.*", "$1");
			}
			// Unknown accounts get 0 credits, error 1 and the text UNKNOWN; known accounts get
			// error 0 and their remaining credits.
			return "<html><p>[COUNT]" + (bKnown ? m_iCredits : 0) + "[/COUNT][TRANSLATEDTEXT]" + sText + "[/TRANSLATEDTEXT][ERRORCODE]"
					+ (bKnown ? 0 : 1) + "[/ERRORCODE][ERRORTEXT]" + (bKnown ? "" : "UNKNOWN") + "[/ERRORTEXT]</p></html>";
		});
	}

	@AfterEach
	void stopVendor() { m_vendor.stop(0); }

	@Test
	void outgoingChatIsTranslatedAndSpendsACredit() throws Exception {
		CL_Parameters.set("ESREF", "KNOWN");
		CL_Parameters.set("ISTRANSLATEOUT", "true");
		CL_Parameters.set("LANGSOURCEOUT", "1");	// English (after Auto)
		CL_Parameters.set("LANGTARGETOUT", "1");	// French
		CL_ViewDialog view = new CL_ViewDialog();
		JTextField txtChat = CL_TestHelper.field(view, "m_txtTChat");
		JButton btnChat = CL_TestHelper.field(view, "m_btnTChat");
		CL_TranslateDialog dlgTranslate = CL_TestHelper.field(view, "m_dlgTranslate");
		// The view's translate dialog shows the account's credits as soon as it is created: 7
		// before any translation.
		assertEquals("> 7", ((JLabel) CL_TestHelper.field(dlgTranslate, "m_lblCount")).getText());

		SwingUtilities.invokeAndWait(() -> { txtChat.setText("hello"); btnChat.doClick(); });
		// The buffered outgoing line holds the translated text, not the typed text, and the count
		// then drops to 6.
		List<String> arlOut = CL_TestHelper.field(view, "m_arlTChatBuffer");
		assertEquals("<en>fr> hello", arlOut.get(0));
		assertEquals("> 6", ((JLabel) CL_TestHelper.field(dlgTranslate, "m_lblCount")).getText());
	}

	@Test
	void dialogChecksTheAccountAndKeepsItsChoices() throws Exception {
		CL_Parameters.set("ESREF", "UNKNOWN");
		CL_Parameters.set("LANGSOURCEOUT", "0");	// Auto
		CL_TranslateDialog dlg = new CL_TranslateDialog(null);
		JTextField txtESREF = CL_TestHelper.field(dlg, "m_txtESREF");
		JCheckBox chkOut = CL_TestHelper.field(dlg, "m_chkIsTranslateOUT");
		JComboBox<String> cboTargetOut = CL_TestHelper.field(dlg, "m_cboLangTargetOUT");
		// An unknown account shows 0 credits and an empty account field, and leaves the outgoing
		// checkbox disabled.
		assertEquals("> 0", ((JLabel) CL_TestHelper.field(dlg, "m_lblCount")).getText());
		assertEquals("", txtESREF.getText());
		assertFalse(chkOut.isEnabled());

		// After Cancel, typing KNOWN and saving the account refreshes the count to 7 and enables
		// the outgoing checkbox.
		SwingUtilities.invokeAndWait(((JButton) CL_TestHelper.field(dlg, "m_btnCancelCount"))::doClick);
		txtESREF.setText("KNOWN");
		SwingUtilities.invokeAndWait(((JButton) CL_TestHelper.field(dlg, "m_btnSaveCount"))::doClick);
		assertEquals("> 7", ((JLabel) CL_TestHelper.field(dlg, "m_lblCount")).getText());
		assertTrue(chkOut.isEnabled());
		// Both changes run on the event thread, as user actions would.
		SwingUtilities.invokeAndWait(() -> { chkOut.doClick(); cboTargetOut.setSelectedItem("French"); });
		SwingUtilities.invokeAndWait(((JButton) CL_TestHelper.field(dlg, "m_btnSave"))::doClick);

		// A new dialog reads the saved choices back: Auto as the source gives an empty code, and
		// French gives fr.
		CL_TranslateDialog dlgAgain = new CL_TranslateDialog(null);
		assertEquals("KNOWN", dlgAgain.getESREF());
		assertTrue(dlgAgain.isTranslateOUT());
		assertFalse(dlgAgain.isTranslateIN());
		assertEquals("", dlgAgain.getCodeSourceOUT());
		assertEquals("fr", dlgAgain.getCodeTargetOUT());
	}

	@Test
	void translationServiceAnswersAreRead() {
		CL_Translate tr = new CL_Translate();
		// Called directly, the translation spends one of the 7 credits and leaves 6.
		tr.translateOnLine("TRANSLATE", "KNOWN", "good evening", "en", "de");
		assertEquals("<en>de> good+evening", tr.getTranslatedText());
		assertEquals(6, tr.getCount());
		assertEquals(0, tr.getCodeError());

		tr.translateOnLine("COUNT", "NOBODY", "", "", "");
		assertEquals(0, tr.getCount());
		assertEquals(1, tr.getCodeError());
		assertEquals("UNKNOWN", tr.getTextError());

		// With the vendor gone, the call fails with error 999 and a count of 0.
		m_vendor.stop(0);
		tr.translateOnLine("COUNT", "KNOWN", "", "", "");
		assertEquals(999, tr.getCodeError());
		assertEquals(0, tr.getCount());
	}
}
