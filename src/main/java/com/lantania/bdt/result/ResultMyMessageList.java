/*
 * Each non-static DataBean in data holds id, title, content and createTime as Strings, and needs
 * an enclosing ResultMyMessageList.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

/**
 * 查询我的消息列表
 *
 */

public class ResultMyMessageList extends BaseResult {

  public List<DataBean> data;

  public class DataBean {
    /**
     * id : 消息id
     * content :
     * title :
     * createTime : 生效日期
     */

    public String content;
    public String createTime;
    public String id;
    public String title;

  }

}
