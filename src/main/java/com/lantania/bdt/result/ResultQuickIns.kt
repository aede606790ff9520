/*
 * Response wrapper whose nullable data holds a list of DTOQuickIns items.
 */
package com.lantania.bdt.result

import com.lantania.bdt.http.BaseResult

data class ResultQuickIns(val data:List<DTOQuickIns>?):BaseResult()
