// STAND-IN for the vendor's web services, which can't be had here. One HTTPS server on 127.0.0.2:443, with the
// self-signed certificate of stubs/vendor.p12; the program reaches it through stubs/hosts. stubs/start starts it
// from the project's root. It serves:
//  - /default.aspx: the translation service (ACTION=COUNT or TRANSLATE, ESREF, TEXT, CODESOURCE, CODETARGET). The
//    accounts and their credits come from stubs/accounts.properties, an unknown ESREF has none, and each translation
//    spends one. It can't translate: it answers the text marked with the language pair, "[en>fr] hello";
//  - /install.aspx: the activation server, which always refuses (count 999999);
//  - /time.aspx: today's date, "DDDdd/MM/yyyyDDD";
//  - any other path: the files of stubs/www (/UPGRADE/easywebcamip.txt, /DOWNLOADS/...).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CL_VendorServer {

	private static final Path WWW = Path.of("stubs/www").toAbsolutePath().normalize();
	private static final Properties m_accounts = new Properties();

	public static void main(String[] args) throws Exception {
		char[] password = "easywebcamip".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("stubs/vendor.p12")) { ks.load(in, password); }
		try (FileInputStream in = new FileInputStream("stubs/accounts.properties")) { m_accounts.load(in); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.2", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/default.aspx", CL_VendorServer::translate);
		server.createContext("/install.aspx", ex -> answer(ex, 200, "<p>[COUNT]999999[/COUNT][MAX]0[/MAX]</p>".getBytes()));
		server.createContext("/time.aspx", ex -> answer(ex, 200, ("DDD" + new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + "DDD").getBytes()));
		server.createContext("/", CL_VendorServer::file);
		server.start();
		System.out.println("Vendor stand-in on https://127.0.0.2:443/");
	}

	private static synchronized void translate(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String sQuery = ex.getRequestURI().getRawQuery();
		for (String pair : (sQuery == null ? "" : sQuery).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		String sESREF = q.getOrDefault("ESREF", "");
		int iCount = Integer.parseInt(m_accounts.getProperty(sESREF, "0").trim());
		String sText = "", sError = "";
		int iError = 0;
		if (!m_accounts.containsKey(sESREF)) { iError = 1; sError = "UNKNOWN_ESREF"; }
		else if ("TRANSLATE".equals(q.get("ACTION"))) {
			if (iCount > 0) {
				m_accounts.setProperty(sESREF, --iCount + "");
				String sSource = q.getOrDefault("CODESOURCE", "");
				sText = "[" + (sSource.isEmpty() ? "auto" : sSource) + ">" + q.getOrDefault("CODETARGET", "") + "] " + q.getOrDefault("TEXT", "");
			} else { iError = 2; sError = "NO_CREDIT"; }
		}
		answer(ex, 200, ("<html><body><p>[COUNT]" + iCount + "[/COUNT][TRANSLATEDTEXT]" + sText + "[/TRANSLATEDTEXT][ERRORCODE]" + iError
				+ "[/ERRORCODE][ERRORTEXT]" + sError + "[/ERRORTEXT]</p></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static void file(HttpExchange ex) throws IOException {
		Path p = WWW.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
		if (p.startsWith(WWW) && Files.isRegularFile(p)) answer(ex, 200, Files.readAllBytes(p));
		else answer(ex, 404, "Not found".getBytes());
	}

	private static void answer(HttpExchange ex, int iStatus, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(iStatus, body.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(body); }
	}
}
