package com.telvator.welearning.bean;

/**
 * 会员 (the member of GetMemberDetail).
 */
public class Member {
    public int MemberId;
    public String Login;
    public String MemberCode;
    public String NickName;
    public String Name;
    public String Picture;
}
