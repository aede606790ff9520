/*
 * Response whose data groups menu and toolbar entries as DTOFunction lists, a Banner list and
 * three preferential strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOFunction;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultFunctions extends BaseResult {
	public DataFunctions data;
	/**
	 * Non-static inner class, so a Banner needs an enclosing ResultFunctions, while the static
	 * DataFunctions that lists them does not.
	 */
	public class Banner{
		public String id;
		public String name;
		public String address;
		public String picname;
		public String remarks;
		public double orders;
		public String imageUrl;
		public String link;
		public String edition;
		public boolean needLogin;
	}
	public static class DataFunctions {
		public List<DTOFunction> menus;
		public List<DTOFunction> toolBars;
		public List<Banner> bannerList;
		public String preferential;
		public String preferentialName;
		public String preferentialUrl;
	}
}
