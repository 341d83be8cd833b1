// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

import java.util.ArrayList;
import java.util.List;

/**
 * A process type: a name, local variables and a sequence of statements.
 */
public class Proctype {

	private Active active;
	private Name name;
	private final List<String> locals = new ArrayList<String>();
	private final List<IStmnt> stmnts = new ArrayList<IStmnt>();

	public void setActive(Active active) {
		this.active = active;
	}

	public void setName(Name name) {
		this.name = name;
	}

	public void addLocalVariable(String type, String name) {
		addLocalVariable(type, name, null);
	}

	public void addLocalVariable(String type, String name, String value) {
		locals.add(declaration(type, name, value));
	}

	public void addStmnt(IStmnt stmnt) {
		stmnts.add(stmnt);
	}

	public String toCode() {
		return (active == null ? "" : active.toCode() + " ") + "proctype " + name.toCode() + "()\n" + body();
	}

	/**
	 * The braces with the declarations and statements inside.
	 */
	protected String body() {
		StringBuilder code = new StringBuilder("{");
		for (String local : locals) {
			code.append("\n\t").append(local).append(";");
		}
		return code.append(IStmnt.sequence(stmnts)).append("\n}").toString();
	}

	/**
	 * A variable declaration, without initialiser where the value is null.
	 */
	static String declaration(String type, String name, String value) {
		return type + " " + name + (value == null ? "" : " = " + value);
	}
}
