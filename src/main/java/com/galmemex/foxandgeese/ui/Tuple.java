/*
 * Holds two values of one type, fixed at construction, and returns them through getX and getY.
 */
package com.galmemex.foxandgeese.ui;

public class Tuple<T> {
    private T x;
    private T y;

    public Tuple(T x, T y) {
        this.x = x;
        this.y = y;
    }

    public T getX() {
        return x;
    }

    public T getY() {
        return y;
    }
}
