package com.bradavex.authority_collection.nls;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.bradavex.advisor.Messages;
import com.bradavex.visualizer.TextBundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * The texts of the windows and reports: every key that the sources of the three parts read through
 * a numbered text bundle (auth_col_en, messages_en, visualizer_en) has an English text, looked up
 * through the accessor that the code calls.
 */
class TextBundleKeysTest {

  private static final Pattern CALL =
      Pattern.compile("\\b(TextBundleAI|Messages|TextBundle)\\s*\\.\\s*getString\\s*\\(\\s*\"([^\"]*)\"");

  @Test
  void everyKeyReadInTheCodeHasAnEnglishText() throws IOException {
    Map<String, Function<String, String>> accessors =
        Map.of("TextBundleAI", TextBundleAI::getString, "Messages", Messages::getString, "TextBundle", TextBundle::getString);
    Map<String, Set<String>> keys = new TreeMap<>();
    for (String part : new String[] { "../001_bradavex", "../002_visualizer", "../003_core" }) {
      List<Path> sources;
      try (Stream<Path> files = Files.walk(Paths.get(part, "src/main/java"))) {
        sources = files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList());
      }
      for (Path source : sources) {
        Matcher m = CALL.matcher(new String(Files.readAllBytes(source), StandardCharsets.ISO_8859_1));
        while (m.find())
          keys.computeIfAbsent(m.group(1), a -> new TreeSet<>()).add(m.group(2));
      }
    }
    assertEquals(accessors.keySet(), keys.keySet(), "accessors found in the sources");

    // A language with no bundle of its own (de, from a distributor code) falls back to English.
    Messages.setLanguageCode("de");
    List<String> missing = new ArrayList<>();
    try {
      keys.forEach((accessor, used) -> used.forEach(key -> {
        String text = accessors.get(accessor).apply(key);
        if (text.isEmpty() || text.equals("[" + key + "]") || text.equals("!" + key + "!"))
          missing.add(accessor + " " + key);
      }));
    } finally {
      Messages.setLanguageCode("en");
    }
    assertEquals(List.of(), missing, "keys without a text");
  }
}
