/*
 * Stand-in for the school portal (https://www.school-portal.example), which can't be had here: an HTTPS server
 * on 127.0.0.1:443 in the JVM that runs the app, for the calls the app makes, with the entries of the data file
 * named by -Dportal.data (default stubs/portal-data.tsv). The JVM reaches and trusts it by pom.xml's settings.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.net.HttpURLConnection.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public class SchoolPortal implements AutoCloseable {

	static final List<String> LISTS =
			Arrays.asList("/app_school/xml_enviats.php", "/app_escoles/xml_notificacions.php", "/app_school/xml_agenda.php");
	// data file columns after list, usu_pk and tel
	static final String[] FIELDS = {"id", "data", "desc", "llegit", "remitent", "resposta", "img"};

	/** The form fields of each registration posted, in order. */
	public final BlockingQueue<Map<String, String>> registrations = new LinkedBlockingQueue<>();
	private final List<String> entries;
	private final HttpsServer server;

	public SchoolPortal() throws Exception {
		entries = Files.readAllLines(Paths.get(System.getProperty("portal.data", "stubs/portal-data.tsv")), UTF_8);
		char[] password = "changeit".toCharArray();
		KeyStore key = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("target/portal.p12")) {
			key.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(key, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/", this::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = HTTP_OK;
		StringBuilder body = new StringBuilder();
		if (path.equals("/app_escoles/register.php")) {
			Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			registrations.add(form);
			if (form.getOrDefault("telefon", "").isEmpty() || form.getOrDefault("nom", "").isEmpty()) {
				status = HTTP_BAD_REQUEST;
			}
		} else if (LISTS.contains(path)) {
			Map<String, String> query = fields(exchange.getRequestURI().getRawQuery());
			body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<comunicats>\n");
			for (String line : entries) {
				String[] e = line.split("\t", -1);
				if (e.length == FIELDS.length + 3 && e[0].equals(path)
						&& e[1].equals(query.get("usu_pk")) && e[2].equals(query.get("tel"))) {
					body.append("<comunicat>");
					for (int i = 0; i < FIELDS.length; i++) {
						body.append('<').append(FIELDS[i]).append('>').append(escape(e[i + 3]))
								.append("</").append(FIELDS[i]).append('>');
					}
					body.append("</comunicat>\n");
				}
			}
			body.append("</comunicats>\n");
		} else {
			status = HTTP_NOT_FOUND;
		}
		byte[] bytes = body.toString().getBytes(UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> fields(String text) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : (text == null ? "" : text).split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
		}
		return fields;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
