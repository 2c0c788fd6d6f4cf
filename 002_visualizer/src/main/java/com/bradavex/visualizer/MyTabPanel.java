/*
 * Offers part of the JTabbedPane method set on a plain BorderLayout panel, so one page can be
 * shown without tabs. addTab replaces the shown component and the title.
 */
package com.bradavex.visualizer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class MyTabPanel extends JPanel
{
	private String title;
	
	public MyTabPanel () 
	{
		super (new BorderLayout ());
	}
	
	public Component getSelectedComponent ()
	{
		if (getComponentCount () > 0)
		{
			return getComponent (0);
		}
		return null;
	}
	
	/**
	 * The index is always 0.
	 */
	public int getSelectedIndex ()
	{
		return 0;
	}
	
	public Component getComponentAt (int index)
	{
		return getComponent (index);
	}

	public void addTab (String title, Component component)
	{
		this.title = title;
		removeAll ();
		add (component);
	}
	
	public int getTabCount ()
	{
		return getComponentCount ();
	}
	
	public void setSelectedComponent (Component component)
	{
		;
	}

	/**
	 * The last title passed to addTab is returned for any index.
	 */
	public String getTitleAt (int index)
	{
		return title;
	}
}
