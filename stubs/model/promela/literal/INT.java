// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela.literal;

/**
 * The int type.
 */
public class INT {

	public String toCode() {
		return "int";
	}
}
