// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

/**
 * The name of a proctype.
 */
public class Name {

	private final String name;

	public Name(String name) {
		this.name = name;
	}

	public String toCode() {
		return name;
	}
}
