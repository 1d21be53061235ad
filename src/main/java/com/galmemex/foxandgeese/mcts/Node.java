/*
 * Search-tree node holding its own GameLogic copy, an accumulated reward, a visit count, the move
 * leading to it, and a children list that is null until expanded. teamKey is the player to move in
 * the parent state, meaning the player making this move. AI uses it to choose the exploration
 * weight and to credit rewards during backpropagation.
 */
package com.galmemex.foxandgeese.mcts;

import com.galmemex.foxandgeese.core.GameLogic;

import java.util.LinkedList;

public class Node {
    private double reward;
    /**
     * Stored as a double so the reward / visits ratio in the UCB score is floating-point division.
     */
    private double numSimulations;
    private LinkedList<Node> children;
    private Transition transition;
    private GameLogic gameLogic;
    private int teamKey;

    public Node() {
    }

    /**
     * The copy lets simulate apply this node's move without changing the parent's state. teamKey
     * is read from the parent state passed in.
     */
    public Node(Transition transition, GameLogic gameLogic) {
        this.transition = transition;
        this.gameLogic = gameLogic.copyGameLogic();
        teamKey = gameLogic.getTurnPlayerKey();
    }

    public double getReward() {
        return reward;
    }

    public double getNumSimulations() {
        return numSimulations;
    }

    /**
     * Negative totals clamp to 0, so 1 plus a team reward of -3 stores 0.
     */
    public void setReward(double reward) {
        this.reward = Math.max(reward, 0.0);
    }

    public void setNumSimulations(double numSimulations) {
        this.numSimulations = numSimulations;
    }

    public LinkedList<Node> getChildren() {
        return children;
    }

    public void setChildren(LinkedList<Node> children) {
        this.children = children;
    }

    public Transition getTransition() {
        return transition;
    }

    public void setTransition(Transition transition) {
        this.transition = transition;
    }

    public GameLogic getGameLogic() {
        return gameLogic;
    }

    public void setGameLogic(GameLogic gameLogic) {
        this.gameLogic = gameLogic;
    }

    @Override
    public String toString() {
        // The root has no transition, so it falls back to Object.toString before the fields below
        // are read.
        if (transition == null) {
            return super.toString();
        }
        return " -> " + transition.getPitIndex() + ", team = " + teamKey + ", reward = " + (int) reward + ", num = " + numSimulations + ", rew-ratio = " + reward / numSimulations + ", foxscore = " + (gameLogic.getFoxScore()) + ", geeseScore = " + (gameLogic.getGeeseScore()) + ", winMode = " + gameLogic.getWinModeKey() + ", win team " + gameLogic.getWinTeamKey();
    }

    public int getTeamKey() {
        return teamKey;
    }
}
