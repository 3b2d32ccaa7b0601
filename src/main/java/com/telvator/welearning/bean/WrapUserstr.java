/*
 * Holds a single string field named Success.
 */
package com.telvator.welearning.bean;

public class WrapUserstr{

    public String Success;
}
