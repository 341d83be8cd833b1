// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela.literal;

/**
 * The bit type.
 */
public class BIT {

	public String toCode() {
		return "bit";
	}
}
