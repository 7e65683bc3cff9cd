/*
 * Immutable holder that pairs an int id with a name, both exposed as public final fields.
 */
package com.pelralia.operator.event;

/**
 * an pair include id and name
 */
public class IdNamePair {

    public final int id;
    public final String name;

    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }

}
