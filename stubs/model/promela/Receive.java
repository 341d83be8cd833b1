// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

import java.util.List;

/**
 * A receive from a channel into variables, channel?a,b.
 */
public class Receive implements IStmnt {

	private final String channel;
	private final List<String> variables;

	public Receive(String channel, List<String> variables) {
		this.channel = channel;
		this.variables = variables;
	}

	public String toCode() {
		return channel + "?" + String.join(",", variables);
	}
}
