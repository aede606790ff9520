/*
 * Result holder whose data groups five lists: four of DTOApplyElement, one each for insure,
 * holder, benefit and bank, and one of DTOHouseInfo for house.
 */
package com.lantania.bdt.result;

import com.lantania.bdt.dto.DTOApplyElement;
import com.lantania.bdt.dto.DTOHouseInfo;
import com.lantania.bdt.http.BaseResult;

import java.util.ArrayList;

/********************************************************************************
 **
 **  功能描述: 订单要素
 **
 *********************************************************************************/
public class ResultOrderElements extends BaseResult {
    public OrderElementsData data;

    /**
     * Each list is public, declared as ArrayList rather than List, and null when not set.
     */
    public static class OrderElementsData{
        public ArrayList<DTOApplyElement> insure;
        public ArrayList<DTOApplyElement> holder;
        public ArrayList<DTOApplyElement> benefit;
        public ArrayList<DTOApplyElement> bank;
        public ArrayList<DTOHouseInfo> house;
    }

}
