package com.bradavex.visualizer.core;

import com.bradavex.visualizer.TextBundle;
import com.bradavex.visualizer.util.common.Objects;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * <p>
 * The <code>Loader</code> class is responsible for loading a *.table plugin file.
 * A *.table file is a properties file which describes an application: the database URL (url),
 * the table to query (file), the field classes (fields), and optionally the quantity field and
 * the aggregation column and function.
 * <code>Loader</code> checks these files for the required properties, instantiates the field classes
 * and holds them in a map keyed by their type class.
 * </p>
 */
public class Loader
{
	private static final String LOADING_PLUGIN = TextBundle.getString("00043"); //$NON-NLS-1$
	private static final String MISSING_FIELDS_PROPERTY_IN = TextBundle.getString("00044"); //$NON-NLS-1$
	private static final String MISSING_FILE_PROPERTY_IN = TextBundle.getString("00045"); //$NON-NLS-1$
	private static final String MISSING_URL_PROPERTY_IN = TextBundle.getString("00046"); //$NON-NLS-1$

	/**
	 * The table file type
	 */
	public static final String FILE_TYPE_TABLE = "table"; //$NON-NLS-1$
	/**
	 * The filter file type
	 */
	public static final String FILE_TYPE_FILTER = "filter"; //$NON-NLS-1$

	/**
	 * The quantity field property
	 */
	public static final String PROPERTY_QUANTITY_FIELD = "quantity_field"; //$NON-NLS-1$
	/**
	 * The file property
	 */
	public static final String PROPERTY_FILE = "file"; //$NON-NLS-1$
	/**
	 * The URL property
	 */
	public static final String PROPERTY_URL = "url"; //$NON-NLS-1$
	/**
	 * The name property
	 */
	public static final String PROPERTY_NAME = "name"; //$NON-NLS-1$
	/**
	 * The fields property
	 */
	public static final String PROPERTY_FIELDS = "fields"; //$NON-NLS-1$
	
	public static final String PROPERTY_AGGREGATION_COLUMN = "AGGREGATION_COLUMN"; //$NON-NLS-1$
	public static final String PROPERTY_AGGREGATION_FUNCTION = "AGGREGATION_FUNCTION"; //$NON-NLS-1$

	/**
	 * Load status flag of the plugin file; initially true.
	 */
	public boolean successfulLoad = true;

	/**
	 * The map of field classes for this application.
	 */
	private Map fieldMap;
	/**
	 * The properties for this application file.
	 */
	private Properties properties;

	/**
	 * Constructor for instantiating a <code>Loader</code> instance, using the properties of the .table file.
	 */
	public Loader(Properties properties)
	{
		this.properties = properties;
	}

	/*
	 * Populate `this.fieldMap` with the given objects, each mapped to itself.
	 */
	public void load(List list)
	{
		// announce the load
		System.out.println(LOADING_PLUGIN + "..."); //$NON-NLS-1$

		// initialize the field map
		fieldMap = new LinkedHashMap();

		Iterator itr = list.iterator();
		while (itr.hasNext())
		{
			Object obj = itr.next();
			fieldMap.put(obj, obj);
		}
	}

	/*
	 * Load the field classes dynamically, i.e. the class names that are defined in the fields property.
	 * This method will instantiate all field classes, populating `this.fieldMap`.
	 */
	public void load() throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		// announce the load
		System.out.println(LOADING_PLUGIN + "..."); //$NON-NLS-1$

		// initialize the field map
		fieldMap = new LinkedHashMap();

		// tokenize the fields, and separate by ','
		String fields = properties.getProperty(PROPERTY_FIELDS);
		Class clas;
		Class typeClass;
		StringTokenizer fields_st = new StringTokenizer(fields, ","); //$NON-NLS-1$
		while (fields_st.hasMoreTokens())
		{
			try
			{
				//constructing the Class object for the string name
				clas = Class.forName(fields_st.nextToken());
				typeClass = getITypeClass(clas);
				Object field = clas.newInstance();
				fieldMap.put(field, field);
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
				throw e;
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
				throw e;
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Load a filter file, which is simply a Map.
	 * We do not enforce the fact that the Map might not be a filter Map, 
	 * i.e. might be a Map that doesn't make sense in the context of a filter.
	 */
	public static Map loadFilter(File file) throws Exception
	{
		return (Map) Objects.restoreObject(file);
	}

	/**
	 * Load a plugin properties file, checking that the url, file and fields properties are present
	 * and setting the name property from the file name.
	 * Note that if a property name is misspelled we may not be able to detect its error,
	 * because the Properties mechanism does not implement any error detection.
	 */
	public static Properties loadProperties(File file) throws Exception
	{
		String fileName = file.getName();
		if (!fileName.toLowerCase().endsWith(".table")) //$NON-NLS-1$
		{
			throw new IllegalFileTypeException(file);
		}

		Properties properties = new Properties();
		FileInputStream in = new FileInputStream(file);
		try
		{
			properties.load(in);
		}
		finally
		{
			in.close();
		}

		if (!properties.containsKey(PROPERTY_URL))
			throw new Exception(
				MISSING_URL_PROPERTY_IN + file.getAbsolutePath());
		if (!properties.containsKey(PROPERTY_FILE))
			throw new Exception(
				MISSING_FILE_PROPERTY_IN
					+ file.getAbsolutePath());
		if (!properties.containsKey(PROPERTY_FIELDS))
			throw new Exception(
				MISSING_FIELDS_PROPERTY_IN + file.getAbsolutePath());

		// Assign this application's name.
		int index = fileName.toLowerCase().lastIndexOf(".table"); //$NON-NLS-1$
		fileName = fileName.substring(0, index);
		properties.put(PROPERTY_NAME, fileName);

		return properties;
	}

	/*
	 * Subroutine of method 'load()'. 
	 * Return the topmost class in the hierarchy of the given class whose superclass is not an IType.
	 */
	public static Class getITypeClass(Class clas)
	{
		Class superClas = clas.getSuperclass();
		if (IType.class.isAssignableFrom(superClas))
		{
			return getITypeClass(superClas);
		}
		return clas;
	}

	/**
	 * Return the map of field classes for this plugin. 
	 */
	public Map getFieldMap()
	{
		return fieldMap;
	}

	/**
	 * Return the file property for this application.
	 */
	public String getFileName()
	{
		return properties.getProperty(PROPERTY_FILE);
	}

	/**
	 * Return the quantity field property for this application.
	 */
	public String getQuantityField()
	{
		return properties.getProperty(PROPERTY_QUANTITY_FIELD);
	}

	/**
	 * Return the URL property for this application.
	 */
	public String getUrl()
	{
		return properties.getProperty(PROPERTY_URL);
	}

	/**
	 * Return the name property for this application.
	 */
	public String getApplicationName()
	{
		return properties.getProperty(PROPERTY_NAME);
	}
	
	public String getAggregationColumn()
	{
		return properties.getProperty(PROPERTY_AGGREGATION_COLUMN);
	}
	
	public String getAggregationFunction()
	{
		return properties.getProperty(PROPERTY_AGGREGATION_FUNCTION);
	}
}
