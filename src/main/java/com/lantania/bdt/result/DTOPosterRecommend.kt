/*
 * Groups an agent's name, phone and optional tags with a non-null list of posters.
 */
package com.lantania.bdt.result

data class DTOPosterRecommend(
        val tagList: List<String>?,
        val phone: String?,
        val agentName: String?,
        val poster: List<Poster>
)
