/*
 * Builds the main connection window plus separate chat, webcam and firewall-notice dialogs, and
 * runs a two-socket exchange with a peer. It connects as a client to the entered IP on two ports.
 * The incoming thread reads tagged messages from port B and shows webcam frames and chat lines.
 * The outgoing thread captures the default webcam, sends a frame per pass on port A, and drains a
 * shared chat queue that the chat field and send button fill. Volatile alive and running flags
 * coordinate the two worker threads with the exit thread, which closes the streams and waits for
 * both workers before it resets the form or ends the program.
 */
package Application.View;

import Application.Model.CL_Parameters;

import Constants.CL_Constants;

import Translate.CL_Translate;
import Translate.CL_TranslateDialog;

import Util.CL_Path;

import Webcam.CL_PanelWebcam;

import com.github.sarxos.webcam.Webcam;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.UTFDataFormatException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 *
 * View Class. ( implements CL_Constants ).
 *
 */
public class CL_ViewDialog implements CL_Constants {

	private JTextField m_txtIP = null;
	private JTextField m_txtPortIn = null; 
	private JTextField m_txtPortOut = null; 
	
	private JButton m_btnConnect = null;
	private JButton m_btnHelpConnect = null;
	
	/**
	 * Bound only by the help button as listeners on the entered ports; each worker thread closes
	 * its socket and sets it to null before it opens its own client connection.
	 */
	private ServerSocket serverSocketIn = null;
	private ServerSocket serverSocketOut = null;

	/**
	 * Client socket to the peer on port B, written by the incoming thread and closed by either
	 * that thread or the exit thread.
	 */
	private Socket serverIn = null;
	private DataInputStream dIn = null;
	
	/**
	 * Client socket to the peer on port A, written by the outgoing thread and closed by either
	 * that thread or the exit thread.
	 */
	private Socket serverOut = null;
	private DataOutputStream dOut = null;
	
	/**
	 * Loop conditions for the worker threads: each thread sets its flag to true once connected,
	 * and the exit thread clears both flags to ask the loops to stop.
	 */
	private volatile boolean m_isAliveThreadIn = false;
	private volatile boolean m_isAliveThreadOut = false;
	
	/**
	 * True while a worker thread is inside its run method. The connect button reads these flags to
	 * avoid starting a second copy, and the exit thread waits on them.
	 */
	private volatile boolean m_isRunningThreadIn = false;
	private volatile boolean m_isRunningThreadOut = false;
	
	/**
	 * Status squares beside each port: red when idle, green while a worker runs, pink once its run
	 * method has finished.
	 */
	private JPanel m_pnlThreadIn = null;
	private JPanel m_pnlThreadOut = null;
	
	/**
	 * Set only through setMenusEnabled: true after a worker calls it with false, false again when
	 * it is called with true.
	 */
	private volatile boolean m_isConnected = false;

	/**
	 * FIFO queue of outgoing chat texts. The UI thread adds to it and the outgoing thread removes
	 * from its head, hence the synchronized wrapper.
	 */
	private volatile List<String> m_arlTChatBuffer = null;
	
	private JDialog m_dlgTChat = null;
	private JTable m_tabTChat = null;
	private DefaultTableModel m_modTChat = null;
	private JScrollPane m_scrTChat = null;
	private JTextField m_txtTChat = null;
	private JButton m_btnTChat = null;

	private JButton m_btnTranslate = null;
	
	/**
	 * A single column with an empty header, so the chat table holds one text cell per row.
	 */
	private String[] m_sColumns = { "" };
	
	private JDialog m_dlgWebcam = null;
	private CL_PanelWebcam m_pnlWebcam = null;
	private JScrollPane m_scrWebcam = null;
	
	private JDialog dialog = null;
	private JDialog dlgFirewall = null;
	
	private CL_TranslateDialog m_dlgTranslate = null;
	
	/**
	 * Makes the firewall notice appear only on the first time the dialogs are shown.
	 */
	private boolean m_isOnlyOnce = true;
	
	private static final String PATTERN = 
		"^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
		"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
		"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
		"([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
	
	/**
	 * Constructor Method.
	 */
	public CL_ViewDialog() {
		
		// Create dialog;
		dialog = new JDialog();
		dialog.setTitle("EasyWebcamIP");

		// Closing the main window runs the exit thread with option 0, which tears down the
		// connection and then ends the JVM.
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {				
				new CL_ThreadExit(0).start();
			}
		});
		
		// Create translate dialog;
		m_dlgTranslate = new CL_TranslateDialog(this);
		
		// Create TCHAT dialog;
		m_dlgTChat = new JDialog();
		m_dlgTChat.setTitle("EasyWebcamIP - Chat on Line");
		
			// This list is replaced with a fresh empty one each time the incoming thread starts,
			// so texts queued before a connection are dropped.
			m_arlTChatBuffer = Collections.synchronizedList(new ArrayList<String>());
		
			m_modTChat = new myTableModel();
			m_tabTChat = new JTable(m_modTChat);
			// The FONTSIZE parameter must parse as an integer, or construction stops with a
			// NumberFormatException.
			m_tabTChat.setFont(new Font ("Arial Unicode MS", Font.PLAIN,
				Integer.parseInt(CL_Parameters.get("FONTSIZE"))));
			m_tabTChat.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			m_tabTChat.setAutoCreateRowSorter(false);
			m_tabTChat.setColumnSelectionAllowed(false);
			m_tabTChat.setAutoscrolls(true);
			m_tabTChat.setRowHeight(30);
			m_tabTChat.setGridColor(Color.WHITE);
			
			// Zero rows and one column: the table starts empty, and addRow then appends
			// one-element rows.
			Object[][] oColumns = new Object[0][1];			
			m_modTChat.setDataVector(oColumns, m_sColumns);
			// The renderer and width are set after setDataVector, because that call rebuilds the
			// column model.
			m_tabTChat.getColumnModel().getColumn(0).setCellRenderer(new myTableCellRenderer());	
			m_tabTChat.getColumnModel().getColumn(0).setPreferredWidth(1000);

			m_scrTChat = new JScrollPane(m_tabTChat);
			m_scrTChat.setPreferredSize(new Dimension(400,500));
			m_dlgTChat.add(m_scrTChat, BorderLayout.CENTER);
			
			JPanel pnlTChat = new JPanel();
			pnlTChat.add(new JLabel("#YOU#>"));
			pnlTChat.add(m_txtTChat = new JTextField());
			m_txtTChat.setPreferredSize(new Dimension(370, 25));
			m_txtTChat.setBackground(Color.WHITE);
			m_txtTChat.addKeyListener(new KeyListener() {
				
				public void keyPressed(KeyEvent e) {} 
				
				public void keyTyped(KeyEvent e) {}
				
				// Enter sends the field's text, the same as the send button. An empty field only
				// turns red and nothing is queued.
				public void keyReleased(KeyEvent e) {
					
					if ( e.getKeyCode() == KeyEvent.VK_ENTER ) {
						
						m_txtTChat.setBackground(Color.WHITE);
						if ( m_txtTChat.getText().equals("") ) {
							m_txtTChat.setBackground(Color.RED);
						} else {							
							String sText = m_txtTChat.getText();
							// When outgoing translation is on, the translated text replaces the
							// typed text. An empty translation result leaves the typed text
							// unchanged.
							if ( m_dlgTranslate.isTranslateOUT() ) {
								CL_Translate tr = new CL_Translate();
								tr.translateOnLine("TRANSLATE", 
									m_dlgTranslate.getESREF(),
									sText,
									m_dlgTranslate.getCodeSourceOUT(),
									m_dlgTranslate.getCodeTargetOUT());
								if ( !tr.getTranslatedText().equals("") ) {
									sText = tr.getTranslatedText();								
									m_dlgTranslate.setCount(""+tr.getCount());
								}				
								tr = null;
							}
							// The queued text, translated or not, is what the outgoing thread
							// later writes to the peer.
							m_arlTChatBuffer.add(sText);
							Object[] o = new Object[1];
							// The local row shows the text as typed, not the translation, since it
							// reads the field again. The #YOU#> prefix is what the renderer uses
							// to colour it blue.
							o[0] = "#YOU#>"+m_txtTChat.getText();
							m_modTChat.addRow(o);
							m_txtTChat.setText("");
							// The scroll is deferred to a later event so the scroll bar maximum
							// already includes the new row.
							SwingUtilities.invokeLater(new Runnable() {
								  public void run() {
									  m_scrTChat.getVerticalScrollBar().setValue(
											  m_scrTChat.getVerticalScrollBar().getMaximum());
								  }
								});
						}						
					}
				}
			});

			pnlTChat.add(m_btnTChat = new JButton());
			m_btnTChat.setPreferredSize(new Dimension(25, 25));
			m_btnTChat.setIcon(new ImageIcon(CL_Path.getDefault()+
				"Images/"
				+"tchat_enabled.png"));
			// Same send path as Enter in the chat field: validate, optionally translate, queue,
			// echo locally, clear, scroll.
			m_btnTChat.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					m_txtTChat.setBackground(Color.WHITE);
					if ( m_txtTChat.getText().equals("") ) {
						m_txtTChat.setBackground(Color.RED);
					} else {
						
						String sText = m_txtTChat.getText();
						if ( m_dlgTranslate.isTranslateOUT() ) {
							CL_Translate tr = new CL_Translate();
							tr.translateOnLine("TRANSLATE", 
								m_dlgTranslate.getESREF(),
								sText,
								m_dlgTranslate.getCodeSourceOUT(),
								m_dlgTranslate.getCodeTargetOUT());
							if ( !tr.getTranslatedText().equals("") ) {
								sText = tr.getTranslatedText();								
								m_dlgTranslate.setCount(""+tr.getCount());
							}				
							tr = null;
						}
						m_arlTChatBuffer.add(sText);
						Object[] o = new Object[1];
						o[0] = "#YOU#>"+m_txtTChat.getText();
						m_modTChat.addRow(o);
						m_txtTChat.setText("");
						SwingUtilities.invokeLater(new Runnable() {
							  public void run() {
								  m_scrTChat.getVerticalScrollBar().setValue(
										  m_scrTChat.getVerticalScrollBar().getMaximum());
							  }
							});
					}
				}				
			});
			
			pnlTChat.add(m_btnTranslate = new JButton());
			m_btnTranslate.setPreferredSize(new Dimension(25, 25));
			m_btnTranslate.setIcon(new ImageIcon(CL_Path.getDefault()+
				"Images/"
				+"translate.png"));
			// Only shows the translation settings dialog. The send paths and the incoming thread
			// read its IN/OUT flags and language codes each time they handle a message.
			m_btnTranslate.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					m_dlgTranslate.setVisible(true);
				}				
			});
				
		m_dlgTChat.add(pnlTChat, BorderLayout.SOUTH);
		m_dlgTChat.setLocation(370, 115);
		m_dlgTChat.pack();
		m_dlgTChat.setVisible(false);
		
		// Create WEBCAM dialog;
		m_dlgWebcam = new JDialog();
		m_dlgWebcam.setTitle("EasyWebcamIP - Webcam");
			m_pnlWebcam = new CL_PanelWebcam();
			m_pnlWebcam.setPreferredSize(new Dimension(320,240));			
			m_scrWebcam = new JScrollPane(m_pnlWebcam);			
			m_dlgWebcam.add(m_scrWebcam);
		m_dlgWebcam.setLocation(25, 115);
		m_dlgWebcam.pack();
		m_dlgWebcam.setVisible(false);
		
		// Create panel;
		JPanel pnlCenter = new JPanel();
			JLabel lblIP = null;
			pnlCenter.add(lblIP = new JLabel("IP "));
			lblIP.setFont(FONT_ARIAL_BOLD_16);
			
			pnlCenter.add(m_txtIP = new JTextField("127.0.0.1"));
			m_txtIP.setFont(FONT_ARIAL_BOLD_16);
			m_txtIP.setPreferredSize(new Dimension(150, 25));
			
			JLabel lblPort = null;
			pnlCenter.add(lblPort = new JLabel(" PORT :"));
			lblPort.setFont(FONT_ARIAL_BOLD_16);
			
			JLabel lblPortOut = null;
			pnlCenter.add(lblPortOut = new JLabel("(A)"));
			lblPortOut.setFont(FONT_ARIAL_BOLD_14);
			
			// Port A: the outgoing thread connects here to send frames and chat.
			pnlCenter.add(m_txtPortOut = new JTextField("80")); // OUT;
			m_txtPortOut.setFont(FONT_ARIAL_BOLD_16);
			m_txtPortOut.setPreferredSize(new Dimension(60, 25));
			
				m_pnlThreadOut = new JPanel();
				m_pnlThreadOut.setPreferredSize(new Dimension(25,25));
			
			pnlCenter.add(m_pnlThreadOut);
			
			JLabel lblPortIn = null;
			pnlCenter.add(lblPortIn = new JLabel("(B)"));
			lblPortIn.setFont(FONT_ARIAL_BOLD_14);
			
			// Port B: the incoming thread connects here to receive frames and chat.
			pnlCenter.add(m_txtPortIn = new JTextField("443")); // IN;
			m_txtPortIn.setFont(FONT_ARIAL_BOLD_16);
			m_txtPortIn.setPreferredSize(new Dimension(60, 25));
			
				m_pnlThreadIn = new JPanel();
				m_pnlThreadIn.setPreferredSize(new Dimension(25,25));
				
			pnlCenter.add(m_pnlThreadIn);			
			
			pnlCenter.add(m_btnHelpConnect = new JButton());
			m_btnHelpConnect.setPreferredSize(new Dimension(25, 25));
			m_btnHelpConnect.setToolTipText("Disconnected !");
			m_btnHelpConnect.setIcon(new ImageIcon(CL_Path.getDefault()+
				"Images/"
				+"helpconn.png"));
			// Validates the IP and both ports, binds listening sockets on both ports, then opens
			// the default browser on a port-check web page with both ports as query parameters.
			m_btnHelpConnect.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					
					m_txtIP.setBackground(Color.WHITE);
					m_txtPortIn.setBackground(Color.WHITE);
					m_txtPortOut.setBackground(Color.WHITE);
					
					if ( !isValidIP(m_txtIP.getText()) ) {
						m_txtIP.setBackground(Color.RED);
						return;
					}
					
					try {
						int iOut = Integer.parseInt(m_txtPortOut.getText());
						// A non-numeric value or one outside 1 to 100000 marks the field red and
						// stops the action. Port A is checked before port B, so only the first bad
						// field is flagged.
						if ( (iOut < 1) || (iOut > 100000) ) {
							m_txtPortOut.setBackground(Color.RED); return;
						}
					} catch ( Exception ex ) { m_txtPortOut.setBackground(Color.RED); return;}
					
					try {
						int iIn = Integer.parseInt(m_txtPortIn.getText());
						if ( (iIn < 1) || (iIn > 100000) ) {
							m_txtPortIn.setBackground(Color.RED); return;
						}
					} catch ( Exception ex ) { m_txtPortIn.setBackground(Color.RED); return;}

					// A failure to bind, for example a port already in use, is only printed and
					// the action goes on.
					try { serverSocketIn = new ServerSocket(Integer.parseInt(m_txtPortIn.getText()));
					} catch ( Exception ex ) {
						ex.printStackTrace();
					}
					
					try {serverSocketOut = new ServerSocket(Integer.parseInt(m_txtPortOut.getText()));
					} catch ( Exception ex ) {
						ex.printStackTrace();
					}
					
					// The browser step is skipped on platforms without desktop browse support.
					if ( Desktop.getDesktop().isSupported(Desktop.Action.BROWSE) ) {
			    		try {
							Desktop.getDesktop().browse(new URI("https://www.ports-check.example/IP/myPortsScanner.aspx?LANGUAGE=GBR" +
								"&PROGRAM=EasyWebcamIP" +								
								"&PORTA="+m_txtPortIn.getText() +
								"&PORTB="+m_txtPortOut.getText()));
			    		} catch (IOException e1) {
							e1.printStackTrace();
						} catch ( URISyntaxException e2 ) {
							e2.printStackTrace();
						}						
			    	}
				}
				
			});
			pnlCenter.add(new JLabel(" "));
			pnlCenter.add(m_btnConnect = new JButton());
			m_btnConnect.setPreferredSize(new Dimension(25, 25));
			m_btnConnect.setToolTipText("Disconnected !");
			m_btnConnect.setIcon(new ImageIcon(CL_Path.getDefault()+
				"Images/"
				+"disconnected.png"));
			// Toggles the connection. When disconnected it validates the input as the help button
			// does and starts the workers; when connected it runs the exit thread with option 1,
			// which disconnects without quitting.
			m_btnConnect.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					
					if ( !m_isConnected ) {																
						
						m_txtIP.setBackground(Color.WHITE);
						m_txtPortIn.setBackground(Color.WHITE);
						m_txtPortOut.setBackground(Color.WHITE);
						
						if ( !isValidIP(m_txtIP.getText()) ) {
							m_txtIP.setBackground(Color.RED);
							return;
						}
						
						try {
							int iOut = Integer.parseInt(m_txtPortOut.getText());
							if ( (iOut < 1) || (iOut > 100000) ) {
								m_txtPortOut.setBackground(Color.RED); return;
							}
						} catch ( Exception ex ) { m_txtPortOut.setBackground(Color.RED); return;}
						
						try {
							int iIn = Integer.parseInt(m_txtPortIn.getText());
							if ( (iIn < 1) || (iIn > 100000) ) {
								m_txtPortIn.setBackground(Color.RED); return;
							}
						} catch ( Exception ex ) { m_txtPortIn.setBackground(Color.RED); return;}
						
						// The running flags keep a second click, made while an earlier worker is
						// still finishing, from starting a duplicate thread.
						if ( !m_isRunningThreadIn) {	
							new CL_ThreadIn().start();
						}
						if ( !m_isRunningThreadOut) {
							new CL_ThreadOut().start();
						}
						
					} else {
						new CL_ThreadExit(1).start();
					}
				}
				
			});		
			
		dialog.add(pnlCenter);
		
		// Both indicators start red, the idle colour that the exit thread also restores.
		m_pnlThreadOut.setBackground(Color.RED);
		m_pnlThreadIn.setBackground(Color.RED);
		
		// Puts the form in its disconnected state, with fields enabled and the disconnected icon,
		// before the window is shown.
		setMenusEnabled(true);
		
		dialog.pack();
		dialog.setResizable(false);
		dialog.setVisible(false);
		dialog.setLocation(25, 25);
			
		// Create Firewall dialog;
		dlgFirewall = new JDialog();
		dlgFirewall.setTitle("EasyWebcamIP - Firewall");
    	dlgFirewall.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault()+
			"Images/"
			+"easywebcamip.gif"));
    	
    		JLabel lblIconW = new JLabel("");
    		lblIconW.setIcon(new ImageIcon(CL_Path.getDefault()+
    			"Images/"
    			+"infos.png"));
    		lblIconW.setPreferredSize(new Dimension(50, 380));
    	dlgFirewall.add(lblIconW, BorderLayout.WEST);
    	
    	JLabel lblIconC = new JLabel(""); // firewall.png
		lblIconC.setIcon(new ImageIcon(CL_Path.getDefault()+
			"Images/"
			+"firewall.png"));
		lblIconC.setPreferredSize(new Dimension(526, 380));
		dlgFirewall.add(lblIconC, BorderLayout.CENTER);
		
		JButton btnOK = new JButton("");
		btnOK.setIcon(new ImageIcon(CL_Path.getDefault()+
			"Images/"
			+"button_ok.png"));
		btnOK.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				dlgFirewall.setVisible(false);
			}
			
		});

		dlgFirewall.add(btnOK, BorderLayout.SOUTH);
		
    	dlgFirewall.pack();
    	dlgFirewall.setResizable(false);
    	dlgFirewall.setLocationRelativeTo(null);
    	dlgFirewall.setVisible(false);            	
	}
	
	/**
	 * Toggles the main, webcam and chat dialogs together. Hiding also hides the firewall notice,
	 * but showing reopens it only on the first call.
	 */
	public void setDialogVisible ( ) {
		if ( dialog.isVisible() ) {
			dialog.setVisible(false);
			m_dlgWebcam.setVisible(false);
			m_dlgTChat.setVisible(false);
			dlgFirewall.setVisible(false);
		} else {
			dialog.setVisible(true);
			m_dlgWebcam.setVisible(true);
			m_dlgTChat.setVisible(true);
			if ( m_isOnlyOnce ) { m_isOnlyOnce = false; dlgFirewall.setVisible(true); }
		}
	}
	
	/**
	 * Makes the chat log read-only. Rows are added only through addRow.
	 */
	class myTableModel extends DefaultTableModel {
		
		private static final long serialVersionUID = 1L;
		
		public boolean isCellEditable ( int nRow, int nCol ) {			
			return false;			
		}
	}
	
	/**
	 * Colours each chat row by origin: rows starting with #YOU#> (sent) are blue, and all others,
	 * such as incoming #ME#> rows, are green.
	 */
	class myTableCellRenderer extends DefaultTableCellRenderer {
		
		private static final long serialVersionUID = 1L;

		public myTableCellRenderer ( ) {}
		
		public Component getTableCellRendererComponent ( JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column ) {

			Component cell = super.getTableCellRendererComponent
				(table, value, isSelected, hasFocus, row, column);			
			
			if ( value.toString().startsWith("#YOU#>") ) {
				cell.setBackground(new Color(119, 181, 254));
			} else {
				cell.setBackground(new Color(176, 242, 182));
			}
			
			return cell;
		}
	}
	
	/**
	 * CL_ThreadExit Class. ( extends Thread ).
	 * 
	 */
	class CL_ThreadExit extends Thread implements Runnable {
		
		/**
		 * 0 ends the JVM after teardown (window closing); any other value only disconnects
		 * (connect button).
		 */
		private int iOption = 0;
		
		public CL_ThreadExit ( int _iOption ) {
			iOption = _iOption;
		}
		
		/**
		 * Stops both workers by clearing their loop flags and closing the streams and sockets
		 * under them. A blocked readUTF then fails and the incoming loop exits. The method polls
		 * every 100 ms until both workers have left run, then resets the form.
		 */
		public void run() {
			
			m_isAliveThreadIn = false;
			m_isAliveThreadOut = false;
			
			try { dIn.reset(); } catch (Exception e) {}
			
			// Each close is guarded and its exceptions ignored, so one failed close does not stop
			// the others. The fields are nulled so a later connection starts fresh.
			if ( dIn != null ) {
				try {
					dIn.close();
				} catch (Exception e) {}
			}
			dIn = null;
			
			if ( dOut != null ) {
				try {
					dOut.close();
				} catch (Exception e) {}
			}
			dOut = null;
			
			if ( serverIn != null ) {
				try {
					serverIn.close();
				} catch (Exception e) {}
			}
			serverIn = null;
			
			if ( serverOut != null ) {
				try {
					serverOut.close();
				} catch (Exception e) {}
			}
			serverOut = null;
			
			// Waits here so the form is not re-enabled, and the JVM not ended, while a worker is
			// still inside its finally block.
			while ( m_isRunningThreadIn ) {
				try { Thread.sleep(100); } catch ( Exception e ){}
			}
			
			while ( m_isRunningThreadOut ) {
				try { Thread.sleep(100); } catch ( Exception e ){}
			}
			
			// Both indicators return to red, the same idle colour used at start-up.
			m_pnlThreadIn.setBackground(Color.RED);
			m_pnlThreadOut.setBackground(Color.RED);
			
			if ( (!m_isRunningThreadIn) && (!m_isRunningThreadOut) ) {
				setMenusEnabled(true);
			}
			
			// With option 1 the thread ends here and the application stays open, ready to
			// reconnect.
			if ( iOption == 0 ) System.exit(0);
		}
	}
		
	/**
	 * true puts the form in the disconnected state: connect icon and tooltip reset, IP, port and
	 * help controls enabled, m_isConnected cleared. false does the reverse and marks the
	 * connection as active.
	 */
	private void setMenusEnabled ( boolean _b ) {
		
		if ( _b ) { 
			
			m_isConnected = false;
			m_btnConnect.setIcon(new ImageIcon(CL_Path.getDefault()+
				"Images/"
				+"disconnected.png"));
			m_btnConnect.setToolTipText("Disconnected !");
			
			m_btnHelpConnect.setEnabled(true);
			
			m_txtIP.setEnabled(true);
			m_txtPortIn.setEnabled(true);
			m_txtPortOut.setEnabled(true);
			
		} else { 			
			
			m_isConnected = true;
			m_btnConnect.setToolTipText("Connected !");
			m_btnConnect.setIcon(new ImageIcon(CL_Path.getDefault()+
				"Images/"
				+"connected.png"));
						
			m_btnHelpConnect.setEnabled(false);
			
			m_txtIP.setEnabled(false);
			m_txtPortIn.setEnabled(false);
			m_txtPortOut.setEnabled(false);
		}			
	}
	
	/**
	 * CL_ThreadIn Class. ( extends Thread ).
	 * 
	 */
	class CL_ThreadIn extends Thread {
	
		// Constructor method;
		public CL_ThreadIn () {
			
			// Set low priority ...
			setPriority(Thread.MIN_PRIORITY);
		}
		
		// ThreadIn.....
		public void run () {
						
			// Set before anything that can throw, so the finally block's reset always matches this
			// flag.
			m_isRunningThreadIn = true;
			
			setMenusEnabled(false);
			
			// Replaces the chat queue with an empty list, so any text queued before this
			// connection is discarded.
			m_arlTChatBuffer = Collections.synchronizedList(new ArrayList<String>());
			
			m_pnlThreadIn.setBackground(Color.GREEN);
			
			try {					
								
				// Releases a listener the help button may have bound on port B.
				if ( serverSocketIn != null ) {
					try {
						serverSocketIn.close();
					} catch (Exception e) {}
				}
				serverSocketIn = null;
				
				// Connects as a client to the entered IP on port B. A failure here goes straight
				// to the catch and finally, turning the indicator pink.
				serverIn = new Socket(
					m_txtIP.getText(), Integer.parseInt(m_txtPortIn.getText()));					
					
				dIn = new DataInputStream(serverIn.getInputStream());	
				
				m_isAliveThreadIn = true;
				
				// Each pass reads one tag. [WCM] is followed by an int length and that many image
				// bytes; [CHT] is followed by one UTF string. Any other tag is ignored.
				while ( m_isAliveThreadIn ) {
					
					String sIN = "";
					
					try {
						
						// EOF or a socket error ends the loop. A malformed UTF string is skipped.
						// In both cases sIN stays empty, so neither branch runs on that pass.
						sIN = dIn.readUTF();
						
					} catch ( EOFException e ) { m_isAliveThreadIn = false;
					} catch ( UTFDataFormatException e ) {						
					} catch ( SocketException e ) { m_isAliveThreadIn = false; }										
					
					if ( sIN.equals("[WCM]") ) {
						try {
							// The int prefix sets the buffer size, and readFully blocks until
							// every byte has arrived. Errors and images ImageIO cannot decode are
							// dropped without leaving the loop.
							byte[] bImage = new byte[dIn.readInt()];
							dIn.readFully(bImage);
							BufferedImage aBufferedImage = ImageIO.read(new ByteArrayInputStream(bImage));
							if ( aBufferedImage != null ) {
								m_pnlWebcam.loadImage(aBufferedImage);
							}
							aBufferedImage = null;
						} catch ( Exception e ) {}
					
					} else if ( sIN.equals("[CHT]") ) {
						
						// An empty chat string is read and discarded without adding a row.
						String sTchat = dIn.readUTF();
						if ( !sTchat.equals("") ) {
							String sText = sTchat;
							if ( m_dlgTranslate.isTranslateIN() ) {
								CL_Translate tr = new CL_Translate();
								tr.translateOnLine("TRANSLATE", 
									m_dlgTranslate.getESREF(),
									sText,
									m_dlgTranslate.getCodeSourceIN(),
									m_dlgTranslate.getCodeTargetIN());
								if ( !tr.getTranslatedText().equals("") ) {
									sText = tr.getTranslatedText();								
									m_dlgTranslate.setCount(""+tr.getCount());
								}				
								tr = null;
							}
							// The #ME#> prefix marks the row as incoming, so the renderer colours
							// it green.
							Object[] o = new Object[1];
							o[0] = "#ME#>"+sText;
							// The row is added on the event thread, and the scroll runs after it
							// so the new row is in view.
							SwingUtilities.invokeLater(new Runnable() {
								  public void run() {
									  m_modTChat.addRow(o);
									  m_scrTChat.getVerticalScrollBar().setValue(
											  m_scrTChat.getVerticalScrollBar().getMaximum());
								  }
								});
						}
					}

					// Pauses 100 ms between messages. Only the incoming thread is delayed; the
					// sender's pace is not changed.
					Thread.sleep(100);
				}
				
			} catch ( Exception e ) {			
				e.printStackTrace();
				
			} finally {
				
				// Pink shows that this thread has ended, whatever the reason.
				m_pnlThreadIn.setBackground(Color.PINK);
				try { serverIn.close(); } catch ( Exception e ) {}
				
				m_isRunningThreadIn = false;
				
				// Only the last worker to finish re-enables the form. If the outgoing thread is
				// still running it does this itself.
				if ( (!m_isRunningThreadIn) && (!m_isRunningThreadOut) ) {
					setMenusEnabled(true);
				}
			}
		}
	}
	
	/**
	 * CL_ThreadOut Class. ( extends Thread ).
	 * 
	 */
	class CL_ThreadOut extends Thread {
	
		/**
		 * Opened at the start of run and closed in finally whenever it is still open.
		 */
		private Webcam webcam = null;
		
		// Constructor method;
		public CL_ThreadOut () {
			
			// Set low priority ...
			setPriority(Thread.MIN_PRIORITY);
		}
		
		// ThreadOut.....
		public void run () {
						
			// As with the incoming thread, set first so finally always clears it.
			m_isRunningThreadOut = true;
			
			setMenusEnabled(false);
			
			m_pnlThreadOut.setBackground(Color.GREEN);
			
			try {
				
				// Uses the system's default camera at 320 by 240. A missing camera or a failed
				// open skips the connection entirely.
				webcam = Webcam.getDefault();
				webcam.setViewSize(new Dimension(320,240));
				webcam.open();
				
				// Releases a listener the help button may have bound on port A before connecting
				// to that port.
				if ( serverSocketOut != null ) {
					try {
						serverSocketOut.close();						
					} catch (Exception e) {}
				}
				serverSocketOut = null;
				
				// Connects as a client to the entered IP on port A. Both the frames and the queued
				// chat go out over this one stream.
				serverOut = new Socket(
					m_txtIP.getText(), Integer.parseInt(m_txtPortOut.getText()));					
					
				dOut = new DataOutputStream(serverOut.getOutputStream());
				
				m_isAliveThreadOut = true;
				
				// Each pass sends at most one frame, then at most one queued chat text, then
				// sleeps 100 ms, so a backlog of chat texts drains one per pass.
				while ( m_isAliveThreadOut ) {
					
					BufferedImage myWebcamBufferedImage = webcam.getImage();
					
					if ( myWebcamBufferedImage != null ) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// Frames are encoded as BMP, an uncompressed format, so each frame carries
						// its full pixel data.
						ImageIO.write(myWebcamBufferedImage, "bmp", baos);
						if ( baos.size() > 0 ) {
							// Matches what the incoming side reads: the tag, then the byte count
							// as an int, then exactly that many bytes.
							dOut.writeUTF("[WCM]");
							dOut.writeInt(baos.size());
							baos.writeTo(dOut);
						}
						baos.close(); baos = null;
					}					
					myWebcamBufferedImage = null;
					
					// Sends and removes the oldest queued text, keeping chat in the order it was
					// typed.
					if ( m_arlTChatBuffer != null ) {
						if ( m_arlTChatBuffer.size() > 0 ) {
							dOut.writeUTF("[CHT]");
							dOut.writeUTF(m_arlTChatBuffer.get(0));
							m_arlTChatBuffer.remove(0);
						}
					}
					
					// Sets the pace at about one frame per 100 ms plus capture and send time.
					Thread.sleep(100);
				}
				
			} catch ( Exception e ) {		
				e.printStackTrace();
				
			} finally {
				
				// Pink shows that this thread has ended. The socket and camera are released even
				// after an error.
				m_pnlThreadOut.setBackground(Color.PINK);
				try { serverOut.close(); } catch ( Exception e ) {}
				if ( webcam != null ) {
					if ( webcam.isOpen() ) {
						try { webcam.close(); } catch ( Exception e ) {}
					}
				}
				webcam = null;
				
				m_isRunningThreadOut = false;
				
				// Only the last worker to finish re-enables the form.
				if ( (!m_isRunningThreadIn) && (!m_isRunningThreadOut) ) {
					setMenusEnabled(true);
				}
			}
		}
	}	

	/**
	 * getFormat Method.
	 */	
	public AudioFormat getFormat() {
    	
        // 16-bit signed PCM, stereo, 44.1 kHz.
        float sampleRate = 44100.0F;
        int sampleSizeInBits = 16;
        int channels = 2;
        boolean bigEndian = true;
        // Frame size is (16 / 8) * 2 = 4 bytes. The frame rate equals the sample rate, since each
        // frame holds one sample per channel.
        return new AudioFormat(AudioFormat.Encoding.PCM_SIGNED,  
        	sampleRate, sampleSizeInBits, channels, (sampleSizeInBits/8)*channels,
        	sampleRate, bigEndian);
	}
	
	/**
	 * The pattern must match the whole string, so a trailing space or an extra octet fails. A null
	 * argument is not handled and makes the matcher throw.
	 */
	public static boolean isValidIP (String ip) {
	    return Pattern.compile(PATTERN).matcher(ip).matches();
	}
}
