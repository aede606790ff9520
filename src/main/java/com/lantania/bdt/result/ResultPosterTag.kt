/*
 * Response wrapper whose nullable data holds a list of Poster items.
 */
package com.lantania.bdt.result

import com.lantania.bdt.http.BaseResult

data class ResultPosterTag(val data:List<Poster>?):BaseResult()
