package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the OCR services the app calls; recognises with Debian's tesseract CLI
 * (tesseract-ocr and its language data), in the language the request names, reading the picture
 * as one column of text of varying sizes (--psm 4: short lines far apart are found too).
 * <ul>
 * <li>/ocrapi, for the Youdao OCR stand-in (com.youdao.ocr.online.ImageOCRecognizer): POST form
 * fields img (Base64 picture) and langType (Youdao code, e.g. en, zh-CHS); answers
 * {"regions":[{"lines":[{"text":"...","box":"left,top,width,height"}]}]}, a region per tesseract
 * block; "regions":[] when no text is found.</li>
 * <li>/v1/images:annotate, Google Cloud Vision: the first request's image.content and
 * imageContext.languageHints[0]; answers responses[0].fullTextAnnotation (text, and
 * pages/blocks/paragraphs/words/symbols with property.detectedLanguages[0].languageCode set to the
 * hint); an empty responses[0] when no text is found. The API key is not checked.</li>
 * </ul>
 */
public class OcrHandler implements HttpHandler {
    /** Youdao and Microsoft/ISO language codes to tesseract's; anything else is read as English. */
    private static final Map<String, String> LANGUAGES = new HashMap<>();
    /** Tesseract languages written without spaces between words. */
    private static final List<String> NO_SPACES = Arrays.asList("chi_sim", "jpn", "tha");

    static {
        String[] pairs = {"en", "eng", "zh-CHS", "chi_sim", "zh-Hans", "chi_sim", "ja", "jpn", "ko", "kor",
                "fr", "fra", "ru", "rus", "es", "spa", "ar", "ara", "de", "deu", "th", "tha"};
        for (int i = 0; i < pairs.length; i += 2) {
            LANGUAGES.put(pairs[i], pairs[i + 1]);
        }
    }

    /** A word tesseract found: its block, paragraph and line numbers, box and text. */
    private static class Word {
        String block;
        String par;
        String line;
        int left;
        int top;
        int right;
        int bottom;
        String text;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            if (exchange.getRequestURI().getPath().endsWith("images:annotate")) {
                vision(exchange);
            } else {
                youdao(exchange);
            }
        } catch (Exception e) {
            // Any failure becomes HTTP 500 with the exception text; Cloud Vision instead reports a
            // bad image in responses[0].error.
            CloudServer.send(exchange, 500, "application/json", "{\"error\":" + JSONObject.quote(String.valueOf(e)) + "}");
        }
    }

    private void youdao(HttpExchange exchange) throws Exception {
        Map<String, String> p = CloudServer.form(CloudServer.body(exchange));
        String lang = tesseractLanguage(p.get("langType"));
        Map<String, JSONArray> blocks = new LinkedHashMap<>();
        for (List<Word> line : lines(recognise(p.get("img"), lang))) {
            int left = Integer.MAX_VALUE, top = Integer.MAX_VALUE, right = 0, bottom = 0;
            StringBuilder text = new StringBuilder();
            for (Word w : line) {
                left = Math.min(left, w.left);
                top = Math.min(top, w.top);
                right = Math.max(right, w.right);
                bottom = Math.max(bottom, w.bottom);
                text.append(text.length() > 0 && !NO_SPACES.contains(lang) ? " " : "").append(w.text);
            }
            String box = left + "," + top + "," + (right - left) + "," + (bottom - top);
            blocks.computeIfAbsent(line.get(0).block, b -> new JSONArray())
                    .put(new JSONObject().put("text", text.toString()).put("box", box));
        }
        JSONArray regions = new JSONArray();
        for (JSONArray lines : blocks.values()) {
            regions.put(new JSONObject().put("lines", lines));
        }
        CloudServer.send(exchange, 200, "application/json", new JSONObject().put("regions", regions).toString());
    }

    private void vision(HttpExchange exchange) throws Exception {
        // Only the first request of the batch is read and answered; Cloud Vision answers every
        // entry of requests.
        JSONObject request = new JSONObject(CloudServer.body(exchange)).getJSONArray("requests").getJSONObject(0);
        JSONArray hints = request.optJSONObject("imageContext") == null ? null
                : request.getJSONObject("imageContext").optJSONArray("languageHints");
        // With no hint the picture is read and labelled as English; Cloud Vision would detect the
        // language itself.
        String hint = hints == null || hints.length() == 0 ? "en" : hints.getString(0);
        String lang = tesseractLanguage(hint);
        List<Word> words = recognise(request.getJSONObject("image").getString("content"), lang);
        JSONObject response = new JSONObject();
        if (!words.isEmpty()) {
            StringBuilder text = new StringBuilder();
            for (List<Word> line : lines(words)) {
                for (Word w : line) {
                    text.append(w != line.get(0) && !NO_SPACES.contains(lang) ? " " : "").append(w.text);
                }
                text.append("\n");
            }
            // blocks -> paragraphs -> words, in tesseract's numbering
            Map<String, Map<String, JSONArray>> blocks = new LinkedHashMap<>();
            for (Word w : words) {
                JSONArray symbols = new JSONArray();
                for (int c : w.text.codePoints().toArray()) {
                    symbols.put(new JSONObject().put("text", new String(Character.toChars(c))));
                }
                JSONObject language = new JSONObject().put("languageCode", hint);
                // Words and symbols get no boundingBox here, unlike Cloud Vision's.
                JSONObject word = new JSONObject().put("symbols", symbols)
                        .put("property", new JSONObject().put("detectedLanguages", new JSONArray().put(language)));
                blocks.computeIfAbsent(w.block, b -> new LinkedHashMap<>()).computeIfAbsent(w.par, q -> new JSONArray()).put(word);
            }
            JSONArray blockArray = new JSONArray();
            for (Map<String, JSONArray> paragraphs : blocks.values()) {
                JSONArray paragraphArray = new JSONArray();
                for (JSONArray paragraphWords : paragraphs.values()) {
                    paragraphArray.put(new JSONObject().put("words", paragraphWords));
                }
                blockArray.put(new JSONObject().put("paragraphs", paragraphArray));
            }
            JSONArray pages = new JSONArray().put(new JSONObject().put("blocks", blockArray));
            response.put("fullTextAnnotation", new JSONObject().put("text", text.toString()).put("pages", pages));
        }
        CloudServer.send(exchange, 200, "application/json",
                new JSONObject().put("responses", new JSONArray().put(response)).toString());
    }

    private static String tesseractLanguage(String code) {
        return LANGUAGES.getOrDefault(code, "eng");
    }

    /** The words grouped into lines (same block, paragraph and line numbers), in reading order. */
    private static List<List<Word>> lines(List<Word> words) {
        Map<String, List<Word>> lines = new LinkedHashMap<>();
        for (Word w : words) {
            lines.computeIfAbsent(w.block + "/" + w.par + "/" + w.line, k -> new ArrayList<>()).add(w);
        }
        return new ArrayList<>(lines.values());
    }

    /**
     * Runs tesseract on the picture (Base64, standard or URL-safe) and returns the words of its TSV
     * output (level 5 rows with text).
     */
    private static List<Word> recognise(String base64, String lang) throws IOException, InterruptedException {
        byte[] picture = Base64.getDecoder().decode(base64.replace('-', '+').replace('_', '/'));
        File file = File.createTempFile("ocr", ".jpg");
        try {
            Files.write(file.toPath(), picture);
            Process process = new ProcessBuilder("tesseract", file.getPath(), "stdout", "-l", lang, "--psm", "4", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                in.transferTo(out);
            }
            if (process.waitFor() != 0) {
                throw new IOException("tesseract failed for language " + lang);
            }
            List<Word> words = new ArrayList<>();
            for (String row : out.toString(StandardCharsets.UTF_8).split("\n")) {
                String[] f = row.split("\t", -1);
                if (f.length < 12 || !"5".equals(f[0]) || f[11].trim().isEmpty()) {
                    continue;
                }
                Word w = new Word();
                w.block = f[2];
                w.par = f[3];
                w.line = f[4];
                w.left = Integer.parseInt(f[6]);
                w.top = Integer.parseInt(f[7]);
                w.right = w.left + Integer.parseInt(f[8]);
                w.bottom = w.top + Integer.parseInt(f[9]);
                w.text = f[11].trim();
                words.add(w);
            }
            return words;
        } finally {
            file.delete();
        }
    }
}
