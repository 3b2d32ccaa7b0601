/*
 * Check-in result; success is boxed, so unboxing a null throws.
 */
package com.telvator.welearning.bean;

/**
 * 用户的活动签到
 */
public class UserCheckinActivity {

    public Boolean success;
    public String message;
}
