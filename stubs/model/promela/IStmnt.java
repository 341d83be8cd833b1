// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

import java.util.List;

/**
 * A Promela statement that prints itself as code.
 */
public interface IStmnt {

	String toCode();

	/**
	 * Prints the statements one a line, each indented by a tab, separated by semicolons.
	 */
	static String sequence(List<? extends IStmnt> stmnts) {
		StringBuilder code = new StringBuilder();
		for (IStmnt stmnt : stmnts) {
			code.append(code.length() == 0 ? "" : ";").append("\n\t").append(stmnt.toCode().replace("\n", "\n\t"));
		}
		return code.toString();
	}
}
