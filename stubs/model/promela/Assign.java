// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

/**
 * An assignment, variable = value.
 */
public class Assign implements IStmnt {

	private final String variable;
	private final String value;

	public Assign(String variable, String value) {
		this.variable = variable;
		this.value = value;
	}

	public Assign(String variable, Const value) {
		this(variable, value.toCode());
	}

	public String toCode() {
		return variable + " = " + value;
	}
}
