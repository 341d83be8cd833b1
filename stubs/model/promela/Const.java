// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

/**
 * A constant, keyword or name, printed as given.
 */
public class Const {

	private final String value;

	public Const(String value) {
		this.value = value;
	}

	public String toCode() {
		return value;
	}
}
