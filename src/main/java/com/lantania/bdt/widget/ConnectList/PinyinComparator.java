/*
 * Orders customers by sort letters using plain string comparison, with "#" placed after everything
 * else, so A, Z and # sort in that order.
 */
package com.lantania.bdt.widget.ConnectList;

import com.lantania.bdt.dto.DTOCustomer;

import java.util.Comparator;

/**
 * 按首字母排序客户，"#"排在最后
 */
public class PinyinComparator implements Comparator<DTOCustomer> {

    @Override
    public int compare(DTOCustomer o1, DTOCustomer o2) {
        String l1 = o1.getSortLetters();
        String l2 = o2.getSortLetters();
        if ("#".equals(l1) && "#".equals(l2)) {
            return 0;
        } else if ("#".equals(l1)) {
            return 1;
        } else if ("#".equals(l2)) {
            return -1;
        }
        // String.compareTo orders by character code, so upper- and lower-case letters are not
        // merged.
        return l1.compareTo(l2);
    }
}
