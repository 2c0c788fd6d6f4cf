package com.bradavex.authority_collection;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C5: the update check, with the update site set in config.properties to a server on this machine. */
class UpdateSiteUtilsTest {

  @Test
  void updateCheckFindsNewerVersionAndDownloadsIt(@TempDir Path tmp) throws Exception {
    byte[] zip = { 'P', 'K', 3, 4, 1, 2, 3 };
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/gui/auth-col/version", x -> { byte[] b = "1.10.0\n".getBytes(StandardCharsets.UTF_8); x.sendResponseHeaders(200, b.length); x.getResponseBody().write(b); x.close(); });
    server.createContext("/gui/auth-col/ai-update.zip", x -> { x.sendResponseHeaders(200, zip.length); x.getResponseBody().write(zip); x.close(); });
    server.start();
    File config = new File("config.properties");
    byte[] saved = config.exists() ? Files.readAllBytes(config.toPath()) : null;
    try {
      Files.writeString(config.toPath(), "update_site=http://127.0.0.1:" + server.getAddress().getPort() + "/\n");
      // the URLs AuthColMain names
      URL version = new URL("http://updates.example/gui/auth-col/version");
      assertTrue(UpdateSiteUtils.isNewVersionAvailable(Configurations.getVersion(), version));
      assertTrue(UpdateSiteUtils.isNewVersionAvailable("1.9.9", version));
      assertFalse(UpdateSiteUtils.isNewVersionAvailable("1.10", version));
      assertFalse(UpdateSiteUtils.isNewVersionAvailable("2.0.0", version));
      File target = tmp.resolve("ai-update.zip").toFile();
      UpdateSiteUtils.saveFromUrl(new URL("http://updates.example/gui/auth-col/ai-update.zip"), target);
      assertArrayEquals(zip, Files.readAllBytes(target.toPath()));
    } finally {
      server.stop(0);
      if (saved == null) config.delete(); else Files.write(config.toPath(), saved);
    }
  }
}
