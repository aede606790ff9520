/*
 * Result holder whose data field is a public list of MyReply records, each made of four public
 * string fields with no accessors or checks.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultMyReply extends BaseResult{

    public List<MyReply> data;

    public static class MyReply{
        /**
         * content : 1234
         * reply_time : 2019-03-28 16:03:02
         * reply : 6545165156
         * crete_time : 2019-03-28 16:03:02
         */

        public String content;
        public String reply_time;
        public String reply;
        public String crete_time;
    }
}
