/*
 * Declares an empty public class with no fields or methods.
 */
package com.lantania.bdt.util;

public class AliPayUtil {
}
