/*
 * Holds the clerk id as an int and the authority as a string; clerk_id reads 0 until set, so 0
 * cannot be told apart from an unset id.
 */
package com.pelralia.operator.model;

/**
 * 登录返回的数据
 */
public class LoginModel {

    private int clerk_id;
    private String authority;

    public int getClerk_id() {
        return clerk_id;
    }

    public void setClerk_id(int clerk_id) {
        this.clerk_id = clerk_id;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }
}
