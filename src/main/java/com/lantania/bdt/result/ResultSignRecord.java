/*
 * Sign record result whose data is a single DTOSign object.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOSign;
import com.lantania.bdt.http.BaseResult;

public class ResultSignRecord extends BaseResult {
    public DTOSign data;
}
