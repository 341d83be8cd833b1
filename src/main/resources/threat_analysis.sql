-- Schema of the threat_analysis HSQLDB database. The ocl, model and profile columns hold file paths.
CREATE TABLE security_aspect (id INTEGER PRIMARY KEY, aspectIdentifier VARCHAR(255), ocl VARCHAR(1024), model VARCHAR(1024), profile VARCHAR(1024));
CREATE TABLE aspect_constraint (id INTEGER PRIMARY KEY, ocl VARCHAR(1024), isPre BOOLEAN, isMandatory BOOLEAN, aspectId INTEGER);
CREATE TABLE threat (id INTEGER PRIMARY KEY, name VARCHAR(255), description VARCHAR(4096));
CREATE TABLE threat_constraint (id INTEGER PRIMARY KEY, ocl VARCHAR(1024), description VARCHAR(4096), threatId INTEGER);
CREATE TABLE security_objective (id INTEGER PRIMARY KEY, name VARCHAR(255), description VARCHAR(4096), threatId INTEGER);
CREATE TABLE functional_component (id INTEGER PRIMARY KEY, name VARCHAR(255), description VARCHAR(4096), securityObjectiveId INTEGER);
CREATE TABLE functional_requirement (id INTEGER PRIMARY KEY, name VARCHAR(255), description VARCHAR(4096), functionalComponentId INTEGER);
