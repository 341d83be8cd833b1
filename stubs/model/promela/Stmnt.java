// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

/**
 * Wraps any statement; prints skip while it wraps none.
 */
public class Stmnt implements IStmnt {

	private IStmnt stmnt;

	public Stmnt() {
	}

	public Stmnt(IStmnt stmnt) {
		this.stmnt = stmnt;
	}

	public void setStmnt(IStmnt stmnt) {
		this.stmnt = stmnt;
	}

	public String toCode() {
		return stmnt == null ? "skip" : stmnt.toCode();
	}
}
