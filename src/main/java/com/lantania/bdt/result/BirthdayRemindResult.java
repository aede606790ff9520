/*
 * Serializable response wrapping a list of customers with upcoming birthdays. The nested class
 * named data holds the list, and each BirthdayRemind holds one customer's contact details, age,
 * sex, birthday and the days remaining.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.http.BaseResult;

import java.io.Serializable;
import java.util.List;

public class BirthdayRemindResult extends BaseResult implements Serializable {
    public data data;

    public class data implements Serializable {
        public List<BirthdayRemind> list;

        public class BirthdayRemind implements Serializable{
            public String id;           // 客户id
            public String saleName;     // 客户名称
            public String phone;        // 客户手机号
            public String age;          // 客户年龄
            public String sex;          // 客户性别  男 女 未知
            public String birthday;     // 生日日期 月.日
            public int days;            // 距离天数
        }
    }

}
