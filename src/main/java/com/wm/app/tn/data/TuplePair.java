/*
 * Holds two values fixed at construction; the fields are final, though the objects they refer to
 * may still change.
 */
package com.wm.app.tn.data;

/**
 * Two values held together.
 */
public class TuplePair<A, B> {

    private final A first;

    private final B second;

    public TuplePair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
