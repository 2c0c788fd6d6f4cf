package com.bradavex.visualizer.fs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** D9: the main shows the demo message; OK releases it and the program ends (in a JVM of its own, which it exits; needs a display). */
class DemoMessageDialogTest {

  @Test
  void okReleasesTheMessageAndTheProgramEnds(@TempDir Path dir) throws Exception {
    assertTrue(FSJobsTest.alone(dir, "DemoMessageDialog").contains("Releasing, please wait..."));
  }
}
