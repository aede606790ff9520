/*
 * Holds a poster's full and thumbnail image URLs, and is Serializable.
 */
package com.lantania.bdt.result

import java.io.Serializable

data class Poster(
        val imgUrl: String?,
        val thumbImgUrl: String?
):Serializable
