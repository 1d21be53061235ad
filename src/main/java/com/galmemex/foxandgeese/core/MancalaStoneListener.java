/*
 * No-op callback that MancalaStone calls when a sown stone lands; subclasses override stoneDropped
 * to react.
 */
package com.galmemex.foxandgeese.core;

public class MancalaStoneListener {
    public void stoneDropped(boolean lastStone, GridActor gridActor) {

    }
}
