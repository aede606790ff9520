/*
 * Nullable title with a non-null list of dto package DTOHotProduct.
 */
package com.lantania.bdt.result

import com.lantania.bdt.dto.DTOHotProduct

data class DTOHomeHotProduct(
    val title: String?,
    val data: List<DTOHotProduct>
)
