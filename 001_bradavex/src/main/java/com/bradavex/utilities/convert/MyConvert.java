/*
 * Converts text by encoding it with the system's CCSID and decoding the bytes as CCSID 37. For
 * CCSIDs 277, 285 and 1146 it first records where '#' or '$' occur in the input and then writes
 * 'Æ' or '£' at those positions of the result. escapeGeresh doubles each single quote, e.g. it's
 * becomes it''s.
 */
package com.bradavex.utilities.convert;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Text;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyConvert {
	public static String toLocalString(String param, AS400 iSeries) {
		if (iSeries.getCcsid() == 277) {		//	Denmark & Norway
			Set<Integer> set = new HashSet<Integer>();
			// Positions come from the input; reusing them relies on the converted text having the
			// same length, which the fixed-length AS400Text of param.length() gives.
			for (int i=0; i<param.length(); i++) {
				if (param.charAt(i)=='#') {
					set.add(i);
				}
			}
			param = convert(param, iSeries);
			char[] cs = param.toCharArray();
			Iterator iter = set.iterator();
			while (iter.hasNext()) {
				cs[(int)iter.next()] = 'Æ';
			}
			return new String(cs);
		}
		else if(iSeries.getCcsid() == 285 || iSeries.getCcsid() == 1146) {		//	Great Britain
			Set<Integer> set = new HashSet<Integer>();
			for (int i=0; i<param.length(); i++) {
				if (param.charAt(i)=='$') {
					set.add(i);
				}
			}
			param = convert(param, iSeries);
			char[] cs = param.toCharArray();
			Iterator iter = set.iterator();
			while (iter.hasNext()) {
				cs[(int)iter.next()] = '£';
			}
			return new String(cs); 
		}
		else {
			return convert(param, iSeries);
		}
	}

	private static String convert(String param, AS400 iSeries) {
		// Both AS400Text objects use the input's length, so bytes and result share one size.
		AS400Text obj = new AS400Text(param.length(), iSeries.getCcsid(), iSeries);
		byte[] byt = obj.toBytes(param);
		AS400Text obj1 = new AS400Text(param.length(), 37, iSeries);		//	CCSID 37
		return (String) obj1.toObject(byt);
	}
	
	public static String escapeGeresh(String input) {
		Pattern pattern = Pattern.compile("[']");
		Matcher matcher = pattern.matcher(input);		
		return matcher.replaceAll("''");
	}
}
