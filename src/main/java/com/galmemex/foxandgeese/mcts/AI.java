/*
 * Monte Carlo tree search over copies of GameLogic that chooses the AI's pit. reset copies the
 * live game into the root. run then repeats select, expand, simulate and backpropagate until the
 * root reaches a visit budget, with the budget and exploration weights drawn at random per
 * difficulty. getBestTransition picks the root child with the most visits. run(AICallback) does
 * the search and the callback on a single-thread AsyncExecutor, so reset belongs before submitting
 * and the tree is then used by that thread.
 */
package com.galmemex.foxandgeese.mcts;

import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.galmemex.foxandgeese.core.AICallback;
import com.galmemex.foxandgeese.core.GameLogic;
import com.galmemex.foxandgeese.ui.AIStrengthBox;
import com.galmemex.foxandgeese.util.BBLogger;
import com.galmemex.foxandgeese.util.GameManager;

import java.util.LinkedList;

/**
 * AI Class to calculate AI Moves.
 */
public class AI {

    public static boolean IS_DEBUG_LOG = false;
    public static int MAX_SIMULATION = 1;
    /**
     * Left at 0 while MAX_SIMULATION is 1; getChild compares its mode to MAX_EXPLORATION, so
     * exploration scoring and visit-count scoring stay distinct only while these differ.
     */
    public static int MAX_EXPLORATION;

    private double explorationFactorAI = 10;
    private double explorationFactorHuman = 10;

    private int aiTeamKey;

    // stores the nodes from the path selection.
    private LinkedList<Node> path;

    // stores the root node
    private Node root;

    private AsyncExecutor asyncExecutor;

    private int numSimulations;

    public AI() {
        path = new LinkedList<Node>();
        root = new Node();
        asyncExecutor = new AsyncExecutor(1);
    }

    /**
     * Clearing the children and zeroing the counters discards the previous tree. The root works on
     * a copy, so the search never alters the live game, and the score reset applies to that copy
     * only.
     */
    public void reset(GameLogic gameLogic) {
        path.clear();
        if (root.getChildren() != null)
            root.getChildren().clear();
        root.setReward(0);
        root.setTransition(null);
        root.setNumSimulations(0);
        root.setGameLogic(gameLogic.copyGameLogic());
        root.getGameLogic().resetScore();
    }

    /**
     * Descends by highest exploration score until a node has no children (null or empty). path
     * then holds root to leaf for expand and backpropagate.
     */
    public void select() {
        path.clear();
        Node next = root;
        path.add(next);
        while (true) {
            if (next.getChildren() == null || next.getChildren().isEmpty()) {
                break;
            }
            next = getChild(next, MAX_EXPLORATION);
            path.add(next);
            if (IS_DEBUG_LOG) {
                BBLogger.i("select " + path.size() + ", " + next.toString());
                next.getGameLogic().printFieldForce();
            }
        }
    }

    /**
     * Result lies in [min, max) after truncation, so (5, 10) yields 5 to 9.
     */
    private int getRandomInRange(float min, float max) {
        return (int) (Math.random() * (max - min) + min);
    }

    /**
     * Each iteration's backpropagate adds one root visit, so the budget equals the iteration
     * count. On the first pass the root is unvisited, so expand returns and simulate skips it. The
     * root is expanded on the second pass.
     */
    public void run() {

        if (GameManager.getI().getPref().getAiKey() == AIStrengthBox.AI_EASY) {
            numSimulations = getRandomInRange(5, 10);
            explorationFactorAI = getRandomInRange(5, 20);
            explorationFactorHuman = getRandomInRange(500, 1000);
        } else if (GameManager.getI().getPref().getAiKey() == AIStrengthBox.AI_MEDIUM) {
            numSimulations = getRandomInRange(10, 100);
            explorationFactorAI = getRandomInRange(5, 40);
            explorationFactorHuman = getRandomInRange(50, 200);
        } else {
            numSimulations = getRandomInRange(500, 1000);
            explorationFactorAI = getRandomInRange(10, 30);
            explorationFactorHuman = getRandomInRange(10, 30);
        }

        BBLogger.i("numSimulations " + numSimulations);
        BBLogger.i("explorationFactorAI " + explorationFactorAI);
        BBLogger.i("explorationFactorHuman " + explorationFactorHuman);

        while (root.getNumSimulations() < numSimulations) {
            select();
            expand();
            simulate();
            backpropagate();
        }
    }

    /**
     * Expands only an unfinished leaf that has been visited at least once. It creates one child
     * per legal transition, each copying this node's state. One child is picked at random and
     * appended to path for simulation.
     */
    public void expand() {
        Node node = path.getLast();
        GameLogic gameLogic = node.getGameLogic();

        if (gameLogic.getWinTeamKey() != GameLogic.TEAM_WIN_NONE || node.getNumSimulations() == 0) {
            return;
        }

        LinkedList<Node> nodes = new LinkedList<Node>();
        for (final Transition transition : gameLogic.getAllTransitions()) {
            Node childNode = new Node(transition, node.getGameLogic());
            nodes.add(childNode);
        }
        node.setChildren(nodes);
        node = getRandomChild(node);
        path.add(node);
    }

    public Node getRandomChild(Node parent) {
        return parent.getChildren().get((int) (Math.random() * parent.getChildren().size()));
    }

    /**
     * Plays only the node's own move, once, on the node's stored copy instead of running a full
     * random playout. Because expand waits for a visit, children are always copied from the state
     * after this move. A finished game is left as it is.
     */
    public void simulate() {
        Node end = path.getLast();
        if (end == root) return;
        if (IS_DEBUG_LOG) {
            BBLogger.i("<SIMULATION START>");
            BBLogger.i("play simulaiton " + end.getTransition() + ", path " + path.size() + ", node " + end);
            end.getGameLogic().printFieldForce();
        }
        GameLogic gameLogic = end.getGameLogic();
        if (gameLogic.getWinTeamKey() == GameLogic.TEAM_WIN_NONE) {
            if (IS_DEBUG_LOG)
                BBLogger.i("<PLAY  MOVE>");
            gameLogic.moveStone(end.getTransition().getPitIndex());
        }

        if (IS_DEBUG_LOG) {
            BBLogger.i("play simulaiton " + end.getTransition() + ", path " + path.size() + ", node " + end);
            end.getGameLogic().printFieldForce();
            BBLogger.i("<SIMULATION END>");
        }
    }

    /**
     * Every node on the path gains the leaf's reward as seen by that node's team, plus one visit.
     * Node.setReward clamps the total at 0.
     */
    public void backpropagate() {
        Node end = path.getLast();
        for (Node node : path) {
            node.setReward(node.getReward() + end.getGameLogic().getTeamReward(node.getTeamKey()));
            node.setNumSimulations(node.getNumSimulations() + 1);
        }
    }

    /**
     * Starts from a random child, and the strict > test means equal scores never replace the
     * current pick. The random start therefore breaks ties with it. mode equal to MAX_EXPLORATION
     * scores children with getExplorationFactor; any other mode scores by visit count.
     */
    public Node getChild(Node node, int mode) {
        Node bestNode = node.getChildren().get((int) (node.getChildren().size() * Math.random()));
        double bestScore = mode == MAX_EXPLORATION ? getExplorationFactor(bestNode) : bestNode.getNumSimulations();
        for (final Node child : node.getChildren()) {
            double childScore = mode == MAX_EXPLORATION ? getExplorationFactor(child) : child.getNumSimulations();
            if (childScore <= bestScore)
                continue;
            bestScore = childScore;
            bestNode = child;
        }
        return bestNode;
    }

    /**
     * UCB1 score. An unvisited node gets 10000000 so each child is tried before any is revisited.
     * Otherwise the score is mean reward plus a team-dependent weight times sqrt(ln(root visits) /
     * node visits). For example, reward 6, 10 visits, 100 root visits and weight 10 give 0.6 + 10
     * * 0.679 ≈ 7.39.
     */
    private double getExplorationFactor(final Node node) {
        if (node.getNumSimulations() == 0)
            return 10000000;
        double factor = node.getTeamKey() == root.getGameLogic().getAiTeamKey() ? explorationFactorAI : explorationFactorHuman;
        return node.getReward() / node.getNumSimulations()
                + factor * Math.sqrt(Math.log(root.getNumSimulations()) / node.getNumSimulations());
    }

    /**
     * The debug branch logs the root children and a fresh selection path, then returns the same
     * most-visited choice as the plain branch.
     */
    public Transition getBestTransition() {

        if (IS_DEBUG_LOG) {
            for (Node child : root.getChildren()) {
                BBLogger.i("root " + child + ", exp = " + getExplorationFactor(child));
            }

            getChild(root, MAX_SIMULATION);
            select();
            BBLogger.i("root child size = " + root.getChildren().size());

            for (int i = 0; i < Math.min(7, path.size()); i++) {
                for (Node p : path) {
                    BBLogger.i("path " + i + " " + p);
                }
            }

            BBLogger.i("______________________________________________________");


            Transition send = getChild(root, MAX_SIMULATION).getTransition();
            BBLogger.i("i return move " + send.toString());
            return send;
        }
        return getChild(root, MAX_SIMULATION).getTransition();
    }

    /**
     * An exception from the search or the callback is logged and swallowed, so on failure
     * aiCallback receives nothing.
     */
    public void run(final AICallback aiCallback) {
        asyncExecutor.submit(new AsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    run();
                    aiCallback.getBestTransition(getBestTransition());
                } catch (Exception e) {
                    BBLogger.e(e);
                }
                return null;
            }
        });
    }

    public void dispose() {
        asyncExecutor.dispose();
    }

}
