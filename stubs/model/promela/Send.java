// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

import java.util.List;

/**
 * A send on a channel, channel!a,b.
 */
public class Send implements IStmnt {

	private final String channel;
	private final List<String> values;

	public Send(String channel, List<String> values) {
		this.channel = channel;
		this.values = values;
	}

	public String toCode() {
		return channel + "!" + String.join(",", values);
	}
}
