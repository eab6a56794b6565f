/*
 * Drives the connection dialog over real loopback sockets: the test opens two server sockets,
 * types their ports in, clicks Connect and plays the remote party on both. On the out port the
 * dialog sends, and on the in port it receives, the same tagged stream in DataOutputStream form. A
 * frame is "[WCM]", then its byte length, then the image bytes, and a chat line is "[CHT]"
 * followed by its text. Setup swaps in the shipped data files, restored after the class, and
 * installs a one-camera dummy driver.
 */
package Application.View;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Test.CL_TestHelper;

import Webcam.CL_PanelWebcam;

import com.github.sarxos.webcam.Webcam;
import com.github.sarxos.webcam.ds.dummy.WebcamDummyDriver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CL_ViewDialogTest {

	@BeforeAll
	static void setUp() throws Exception {
		CL_TestHelper.keepFiles();
		Webcam.setDriver(new WebcamDummyDriver(1));	// the camera, as stubs/CL_DummyCamera sets it
	}

	@AfterAll
	static void restore() throws Exception { CL_TestHelper.restoreFiles(); }

	private static boolean waitFor(java.util.function.BooleanSupplier _condition) throws Exception {
		// Polls every 100 ms up to 100 times, so a condition gets about ten seconds; the last
		// check gives the result even when the loop ran out.
		for (int i = 0; i < 100 && !_condition.getAsBoolean(); i++) Thread.sleep(100);
		return _condition.getAsBoolean();
	}

	@Test
	void linkSendsAndReceivesImagesAndChat() throws Exception {
		CL_ViewDialog view = new CL_ViewDialog();
		view.setDialogVisible();
		JTextField txtIP = CL_TestHelper.field(view, "m_txtIP"), txtPortA = CL_TestHelper.field(view, "m_txtPortOut"),
				txtPortB = CL_TestHelper.field(view, "m_txtPortIn"), txtChat = CL_TestHelper.field(view, "m_txtTChat");
		JButton btnConnect = CL_TestHelper.field(view, "m_btnConnect"), btnChat = CL_TestHelper.field(view, "m_btnTChat");
		DefaultTableModel modChat = CL_TestHelper.field(view, "m_modTChat");

		// Port 0 picks any free port, and a backlog of 1 is enough because the dialog makes a
		// single connection to each port.
		try (ServerSocket socketA = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				ServerSocket socketB = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			txtIP.setText("127.0.0.1");
			txtPortA.setText(socketA.getLocalPort() + "");
			txtPortB.setText(socketB.getLocalPort() + "");
			// The click runs on the event thread as a real click would; the accept calls below
			// then wait, with no timeout, for the dialog to connect both ports.
			SwingUtilities.invokeAndWait(btnConnect::doClick);

			try (Socket partyA = socketA.accept(); Socket partyB = socketB.accept()) {
				// The party sends an image and a line on (B)
				BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_3BYTE_BGR);
				Graphics2D g = img.createGraphics();
				// A single solid colour means any pixel of the shown frame can later be compared
				// with 0x3366CC.
				g.setColor(new Color(0x3366CC));
				g.fillRect(0, 0, 320, 240);
				g.dispose();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// BMP is lossless, so the colour arrives unchanged; a lossy format could shift the
				// pixel checked afterwards.
				ImageIO.write(img, "bmp", baos);
				DataOutputStream out = new DataOutputStream(partyB.getOutputStream());
				out.writeUTF("[WCM]");
				out.writeInt(baos.size());	// each image goes with its length
				out.write(baos.toByteArray());
				out.writeUTF("[CHT]");
				out.writeUTF("hello from the party");
				out.flush();

				// The program sends its webcam and a line typed in the chat on (A)
				SwingUtilities.invokeAndWait(() -> { txtChat.setText("hello from here"); btnChat.doClick(); });
				DataInputStream in = new DataInputStream(partyA.getInputStream());
				// Frames are streamed on their own, so the first tag must be a frame, and any
				// number of frames may come before the chat line typed above.
				String sTag = in.readUTF();
				assertEquals("[WCM]", sTag);
				// Each frame is read whole by its length prefix and must decode as an image 320
				// pixels wide; the first tag that is not a frame ends the loop.
				while (sTag.equals("[WCM]")) {
					byte[] bImage = new byte[in.readInt()];
					in.readFully(bImage);
					assertEquals(320, ImageIO.read(new ByteArrayInputStream(bImage)).getWidth());
					sTag = in.readUTF();
				}
				assertEquals("[CHT]", sTag);
				assertEquals("hello from here", in.readUTF());

				// Received lines land in the table on another thread, hence the polling; sent
				// lines carry the #YOU# prefix and received ones #ME#.
				assertTrue(waitFor(() -> modChat.getRowCount() == 2));
				assertEquals("#YOU#>hello from here", modChat.getValueAt(0, 0));
				assertEquals("#ME#>hello from the party", modChat.getValueAt(1, 0));
				CL_PanelWebcam pnlWebcam = CL_TestHelper.field(view, "m_pnlWebcam");
				BufferedImage shown = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
				// Painting the webcam panel into an offscreen image shows the received frame; its
				// centre pixel, with alpha masked off, must be the party's colour.
				pnlWebcam.paint(shown.getGraphics());
				assertEquals(0x3366CC, shown.getRGB(160, 120) & 0xFFFFFF);
				// While connected, the address field stays locked.
				assertFalse(txtIP.isEnabled());

				// The party closing (B) ends the receiving side
				partyB.close();
				// The receiving side shows that it has ended by turning its status panel pink,
				// which it can only do once it notices the closed socket.
				JPanel pnlThreadIn = CL_TestHelper.field(view, "m_pnlThreadIn");
				assertTrue(waitFor(() -> Color.PINK.equals(pnlThreadIn.getBackground())));

				// Connect again disconnects
				SwingUtilities.invokeAndWait(btnConnect::doClick);
				// A second Connect click disconnects and unlocks the address field.
				assertTrue(waitFor(txtIP::isEnabled));
			}
		}
	}

	@Test
	void withoutACameraTheLinkStillDisconnects() throws Exception {
		// With zero dummy cameras the sending side has nothing to stream.
		Webcam.setDriver(new WebcamDummyDriver(0) {
			@Override
			public boolean isScanPossible() { return false; }	// no discovery thread: putting the camera back is quick
		});
		try {
			CL_ViewDialog view = new CL_ViewDialog();
			JTextField txtIP = CL_TestHelper.field(view, "m_txtIP");
			JButton btnConnect = CL_TestHelper.field(view, "m_btnConnect");
			JPanel pnlThreadOut = CL_TestHelper.field(view, "m_pnlThreadOut");
			try (ServerSocket socketA = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
					ServerSocket socketB = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				txtIP.setText("127.0.0.1");
				((JTextField) CL_TestHelper.field(view, "m_txtPortOut")).setText(socketA.getLocalPort() + "");
				((JTextField) CL_TestHelper.field(view, "m_txtPortIn")).setText(socketB.getLocalPort() + "");
				SwingUtilities.invokeAndWait(btnConnect::doClick);
				// Only the receiving connection is accepted, yet the sending panel must still turn
				// pink, and the link must still disconnect on the next click.
				try (Socket partyB = socketB.accept()) {
					assertTrue(waitFor(() -> Color.PINK.equals(pnlThreadOut.getBackground())));
					SwingUtilities.invokeAndWait(btnConnect::doClick);
					assertTrue(waitFor(txtIP::isEnabled));
				}
			}
		} finally {
			// The one-camera driver is put back even when an assertion fails, because the other
			// tests rely on it.
			Webcam.setDriver(new WebcamDummyDriver(1));
		}
	}

	@Test
	void connectRefusesABadAddressOrPort() throws Exception {
		CL_ViewDialog view = new CL_ViewDialog();
		JTextField txtIP = CL_TestHelper.field(view, "m_txtIP"), txtPortA = CL_TestHelper.field(view, "m_txtPortOut");
		JButton btnConnect = CL_TestHelper.field(view, "m_btnConnect");

		// A first number above 255 turns the address field red and starts no connection.
		txtIP.setText("300.1.1.1");
		SwingUtilities.invokeAndWait(btnConnect::doClick);
		assertEquals(Color.RED, txtIP.getBackground());

		txtIP.setText("127.0.0.1");
		// Once the address is valid its field goes back to white, and the letter in the port turns
		// the port field red instead.
		txtPortA.setText("50a0");
		SwingUtilities.invokeAndWait(btnConnect::doClick);
		assertEquals(Color.WHITE, txtIP.getBackground());
		assertEquals(Color.RED, txtPortA.getBackground());

		// The pause leaves time for any connection attempt to begin, so the unchanged state below
		// shows that none was made.
		Thread.sleep(300);
		assertTrue(txtIP.isEnabled());
		assertFalse((Boolean) CL_TestHelper.field(view, "m_isConnected"));
	}

	@Test
	void validAddressesAreFourNumbersUpTo255() {
		// Leading zeros are accepted; empty text, the wrong number of parts, letters, parts above
		// 255 and a leading space are all refused.
		for (String s : new String[] { "127.0.0.1", "0.0.0.0", "255.255.255.255", "192.168.001.010" })
			assertTrue(CL_ViewDialog.isValidIP(s), s);
		for (String s : new String[] { "", "300.1.1.1", "1.2.3", "1.2.3.4.5", "a.b.c.d", "1.2.3.256", " 1.2.3.4" })
			assertFalse(CL_ViewDialog.isValidIP(s), s);
	}
}
