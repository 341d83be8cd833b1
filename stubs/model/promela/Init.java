// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

/**
 * The init process, a proctype without name that runs first.
 */
public class Init extends Proctype {

	public String toCode() {
		return "init\n" + body();
	}
}
