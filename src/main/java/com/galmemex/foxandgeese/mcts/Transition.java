/*
 * Holds the pit index of one move, which is all the search needs to replay it through moveStone.
 */
package com.galmemex.foxandgeese.mcts;

public class Transition {
    public String MOVE = "click";
    private int pitIndex;

    public Transition(int pitIndex) {
        this.pitIndex = pitIndex;
    }

    public int getPitIndex() {
        return pitIndex;
    }
}
