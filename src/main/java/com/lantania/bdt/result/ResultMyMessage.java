/*
 * Response whose four counts arrive as Strings in a non-static nested type, so parse before adding
 * them.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/**
 * 我的消息总条数
 *
 */

public class ResultMyMessage extends BaseResult {

  public DTOMyMessage data;

  public class DTOMyMessage {

    public String sysMsgCount;
    public String policyNumber;
    public String msgCount;
    public String totalCount;

  }



}
