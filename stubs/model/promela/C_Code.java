// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

/**
 * Embedded C code, c_code { ... }.
 */
public class C_Code implements IStmnt {

	private final String code;

	public C_Code(String code) {
		this.code = code;
	}

	public String toCode() {
		return "c_code { " + code + " }";
	}
}
