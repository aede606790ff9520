/*
 * Wraps a commission detail response whose payload stays an untyped Gson JsonObject.
 */
package com.lantania.bdt.result;

import com.google.gson.JsonObject;
import com.lantania.bdt.http.BaseResult;

public class ResultCommissionsDetail extends BaseResult {

	public JsonObject data;

}
