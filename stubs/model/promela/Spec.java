// Stand-in for the Promela model library the generators were written against,
// which no registry serves.
package model.promela;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A whole Promela specification: mtypes, channels, global variables, then the processes, each
 * in the order added. A global is declared once per name.
 */
public class Spec {

	private final List<Mtype> mtypes = new ArrayList<Mtype>();
	private final List<String> channels = new ArrayList<String>();
	private final Map<String, String> globals = new LinkedHashMap<String, String>();
	private final List<Proctype> modules = new ArrayList<Proctype>();

	public void addMtype(Mtype mtype) {
		mtypes.add(mtype);
	}

	public void addGlobalChannel(String name, int size, List<String> types) {
		channels.add("chan " + name + " = [" + size + "] of { " + String.join(", ", types) + " }");
	}

	public void addGlobalVariable(String type, String name) {
		addGlobalVariable(type, name, null);
	}

	public void addGlobalVariable(String type, String name, String value) {
		globals.putIfAbsent(name, Proctype.declaration(type, name, value));
	}

	public void addModule(Proctype module) {
		modules.add(module);
	}

	public String toCode() {
		StringBuilder code = new StringBuilder();
		for (Mtype mtype : mtypes) {
			code.append(mtype.toCode()).append(";\n");
		}
		for (String channel : channels) {
			code.append(channel).append(";\n");
		}
		for (String global : globals.values()) {
			code.append(global).append(";\n");
		}
		for (Proctype module : modules) {
			code.append("\n").append(module.toCode()).append("\n");
		}
		return code.toString();
	}
}
