/*
 * Result holder for team information: a single DataBean reached through getData, holding two
 * booleans, two strings and a nested ShareinfoBean of four strings. Every field is private behind
 * a plain getter and setter pair, so no value is checked or changed on the way in or out.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

/********************************************************************************
 **
 **  功能描述: 普通代理人 调用主管团队信息接口返回结果 
 **
 *********************************************************************************/
public class ResultNormalManagementTeam extends BaseResult {

    /**
     * Null until setData runs or the field is otherwise assigned; getData does not create a
     * default.
     */
    private DataBean data;



    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Read through isIsHaveTeam rather than a get prefix; false when never set.
         */
        private boolean isHaveTeam;
        /**
         * May be null; getShareinfo returns it unchanged, so callers must check before reading its
         * strings.
         */
        private ShareinfoBean shareinfo;
        /**
         * Unlike isHaveTeam, read through a get-prefixed getter, getActiveIsEfect; also false when
         * never set.
         */
        private boolean activeIsEfect;
        /**
         * Plain string; null when never set.
         */
        private String message;
        private String realname;

        public boolean getActiveIsEfect() {
            return activeIsEfect;
        }

        public void setActiveIsEfect(boolean activeIsEfect) {
            this.activeIsEfect = activeIsEfect;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public boolean isIsHaveTeam() {
            return isHaveTeam;
        }

        public void setIsHaveTeam(boolean isHaveTeam) {
            this.isHaveTeam = isHaveTeam;
        }

        public ShareinfoBean getShareinfo() {
            return shareinfo;
        }

        public void setShareinfo(ShareinfoBean shareinfo) {
            this.shareinfo = shareinfo;
        }

        /**
         * Four independent strings with plain accessors; any of them may be null.
         */
        public static class ShareinfoBean {

            private String sharetitle;
            private String sharephoto;
            private String sharesecondtitle;
            private String shareurl;

            public String getSharetitle() {
                return sharetitle;
            }

            public void setSharetitle(String sharetitle) {
                this.sharetitle = sharetitle;
            }

            public String getSharephoto() {
                return sharephoto;
            }

            public void setSharephoto(String sharephoto) {
                this.sharephoto = sharephoto;
            }

            public String getSharesecondtitle() {
                return sharesecondtitle;
            }

            public void setSharesecondtitle(String sharesecondtitle) {
                this.sharesecondtitle = sharesecondtitle;
            }

            public String getShareurl() {
                return shareurl;
            }

            public void setShareurl(String shareurl) {
                this.shareurl = shareurl;
            }
        }
    }
}
