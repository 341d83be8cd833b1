// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela.literal;

/**
 * The constant true.
 */
public class TRUE {

	public String toCode() {
		return "true";
	}
}
