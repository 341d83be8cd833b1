// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

import java.util.ArrayList;
import java.util.List;

/**
 * An if selection; each option is a guard followed by its statements.
 */
public class IfStmnt implements IStmnt {

	private final String open;
	private final String close;
	private final List<Expr> guards = new ArrayList<Expr>();
	private final List<List<Stmnt>> options = new ArrayList<List<Stmnt>>();

	public IfStmnt() {
		this("if", "fi");
	}

	protected IfStmnt(String open, String close) {
		this.open = open;
		this.close = close;
	}

	public void addOption(Expr guard, List<Stmnt> stmnts) {
		guards.add(guard);
		options.add(stmnts);
	}

	public void addOption(Expr guard, Stmnt stmnt) {
		List<Stmnt> stmnts = new ArrayList<Stmnt>();
		stmnts.add(stmnt);
		addOption(guard, stmnts);
	}

	public String toCode() {
		StringBuilder code = new StringBuilder(open);
		for (int i = 0; i < guards.size(); i++) {
			code.append("\n:: ").append(guards.get(i).toCode());
			if (!options.get(i).isEmpty()) {
				code.append(" ->").append(IStmnt.sequence(options.get(i)));
			}
		}
		return code.append("\n").append(close).toString();
	}
}
