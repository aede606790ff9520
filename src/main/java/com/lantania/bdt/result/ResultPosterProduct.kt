/*
 * Response wrapper carrying a nullable list of DTOPosterProduct items.
 */
package com.lantania.bdt.result

import com.lantania.bdt.http.BaseResult

data class ResultPosterProduct(val data:List<DTOPosterProduct>?):BaseResult()
