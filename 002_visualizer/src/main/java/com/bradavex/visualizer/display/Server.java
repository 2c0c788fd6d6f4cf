/*
 * Turns a list of rows, each holding a member then a numeric quantity, into a pie dataset and a
 * vector of table rows, and stores the quantity sum as the total of the dimension's info. The map,
 * dimension key and data list must be set before prepareData, and the getters return null until it
 * runs.
 */
package com.bradavex.visualizer.display;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jfree.data.general.DefaultPieDataset;

public class Server
{
	Map filterMap;

	Map applicationMap;

	DimensionInfo dimensionInfo;

	private Vector dataVector;

	private DefaultPieDataset dataset;

	Object dimensionClass;

	List dataList;

	public void prepareData()
	{
		dimensionInfo = (DimensionInfo) applicationMap.get(dimensionClass);
		dataVector = new Vector();
		dataset = new DefaultPieDataset();
		long total = 0;
		for (Iterator iter = dataList.iterator(); iter.hasNext();)
		{
			List listRow = (List) iter.next();
			Vector vectorRow = new Vector();
			Object member = listRow.get(0);
			Number quantity = (Number) listRow.get(1);
			// The first cell is left null; member and quantity fill the next two.
			vectorRow.add(null);
			vectorRow.add(member);
			vectorRow.add(quantity);
			dataVector.add(vectorRow);
			if (member == null)
			{
				// A null member gets a placeholder key in the dataset.
				dataset.setValue("*** null key ***", quantity);
			}
			else
			{
				dataset.setValue((Comparable) member, quantity);
			}

			total += quantity.longValue();
		}
		dimensionInfo.total = total;
	}

	public DefaultPieDataset getDataset()
	{
		return dataset;
	}

	public Vector getDataVector()
	{
		return dataVector;
	}

	public void setApplicationMap(Map map)
	{
		this.applicationMap = map;	
	}
	
	public void setDimensionClass(Object o)
	{
		this.dimensionClass = o;
	}
	
	public void setDataList(List list)
	{
		this.dataList = list;
	}
}
