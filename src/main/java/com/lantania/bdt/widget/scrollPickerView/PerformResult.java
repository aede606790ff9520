/*
 * Serializable holder for three strings: a caption, a policy count and a total premium, with no
 * behavior.
 */
package com.lantania.bdt.widget.scrollPickerView;

import java.io.Serializable;

public class PerformResult implements Serializable{

	public String caption;
	public String policyCount;
	public String totalPrem;
}
