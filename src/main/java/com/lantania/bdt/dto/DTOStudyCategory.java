/*
 * Study category with a code, name and group, plus an icon flag that starts false.
 */
package com.lantania.bdt.dto;

import java.io.Serializable;

public class DTOStudyCategory implements Serializable {
    public String clfcode;
    public String clfname;
    public String clfgroup;

    public boolean showIcon;
}
