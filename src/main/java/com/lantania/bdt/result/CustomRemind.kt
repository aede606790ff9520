/*
 * Carries the remind response data: the customer birthday list and the holiday list.
 */
package com.lantania.bdt.result

data class CustomRemind( val customs: MutableList<BirthdayCustom>, val holiday: MutableList<Holiday>)
