/*
 * Response whose data wraps a protocol with text content, a version and a list of named tip links;
 * the three helper types are static siblings, not nested in each other.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultInitConfig extends BaseResult {
    public InitConfigData data;

    public static class InitConfigData {
        public InitConfigProtocol protocol;
    }

    public static class InitConfigProtocol {
        public String content;
        public List<ProtocolTip> tips;
        public String version;

    }

    public static class ProtocolTip {
        public String link;
        public String name;


    }
}
