/*
 * Reads security aspects and their constraints from an HSQLDB file database through one JDBC
 * connection, which is opened in the constructor and kept for the object's life. The single reads
 * run under the object's lock. The combined reads call them in turn: first the aspect, then the
 * constraints that carry its id. shutdown closes the connection, so it has to be the last call.
 */
package com.lantevel.persistence;

import com.lantevel.model.SecurityAspect;
import com.lantevel.model.SecurityAspectConstraint;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class SecurityAspectPersistence {
	
	Connection conn;

	public SecurityAspectPersistence() throws SQLException {
		try {
			// If the driver class can't be loaded, the error is only printed and the connection
			// attempt below still runs.
			Class.forName("org.hsqldb.jdbcDriver");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		conn = DriverManager.getConnection("jdbc:hsqldb:file:threat_analysis", "sa", "");
	}
	
	public SecurityAspect getSecurityAspectWithConstraints(Integer securityAspectId) throws SQLException {
		
		// This makes two separate queries. The constraints are looked up by the id passed in, not
		// the id read back, so they are fetched even when no aspect row matches.
		SecurityAspect securityAspect = this.getSecurityAspect(securityAspectId);
		securityAspect.setAspectConstraints(this.getSecurityAspectConstraints(securityAspectId));
		
		return securityAspect;
		
	}
	
	public SecurityAspect getSecurityAspectWithConstraints(String aspectIdentifier) throws SQLException {
				
		SecurityAspect securityAspect = this.getSecurityAspect(aspectIdentifier);
		// The id comes from the row just read. When no row matched, it is null, and the constraint
		// query is built with that null.
		securityAspect.setAspectConstraints(this.getSecurityAspectConstraints(securityAspect.getId()));
		return securityAspect;
		
	}
	
	public synchronized SecurityAspect getSecurityAspect(
			Integer securityAspectId) throws SQLException {

		String expression = "select * from security_aspect where id=" + securityAspectId;

		Statement st = null;
		ResultSet rs = null;
		st = conn.createStatement();
		rs = st.executeQuery(expression); // run the query

		SecurityAspect securityAspect = new SecurityAspect();
		
		// When several rows match, each one overwrites the last, so the last row wins. When none
		// match, the returned object has only null fields.
		while(rs.next()) {
			securityAspect.setId(rs.getInt("id"));
			securityAspect.setAspectIdentifier(rs.getString("aspectIdentifier"));
			securityAspect.setModel(rs.getString("model"));
			securityAspect.setOcl(rs.getString("ocl"));
			securityAspect.setProfile(rs.getString("profile"));
		}

		st.close();
		
		return securityAspect;
	}
	
	public synchronized SecurityAspect getSecurityAspect(
			String aspectIdentifier) throws SQLException {
		
		String expression = "select * from security_aspect "
				+ "where aspectIdentifier=?";

		PreparedStatement st = null;
		ResultSet rs = null;
		// The identifier is bound as a parameter, not joined into the SQL text.
		st = conn.prepareStatement(expression);
		st.setString(1, aspectIdentifier);
		rs = st.executeQuery(); // run the query

		SecurityAspect securityAspect = new SecurityAspect();
		
		while(rs.next()) {
			securityAspect.setId(rs.getInt("id"));
			securityAspect.setAspectIdentifier(rs.getString("aspectIdentifier"));
			securityAspect.setModel(rs.getString("model"));
			securityAspect.setOcl(rs.getString("ocl"));
			securityAspect.setProfile(rs.getString("profile"));
		}

		st.close();
		
		return securityAspect;
	}
	
	public synchronized ArrayList<SecurityAspectConstraint> getSecurityAspectConstraints(
			Integer securityAspectId) throws SQLException {

		String expression = "select * from aspect_constraint where aspectId=" + securityAspectId;

		Statement st = null;
		ResultSet rs = null;
		st = conn.createStatement();
		rs = st.executeQuery(expression); // run the query
		
		ArrayList<SecurityAspectConstraint> aspectConstraintList = new ArrayList<SecurityAspectConstraint>();

		while(rs.next()) {
			SecurityAspectConstraint aspectConstraint = new SecurityAspectConstraint();
			aspectConstraint.setId(rs.getInt("id"));
			aspectConstraint.setOcl(rs.getString("ocl"));
			// JDBC getBoolean and getInt return false and 0 for SQL NULL. A missing flag or aspect
			// id therefore reads as false or 0, never null.
			aspectConstraint.setIsPre(rs.getBoolean("isPre"));
			aspectConstraint.setIsMandatory(rs.getBoolean("isMandatory"));
			aspectConstraint.setAspectId(rs.getInt("aspectId"));
			aspectConstraintList.add(aspectConstraint);
		}

		st.close();
		
		return aspectConstraintList;
	}
	
	
	// use for SQL command SHUTDOWN
	public void shutdown() throws SQLException {

		Statement st = conn.createStatement();

		// db writes out to files and performs clean shuts down
		// otherwise there will be an unclean shutdown
		// when program ends
		st.execute("SHUTDOWN");
		// Once the connection is closed, any later call on this object throws SQLException.
		conn.close();
	}

}
