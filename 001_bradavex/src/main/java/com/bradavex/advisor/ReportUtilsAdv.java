package com.bradavex.advisor;

import com.ibm.as400.access.AS400;

import java.util.List;
import java.util.Map;

public class ReportUtilsAdv {
	/**
	 * Always throws an Error, which catch blocks for Exception do not catch.
	 */
	public static List<Map> buildQZLSOLST(AS400 as400) throws Exception {
		throw new Error("Unresolved compilation problems: \n\tIncorrect number of arguments for type HashMap<K,V>; it cannot be parameterized with arguments <?>\n\tSyntax error on token \"<\", ? expected after this token\n");
	}
}
