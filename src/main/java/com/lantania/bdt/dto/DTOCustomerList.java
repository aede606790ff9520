/*
 * Holds a customer list in datalist together with a separate birthday customer list, a birthday
 * count string, a total size, a type and a holiday message, all exposed through getters only.
 */
package com.lantania.bdt.dto;

import java.util.List;

public class DTOCustomerList {


    private String birthdayPsnNum;
    private int totalSize;
    private String type;
    private List<DTOCustomer> birthdayCustomList;
    private List<DTOCustomer> datalist;
    private String holidayMsg;

    public List<DTOCustomer> getBirthdayCustomList() {
        return birthdayCustomList;
    }

    public String getBirthdayPsnNum() {
        return birthdayPsnNum;
    }

    public List<DTOCustomer> getDatalist() {
        return datalist;
    }

    public String getHolidayMsg() {
        return holidayMsg;
    }


    public int getTotalSize() {
        return totalSize;
    }

    public String getType() {
        return type;
    }

}
