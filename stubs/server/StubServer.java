/*
 * Stand-in for the app's backend (app.fuelservice.example and backend.fuelservice.example), not the real
 * server. Run from the repository root: java stubs/server/StubServer.java (Maven starts it before the tests).
 * HTTPS on 127.0.0.1:443 with the keystore the build makes. It decrypts the request's "param" field
 * (AES, as utils.AESEncryptor), takes the action from the last path segment or the "a=" query value,
 * answers with stubs/server/data/<action>.json after putting each ${field} by that request field's value,
 * and encrypts the answer. Where data/<action>@<field>=<value>.json exists for a field and value of the
 * request, that file answers instead (of several, the one whose field comes last by name), as does
 * data/<action>@<field>^=<start>.json for a value that begins with start; an empty file answers HTTP 500.
 * /files/<name> is sent as it is from stubs/server/files.
 * ${a-b*0.99} and the like are worked out from fields and numbers (see fill). The orders that ORDER_IDS names
 * are kept while it runs, and a later request naming one's id gets that order's fields too.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    static final Path ROOT = Paths.get("stubs/server");
    static final byte[] KEY = "ybb0app0aes0key1".getBytes(StandardCharsets.UTF_8);
    static final byte[] IV = "ybb0app0aes0iv01".getBytes(StandardCharsets.UTF_8);
    static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-\\w.]+)");
    /** The answers that make an order, and the request field that names its id later. */
    static final Map<String, String> ORDER_IDS = Map.of("submitPayment2PaymentPageAction", "orderid",
            "submitPaymentReservationAction", "orderid", "orderPayment2OrderAction", "orderid",
            "quicklyRechargeRechargeAction", "rechargeorderid", "quicklyDeposit2DepositAction", "depositid");
    static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        char[] pass = System.getProperty("stub.storepass", "stubpass").toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.jks"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        System.out.println("StubServer listening on https://127.0.0.1:443");
    }

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                Path file = ROOT.resolve("files").resolve(Paths.get(path).getFileName().toString());
                send(ex, Files.exists(file) ? 200 : 404, Files.exists(file) ? Files.readAllBytes(file) : new byte[0],
                        path.endsWith(".png") ? "image/png" : "application/octet-stream");
                return;
            }
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            String action = query.containsKey("a") ? query.get("a") : path.substring(path.lastIndexOf('/') + 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String param = contentType.startsWith("multipart/") ? multipartField(body, "param")
                    : form(new String(body, StandardCharsets.UTF_8)).get("param");
            if (param == null) {
                param = query.get("param");
            }
            String request = param == null ? "{}" : aes(Cipher.DECRYPT_MODE, param);
            Map<String, String> fields = fields(request);
            Path data = ROOT.resolve("data").resolve(action + ".json");
            for (Map.Entry<String, String> f : fields.entrySet()) {
                String value = f.getValue();
                if (!value.matches("[\\w.-]+")) {
                    continue;
                }
                Path variant = ROOT.resolve("data").resolve(action + "@" + f.getKey() + "=" + value + ".json");
                for (int n = value.length(); n > 0 && !Files.exists(variant); n--) {
                    variant = ROOT.resolve("data").resolve(action + "@" + f.getKey() + "^=" + value.substring(0, n) + ".json");
                }
                if (Files.exists(variant)) {
                    data = variant;
                }
            }
            System.out.println(action + " <- " + request);
            if (!Files.exists(data) || Files.size(data) == 0) {
                send(ex, Files.exists(data) ? 500 : 404, new byte[0], "text/plain");
                return;
            }
            for (String id : ORDER_IDS.values()) {
                ORDERS.getOrDefault(id + "=" + fields.get(id), Map.of()).forEach(fields::putIfAbsent);
            }
            String answer = fill(new String(Files.readAllBytes(data), StandardCharsets.UTF_8), fields);
            if (ORDER_IDS.containsKey(action)) {
                Map<String, String> order = new HashMap<>(fields);
                order.putAll(fields(answer));
                String id = ORDER_IDS.get(action), value = order.getOrDefault(id, order.get("id"));
                if (value != null) {
                    ORDERS.put(id + "=" + value, order);
                }
            }
            send(ex, 200, aes(Cipher.ENCRYPT_MODE, answer).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, new byte[0], "text/plain");
            } catch (Exception ignored) {
            }
        }
    }

    static Map<String, String> fields(String request) {
        Map<String, String> fields = new TreeMap<>();
        Matcher m = FIELD.matcher(request);
        while (m.find()) {
            fields.put(m.group(1), m.group(3) != null ? m.group(3) : m.group(2));
        }
        return fields;
    }

    /**
     * Puts each ${field} by the request's value of that field, or by "" when the request has none. An
     * expression such as ${productmoney-10} or ${money-money*poundage} (+, - and *, fields and numbers, a
     * missing field counting as 0) is worked out and put with two decimals.
     */
    static String fill(String template, Map<String, String> fields) {
        Matcher t = Pattern.compile("\\$\\{([\\w.]+)((?:[-+*][\\w.]+)*)}").matcher(template);
        StringBuffer out = new StringBuffer();
        while (t.find()) {
            String value = fields.getOrDefault(t.group(1), "");
            if (!t.group(2).isEmpty()) {
                double sum = 0;
                for (String term : (t.group(1) + t.group(2)).split("(?=[-+])")) {
                    double product = term.startsWith("-") ? -1 : 1;
                    for (String factor : term.replaceFirst("^[-+]", "").split("\\*")) {
                        product *= Double.parseDouble(factor.matches("[\\d.]+") ? factor : fields.getOrDefault(factor, "0"));
                    }
                    sum += product;
                }
                value = String.format(Locale.ROOT, "%.2f", sum);
            }
            t.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        return t.appendTail(out).toString();
    }

    static String aes(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    static Map<String, String> form(String s) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (s != null) {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    static String multipartField(byte[] body, String name) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int start = s.indexOf("name=\"" + name + "\"");
        if (start < 0) {
            return null;
        }
        start = s.indexOf("\r\n\r\n", start) + 4;
        return new String(s.substring(start, s.indexOf("\r\n--", start)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, byte[] bytes, String type) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
