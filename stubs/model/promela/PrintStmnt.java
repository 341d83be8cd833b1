// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

/**
 * A printf of a text followed by a newline.
 */
public class PrintStmnt implements IStmnt {

	private final String text;

	public PrintStmnt(String text) {
		this.text = text;
	}

	public String toCode() {
		return "printf(\"" + text + "\\n\")";
	}
}
