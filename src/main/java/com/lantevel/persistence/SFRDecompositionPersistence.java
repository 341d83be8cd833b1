/*
 * Builds the tree of functional components and their requirements for one security objective.
 * getFunctionalComponentsWithRequirements reads the components in one query, then runs one
 * requirements query per component, so n components cost n + 1 queries over the inherited
 * connection. Each query method is synchronized on this instance, but the lock is released between
 * the queries of one tree.
 */
package com.lantevel.persistence;

import com.lantevel.model.FunctionalComponent;
import com.lantevel.model.FunctionalRequirement;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Reads the functional components a security objective is decomposed into, with their functional
 * requirements, from the threat_analysis HSQLDB database, over the connection that
 * ThreatAnalysisPersistence opens.
 */
public class SFRDecompositionPersistence extends ThreatAnalysisPersistence {

	public SFRDecompositionPersistence() throws SQLException {
		super();
	}

	public ArrayList<FunctionalComponent> getFunctionalComponentsWithRequirements(Integer securityObjectiveId) throws SQLException {

		// When the first query finds no component the loop is skipped and an empty list, never
		// null, is returned.
		ArrayList<FunctionalComponent> functionalComponentList = this.getFunctionalComponents(securityObjectiveId);
		for (FunctionalComponent functionalComponent : functionalComponentList) {
			functionalComponent.setFunctionalRequirementList(this.getFunctionalRequirements(functionalComponent.getId()));
		}

		return functionalComponentList;
	}

	public synchronized ArrayList<FunctionalComponent> getFunctionalComponents(Integer securityObjectiveId) throws SQLException {

		// The table must have id, name and description columns; with no order by, rows come back
		// in whatever order the database gives.
		PreparedStatement st = conn.prepareStatement("select * from functional_component where securityObjectiveId=?");
		// setInt unboxes the Integer, so a null id throws NullPointerException before any query
		// runs.
		st.setInt(1, securityObjectiveId);
		ResultSet rs = st.executeQuery(); // run the query

		ArrayList<FunctionalComponent> functionalComponentList = new ArrayList<FunctionalComponent>();

		while(rs.next()) {
			FunctionalComponent functionalComponent = new FunctionalComponent();

			functionalComponent.setId(rs.getInt("id"));
			functionalComponent.setName(rs.getString("name"));
			functionalComponent.setDescription(rs.getString("description"));

			functionalComponentList.add(functionalComponent);
		}

		// Closing the statement also closes its result set under JDBC, which is why rs is not
		// closed on its own.
		st.close();

		return functionalComponentList;
	}

	public synchronized ArrayList<FunctionalRequirement> getFunctionalRequirements(Integer functionalComponentId) throws SQLException {

		PreparedStatement st = conn.prepareStatement("select * from functional_requirement where functionalComponentId=?");
		st.setInt(1, functionalComponentId);
		ResultSet rs = st.executeQuery(); // run the query

		ArrayList<FunctionalRequirement> functionalRequirementList = new ArrayList<FunctionalRequirement>();

		while(rs.next()) {
			FunctionalRequirement functionalRequirement = new FunctionalRequirement();

			functionalRequirement.setId(rs.getInt("id"));
			functionalRequirement.setName(rs.getString("name"));
			functionalRequirement.setDescription(rs.getString("description"));

			functionalRequirementList.add(functionalRequirement);
		}

		st.close();

		return functionalRequirementList;
	}
}
