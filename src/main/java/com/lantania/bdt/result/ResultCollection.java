/*
 * Favorites list response: data holds a type and a list of CollectionBean entries. Gson
 * annotations let one CollectionBean read two key layouts, product keys or keys such as title and
 * coverphoto, through alternate names for the link, picture, title and type. The outer class also
 * exposes getters and setters for the inherited code, state and msg fields.
 */
package com.lantania.bdt.result;

import com.google.gson.annotations.SerializedName;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 收藏列表实体
 */

public class ResultCollection extends BaseResult {

    private DataBean data;//收藏列表

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String type;
        private List<CollectionBean> colllist; //收藏列表

        public String getType() {
            return type;
        }

        public List<CollectionBean> getColllist() {
            return colllist;
        }

    }

    public static class CollectionBean {

        @SerializedName("productcode")
        private String code;

        /**
         * Gson fills this from studyurl, or from apiurl when that key appears instead; if both
         * appear, the later one in the JSON wins.
         */
        @SerializedName(value = "studyurl", alternate = {"apiurl"})
        private String jumpurl;

        @SerializedName(value = "productlistimg", alternate = {"coverphoto"})
        private String picurl;

        @SerializedName(value = "productname", alternate = {"title"})
        private String title;

        /**
         * Read as an int, so a non-numeric id in the JSON makes parsing fail.
         */
        @SerializedName("id")
        private int id; //文章id
        @SerializedName("storedate")
        private String createdate; //收藏日期

        @SerializedName(value = "type", alternate = {"apitype"})
        public String showtype; // 是否跳转到原生文章列表详情。(""或者"0"：否，"1"：是)

        public int score;

        public String getCreatedate() {
            return createdate;
        }

        /**
         * Converts the int id to text, so an absent id yields "0" rather than null.
         */
        public String getId() {
            return "" + id;
        }

        public String getJumpurl() {
            return jumpurl;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getShowtype() {
            return showtype;
        }

        public String getTitle() {
            return title;
        }

    }
}
