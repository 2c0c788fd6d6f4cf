/*
 * Runs Updater as a separate java process, with the temporary folder as its working directory and
 * the test's class path, and judges it by its exit code and the files it leaves. Each test first
 * writes the update zip into that folder. The first test then runs install and afterwards
 * uninstall, and the uninstall checks depend on the list file that install wrote.
 */
package com.bradavex.authority_collection.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C7: the updater, started in the installation folder as AuthColMain starts it. */
class UpdaterTest {

  @Test
  void installUnpacksAndUninstallRemovesWhatTheListNames(@TempDir Path dir) throws Exception {
    // The old app.jar will be replaced from the zip; the jre file is not in the zip, so neither
    // install nor uninstall should touch it.
    Files.writeString(dir.resolve("app.jar"), "old");
    Files.createDirectories(dir.resolve("jre"));
    Files.writeString(dir.resolve("jre/java"), "jre");
    zip(dir, "app.jar", "new", "lib/x.jar", "x");
    assertEquals(0, updater(dir, "install"));
    assertEquals("new", Files.readString(dir.resolve("app.jar")));
    assertEquals("x", Files.readString(dir.resolve("lib/x.jar")));
    assertFalse(Files.exists(dir.resolve("app.jar-old")));
    assertFalse(Files.exists(dir.resolve("ai-update.zip")));
    // One absolute path per zip entry: app.jar and lib/x.jar. The jre file is not listed.
    List<String> installed = Files.readAllLines(dir.resolve("ai-uninstall.dat"));
    assertEquals(2, installed.size());
    assertTrue(installed.contains(dir.resolve("lib/x.jar").toFile().getAbsolutePath()));

    // Uninstall removes each listed file, the lib folder that held one of them and the list
    // itself. jre/java remains because the list never named it.
    assertEquals(0, updater(dir, "uninstall"));
    assertFalse(Files.exists(dir.resolve("app.jar")));
    assertFalse(Files.exists(dir.resolve("lib")));
    assertFalse(Files.exists(dir.resolve("ai-uninstall.dat")));
    assertTrue(Files.exists(dir.resolve("jre/java")));
  }

  @Test
  void failedInstallPutsTheOldCopiesBack(@TempDir Path dir) throws Exception {
    Files.writeString(dir.resolve("app.jar"), "old");
    // The entry ../outside.jar resolves outside the folder; the test expects the unzip to stop at
    // it, after app.jar has already been unpacked.
    zip(dir, "app.jar", "new", "../outside.jar", "x"); // the second entry stops the unzip
    // The exit code is still 0 even though the install stops, so the outcome is judged by the
    // files: app.jar holds "old" again, no app.jar-old copy remains and nothing was written next
    // to the folder.
    assertEquals(0, updater(dir, "install"));
    assertEquals("old", Files.readString(dir.resolve("app.jar")));
    assertFalse(Files.exists(dir.resolve("app.jar-old")));
    assertFalse(Files.exists(dir.resolveSibling("outside.jar")));
  }

  private static void zip(Path dir, String... namesAndTexts) throws Exception {
    try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dir.resolve(Updater.AI_UPDATE_ZIP).toFile()))) {
      // Names and texts alternate, so the loop steps by two; an odd count of arguments would run
      // past the end of the array.
      for (int i = 0; i < namesAndTexts.length; i += 2) {
        out.putNextEntry(new ZipEntry(namesAndTexts[i]));
        out.write(namesAndTexts[i + 1].getBytes());
      }
    }
  }

  private static int updater(Path dir, String argument) throws Exception {
    // Uses the same Java installation that runs the test, so the child process runs on the same
    // JVM version.
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    // Output and error are discarded so that a full pipe cannot stall the child; waitFor returns
    // its exit code.
    return new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), Updater.class.getName(), argument)
        .directory(dir.toFile()).redirectOutput(ProcessBuilder.Redirect.DISCARD)
        .redirectError(ProcessBuilder.Redirect.DISCARD).start().waitFor();
  }
}
