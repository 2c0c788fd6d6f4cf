/*
 * Gives readable text for the 0/1 flags of four authority fields and defers every other field or
 * value to GeneralDimension.
 */
package com.bradavex.authority_collection;

import com.bradavex.visualizer.GeneralDimension;

public class AIGeneralDimension extends GeneralDimension {

	public AIGeneralDimension() {
		super();
	}

	// display text for the coded flag values of known fields
	@Override
	public String transformModel2Display(Object modelValue) {
		// Only the String values "0" and "1" match here. An Integer 1, any other string and
		// unknown field names all fall through to super.transformModel2Display.
		if ("ADOPT_AUTHORITY_USED".equals(this.getFieldName())) {
			if ("0".equals(modelValue))
				return "No";
			if ("1".equals(modelValue))
				return "Yes";
		} else if ("MULTIPLE_GROUPS_USED".equals(this.getFieldName())) {
			if ("0".equals(modelValue))
				return "No/Single GrpPrf";
			if ("1".equals(modelValue))
				return "Multiple GrpPrf";
		} else if ("AUTHORITY_CHECK_SUCCESSFUL".equals(this.getFieldName())) {
			if ("0".equals(modelValue))
				return "No";
			if ("1".equals(modelValue))
				return "Yes";
		} else if ("CHECK_ANY_AUTHORITY".equals(this.getFieldName())) {
			if ("0".equals(modelValue))
				return "Specific";
			if ("1".equals(modelValue))
				return "Any";
		}

		return super.transformModel2Display(modelValue);
	}

}
