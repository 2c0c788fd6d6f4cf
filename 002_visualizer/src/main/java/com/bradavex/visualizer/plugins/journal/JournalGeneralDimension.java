/*
 * Treats a string of only whitespace as no value, then leaves display formatting to the inherited
 * transformModel2Display.
 */
package com.bradavex.visualizer.plugins.journal;

import com.bradavex.visualizer.GeneralDimension;

public class JournalGeneralDimension extends GeneralDimension
{
	/**
	 * blank strings are passed on as null
	 */
    @Override
    public String transformModel2Display(Object object)
    {
    	if(object!=null && object instanceof String)
    	{
    		String str = (String)object;
    		// trim makes "   " count as blank.
    		if(str.trim().isEmpty())
    		{
    			object = null;
    		}
    	}
        return super.transformModel2Display(object);
    }
}
