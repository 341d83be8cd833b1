// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

import java.util.ArrayList;
import java.util.List;

/**
 * An mtype declaration of symbolic names.
 */
public class Mtype {

	private final List<String> names = new ArrayList<String>();

	public void addName(String name) {
		names.add(name);
	}

	public String toCode() {
		return "mtype = { " + String.join(", ", names) + " }";
	}
}
