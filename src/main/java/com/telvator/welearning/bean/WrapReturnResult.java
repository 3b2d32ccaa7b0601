/*
 * Holds a server result code string, with two known codes kept as constants.
 */
package com.telvator.welearning.bean;

public class WrapReturnResult {

    public static final String SUCCESS = "000";
    public static final String AUTH_FAILED = "014";

    public String resultcode;
}
