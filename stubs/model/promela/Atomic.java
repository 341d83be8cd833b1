// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

import java.util.ArrayList;
import java.util.List;

/**
 * An atomic block of statements.
 */
public class Atomic implements IStmnt {

	private final List<IStmnt> stmnts = new ArrayList<IStmnt>();

	public void addStmnt(IStmnt stmnt) {
		stmnts.add(stmnt);
	}

	public String toCode() {
		return "atomic {" + IStmnt.sequence(stmnts) + "\n}";
	}
}
