/*
 * Rebuilds the database from scratch: drops everything in the PUBLIC schema, replays the bundled
 * threat_analysis.sql one statement at a time, inserts the given rows in order, then shuts down.
 */
package com.lantevel.persistence;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Makes the threat_analysis database in the working directory anew from the shipped schema and the
 * given rows.
 */
public class ThreatDatabase {

	public static void create(String... rows) throws Exception {
		ThreatAnalysisPersistence tdb = new ThreatAnalysisPersistence();
		tdb.update("DROP SCHEMA PUBLIC CASCADE");
		try (InputStream schema = ThreatDatabase.class.getResourceAsStream("/threat_analysis.sql")) {
			// Line comments are stripped before splitting on semicolons. The blank pieces this
			// leaves, such as the one after the last semicolon, are skipped below.
			for (String statement : new String(schema.readAllBytes(), StandardCharsets.UTF_8).replaceAll("--.*", "").split(";")) {
				if (!statement.isBlank()) {
					tdb.update(statement);
				}
			}
		}
		for (String row : rows) {
			tdb.update(row);
		}
		tdb.shutdown();
	}
}
