/*
 * Holds the two filter lists for a product catalogue: insurance companies and a two-level tree of
 * insurance types. Each TypeOfInsuranceBean is a top-level group with its own code and name and a
 * child list of ChildBean entries. Each child records a parent value alongside its own code and
 * name. Apart from the selection flag on children, every type here is a getter-and-setter holder
 * with no logic.
 */
package com.lantania.bdt.dto;

import java.util.List;

public class DTOProductClassifyList {


    private List<CompanyListBean> companyList;
    private List<TypeOfInsuranceBean> typeOfInsurance;

    public List<CompanyListBean> getCompanyList() {
        return companyList;
    }

    public List<TypeOfInsuranceBean> getTypeOfInsurance() {
        return typeOfInsurance;
    }

    public void setCompanyList(List<CompanyListBean> companyList) {
        this.companyList = companyList;
    }

    public void setTypeOfInsurance(List<TypeOfInsuranceBean> typeOfInsurance) {
        this.typeOfInsurance = typeOfInsurance;
    }

    public static class TypeOfInsuranceBean {

        private String gpcode;
        private String gpname;
        private List<ChildBean> child;

        public List<ChildBean> getChild() {
            return child;
        }

        public String getGpcode() {
            return gpcode;
        }

        public String getGpname() {
            return gpname;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public void setGpcode(String gpcode) {
            this.gpcode = gpcode;
        }

        public void setGpname(String gpname) {
            this.gpname = gpname;
        }

        /**
         * Second-level type entry. gpcode and gpname mirror the group's fields, and the code here
         * never checks parent against any group.
         */
        public static class ChildBean {


            private String gpcode;
            private String gpname;
            private String parent;

            public String getGpcode() {
                return gpcode;
            }

            public String getGpname() {
                return gpname;
            }

            public String getParent() {
                return parent;
            }

            public void setGpcode(String gpcode) {
                this.gpcode = gpcode;
            }

            public void setGpname(String gpname) {
                this.gpname = gpname;
            }

            public void setParent(String parent) {
                this.parent = parent;
            }
                /**
                 * Selection flag, false on each new child until setSelect changes it. It is
                 * independent of the code, name and parent fields.
                 */
                private boolean isSelect = false;

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }
        }
    }

    /**
     * Company entry that pairs a code with a display name.
     */
    public static class CompanyListBean {

        private String comcode;
        private String comname;
        public String getComcode() {
            return comcode;
        }

        public String getComname() {
            return comname;
        }

        public void setComcode(String comcode) {
            this.comcode = comcode;
        }

        public void setComname(String comname) {
            this.comname = comname;
        }
    }
}
