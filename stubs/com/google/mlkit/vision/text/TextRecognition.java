// Stand-in for ML Kit's com.google.mlkit.vision.text.TextRecognition: recognition is handed on to Tesseract.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TextRecognition {
    private TextRecognition() {
    }

    /**
     * Ignores the options: every client runs Tesseract with its default language, whereas ML Kit
     * picks the script model from them.
     */
    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TesseractRecognizer();
    }

    /** Runs `tesseract IMAGE stdout tsv` and groups its words into blocks and lines. */
    private static final class TesseractRecognizer implements TextRecognizer {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        @Override
        public Task<Text> process(InputImage image) {
            // The image's rotation is ignored, whereas ML Kit uprights the image by its rotation
            // before recognising; a rotated bitmap is read as it lies.
            Bitmap bitmap = image.getBitmapInternal();
            return Tasks.call(executor, () -> recognize(bitmap));
        }

        @Override
        public void close() {
            executor.shutdown();
        }

        private static Text recognize(Bitmap bitmap) throws IOException, InterruptedException {
            File file = File.createTempFile("mlkit-text", ".png");
            try {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // Tesseract must be installed on the PATH; if it is absent, start() throws
                // IOException and the task fails.
                Process process = new ProcessBuilder("tesseract", file.getAbsolutePath(), "stdout", "tsv")
                        .redirectError(ProcessBuilder.Redirect.DISCARD)
                        .start();
                List<String[]> rows = new ArrayList<>();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    String line = reader.readLine(); // header
                    while ((line = reader.readLine()) != null) {
                        String[] cols = line.split("\t", -1);
                        if (cols.length >= 12) rows.add(cols);
                    }
                }
                if (process.waitFor() != 0) {
                    throw new IOException("tesseract exited with " + process.exitValue());
                }
                return build(rows);
            } finally {
                file.delete();
            }
        }

        // TSV columns: level, page, block, par, line, word, left, top, width, height, conf, text.
        // Levels: 2 block, 4 line, 5 word. A line is keyed by block, paragraph and line number.
        private static Text build(List<String[]> rows) {
            Map<String, Rect> blockBoxes = new LinkedHashMap<>();
            Map<String, Rect> lineBoxes = new LinkedHashMap<>();
            Map<String, StringBuilder> lineWords = new LinkedHashMap<>();
            for (String[] c : rows) {
                int level = Integer.parseInt(c[0]);
                String block = c[2];
                String lineKey = c[2] + "/" + c[3] + "/" + c[4];
                int left = Integer.parseInt(c[6]);
                int top = Integer.parseInt(c[7]);
                Rect box = new Rect(left, top, left + Integer.parseInt(c[8]), top + Integer.parseInt(c[9]));
                if (level == 2) {
                    blockBoxes.put(block, box);
                } else if (level == 4) {
                    lineBoxes.put(lineKey, box);
                } else if (level == 5 && !c[11].trim().isEmpty()) {
                    StringBuilder words = lineWords.computeIfAbsent(lineKey, k -> new StringBuilder());
                    if (words.length() > 0) words.append(' ');
                    words.append(c[11].trim());
                }
            }
            List<Text.TextBlock> blocks = new ArrayList<>();
            StringBuilder all = new StringBuilder();
            for (Map.Entry<String, Rect> b : blockBoxes.entrySet()) {
                List<Text.Line> lines = new ArrayList<>();
                StringBuilder blockText = new StringBuilder();
                for (Map.Entry<String, StringBuilder> l : lineWords.entrySet()) {
                    if (!l.getKey().startsWith(b.getKey() + "/")) continue;
                    String text = l.getValue().toString();
                    lines.add(new Text.Line(text, lineBoxes.get(l.getKey())));
                    if (blockText.length() > 0) blockText.append('\n');
                    blockText.append(text);
                }
                if (lines.isEmpty()) continue;
                blocks.add(new Text.TextBlock(blockText.toString(), b.getValue(), lines));
                if (all.length() > 0) all.append('\n');
                all.append(blockText);
            }
            return new Text(all.toString(), blocks);
        }
    }
}
