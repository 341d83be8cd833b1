/*
 * Reads all security objectives belonging to one threat through a single query on the inherited
 * connection, one object per row; the method is synchronized on this instance, so two calls on the
 * same object never run their statements at once.
 */
package com.lantevel.persistence;

import com.lantevel.model.SecurityObjective;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Reads the security objectives a threat is decomposed into from the threat_analysis HSQLDB
 * database, over the connection that ThreatAnalysisPersistence opens.
 */
public class SecurityObjectiveDecompositionPersistence extends ThreatAnalysisPersistence {

	public SecurityObjectiveDecompositionPersistence() throws SQLException {
		super();
	}

	public synchronized ArrayList<SecurityObjective> getSecurityObjectives(Integer threatId) throws SQLException {

		// Rows are matched by threatId alone and returned unordered; a threat with no objectives
		// gives an empty list, and a null id fails on unboxing in setInt.
		PreparedStatement st = conn.prepareStatement("select * from security_objective where threatId=?");
		st.setInt(1, threatId);
		ResultSet rs = st.executeQuery(); // run the query

		ArrayList<SecurityObjective> securityObjectiveList = new ArrayList<SecurityObjective>();

		while(rs.next()) {
			SecurityObjective securityObjective = new SecurityObjective();

			securityObjective.setId(rs.getInt("id"));
			securityObjective.setName(rs.getString("name"));
			securityObjective.setDescription(rs.getString("description"));

			securityObjectiveList.add(securityObjective);
		}

		st.close();

		return securityObjectiveList;
	}
}
