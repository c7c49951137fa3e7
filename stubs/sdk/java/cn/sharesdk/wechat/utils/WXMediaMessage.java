// Stand-in for ShareSDK's WXMediaMessage: a message shared from WeChat, with its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
