package com.lantevel.persistence;

import com.lantevel.model.SecurityObjective;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Reads the security objectives a threat is decomposed into from the threat_analysis HSQLDB
 * database.
 */
public class SecurityObjectiveDecompositionPersistence {

	Connection conn;

	public SecurityObjectiveDecompositionPersistence() {
		try {
			Class.forName("org.hsqldb.jdbcDriver");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		try {
			conn = DriverManager.getConnection("jdbc:hsqldb:file:threat_analysis", "sa", "");
		} catch (Exception e) {
		}
	}

	// use for SQL command SHUTDOWN
	public void shutdown() throws SQLException {

		Statement st = conn.createStatement();

		st.execute("SHUTDOWN");
		conn.close();
	}

	public synchronized ArrayList<SecurityObjective> getSecurityObjectives(Integer threatId) throws SQLException {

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
