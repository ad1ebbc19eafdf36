/*
 * Stand-in for the feedback server (stubs/): an HTTPS server on this machine for the path the app
 * posts its feedback to. It reads the posted form (f text, e email, a app version, d device
 * model), appends each feedback it receives to its log file as one line (email, version, model
 * and text, split by tabs), and answers 1 when the text and the email are there, 0 otherwise.
 * Its key pair is stubs/feedback/feedback.p12; its certificate, for the host feedback.example, is
 * the app's asset c.crt. From the project's root, as root for port 443:
 *   java stubs/feedback/feedbackserver/FeedbackServer.java [log file]
 * with feedback.example pointed at 127.0.0.1, as stubs/hosts does for the JVM.
 */
package feedbackserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedbackServer {

	static final char[] PASSWORD = "feedback".toCharArray();

	/** Starts the server on 127.0.0.1:443, logging to log; stop it with stop(0). */
	public static HttpsServer start(File log) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("stubs/feedback/feedback.p12")) {
			keys.load(in, PASSWORD);
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/apps/drumpads/electro/feedback.php", exchange -> {
			Map<String, String> form = new HashMap<String, String>();
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] pair = field.split("=", 2);
				if (pair.length == 2)
					form.put(pair[0], URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
			}
			String text = form.getOrDefault("f", ""), email = form.getOrDefault("e", "");
			synchronized (FeedbackServer.class) {
				Files.writeString(log.toPath(), email + "\t" + form.get("a") + "\t" + form.get("d") + "\t" + text.replace('\n', ' ') + "\n",
						StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			}
			byte[] answer = (text.isBlank() || email.isBlank() ? "0" : "1").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(new File(args.length > 0 ? args[0] : "feedback.log"));
	}
}
