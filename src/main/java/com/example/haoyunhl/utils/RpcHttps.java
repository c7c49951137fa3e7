package com.example.haoyunhl.utils;

/**
 * https 地址的接口调用, 与 RpcHttp 相同 (HttpURLConnection 按地址选择 https)
 */
public class RpcHttps extends RpcHttp {
}
