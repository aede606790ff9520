/*
 * Extends BaseResult with a nullable DTOBusinessManage in data, so callers must null-check it.
 */
package com.lantania.bdt.result

import com.lantania.bdt.http.BaseResult

data class ResultBusinessManage(val data: DTOBusinessManage?) : BaseResult()
