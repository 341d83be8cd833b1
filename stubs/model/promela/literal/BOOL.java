// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela.literal;

/**
 * The bool type.
 */
public class BOOL {

	public String toCode() {
		return "bool";
	}
}
