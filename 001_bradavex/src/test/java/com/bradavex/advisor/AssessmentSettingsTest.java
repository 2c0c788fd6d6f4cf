package com.bradavex.advisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** A4: the libsWithPublic setting is saved to config-assessment.properties and read back. */
class AssessmentSettingsTest {

  @Test
  void settingIsSavedWithTheDefaultsAndReadBack() throws Exception {
    File file = new File(ReportUtil.CONFIG_PROPERTIES);
    assumeFalse(file.exists(), "settings are in the working directory");
    try {
      ReportUtil.setValueInConfig(ReportUtil.LIBS_WITH_PUBLIC, "true");
      Properties saved = new Properties();
      try (FileInputStream in = new FileInputStream(file)) {
        saved.load(in);
      }
      assertEquals("true", saved.getProperty(ReportUtil.LIBS_WITH_PUBLIC));
      assertEquals("250", saved.getProperty(ReportUtil.DEV1_LEVEL_1));
      assertEquals("200", saved.getProperty(ReportUtil.DEV1_LEVEL_2));
      assertEquals("true", ReportUtil.getValueFromConfig(ReportUtil.LIBS_WITH_PUBLIC));
      ReportUtil.setValueInConfig(ReportUtil.LIBS_WITH_PUBLIC, "false");
      assertEquals("false", ReportUtil.getValueFromConfig(ReportUtil.LIBS_WITH_PUBLIC));
    } finally {
      file.delete();
    }
  }
}
