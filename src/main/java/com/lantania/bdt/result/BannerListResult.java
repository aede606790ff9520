/*
 * Response listing banners, each with display text, image fields, a link, a numeric orders value
 * and a needLogin flag.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class BannerListResult extends BaseResult {

    public List<Banner> data;

    public class Banner {
        public String id;
        public String name;
        public String link;
        public String remarks;
        public String imageUrl;
        public String address;
        public String picname;
        public String edition;
        public double orders;
        public boolean needLogin;
    }
}
