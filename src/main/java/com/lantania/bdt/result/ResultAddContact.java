/*
 * Response to adding a contact, whose private data object declares no fields.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

public class ResultAddContact extends BaseResult {
    private DataBean data;

    public static class DataBean {
    }
}
