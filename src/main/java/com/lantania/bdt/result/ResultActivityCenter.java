/*
 * Response listing activities, each with a name, a time range, a link, a picture and a state
 * string.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultActivityCenter extends BaseResult {

    public List<DTOActivity> data;

    public static class DTOActivity {

        /**
         * 活动开始前 1
         */
        public static final String ACTIVITY_WILL_START = "1";
        /**
         * 活动开始结束 2
         */
        public static final String ACTIVITY_FINISHED = "2";
        /**
         * 活动进行中 0
         */
        public static final String ACTIVITY_ENABLEING = "0";

        public String name;
        public String start_time;
        public String end_time;
        public String link;
        public String pic;
        /**
         * State code; the constants above name the values 0 running, 1 not yet started and 2
         * finished.
         */
        public String state;
    }
}
