// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela.literal;

/**
 * The break statement.
 */
public class BREAK {

	public String toCode() {
		return "break";
	}
}
