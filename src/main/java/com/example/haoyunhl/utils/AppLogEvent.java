/*
 * Names six log event kinds as enum constants.
 */
package com.example.haoyunhl.utils;

/**
 * 日志事件类型
 */
public enum AppLogEvent {

   APP_START,
   SHIPPING,
   CARGO,
   ARTICLE,
   SHIPPINGPHONE,
   CARGOPHONE
}
