/*
 * Result holder for two lists of code and name pairs inside Conddition.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultPerformQueryConddition extends BaseResult {
    public Conddition data;

    public class Conddition {
        public List<premCondition> premCondition;
        public List<timeCondtion> timeCondtion;

        /**
         * Has the same two string fields as timeCondtion but is a separate type, so a list of one
         * cannot be assigned to the other.
         */
        public class premCondition {
            public String code;
            public String name;
        }

        public class timeCondtion {
            public String code;
            public String name;
        }
    }
}
