/*
 * Stand-in for the app's web servers (the hosts named in NetworkModule and HomeFragment), which
 * can't be had here. It serves the files of a data folder over HTTPS on this machine: a request for
 * https://<host>/<path> gets <data>/<host>/<path>, or 404. It answers nothing that is not a file
 * there. A request with If-Modified-Since gets 304 when the file was last modified in a second before
 * that date (a change within that same second can't be told apart, so it is served in full). It makes
 * its own certificate with keytool, for the host folders of the data folder, and
 * writes a trust store beside it; the JVM's settings (jdk.net.hosts.file, javax.net.ssl.trustStore)
 * point the app's host names and trust at it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    public static final String PASSWORD = "standin";

    private final Path data;

    private StandInServer(Path data) {
        this.data = data.toAbsolutePath().normalize();
    }

    /** Serves data on port 443 of the address, making keys/keystore.p12 and keys/truststore.p12 first. */
    public static StandInServer start(Path data, Path keys, InetAddress address) throws Exception {
        Path keyStore = keys.resolve("keystore.p12");
        if (!Files.exists(keyStore)) makeKeys(data, keys);
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore.toFile())) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        StandInServer standIn = new StandInServer(data);
        https.createContext("/", standIn::serve);
        https.start();
        return standIn;
    }

    /** Makes the keys before the tests start, so that the trust store is there for every client: args data keys. */
    public static void main(String[] args) throws Exception {
        if (!Files.exists(Path.of(args[1], "keystore.p12"))) makeKeys(Path.of(args[0]), Path.of(args[1]));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        Path file = data.resolve(host).resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        try (OutputStream out = exchange.getResponseBody()) {
            if (!file.startsWith(data.resolve(host)) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
            if (since != null && "GET".equals(exchange.getRequestMethod()) && notModifiedSince(file, since)) {
                exchange.sendResponseHeaders(304, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            out.write(body);
        }
    }

    // True when the file's modification time, in whole seconds, is before the HTTP date; an
    // unreadable date or one later than now is ignored, as HTTP says.
    private static boolean notModifiedSince(Path file, String httpDate) throws IOException {
        try {
            long since = ZonedDateTime.parse(httpDate, DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond();
            return since <= System.currentTimeMillis() / 1000 && Files.getLastModifiedTime(file).toMillis() / 1000 < since;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private static void makeKeys(Path data, Path keys) throws Exception {
        Files.createDirectories(keys);
        List<String> names = new ArrayList<>();
        try (var hosts = Files.list(data)) {
            hosts.filter(Files::isDirectory).forEach(h -> names.add("dns:" + h.getFileName()));
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        String keyStore = keys.resolve("keystore.p12").toString();
        String cert = keys.resolve("standin.crt").toString();
        keytool(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=standin", "-ext", "SAN=" + String.join(",", names),
                "-storetype", "PKCS12", "-keystore", keyStore, "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool(keytool, "-exportcert", "-alias", "standin", "-keystore", keyStore, "-storepass", PASSWORD,
                "-file", cert);
        keytool(keytool, "-importcert", "-noprompt", "-alias", "standin", "-file", cert, "-storetype", "PKCS12",
                "-keystore", keys.resolve("truststore.p12").toString(), "-storepass", PASSWORD);
    }

    private static void keytool(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
    }
}
