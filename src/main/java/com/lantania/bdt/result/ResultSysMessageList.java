/*
 * System message list; each entry has an id, title, content, creation time and message link, all
 * strings.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultSysMessageList extends BaseResult {

    public List<DataBean> data;

    public class DataBean {
        public String id;
        public String content;
        public String createTime;
        public String title;
        public String sysMsgUrl;
    }
}
