/*
 * Each DTOHomeVideo in data carries the author, cover, text, flags and counters for one video
 * item.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultHomeVideo extends BaseResult {
	/**
	 * 结果集json
	 */
	public List<DTOHomeVideo> data;

	public static class DTOHomeVideo {

		public String agentcode;
		public String agentname;
		public String picture;
		public int item_id;
		public String coverurl;
		public int class_id;
		public String title;
		public String content;
		/**
		 * is_top, is_rec, is_audit and mod_type are Strings, while is_like is a boolean; read each
		 * by its declared type.
		 */
		public String is_top;
		public String is_rec;
		public String is_audit;
		public String mod_type;
		/**
		 * The four sums are ints and start at 0 on a new instance.
		 */
		public int like_sum;
		public int comment_sum;
		public int share_sum;
		public int view_sum;
		public boolean is_like;
	}

}
