// STAND-IN for the other party of the IP link (another EasyWebcamIP at the far end, which this machine can't have).
// Start it from the project's root with the two ports typed in the program:  java stubs/CL_OtherParty.java 5000 5001
// On port (A) it reads what the program sends ("[WCM]", the image's length and a BMP image, "[CHT]" and a text,
// DataOutputStream framing) and prints each chat line and each image's size; on port (B) it sends an image that it
// draws, a few a second, and each line typed on its standard input as a chat message.

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

public class CL_OtherParty {

	private static final LinkedBlockingQueue<String> m_lines = new LinkedBlockingQueue<>();

	public static void main(String[] args) throws Exception {
		ServerSocket socketA = new ServerSocket(Integer.parseInt(args[0]), 1, InetAddress.getLoopbackAddress());
		ServerSocket socketB = new ServerSocket(Integer.parseInt(args[1]), 1, InetAddress.getLoopbackAddress());
		System.out.println("Other party: reading on port (A) " + args[0] + ", sending on port (B) " + args[1]);
		new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String sLine; (sLine = in.readLine()) != null; ) m_lines.add(sLine);
			} catch (Exception e) { }
		}).start();
		new Thread(() -> receive(socketA)).start();
		send(socketB);
	}

	// Port (A): what the program sends
	private static void receive(ServerSocket _socket) {
		while (true) {
			try (Socket s = _socket.accept(); DataInputStream in = new DataInputStream(s.getInputStream())) {
				System.out.println("(A) connected");
				while (true) {
					String sTag = in.readUTF();
					if (sTag.equals("[WCM]")) {
						byte[] bImage = new byte[in.readInt()];
						in.readFully(bImage);
						BufferedImage img = ImageIO.read(new ByteArrayInputStream(bImage));
						System.out.println("image " + (img == null ? "unreadable" : img.getWidth() + "x" + img.getHeight()));
					} else if (sTag.equals("[CHT]")) {
						System.out.println("chat: " + in.readUTF());
					}
				}
			} catch (Exception e) {
				System.out.println("(A) disconnected");
			}
		}
	}

	// Port (B): a drawn image a few times a second, and the lines typed here
	private static void send(ServerSocket _socket) throws Exception {
		while (true) {
			try (Socket s = _socket.accept(); DataOutputStream out = new DataOutputStream(s.getOutputStream())) {
				System.out.println("(B) connected");
				for (int i = 0; ; i++) {
					BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_3BYTE_BGR);
					Graphics2D g = img.createGraphics();
					g.setColor(Color.getHSBColor((i % 60) / 60f, 0.5f, 0.9f));
					g.fillRect(0, 0, 320, 240);
					g.setColor(Color.BLACK);
					g.fillRect((i * 8) % 280, 100, 40, 40);
					g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
					g.drawString("OTHER PARTY " + i, 20, 40);
					g.dispose();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					ImageIO.write(img, "bmp", baos);
					out.writeUTF("[WCM]");
					out.writeInt(baos.size());
					out.write(baos.toByteArray());
					for (String sLine; (sLine = m_lines.poll()) != null; ) {
						out.writeUTF("[CHT]");
						out.writeUTF(sLine);
					}
					out.flush();
					Thread.sleep(250);
				}
			} catch (Exception e) {
				System.out.println("(B) disconnected");
			}
		}
	}
}
