package com.bradavex.visualizer.core;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class QueryRunnerTest {

  /** A .table URL needs no ';' after its last ':' (the connect log line once cut the URL at it). */
  @Test
  void connectsToUrlWithoutSemicolon() throws Exception {
    String url = "jdbc:h2:mem:plain";
    QueryRunner.connect(url);
    try {
      assertNotNull(QueryRunner.getConnection(url));
    } finally {
      QueryRunner.close(url);
    }
  }
}
