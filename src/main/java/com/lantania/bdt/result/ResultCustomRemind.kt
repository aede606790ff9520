/*
 * Extends BaseResult with a non-null CustomRemind payload in data.
 */
package com.lantania.bdt.result

import com.lantania.bdt.http.BaseResult

data class ResultCustomRemind constructor(val data: CustomRemind) : BaseResult()
