/*
 * HTTP methods a request can choose; POST is the BaseRequest default and the only one sent with a
 * body.
 */
package com.lantania.bdt.http;

/**
 * 请求方式
 */

public enum RequestType {
    POST, GET
}
