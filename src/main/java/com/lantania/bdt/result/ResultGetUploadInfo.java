/*
 * Each UploadInfoData entry describes one party with an id number, a name and front and back
 * document image names and paths.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultGetUploadInfo extends BaseResult {
    public List<UploadInfoData> data;

    public static class UploadInfoData {
        /**
         * Both ids start at -1 instead of the int default 0 when an instance is constructed, so an
         * unset id reads as -1.
         */
        public int frontId = -1;
        public int backId = -1;
        public String relationtype;//1：投保人，2：被保人，3：受益人
        public String customname;
        public String idno;
        public String frontName;//证件正面照（身份证或挨踢证正面）
        public String backName;//证件的反面照（身份证或挨踢证的反面）
        public String frontImgPath;
        public String backImgPath;
    }
}
