// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela.literal;

/**
 * The skip statement.
 */
public class SKIP {

	public String toCode() {
		return "skip";
	}
}
