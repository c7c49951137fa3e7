// Stand-in for the Baidu map SDK's BaiduMapSDKException: the error SDKInitializer.initialize may raise.
package com.baidu.mapapi.common;

public class BaiduMapSDKException extends RuntimeException {
}
