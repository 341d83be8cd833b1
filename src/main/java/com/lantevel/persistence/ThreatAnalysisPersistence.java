/*
 * Reads threats and their constraints from an HSQLDB file database over its own JDBC connection,
 * and runs arbitrary update statements. getThreatsWithConstraints loads all threats first, then
 * fills each threat's list with one more query by its id. shutdown closes the connection, after
 * which the other methods cannot run.
 */
package com.lantevel.persistence;

import com.lantevel.model.Threat;
import com.lantevel.model.ThreatConstraint;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class ThreatAnalysisPersistence {
	
	Connection conn;

	public ThreatAnalysisPersistence() throws SQLException {
		try {
			Class.forName("org.hsqldb.jdbcDriver");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		// This uses the same database file and login as SecurityAspectPersistence, so both classes
		// read from one store.
		conn = DriverManager.getConnection("jdbc:hsqldb:file:threat_analysis", "sa", "");
	}
	
	// use for SQL command SHUTDOWN
	public void shutdown() throws SQLException {

		Statement st = conn.createStatement();

		// db writes out to files and performs clean shuts down
		// otherwise there will be an unclean shutdown
		// when program ends
		st.execute("SHUTDOWN");
		conn.close();
	}
	
	public ArrayList<Threat> getThreatsWithConstraints() throws SQLException {
		
		// This issues one query for the threat list plus one query per threat. With 3 threats, 4
		// queries run, and each takes the lock on its own.
		ArrayList<Threat> threatList = this.getThreats();
		for (Threat threat : threatList) {
			threat.setThreatConstraintList(this.getConstraintsForThreat(threat.getId()));
		}
		
		return threatList;
		
	}
	
	public synchronized ArrayList<Threat> getThreats() throws SQLException {

		String expression = "select * from threat";
		
		Statement st = null;
		ResultSet rs = null;
		st = conn.createStatement();
		rs = st.executeQuery(expression); // run the query

		ArrayList<Threat> threatList = new ArrayList<Threat>();

		while(rs.next()) {
			Threat threat = new Threat();
			
			threat.setId(rs.getInt("id"));
			threat.setName(rs.getString("name"));
			threat.setDescription(rs.getString("description"));
			
			threatList.add(threat);
			
		}

		st.close();
		
		return threatList;
	}
	
	public synchronized ArrayList<ThreatConstraint> getConstraintsForThreat(Integer threatId) throws SQLException {

		// Only the id, OCL text and description are read. The threat id used to select the rows is
		// not stored on the returned constraints.
		String expression = "select * from threat_constraint where threatId=" + threatId;

		Statement st = null;
		ResultSet rs = null;
		st = conn.createStatement();
		rs = st.executeQuery(expression); // run the query

		ArrayList<ThreatConstraint> threatConstraintList = new ArrayList<ThreatConstraint>();

		while(rs.next()) {
			ThreatConstraint threatConstraint = new ThreatConstraint();
			
			threatConstraint.setId(rs.getInt("id"));
			threatConstraint.setOcl(rs.getString("ocl"));
			threatConstraint.setDescription(rs.getString("description"));
			
			threatConstraintList.add(threatConstraint);
			
		}

		st.close();
		
		return threatConstraintList;
	}
	
	/**
	 * Runs any SQL text exactly as given and prints it when the returned row count is -1.
	 * Otherwise the count is discarded.
	 */
	public synchronized void update(String expression) throws SQLException {

		Statement st = null;

		st = conn.createStatement(); // statements

		int rowCount = st.executeUpdate(expression); // run the query

		if (rowCount == -1) {
			System.out.println("db error : " + expression);
		}

		st.close();
	}

}
