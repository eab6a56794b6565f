package Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import Util.CL_Path;

import java.awt.Component;
import java.awt.Window;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.function.Function;
import java.util.prefs.Preferences;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * What the tests share: fresh Preferences, the program's data files kept, the message boxes answered, the test's own
 * vendor on 127.0.0.2:443 (the certificate of stubs/vendor.p12, reached through stubs/hosts).
 */
public class CL_TestHelper {

	/**
	 * The data files that keepFiles sets aside under target and that restoreFiles puts back.
	 */
	private static final String[] FILES = { "PARAMETERS.XML", "LICENCE.XML" };

	public static void resetPreferences() throws Exception {
		// Removes the keys of the user root node only; child nodes keep theirs.
		Preferences.userRoot().clear();
	}

	/**
	 * Keeps the program's data files aside and puts the shipped ones in their place
	 */
	public static void keepFiles() throws Exception {
		for (String s : FILES) {
			// The current file goes to target before the shipped one replaces it. restoreFiles
			// copies from there, so it must only follow keepFiles.
			Files.copy(Path.of(CL_Path.getDefault() + s), Path.of("target", s), StandardCopyOption.REPLACE_EXISTING);
			Files.copy(Path.of("src/main/resources", s), Path.of(CL_Path.getDefault() + s), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static void restoreFiles() throws Exception {
		for (String s : FILES) Files.copy(Path.of("target", s), Path.of(CL_Path.getDefault() + s), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Reads a private field by reflection, and only a field declared by the object's own class,
	 * not an inherited one. A wrong type fails only where the result is assigned.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object _object, String _sName) throws Exception {
		Field f = _object.getClass().getDeclaredField(_sName);
		f.setAccessible(true);
		return (T) f.get(_object);
	}

	/**
	 * Waits for a message box, answers it, and gives its text ("" when none comes within the time)
	 */
	public static String answer(int _iOption, long _lMillis) throws Exception {
		long lEnd = System.currentTimeMillis() + _lMillis;
		while (System.currentTimeMillis() < lEnd) {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing() || !(w instanceof JDialog)) continue;
				for (Component c : ((JDialog) w).getContentPane().getComponents()) {
					if (!(c instanceof JOptionPane)) continue;
					JOptionPane pane = (JOptionPane) c;
					Object message = pane.getMessage();
					// Setting the value on the event thread closes the box as if that option were
					// chosen.
					SwingUtilities.invokeAndWait(() -> pane.setValue(_iOption));
					// A JLabel message gives its text, and any other message its String.valueOf.
					return message instanceof JLabel ? ((JLabel) message).getText() : String.valueOf(message);
				}
			}
			Thread.sleep(100);
		}
		return "";
	}

	/**
	 * The test's own vendor: each request gets what _answer makes of its query
	 */
	public static HttpsServer startVendor(Function<String, String> _answer) throws Exception {
		char[] password = "easywebcamip".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/vendor.p12")) { ks.load(in, password); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		// Binding port 443 can need rights to low ports, and only one vendor can hold it, so every
		// test must stop its server.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.2", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", (HttpExchange ex) -> {
			// The answer gets the raw request URI, path and query together, e.g.
			// "/install.aspx?ACTION=INSTALL&...".
			byte[] body = _answer.apply(ex.getRequestURI().toString()).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Connection", "close");	// no kept connection that outlives this server
			// An empty answer gives length 0, which HttpServer takes as a chunked body, not as no
			// body.
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) { out.write(body); }
		});
		server.start();
		return server;
	}
}
