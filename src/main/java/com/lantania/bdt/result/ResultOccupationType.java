/*
 * Result holder for a list of code and name pairs usable as picker entries.
 */
package com.lantania.bdt.result;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.lantania.bdt.http.BaseResult;

import java.util.List;

public class ResultOccupationType extends BaseResult {
    public List<DTOOccupationData> data;

    public class DTOOccupationData implements IPickerViewData {
        public String code;
        public String name;

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
