/*
 * Stand-in for the freight platform's server and its SMS gateway, written for tests and local runs.
 * It listens on 127.0.0.1 as an HTTP proxy: plain requests arrive in absolute form for any host,
 * "CONNECT host:443" is answered and then spoken to in TLS with a self-signed certificate made at
 * start with the JDK's keytool. Requests are routed by path alone to Platform, whose state lives in
 * memory, seeded from stubs/seed.json; the receipt images that the seed names are served from
 * stubs/upload. Start: java -cp target/test-classes:<fastjson jar> stub.PlatformStub 18080
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PlatformStub {
    static final String HOSTS = "app.logistics.example,logistics.example,app.freight-platform.example,"
            + "app.freight.example,app.wuliu.example,app.example";
    final File seed;
    volatile Platform platform;
    SSLSocketFactory tls;

    PlatformStub(File seed) throws IOException {
        this.seed = seed;
        this.platform = new Platform(seed);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File seed = new File(args.length > 1 ? args[1] : "stubs/seed.json");
        if (!seed.exists()) {
            seed = new File("seed.json");
        }
        final PlatformStub stub = new PlatformStub(seed);
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        stub.tls = makeTls();
        System.out.println("[stub] platform stand-in on 127.0.0.1:" + port);
        while (true) {
            final Socket s = server.accept();
            Thread t = new Thread(new Runnable() {
                public void run() {
                    stub.serve(s);
                }
            });
            t.setDaemon(true);
            t.start();
        }
    }

    /** Self-signed certificate for the platform's host names, made with keytool into a temp keystore. */
    static SSLSocketFactory makeTls() {
        try {
            File ks = File.createTempFile("stub", ".p12");
            ks.delete();
            ks.deleteOnExit();
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            if (!new File(keytool).exists()) {
                keytool = "keytool";
            }
            String san = "SAN=dns:" + HOSTS.replace(",", ",dns:");
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=app.logistics.example", "-ext", san, "-storetype", "PKCS12",
                    "-keystore", ks.getPath(), "-storepass", "changeit", "-keypass", "changeit")
                    .redirectErrorStream(true).start();
            readAll(p.getInputStream());
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            FileInputStream in = new FileInputStream(ks);
            store.load(in, "changeit".toCharArray());
            in.close();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, "changeit".toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx.getSocketFactory();
        } catch (Exception e) {
            System.out.println("[stub] no TLS: " + e);
            return null;
        }
    }

    void serve(Socket s) {
        try {
            s.setSoTimeout(30000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            Map<String, String> head = new HashMap<>();
            String[] line = readHead(in, head);
            if (line == null) {
                return;
            }
            if ("CONNECT".equals(line[0])) {
                if (tls == null) {
                    out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                String[] hp = line[1].split(":");
                SSLSocket ssl = (SSLSocket) tls.createSocket(s, hp[0], hp.length > 1 ? Integer.parseInt(hp[1]) : 443, true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                in = ssl.getInputStream();
                out = ssl.getOutputStream();
                head.clear();
                line = readHead(in, head);
                if (line == null) {
                    return;
                }
            }
            answer(line, head, in, out);
        } catch (Exception e) {
            System.out.println("[stub] " + e);
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads one request (line, headers, body) and writes its answer; the connection then closes. */
    void answer(String[] line, Map<String, String> head, InputStream in, OutputStream out) throws IOException {
        if ("100-continue".equalsIgnoreCase(head.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        byte[] body = readBody(in, head);
        String target = line[1];
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        String path = target;
        Map<String, String> params = new HashMap<>();
        int q = target.indexOf('?');
        if (q >= 0) {
            path = target.substring(0, q);
            parseUrlencoded(new String(target.substring(q + 1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), params);
        }
        String type = head.get("content-type") == null ? "" : head.get("content-type");
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(body, type, params);
        } else if (body.length > 0) {
            parseUrlencoded(new String(body, StandardCharsets.UTF_8), params);
        }
        System.out.println("[stub] " + line[0] + " " + path + " " + params);
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        String text = null;
        File upload = new File(seed.getAbsoluteFile().getParentFile(), "upload/" + path.substring(path.lastIndexOf('/') + 1));
        byte[] bytes = null;
        if (path.equals("/upload/" + upload.getName()) && upload.isFile()) {
            // the receipt images that the seed names, kept in stubs/upload
            contentType = "image/jpeg";
            bytes = Files.readAllBytes(upload.toPath());
        } else if (path.endsWith(".html")) {
            contentType = "text/html; charset=utf-8";
            text = platform.page(params);
        } else if (path.equals("/reset")) {
            // stand-in only (tests): back to the seeded state
            platform = new Platform(seed);
            text = Platform.ok(null, 0, "").toJSONString();
        } else {
            JSONObject answer = platform.handle(path, params);
            if (answer == null) {
                status = 404;
                answer = Platform.fail("没有这个接口：" + path);
            }
            text = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue);
        }
        if (bytes == null) {
            bytes = text.getBytes(StandardCharsets.UTF_8);
        }
        String headers = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + contentType
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        out.write(headers.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    static String[] readHead(InputStream in, Map<String, String> head) throws IOException {
        String first = readLine(in);
        while (first != null && first.isEmpty()) {
            first = readLine(in);
        }
        if (first == null) {
            return null;
        }
        for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
            int c = h.indexOf(':');
            if (c > 0) {
                head.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
            }
        }
        return first.split(" ");
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                b.write(c);
            }
        }
        return c == -1 && b.size() == 0 ? null : new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    static byte[] readBody(InputStream in, Map<String, String> head) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(head.get("transfer-encoding"))) {
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                b.write(readN(in, n));
            }
            for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
            }
            return b.toByteArray();
        }
        String len = head.get("content-length");
        return len == null ? new byte[0] : readN(in, Integer.parseInt(len.trim()));
    }

    static byte[] readN(InputStream in, int n) throws IOException {
        byte[] buf = new byte[n];
        for (int off = 0, r; off < n; off += r) {
            if ((r = in.read(buf, off, n - off)) < 0) {
                throw new IOException("body cut short");
            }
        }
        return buf;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int r; (r = in.read(buf)) > 0; ) {
            b.write(buf, 0, r);
        }
        return b.toByteArray();
    }

    static void parseUrlencoded(String s, Map<String, String> params) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e);
            String v = e < 0 ? "" : pair.substring(e + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** multipart/form-data: each part's name and its text value (files are not expected). */
    static void parseMultipart(byte[] body, String type, Map<String, String> params) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            params.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
