/*
 * Response wrapping the user's saved addresses. data holds an AddressList whose entries each give
 * a recipient name, mobile, tag, province, city and county as code and name pairs, a street
 * address and a boolean state.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.io.Serializable;
import java.util.List;

public class ResultAddressList extends BaseResult {
    //联系人列表信息
    public AddressList data;

    public static class AddressList implements Serializable {

        public List<Address> addressList;

        /**
         * Non-static inner class, so building an Address by hand needs an enclosing AddressList
         * instance.
         */
        public class Address implements Serializable {
            /**
             * id :
             * name :
             * mobile :
             * tag :
             * province_code :
             * province :
             * city_code :
             * city :
             * county_code :
             * county :
             * address :
             * state :
             */

            public int id;
            public String name;
            public String mobile;
            public String tag;
            public String province_code;
            public String province;
            public String city_code;
            public String city;
            public String county_code;
            public String county;
            public String address;
            public boolean state;
        }
    }
}
