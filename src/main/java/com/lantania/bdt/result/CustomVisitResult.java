/*
 * Serializable response carrying customer visit records as a list of AccessingList entries.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.io.Serializable;
import java.util.List;

public class CustomVisitResult extends BaseResult implements Serializable {
    public List<AccessingList> data;
}
