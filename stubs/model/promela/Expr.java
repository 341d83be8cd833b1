// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

/**
 * An expression, used as a guard or as a statement. An empty one prints true.
 */
public class Expr implements IStmnt {

	private final String code;

	public Expr() {
		code = null;
	}

	public Expr(Const constant) {
		code = constant.toCode();
	}

	public Expr(BinaAny_expr expr) {
		code = expr.toCode();
	}

	public String toCode() {
		return code == null ? "true" : code;
	}
}
