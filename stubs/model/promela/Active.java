// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

/**
 * Marks a proctype as started when the system starts.
 */
public class Active {

	public String toCode() {
		return "active";
	}
}
