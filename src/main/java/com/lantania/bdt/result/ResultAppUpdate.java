/*
 * App update check response. getData returns a DataBean with the release's version name, inner
 * version number, force_update flag, download URL, release log and app type, readable only through
 * getters, plus public contact fields.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 是否更新的对象实体
 */

public class ResultAppUpdate extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String create_time;
        private String description;
        private String download_url;
        /**
         * Kept as a string, so callers compare its text rather than a boolean.
         */
        private String force_update;
        /**
         * The only numeric version field; a value of 0 cannot be told apart from an unset one.
         */
        private int inner_version;
        private String name;
        private String release_log;
        private String release_version;
        private String type; // 	app类型(例如：黑白主题)

        /**
         * These contact fields are public and have no getters, unlike the private release fields
         * above.
         */
        public String mobile;
        public String email;
        public String qq;
        public String weixin;
        public String weixinpicture;

        public String getCreate_time() {
            return create_time;
        }

        public String getDescription() {
            return description;
        }

        public String getDownload_url() {
            return download_url;
        }

        public String getForce_update() {
            return force_update;
        }

        public int getInner_version() {
            return inner_version;
        }

        public String getName() {
            return name;
        }

        public String getRelease_log() {
            return release_log;
        }

        public String getRelease_version() {
            return release_version;
        }

        public String getType() {
            return type;
        }
    }
}
