// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

/**
 * A do repetition; its options are written as those of an if.
 */
public class DoStmnt extends IfStmnt {

	public DoStmnt() {
		super("do", "od");
	}
}
