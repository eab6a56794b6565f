/*
 * Swing dialog for the online translation settings. A reference typed into the top panel is
 * checked against the translation service with a COUNT request, and only a positive count unlocks
 * the IN and OUT checkboxes; each checkbox in turn enables its source and target language combos.
 * The constructor builds the layout and listeners, then restoreParameters reloads the saved values
 * from CL_Parameters and repeats the count check. The Save button writes the values back through
 * updateParameters and hides the dialog. Callers read the choices through public getters that turn
 * the selected language names into codes via CL_TNCodes.
 */
package Translate;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_TNCodes;
import Application.Model.CL_Translations;
import Application.View.CL_ViewDialog;

import Bean.CL_BeanTNCode;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CL_TranslateDialog extends JDialog implements CL_Constants, ActionListener, Serializable
{	
/**********************************************************************************************************/
/*													Serial number										  */
/**********************************************************************************************************/

	private static final long serialVersionUID = 4790804931016682934L;

/**********************************************************************************************************/
/*													Member variables									  */
/**********************************************************************************************************/

	private JTextField   m_txtESREF       = null;
    /**
     * Enabled only after the reference has a positive count; ticking it enables the IN source and
     * target combos.
     */
    private JCheckBox    m_chkIsTranslateIN = null;
    private JCheckBox    m_chkIsTranslateOUT = null;
    /**
     * Source combos hold an extra first item, Auto, so their indexes are offset by one from those
     * of the target combos.
     */
    private JComboBox<String>    m_cboLangSourceIN  = null;
    private JComboBox<String>    m_cboLangTargetIN  = null;
    private JComboBox<String>    m_cboLangSourceOUT  = null;
    private JComboBox<String>    m_cboLangTargetOUT  = null;
    private JButton      m_btnSave        = null;
    /**
     * Shows the count from the latest COUNT check; every setter in this class prefixes it with ">
     * ".
     */
    private JLabel       m_lblCount    = null;
    private JButton      m_btnSaveCount         = null;
    private JButton      m_btnCancelCount         = null;
    /**
     * Opens the service page in the desktop browser; it has no effect on the dialog state.
     */
    private JButton      m_btnBrowse         = null;
     
/**************************************************************************************************/
/*								 	Constructor of the class CL_TranslateDialog						  */
/**************************************************************************************************/

	public CL_TranslateDialog(CL_ViewDialog _dlgView)
	{
		// Define the font
    		setFont(FONT_ARIAL_PLAIN_13);
		
		// Window title
			setTitle(CL_Translations.translateByID(20, CL_Application.m_sLang));
			
		// Window icon
    		this.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+"Images/splashimage.gif"));
		
		// Add the components
			// Datas panel
				JPanel pnlDatas = new JPanel();
				pnlDatas.setLayout(new GridBagLayout());
				GridBagConstraints d = new GridBagConstraints();
				// Shared constraints for the data grid. Each add below sets gridx, gridy and
				// gridwidth before use, because the values left over from the previous add would
				// otherwise carry into the next cell.
				d.anchor = GridBagConstraints.WEST;
				// -------------------------------------------------------------------
				// Count for translate On line
					JPanel pnlCount = new JPanel();
					pnlCount.setBorder(BorderFactory.createMatteBorder(1,5,1,1,Color.MAGENTA));
					pnlCount.setLayout(new GridBagLayout());
					// Separate constraints for the count panel's own grid: row 0 holds the label,
					// reference field and the two buttons, and row 1 holds the count label and the
					// browse button.
					GridBagConstraints c = new GridBagConstraints();
					c.anchor = GridBagConstraints.WEST;
						c.gridx = 0; c.gridy = 0;
						JLabel lbl1 = null;
						pnlCount.add(lbl1 = new JLabel(CL_Translations.translateByID(17,CL_Application.m_sLang)),c);
						lbl1.setFont(FONT_ARIAL_BOLD_20);
						lbl1.setForeground(Color.MAGENTA);
						c.gridx = 1; c.gridy = 0;
						pnlCount.add(this.m_txtESREF = new JTextField(),c);
						this.m_txtESREF.setFont(FONT_ARIAL_BOLD_24);
						this.m_txtESREF.setPreferredSize(new Dimension(300,32));
						c.gridx = 2; c.gridy = 0;
						pnlCount.add(this.m_btnSaveCount = new JButton(),c);
						this.m_btnSaveCount.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/ok.png"));
						this.m_btnSaveCount.setPreferredSize(new Dimension(32,32));						
						// Runs a COUNT request on the event thread with only the reference filled,
						// so the dialog waits for the reply. A positive count locks the reference
						// and unlocks both checkboxes. A zero count or any failure, which
						// translateOnLine reports as count 0, clears the reference for another
						// try.
						this.m_btnSaveCount.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								CL_Translate tr = new CL_Translate();
								tr.translateOnLine("COUNT", m_txtESREF.getText(), "", "", "");
								if(tr.getCount() > 0)
								{
									m_lblCount.setText("> "+tr.getCount());
									m_txtESREF.setEnabled(false);
									m_chkIsTranslateIN.setEnabled(true);
									m_chkIsTranslateOUT.setEnabled(true);
									m_btnSaveCount.setEnabled(false);
									m_btnCancelCount.setEnabled(true);
								}
								else
								{
									m_lblCount.setText("> 0");
									m_txtESREF.setText("");
									m_txtESREF.setEnabled(true);
									// Disabling leaves the checkbox selection as it is; only the
									// cancel button and restoreParameters also clear it.
									m_chkIsTranslateIN.setEnabled(false);
									m_chkIsTranslateOUT.setEnabled(false);
									m_btnSaveCount.setEnabled(true);
									m_btnCancelCount.setEnabled(false);
								}
								tr = null;
							}
						});
						c.gridx = 3; c.gridy = 0;
						pnlCount.add(this.m_btnCancelCount = new JButton(),c);
						this.m_btnCancelCount.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/cancel.png"));
						this.m_btnCancelCount.setPreferredSize(new Dimension(32,32));						
						// Returns the dialog to its state before a reference is accepted: the
						// field is empty and editable, both checkboxes are cleared and disabled,
						// and all four combos are disabled.
						this.m_btnCancelCount.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								m_lblCount.setText("> 0");
								m_txtESREF.setText("");
								m_txtESREF.setEnabled(true);
								m_btnSaveCount.setEnabled(true);
								m_btnCancelCount.setEnabled(false);
								m_chkIsTranslateIN.setSelected(false);
								m_chkIsTranslateIN.setEnabled(false);
								m_cboLangSourceIN.setEnabled(false);
								m_cboLangTargetIN.setEnabled(false);
								m_chkIsTranslateOUT.setSelected(false);
								m_chkIsTranslateOUT.setEnabled(false);
								m_cboLangSourceOUT.setEnabled(false);
								m_cboLangTargetOUT.setEnabled(false);
							}
						});
						c.gridx = 1; c.gridy = 1;
						pnlCount.add(this.m_lblCount = new JLabel("> 0"),c);
						this.m_lblCount.setFont(FONT_ARIAL_BOLD_20);
						this.m_lblCount.setForeground(Color.MAGENTA);
						c.gridx = 3; c.gridy = 1;
						pnlCount.add(this.m_btnBrowse = new JButton(),c);
						this.m_btnBrowse.setIcon(new ImageIcon(CL_Path.getDefault()+"Images/browse.png"));
						this.m_btnBrowse.setPreferredSize(new Dimension(32,32));						
						// Appends the UI language code to the service URL and opens it. When
						// browsing is unsupported nothing happens, and failures are only printed.
						this.m_btnBrowse.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
							    if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
							        try {
							            Desktop.getDesktop().browse(
							                new URI(URL_TRANSLATE+CL_Application.m_sLang));
							        } catch (URISyntaxException e1) {
							            e1.printStackTrace();
							        } catch (IOException e1) {
							        	e1.printStackTrace();
							        } 
							    }
							}
						});
						// The count panel spans all three columns of the data grid, above the IN
						// and OUT language rows.
						d.gridx = 0; d.gridy = 0; d.gridwidth = 3;
						pnlDatas.add(pnlCount,d);
					// -------------------------------------------------------------------------------------------------
					d.gridx = 0; d.gridy = 1; d.gridwidth = 1;
					pnlDatas.add(new JLabel(" "),d);
					// ------------------------------------------------------------------------------
					// Translate IN
					d.gridx = 0; d.gridy = 2; d.gridwidth = 3;
					pnlDatas.add(this.m_chkIsTranslateIN = CL_AWT.createCheckBox(CL_Translations.translateByID(15,CL_Application.m_sLang)),d);
					// Each checkbox only toggles the enabled state of its own pair of combos; the
					// selected languages are kept while disabled.
					this.m_chkIsTranslateIN.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) { 
							if(m_chkIsTranslateIN.isSelected())
							{
								m_cboLangSourceIN.setEnabled(true);
								m_cboLangTargetIN.setEnabled(true);
							}
							else
							{
								m_cboLangSourceIN.setEnabled(false);
								m_cboLangTargetIN.setEnabled(false);
							}
						}
					});
					d.gridx = 0; d.gridy = 3; d.gridwidth = 1;
					pnlDatas.add(this.m_cboLangSourceIN = new JComboBox<String>(),d);
					this.m_cboLangSourceIN.setFont(FONT_ARIAL_BOLD_16);
					// Fetched once and reused for all four combos, so they list the same languages
					// in the same order.
					ArrayList<CL_BeanTNCode> al = CL_TNCodes.selectAll();
					// Only the source combos get Auto at index 0. With languages English and
					// French, the source list is Auto, English, French and the target list is
					// English, French, so index 1 means English on the left but French on the
					// right.
					this.m_cboLangSourceIN.addItem("Auto");
					for(int i=0; i<al.size(); ++i) this.m_cboLangSourceIN.addItem(al.get(i).getLang());
					d.gridx = 1; d.gridy = 3; d.gridwidth = 1;
					JLabel lbl = null;
					pnlDatas.add(lbl=new JLabel(">>>>>"),d);
					lbl.setFont(FONT_ARIAL_BOLD_16);
					d.gridx = 2; d.gridy = 3; d.gridwidth = 1;
					pnlDatas.add(this.m_cboLangTargetIN = new JComboBox<String>(),d);
					this.m_cboLangTargetIN.setFont(FONT_ARIAL_BOLD_16);
					for(int i=0; i<al.size(); ++i) this.m_cboLangTargetIN.addItem(al.get(i).getLang());
					// -------------------------------------------------------------------------------------------------
					d.gridx = 0; d.gridy = 4; d.gridwidth = 1;
					pnlDatas.add(new JLabel(" "),d);
					// ------------------------------------------------------------------------------
					// Translate OUT
					d.gridx = 0; d.gridy = 5; d.gridwidth = 3;
					// Same pattern as the IN row, placed on rows 5 and 6 of the grid.
					pnlDatas.add(this.m_chkIsTranslateOUT = CL_AWT.createCheckBox(CL_Translations.translateByID(16,CL_Application.m_sLang)),d);
					this.m_chkIsTranslateOUT.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) { 
							if(m_chkIsTranslateOUT.isSelected())
							{
								m_cboLangSourceOUT.setEnabled(true);
								m_cboLangTargetOUT.setEnabled(true);
							}
							else
							{
								m_cboLangSourceOUT.setEnabled(false);
								m_cboLangTargetOUT.setEnabled(false);
							}
						}
					});
					d.gridx = 0; d.gridy = 6; d.gridwidth = 1;
					pnlDatas.add(this.m_cboLangSourceOUT = new JComboBox<String>(),d);
					this.m_cboLangSourceOUT.setFont(FONT_ARIAL_BOLD_16);
					this.m_cboLangSourceOUT.addItem("Auto");
					for(int i=0; i<al.size(); ++i) this.m_cboLangSourceOUT.addItem(al.get(i).getLang());
					d.gridx = 1; d.gridy = 6; d.gridwidth = 1;
					JLabel lbl2 = null;
					pnlDatas.add(lbl2=new JLabel(">>>>>"),d);
					lbl2.setFont(FONT_ARIAL_BOLD_16);
					d.gridx = 2; d.gridy = 6; d.gridwidth = 1;
					pnlDatas.add(this.m_cboLangTargetOUT = new JComboBox<String>(),d);
					this.m_cboLangTargetOUT.setFont(FONT_ARIAL_BOLD_16);
					for(int i=0; i<al.size(); ++i) this.m_cboLangTargetOUT.addItem(al.get(i).getLang());
					d.gridx = 0; d.gridy = 7; d.gridwidth = 1;
					pnlDatas.add(new JLabel(" "),d);
				this.getContentPane().add(pnlDatas, BorderLayout.CENTER);
			// -------------------------------------------------------------------
			// Buttons panel
	    		JPanel pnlButtons = new JPanel();
	    			// The dialog itself is passed in, and actionPerformed below matches the click
	    			// against this button.
	    			pnlButtons.add(this.m_btnSave = CL_AWT.createButton120(this,CL_Translations.translateByID(12,CL_Application.m_sLang)));
			this.getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		
		// Restore parameters
			restoreParameters();
		
		// Pack
			this.pack();
			
		// Not resizable
			this.setResizable(false);
		    		
		// Center
			this.setLocationRelativeTo(null);
	    
		// Visible
			this.setVisible(false);
	}
	
/**************************************************************************************************/
/*										Restore the parameters									  */
/**************************************************************************************************/

    private void restoreParameters()
    {
    		// Each stored index must parse as an int within range for its combo, or parseInt or
    		// setSelectedIndex throws during construction. updateParameters stores the values
    		// under the same keys.
    		this.m_txtESREF.setText(CL_Parameters.get("ESREF"));
    		this.m_chkIsTranslateIN.setSelected(Boolean.parseBoolean(CL_Parameters.get("ISTRANSLATEIN")));
    		this.m_cboLangSourceIN.setSelectedIndex(Integer.parseInt(CL_Parameters.get("LANGSOURCEIN")));
    		this.m_cboLangTargetIN.setSelectedIndex(Integer.parseInt(CL_Parameters.get("LANGTARGETIN"))); 
    		this.m_chkIsTranslateOUT.setSelected(Boolean.parseBoolean(CL_Parameters.get("ISTRANSLATEOUT")));
    		this.m_cboLangSourceOUT.setSelectedIndex(Integer.parseInt(CL_Parameters.get("LANGSOURCEOUT")));
    		this.m_cboLangTargetOUT.setSelectedIndex(Integer.parseInt(CL_Parameters.get("LANGTARGETOUT")));
    		// An empty reference gives the locked start state, with both checkboxes cleared even
    		// when they were saved as selected.
    		if(this.m_txtESREF.getText().equals(""))
    		{
	    		this.m_txtESREF.setEnabled(true);
	    		this.m_btnSaveCount.setEnabled(true);
	    		this.m_btnCancelCount.setEnabled(false);
	    		this.m_chkIsTranslateIN.setSelected(false);
	    		this.m_chkIsTranslateIN.setEnabled(false);
	    		this.m_cboLangSourceIN.setEnabled(false);
	    		this.m_cboLangTargetIN.setEnabled(false);
				this.m_chkIsTranslateOUT.setSelected(false);
				this.m_chkIsTranslateOUT.setEnabled(false);
	    		this.m_cboLangSourceOUT.setEnabled(false);
	    		this.m_cboLangTargetOUT.setEnabled(false);
    		}
    		else
    		{
	    		// A saved reference is first treated as accepted, with the combos following their
	    		// checkboxes; the service check below then confirms or resets it.
	    		this.m_txtESREF.setEnabled(false);
	    		this.m_btnSaveCount.setEnabled(false);
	    		this.m_btnCancelCount.setEnabled(true);
	    		this.m_chkIsTranslateIN.setEnabled(true);
	    		if(this.m_chkIsTranslateIN.isSelected())
				{
					this.m_cboLangSourceIN.setEnabled(true);
					this.m_cboLangTargetIN.setEnabled(true);
				}
				else
				{
					this.m_cboLangSourceIN.setEnabled(false);
					this.m_cboLangTargetIN.setEnabled(false);
				}
	    		this.m_chkIsTranslateOUT.setEnabled(true);
	    		if(this.m_chkIsTranslateOUT.isSelected())
				{
					this.m_cboLangSourceOUT.setEnabled(true);
					this.m_cboLangTargetOUT.setEnabled(true);
				}
				else
				{
					this.m_cboLangSourceOUT.setEnabled(false);
					this.m_cboLangTargetOUT.setEnabled(false);
				}
	    		
				// Repeats the COUNT check while the dialog is being built, so construction waits
				// on a network request whenever a reference was saved.
				CL_Translate tr = new CL_Translate();
				tr.translateOnLine("COUNT", this.m_txtESREF.getText(), "", "", "");
				if(tr.getCount() > 0)
				{
					this.m_lblCount.setText("> "+tr.getCount());
					this.m_txtESREF.setEnabled(false);
					this.m_chkIsTranslateIN.setEnabled(true);
					this.m_chkIsTranslateOUT.setEnabled(true);
				}
				else
				{
					// A zero count or a failed request discards the saved reference and returns
					// the dialog to its locked state, with both checkboxes cleared.
					this.m_lblCount.setText("> 0");
					this.m_txtESREF.setText("");
					this.m_txtESREF.setEnabled(true);
					this.m_chkIsTranslateIN.setSelected(false);
		    		this.m_chkIsTranslateIN.setEnabled(false);
		    		this.m_chkIsTranslateOUT.setSelected(false);
					this.m_chkIsTranslateOUT.setEnabled(false);
					// Both boxes were just deselected, so these branches disable all four combos.
					if(this.m_chkIsTranslateIN.isSelected())
					{
						this.m_cboLangSourceIN.setEnabled(true);
						this.m_cboLangTargetIN.setEnabled(true);
					}
					else
					{
						this.m_cboLangSourceIN.setEnabled(false);
						this.m_cboLangTargetIN.setEnabled(false);
					}
					if(this.m_chkIsTranslateOUT.isSelected())
					{
						this.m_cboLangSourceOUT.setEnabled(true);
						this.m_cboLangTargetOUT.setEnabled(true);
					}
					else
					{
						this.m_cboLangSourceOUT.setEnabled(false);
						this.m_cboLangTargetOUT.setEnabled(false);
					}
				}
				tr = null;
    		}
    }
	
/**************************************************************************************************/
/*										Save the parameters										  */
/**************************************************************************************************/

    private void updateParameters()
    {
		// Stores positions rather than language names, and the booleans as "true" or "false".
		// restoreParameters reads the indexes back as positions, so a change in the order or
		// content of the CL_TNCodes list changes which language they select.
		CL_Parameters.set("ESREF",m_txtESREF.getText());
		CL_Parameters.set("ISTRANSLATEIN",this.m_chkIsTranslateIN.isSelected()+"");
		CL_Parameters.set("LANGSOURCEIN",this.m_cboLangSourceIN.getSelectedIndex()+"");
		CL_Parameters.set("LANGTARGETIN",this.m_cboLangTargetIN.getSelectedIndex()+"");
		CL_Parameters.set("ISTRANSLATEOUT",this.m_chkIsTranslateOUT.isSelected()+"");
		CL_Parameters.set("LANGSOURCEOUT",this.m_cboLangSourceOUT.getSelectedIndex()+"");
		CL_Parameters.set("LANGTARGETOUT",this.m_cboLangTargetOUT.getSelectedIndex()+"");
    }
    
/**************************************************************************************************/
/*									Get the event on the buttons								  */
/**************************************************************************************************/
    
    public void actionPerformed(ActionEvent e)
    {
    		// Only the Save button is handled here; the other buttons have their own listeners.
    		// Saving hides the dialog without disposing of it, so the same instance and its state
    		// stay available to the getters.
    		if(e.getSource() == this.m_btnSave) { updateParameters(); this.setVisible(false); }
    }
    
/**************************************************************************************************/
/*									Translate IN?												  */
/**************************************************************************************************/
	
	public boolean isTranslateIN() { return this.m_chkIsTranslateIN.isSelected(); }

/**************************************************************************************************/
/*									Translate OUT?												  */
/**************************************************************************************************/
	
	public boolean isTranslateOUT() { return this.m_chkIsTranslateOUT.isSelected(); }

/**************************************************************************************************/
/*								Get the code of source language	IN							  */
/**************************************************************************************************/
	
	public String getCodeSourceIN() { return CL_TNCodes.getCodeByLang(this.m_cboLangSourceIN.getSelectedItem().toString()); }
	
/**************************************************************************************************/
/*								Get the code of source language	OUT							  */
/**************************************************************************************************/
	
	public String getCodeSourceOUT() { return CL_TNCodes.getCodeByLang(this.m_cboLangSourceOUT.getSelectedItem().toString()); }

/**************************************************************************************************/
/*								Get the code of target language	IN							  */
/**************************************************************************************************/
	
	public String getCodeTargetIN() { return CL_TNCodes.getCodeByLang(this.m_cboLangTargetIN.getSelectedItem().toString()); }

/**************************************************************************************************/
/*								Get the code of target language	OUT								  */
/**************************************************************************************************/
	
	public String getCodeTargetOUT() { return CL_TNCodes.getCodeByLang(this.m_cboLangTargetOUT.getSelectedItem().toString()); }
    
/**************************************************************************************************/
/*								Get the ESREF													  */
/**************************************************************************************************/
	
	public String getESREF() { return this.m_txtESREF.getText(); }
    
/**************************************************************************************************/
/*								Set text of the count											  */
/**************************************************************************************************/
	
	public void setCount(String _sValue) { this.m_lblCount.setText("> "+_sValue); }
}
