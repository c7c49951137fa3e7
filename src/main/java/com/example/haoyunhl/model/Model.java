/*
 * Holds one public static base URL string, which any code can reassign because it is not final.
 */
package com.example.haoyunhl.model;

public class Model {
    public static String HTTPURL = "http://192.168.1.111:29078/DATa/";
}
