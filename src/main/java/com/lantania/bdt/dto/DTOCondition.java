/*
 * A named condition with a checked flag that starts false.
 */
package com.lantania.bdt.dto;

public class DTOCondition {

    public String conditionName;
    public boolean isChecked = false;

    public DTOCondition() {
    }

    public DTOCondition(String conditionName) {
        this.conditionName = conditionName;
    }
}
