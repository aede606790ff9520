/*
 * Serializable response carrying visit records grouped by date, where each entry pairs a date
 * string with that date's AccessingList values.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.io.Serializable;
import java.util.List;

public class AccessingByDateListResult extends BaseResult implements Serializable {
    public List<AccessingByDateList> data;

    public static class AccessingByDateList implements Serializable {
        public List<AccessingList> values;
        public String date;
    }
}
