// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

/**
 * A binary expression such as state == FINAL.
 */
public class BinaAny_expr {

	private final String left;
	private final String operator;
	private final String right;

	public BinaAny_expr(String left, String operator, String right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public String toCode() {
		return left + " " + operator + " " + right;
	}
}
