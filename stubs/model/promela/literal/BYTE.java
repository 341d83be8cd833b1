// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela.literal;

/**
 * The byte type.
 */
public class BYTE {

	public String toCode() {
		return "byte";
	}
}
