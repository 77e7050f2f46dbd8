// Stand-in for the app backend's config list (UrlCenter.GETSYSTEMCONFIGLIST) and update info
// (UrlCenter.CHECKUPDATE), served from stubs/data/config.tsv and stubs/data/update.json.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app backend's config list and update info. Answers the config list (form
 * systemModel=android) with every entry of config.tsv, each value but record_secert's encrypted on
 * the fly with record_secert's value as key (AES/CBC/PKCS5Padding, IV = the key's first 16 bytes,
 * Base64); answers the update check with update.json, or with {@link #update} when a test sets it.
 */
public class AppBackendHandler implements HttpHandler {

    /** Update info served instead of stubs/data/update.json when not null. */
    public static String update;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().endsWith("/checkUpdate")) {
            String json = update != null ? update : new String(Files.readAllBytes(Paths.get("stubs/data/update.json")), StandardCharsets.UTF_8);
            CloudServer.send(exchange, 200, "application/json", json);
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!"android".equals(CloudServer.form(CloudServer.body(exchange)).get("systemModel"))) {
            answer.put("resultCode", 0);
            answer.put("resultMessage", "unknown systemModel");
        } else {
            Map<String, String> config = new LinkedHashMap<>();
            for (String line : Files.readAllLines(Paths.get("stubs/data/config.tsv"), StandardCharsets.UTF_8)) {
                String[] keyValue = line.split("\t", 2);
                if (keyValue.length == 2 && !line.startsWith("#")) {
                    config.put(keyValue[0], keyValue[1]);
                }
            }
            String secret = config.get("record_secert");
            List<Map<String, String>> data = new ArrayList<>();
            for (Map.Entry<String, String> entry : config.entrySet()) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("key", entry.getKey());
                item.put("value", "record_secert".equals(entry.getKey()) ? entry.getValue() : encrypt(entry.getValue(), secret));
                data.add(item);
            }
            answer.put("resultCode", 1);
            answer.put("resultMessage", "success");
            answer.put("data", data);
        }
        CloudServer.send(exchange, 200, "application/json", new Gson().toJson(answer));
    }

    private static String encrypt(String value, String secret) throws IOException {
        try {
            byte[] key = secret.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
            return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
