/*
 * Builds a horizontal status bar of lowered, bevel-bordered panels, one per entry in sizes, each
 * taking that entry as its preferred width and a fixed preferred height of 20 pixels.
 */
package com.bradavex.visualizer.object.swing.statusbar;

import com.bradavex.visualizer.util.swing.Components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class StatusBar extends Box
{

	public StatusBar( int[] sizes )
	{
		super( BoxLayout.X_AXIS );
		// The array is local, so the panels stay reachable only as children of this Box; an empty
		// sizes array gives a bar with no panels.
		JPanel[] panels = new JPanel[sizes.length];
		for ( int i = 0; i < panels.length; i++ )
		{
			panels[i] = new JPanel( new BorderLayout() );
			panels[i].setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
			Components.setInsets( panels[i], new Insets( 0, 2, 0, 2 ) );
			panels[i].setPreferredSize( new Dimension( sizes[i], 20 ) );
			add( panels[i] );
		}
	}

}
