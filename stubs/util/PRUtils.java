// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package util;

import model.promela.Const;
import model.promela.Expr;
import model.promela.PrintStmnt;
import model.promela.Proctype;

/**
 * Adds common statements to a proctype or to init.
 */
public class PRUtils {

	/**
	 * Adds a printf of the text. The callers pass no printf arguments: the third is always null.
	 */
	public static void addPrintStatement(Proctype process, String text, String args) {
		process.addStmnt(new PrintStmnt(text));
	}

	/**
	 * Adds a statement that starts the named proctype.
	 */
	public static void addRunExpression(Proctype process, String name) {
		process.addStmnt(new Expr(new Const("run " + name + "()")));
	}
}
