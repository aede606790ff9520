/*
 * Response carrying a customer's visit records as a list of AccessingList entries.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class CustomRecordResult extends BaseResult{

    public List<AccessingList> data;
}
