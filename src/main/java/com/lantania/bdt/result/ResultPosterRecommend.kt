/*
 * Response wrapper carrying one nullable DTOPosterRecommend object as its data.
 */
package com.lantania.bdt.result

import com.lantania.bdt.http.BaseResult

data class ResultPosterRecommend(val data:DTOPosterRecommend?):BaseResult()
