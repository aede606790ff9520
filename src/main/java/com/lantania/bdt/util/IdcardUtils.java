/*
 * Validates ID card numbers and reads the birth date and gender from them, and also offers email
 * and regex checks. validateCard trims the input and dispatches by length. The 18-digit path
 * checks the format, region prefix, birth date and check character, while the 15-digit path checks
 * the format, region prefix and birth date. The extraction methods expect input that has already
 * passed validation.
 */
package com.lantania.bdt.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 身份证工具：校验（18 位含校验码、15 位旧号）、出生日期、性别；以及邮箱、正则匹配
 */
public class IdcardUtils {

    /** 18 位身份证前 17 位的加权因子 */
    private static final int[] POWER = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和对 11 取模后对应的校验码 */
    private static final char[] VERIFY = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    /** 省级行政区代码 */
    private static final String[] PROVINCES = {"11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33",
            "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
            "63", "64", "65", "71", "81", "82", "91"};

    /**
     * 校验身份证号（18 位或 15 位）
     */
    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String card = idCard.trim();
        if (card.length() == 18) {
            return validateIdCard18(card);
        } else if (card.length() == 15) {
            return validateIdCard15(card);
        }
        return false;
    }

    private static boolean validateIdCard18(String card) {
        if (!card.matches("^\\d{17}[0-9Xx]$")) {
            return false;
        }
        if (!isProvince(card.substring(0, 2)) || !isDate(card.substring(6, 14))) {
            return false;
        }
        // The weighted sum of the first 17 digits mod 11 indexes VERIFY: a sum of 189 gives 189 %
        // 11 = 2, which is check character 'X'. A lowercase 'x' is accepted through toUpperCase.
        return getVerifyCode(card.substring(0, 17)) == Character.toUpperCase(card.charAt(17));
    }

    private static boolean validateIdCard15(String card) {
        if (!card.matches("^\\d{15}$")) {
            return false;
        }
        // Old 15-digit numbers carry a two-digit year at positions 6-11, so "19" is prefixed to
        // form yyyyMMdd.
        return isProvince(card.substring(0, 2)) && isDate("19" + card.substring(6, 12));
    }

    private static char getVerifyCode(String card17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card17.charAt(i) - '0') * POWER[i];
        }
        return VERIFY[sum % 11];
    }

    private static boolean isProvince(String code) {
        for (String p : PROVINCES) {
            if (p.equals(code)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects impossible values such as month 13 or day 32 instead of
        // rolling them over, and dates after now are rejected below.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date != null && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 身份证上的出生日期，格式 yyyy-MM-dd
     */
    public static String getBirthByIdCard(String idCard) {
        String card = idCard.trim();
        // Needs a non-null number of 15 or 18 characters, since shorter input throws from
        // substring; 15-digit cards get the same "19" prefix as in validation.
        String birth = card.length() == 15 ? "19" + card.substring(6, 12) : card.substring(6, 14);
        return birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6, 8);
    }

    /**
     * 身份证上的性别："男" 或 "女"（顺序码末位奇数为男）
     */
    public static String getGenderByIdCard(String idCard) {
        String card = idCard.trim();
        // Reads the last sequence digit, which is index 14 for 15-digit numbers and index 16 for
        // 18-digit ones.
        char c = card.length() == 15 ? card.charAt(14) : card.charAt(16);
        return (c - '0') % 2 == 1 ? "男" : "女";
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    }

    /**
     * 整个字符串是否匹配 regex
     */
    public static boolean match(String regex, String str) {
        return str != null && Pattern.compile(regex).matcher(str).matches();
    }
}
