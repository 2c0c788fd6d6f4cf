/*
 * Holds an object type, attribute list and library in public fields; toString throws
 * NullPointerException if attrs is null.
 */
package com.bradavex.utilities.object_extractor;

import java.util.Arrays;

public class OBJECT_Filter {
	public String type;
	public String attrs[];
	public String lib;

	public OBJECT_Filter(String type, String attrs[], String lib) {
		this.type = type;
		this.attrs = attrs;
		this.lib = lib;
	}

	public String toString() {
		return "type=" + type + ", attrs=" + Arrays.asList(attrs) + ", lib=" + lib;
	}
}
