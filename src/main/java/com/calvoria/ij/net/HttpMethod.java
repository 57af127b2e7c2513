package com.calvoria.ij.net;

/**
 * 请求方式：GET、POST
 */
public enum HttpMethod {
    /**
     * GET请求（缺省）
     */
    GET,
    /**
     * POST请求
     */
    POST
}
