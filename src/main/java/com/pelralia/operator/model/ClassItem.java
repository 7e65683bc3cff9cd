/*
 * Holds a class name and an int number behind plain accessors; number starts at 0, and nothing
 * here bounds it or keeps it from going negative.
 */
package com.pelralia.operator.model;

/**
 * 采购页左侧的分类项：分类名和该分类已选的数量（客户端使用）
 */
public class ClassItem {

    private String className;
    private int number;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
