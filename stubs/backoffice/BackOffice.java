/*
 * Stand-in for the shop's back office (not the real server): an HTTP server on 127.0.0.1 built on
 * okhttp's MockWebServer. It answers each request path from a folder of JSON bodies that the run
 * gives it and keeps every request for the run to read. It is also the JVM's HTTP and HTTPS proxy:
 * an HTTPS request comes through a CONNECT tunnel into TLS, with a certificate for the hosts the
 * folder has bodies for that the JVM's default trust store is set to trust while it runs.
 * Test-scope code: nothing in src/main names it.
 */
package backoffice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public class BackOffice extends Dispatcher {
    /** The back office's answer for a path it has no body for. */
    public static final String FAILURE = "{\"code\":-1,\"msg\":\"no such service\",\"data\":null}";

    private final File dataDir;
    private final MockWebServer server = new MockWebServer();
    /** The HTTPS proxy: a CONNECT turns the connection into TLS, its requests answered as above. */
    private final MockWebServer tunnel = new MockWebServer();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * @param dataDir a folder of response bodies: the body for {@code GET /Advertising/GetWelcome}
     *                is {@code Advertising/GetWelcome.json}; for an absolute URL reached through the
     *                proxy, such as {@code http://crm.service.example/WebAPI/Account/Login}, it is
     *                {@code crm.service.example/WebAPI/Account/Login.json}; likewise for https://.
     */
    public BackOffice(File dataDir) {
        this.dataDir = dataDir;
        server.setDispatcher(this);
        tunnel.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getMethod().equals("CONNECT") ? new MockResponse() : BackOffice.this.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
    }

    /**
     * Starts on 127.0.0.1 and makes it the JVM's HTTP and HTTPS proxy, so absolute http:// and
     * https:// URLs reach it; call it before the app builds its HTTP client, which takes the JVM's
     * trust store then.
     */
    public BackOffice start() throws IOException {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        HeldCertificate.Builder hosts = new HeldCertificate.Builder();
        File[] folders = dataDir.listFiles(File::isDirectory);
        for (int i = 0; folders != null && i < folders.length; i++) {
            hosts.addSubjectAlternativeName(folders[i].getName());
        }
        HeldCertificate certificate = hosts.build();
        tunnel.setProtocolNegotiationEnabled(false);
        tunnel.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        tunnel.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getPort()));
        File trustStore = File.createTempFile("backoffice", ".p12");
        trustStore.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustStore)) {
            KeyStore trusted = KeyStore.getInstance("PKCS12");
            trusted.load(null, null);
            trusted.setCertificateEntry("backoffice", certificate.certificate());
            trusted.store(out, "backoffice".toCharArray());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "backoffice");
        return this;
    }

    public void stop() throws IOException {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        server.shutdown();
        tunnel.shutdown();
    }

    /** The base URL to store in the app's {@code SP_URL} setting. */
    public String baseUrl() {
        return server.url("/").toString();
    }

    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The first kept request whose path ends with the given suffix, or null. */
    public Call find(String pathSuffix) {
        for (Call call : calls()) {
            if (call.path.endsWith(pathSuffix)) {
                return call;
            }
        }
        return null;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Call call = new Call(request);
        calls.add(call);
        File body = new File(dataDir, (call.host == null ? "" : call.host) + call.path + ".json");
        try {
            if (body.isFile()) {
                return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                        .setBody(new String(Files.readAllBytes(body.toPath()), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(FAILURE);
    }

    /** One kept request: method, host (for proxied URLs), path, query, form fields, parts. */
    public static class Call {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> parts = new LinkedHashMap<>();

        Call(RecordedRequest request) {
            method = request.getMethod();
            // For a proxied request the target is absolute in the request line.
            String target = request.getRequestLine().split(" ")[1];
            String h = null;
            if (target.startsWith("http://")) {
                target = target.substring(7);
                int slash = target.indexOf('/');
                h = slash < 0 ? target : target.substring(0, slash);
                target = slash < 0 ? "/" : target.substring(slash);
            } else if (request.getTlsVersion() != null) {
                // Inside an HTTPS tunnel the host is named by the Host header.
                h = request.getHeader("Host");
            }
            host = h;
            int q = target.indexOf('?');
            path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) {
                decode(target.substring(q + 1), query);
            }
            String type = request.getHeader("Content-Type");
            String body = request.getBody().readUtf8();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                decode(body, form);
            } else if (type != null && type.startsWith("multipart/")) {
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
                for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                    int name = part.indexOf("name=\"");
                    int split = part.indexOf("\r\n\r\n");
                    if (name >= 0 && split > name) {
                        String key = part.substring(name + 6, part.indexOf('"', name + 6));
                        String value = part.substring(split + 4);
                        parts.put(key, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
                    }
                }
            }
        }

        private static void decode(String encoded, Map<String, String> into) {
            for (String pair : encoded.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                try {
                    into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
