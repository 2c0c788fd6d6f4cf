/*
 * Static helpers that keep only the filter entries whose keys the field map also holds, and list
 * each calendar day between two dates.
 */
package com.bradavex.visualizer.core;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FilterUtils
{
	public static Map buildRelevantFilterMap(Map filterMap, Map fieldMap)
	{
		Map map = new HashMap();
		Iterator iter = filterMap.entrySet().iterator();
		while(iter.hasNext())
		{
			Map.Entry entry = (Map.Entry)iter.next();
			Object key = entry.getKey();
			if(fieldMap.containsKey(key))
				map.put(key, entry.getValue());
		}
		return map;
	}
	public static List<Date> listDates(Date from, Date to)
	{
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(to);
		Calendar cal2dt = Calendar.getInstance();
		cal2dt.clear();
		// Clearing the time of day makes the loop compare whole days; 30 Jan 15:00 to 1 Feb 09:00
		// yields 30 Jan, 31 Jan and 1 Feb at midnight.
		cal2dt.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DAY_OF_MONTH));
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(from);
		Calendar dt = Calendar.getInstance();
		dt.clear();
		dt.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		List<Date> list = new ArrayList<Date>();
		// The start day is added before looping, so if from is on or after to's day, the list
		// holds only that day.
		list.add(dt.getTime());
		while(dt.before(cal2dt))
		{
			dt.add(Calendar.DATE, 1);
			list.add(dt.getTime());
		}
		return list;
	}
}
