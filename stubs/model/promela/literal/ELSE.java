// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela.literal;

/**
 * The else guard.
 */
public class ELSE {

	public String toCode() {
		return "else";
	}
}
