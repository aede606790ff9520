/*
 * Extends BaseResult with a non-null DTOHomeResult payload in data.
 */
package com.lantania.bdt.result

import com.lantania.bdt.http.BaseResult

data class ResultHomeNew(val data: DTOHomeResult) : BaseResult()
