/*
 * Home response whose data nests titled sections for companies, hot products, banners, plan
 * products and news flashes, plus menu links, a default search term and two advert positions.
 * Every nested type here is static, so each can be created without an enclosing instance.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOBrand;
import com.lantania.bdt.dto.DTOHomeBanner;
import com.lantania.bdt.dto.DTOHotProduct;
import com.lantania.bdt.dto.DTOPlanProduct;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultHome extends BaseResult {
	public DTOHomeData data;
	public static class DTOHomeData {

		public NewsFlashBean newsFlash;
		public AdvertVoMapBean advertVoMap;
		public SearchBarBean searchBar;


		public static class AdvertVoMapBean {
			/**
			 * Both slots share PositionBean; which slot is which comes from the field name,
			 * separate from the position int inside.
			 */
			public PositionBean PositionA;
			public PositionBean PositionB;

			public static class PositionBean {
				public int position;
				public String picurl;
				public String link;
			}
		}

		public CompaniesBean companies;
		public HotProductBean hotProduct;
		public BannerBean banner;
		public ProductBean product;
		public List<MenuBean> menu;
		/**
		 * CompaniesBean, BannerBean, ProductBean, HotProductBean and NewsFlashBean share one
		 * shape: a title string plus a data list of their own element type.
		 */
		public static class CompaniesBean {

			public String title;
			public List<DTOBrand> data;

		}

		public static class BannerBean {

			public String title;
			public List<DTOHomeBanner> data;

		}

		public static class SearchBarBean {

			public String defaultsearch;

		}

		public static class NewsFlashBean {

			public String title;
			public List<FalshBean> data;

			public static class FalshBean {

				public int id;
				public String jump_url;
				public String title;

			}
		}

		public static class ProductBean {

			public String title;
			public List<DTOPlanProduct> data;

		}

		public static class HotProductBean {

			public String title;
			public List<DTOHotProduct> data;

		}

		public static class MenuBean {

			public String name;
			public String link;

		}

	}

}
