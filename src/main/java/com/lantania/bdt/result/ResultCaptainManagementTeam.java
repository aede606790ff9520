/*
 * Team management response. getData yields a DataBean with flags for whether the user has a team,
 * whether the activity is in effect and whether the user leads it, a title, an isshowprem switch,
 * a list of per-team premium rows, a perform block of PerformResult rows and the team's own
 * details. Every field is private and is read and written through paired getters and setters.
 */
package com.lantania.bdt.result;

import com.google.gson.annotations.SerializedName;
import com.lantania.bdt.http.BaseResult;
import com.lantania.bdt.widget.scrollPickerView.PerformResult;

import java.util.List;

//        {
//        "data": {
//        "isHaveTeam": "false",
//        "team": {}
//        },
//        "state": "true",
//        "code": "0",
//        "msg": "请求成功"
//        }


public class ResultCaptainManagementTeam extends BaseResult {

    /**
     * Null until set, so getData can return null.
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
         * Boolean flag whose getter is isIsHaveTeam, built by prefixing is to the field name.
         */
        private boolean isHaveTeam;
        private TeamBean team;
        private boolean activeIsEfect;
        /**
         * Its accessors isLeader and setLeader drop the field's is prefix, unlike the accessors
         * for isHaveTeam.
         */
        private boolean isLeader;
        private String title;

        /**
         * Stored as text; its accessors do no parsing or validation.
         */
        private String isshowprem; //首展示是否为保费， 0:否；1是
        /**
         * Per-team rows; the sample values in TeamPremBean show totalPrem, sort and policyNum as
         * numbers held in strings.
         */
        private List<TeamPremBean> teamPrem;
        private PerformBean perform;

        public String getIsshowprem() {
            return isshowprem;
        }

        public void setIsshowprem(String isshowprem) {
            this.isshowprem = isshowprem;
        }

        /**
         * One team's premium row; every field is a string, so sorting by sort or summing totalPrem
         * needs parsing first.
         */
        public static class TeamPremBean {
            /**
             * totalPrem : 2151.94
             * teamcode : 43202
             * sort : 1
             * teamname : 1队伍
             * policyNum : 21
             */

            private String totalPrem;
            private String teamcode;
            private String sort;
            private String teamname;
            private String policyNum;

            public String getTotalPrem() {
                return totalPrem;
            }

            public void setTotalPrem(String totalPrem) {
                this.totalPrem = totalPrem;
            }

            public String getTeamcode() {
                return teamcode;
            }

            public void setTeamcode(String teamcode) {
                this.teamcode = teamcode;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public String getTeamname() {
                return teamname;
            }

            public void setTeamname(String teamname) {
                this.teamname = teamname;
            }

            public String getPolicyNum() {
                return policyNum;
            }

            public void setPolicyNum(String policyNum) {
                this.policyNum = policyNum;
            }
        }

        public static class PerformBean {

            /**
             * Rows of PerformResult, a type from the scroll picker widget package.
             */
            private List<PerformResult> resultList;


            /**
             * Separate from DataBean's own title field; each has its own accessors.
             */
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<PerformResult> getResultList() {
                return resultList;
            }

            public void setResultList(List<PerformResult> resultList) {
                this.resultList = resultList;
            }

        }

        public List<TeamPremBean> getTeamPrem() {
            return teamPrem;
        }

        public void setTeamPrem(List<TeamPremBean> teamPrem) {
            this.teamPrem = teamPrem;
        }

        public PerformBean getPerform() {
            return perform;
        }

        public void setPerform(PerformBean perform) {
            this.perform = perform;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the raw flag; a DataBean built without this value reports false.
         */
        public boolean isIsHaveTeam() {
            return isHaveTeam;
        }

        public void setIsHaveTeam(boolean isHaveTeam) {
            this.isHaveTeam = isHaveTeam;
        }

        /**
         * Team details, which may be an empty object, as in the sample where team is {}.
         */
        public TeamBean getTeam() {
            return team;
        }

        public void setTeam(TeamBean team) {
            this.team = team;
        }

        public boolean isActiveIsEfect() {
            return activeIsEfect;
        }

        public void setActiveIsEfect(boolean activeIsEfect) {
            this.activeIsEfect = activeIsEfect;
        }

        public boolean isLeader() {
            return isLeader;
        }

        /**
         * Assigns through the bare field name because the parameter is named leader, not isLeader.
         */
        public void setLeader(boolean leader) {
            isLeader = leader;
        }

        /**
         * Team header details; every field is a string with a getter and setter pair.
         */
        public static class TeamBean {

            private String name;
            private String psnnumber;
            private String position;
            private String remark;
            /**
             * Gson reads the incoming key code into codeX through this annotation; getCodeX and
             * setCodeX expose it.
             */
            @SerializedName("code")
            private String codeX;
            private String picURL;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPsnnumber() {
                return psnnumber;
            }

            public void setPsnnumber(String psnnumber) {
                this.psnnumber = psnnumber;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            /**
             * Returns the value that arrived under the key code.
             */
            public String getCodeX() {
                return codeX;
            }

            public void setCodeX(String codeX) {
                this.codeX = codeX;
            }

            public String getPicURL() {
                return picURL;
            }

            public void setPicURL(String picURL) {
                this.picURL = picURL;
            }
        }
    }
}
