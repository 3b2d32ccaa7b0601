/*
 * Wraps a single Member object in one public field.
 */
package com.telvator.welearning.bean;

public class WrapMember {

    public Member member;
}
