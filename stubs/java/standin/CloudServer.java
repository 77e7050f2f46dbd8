package standin;

import com.nordavik.translator.constant.UrlCenter;
import com.nordavik.translator.http.GoogleTranslate;
import com.nordavik.translator.http.HttpUtil;
import com.nordavik.translator.http.TransApi;
import com.sun.net.httpserver.HttpExchange;
import com.youdao.ocr.online.ImageOCRecognizer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the outside services the app talks to (its backend, the translation services and
 * OCR): one small HTTP server on 127.0.0.1 that tests, tries and the start example run in their
 * own JVM. start() also points every address setting of the app at it. Its data lives in
 * stubs/data/.
 */
public class CloudServer {
    private static HttpServer server;
    private static String baseUrl;

    /**
     * Starts the server once (on a free port) and points the app at it; returns its base address,
     * e.g. "http://127.0.0.1:40123/".
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            TranslationHandler translation = new TranslationHandler();
            server.createContext("/api/trans/vip/translate", translation);
            server.createContext("/translate", translation);
            server.createContext("/translate_a/single", translation);
            server.createContext("/app/system/", new AppBackendHandler());
            server.createContext("/app/device/check", new DeviceCheckHandler());
            OcrHandler ocr = new OcrHandler();
            server.createContext("/ocrapi", ocr);
            server.createContext("/v1/images:annotate", ocr);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        pointAppAt(baseUrl);
        return baseUrl;
    }

    /**
     * Sets every address setting of the app to this server.
     */
    static void pointAppAt(String base) {
        TransApi.TRANS_API_HOST = base + "api/trans/vip/translate";
        HttpUtil.hostV3 = base + "translate?api-version=3.0";
        GoogleTranslate.host = base + "translate_a/single";
        UrlCenter.HOST = base;
        UrlCenter.GETSYSTEMCONFIGLIST = base + "app/system/getSystemConfigList";
        UrlCenter.CHECKUPDATE = base + "app/system/checkUpdate";
        UrlCenter.CHECKDEVICE = base + "app/device/check";
        ImageOCRecognizer.OCR_URL = base + "ocrapi";
        // Every address becomes plain HTTP on loopback, while the Google and Microsoft services
        // these settings replace are reached over HTTPS.
        UrlCenter.GOOGLE_VISION_ROOT_URL = base;
    }

    // ---- helpers for the handlers ----

    static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /**
     * Decodes an application/x-www-form-urlencoded body or query string.
     */
    static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
