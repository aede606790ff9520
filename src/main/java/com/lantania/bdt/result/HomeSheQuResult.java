/*
 * Community home feed response built on BaseCommunityResult: a list of sections, each with a code,
 * a name and its posts. Each post carries title text, counters kept as strings, author fields, a
 * video address and attached files.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseCommunityResult;

import java.util.List;

public class HomeSheQuResult extends BaseCommunityResult {
    public List<DataSheQu> data;

    public static class DataSheQu {
        public String code;
        public String name;
        public List<DataSheQuChild> list;
    }

    public static class DataSheQuChild {
        public String id;
        public String postType;
        public String title;
        public String subTitle;
        public String createTime;
        public String postTypeName;
        public String replyNum;
        public String content;
        public String shareNum;
        public String qaNum;
        public String collectionNum;
        public String userId;
        public String userName;
        public String videoAddress;
        public String remark2;
        /**
         * Attached files of the post; each DataPic carries only a file address.
         */
        public List<DataPic> postFileRelationList;
    }

    public static class DataPic {
        public String fileAdress;
    }
}
