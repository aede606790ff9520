/*
 * Extends BaseResult with a non-null list of DTOAdBanner items in data.
 */
package com.lantania.bdt.result

import com.lantania.bdt.http.BaseResult

data class ResultAdBanner constructor(val data: List<DTOAdBanner>) : BaseResult()
