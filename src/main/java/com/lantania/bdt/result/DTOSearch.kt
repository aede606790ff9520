/*
 * Carries a single nullable default search string.
 */
package com.lantania.bdt.result

data class DTOSearch(val defaultsearch:String?)
