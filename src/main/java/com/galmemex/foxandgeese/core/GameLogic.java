/*
 * Implements a two-sided sowing game on a 14-slot board: two stores and six pits per team, for
 * geese and fox. Play starts with resetStones. Then moveStone sows the chosen pit, applies the
 * extra-turn and capture rules, switches turnPlayerKey, calls updateEndGame and recomputes both
 * float scores. getPlayablePits, getAllTransitions and getPitPrediction read the same array
 * without changing it. copyGameLogic clones the board, turn, win and score state into a fresh
 * instance, and getTeamReward exposes the scores.
 */
package com.galmemex.foxandgeese.core;

import com.galmemex.foxandgeese.mcts.Transition;
import com.galmemex.foxandgeese.ui.Tuple;
import com.galmemex.foxandgeese.util.BBLogger;

import java.util.Collections;
import java.util.LinkedList;

public class GameLogic {

    public static int MODE_WIN_QUICK = 2;
    public static int MODE_WIN_TIE_AGREE= 3;

    public static int PLACING = 0;
    public static int MOVING = 1;

    /**
     * Fourteen slots: 12 pits plus the stores at 0 and 7. Many index checks below use the literals
     * 0, 7, 8 and 13, so changing this value alone breaks the layout.
     */
    private int numPits = 14;
    /**
     * With 12 pits the board holds 12 * 4 = 48 stones, and updateEndGame's quick-win threshold is
     * (4 * 12) / 2 = 24.
     */
    private int numStartStones = 4;

    public static int GEESE = 1;
    public static int FOX = 2;
    public static int GEESE_MANCALA = 4;
    public static int FOX_MANCALA = 3;
    public static int MODE_WIN_NORMAL = 0;
    public static int MODE_WIN_GIVEUP = 1;

    public static int MODE_WIN_TIE = 4;
    public static int MODE_WIN_TIE_SERVER_ERROR = 5;
    /**
     * Holds one of the MODE_WIN_ constants once the game ends; set by updateEndGame or
     * setTieByUser and copied by copyGameLogic.
     */
    private int winModeKey;

    /**
     * Index 0 is the store fox sows into, 1 to 6 are geese pits, 7 is the geese store and 8 to 13
     * are fox pits. Sowing runs toward higher indices and wraps from 13 to 0. The array stays all
     * zero until resetStones runs.
     */
    private int[] array = new int[numPits];

    public static int TEAM_WIN_NONE = 0;
    public static int TEAM_WIN_GEESE = 1;
    public static int TEAM_WIN_FOX = 2;
    public static int TEAM_WIN_BOTH = 3;
    /**
     * TEAM_WIN_NONE while playing. updateEndGame stores the team keys GEESE or FOX here, which
     * equal TEAM_WIN_GEESE and TEAM_WIN_FOX numerically, so comparisons against either set of
     * constants match.
     */
    private int winTeamKey;

    /**
     * GEESE or FOX; moveStone flips it unless the last stone lands in the mover's own store.
     */
    private int turnPlayerKey;

    /**
     * Both start at 10 from resetScore. Each moveStone recomputes them from the store difference
     * instead of accumulating; only addScore adds to them.
     */
    private float geeseScore;
    private float foxScore;

    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private int depth;

    private boolean isDebugLog = false;
    private int aiTeamKey = FOX;

    /**
     * The value -1 means the last moveStone made no capture; otherwise these hold the two pit
     * indices and the receiving store. They are reset at the start of every moveStone and are not
     * copied by copyGameLogic.
     */
    private int stoleIndexTurnPlayer = -1;
    private int stoleIndexOtherPlayer = -1;
    private int stoleMancala = -1;

    /**
     * Incremented once per moveStone call, including moves that earn an extra turn.
     */
    private int numGameMove = 0;

    /**
     * The board is left all zero here, so resetStones must be called before play.
     */
    public GameLogic(int turnPlayerKey){
        this.turnPlayerKey = turnPlayerKey;
        resetScore();
    }

    public void resetScore() {
        geeseScore = 10;
        foxScore = 10;
    }

    /**
     * Depth, the debug flag and the steal markers keep their defaults (0, false, -1) in the copy.
     * The board is copied element by element, so the two states don't share an array.
     */
    public GameLogic copyGameLogic(){
        GameLogic newGL = new GameLogic(this.turnPlayerKey);
        for(int i = 0; i < numPits; i++){
            newGL.getArray()[i] = array[i];
        }

        newGL.setNumGameMove(numGameMove);
        newGL.setTurnPlayerKey(turnPlayerKey);
        newGL.setWinModeKey(winModeKey);
        newGL.setWinTeamKey(winTeamKey);

        newGL.setGeeseScore(geeseScore);
        newGL.setFoxScore(foxScore);

        return newGL;
    }

    public void resetStones(){
        // empty mancalas, fill all pits with the start stones
        for(int i = 0; i < numPits; i++){
            // Each of the 12 pits gets numStartStones, 48 stones in total.
            if(i == 0 || i == 7){
                array[i] = 0;
            }else {
                array[i] = numStartStones;
            }
        }
    }

    private int getPitKey(int pit){
        if(pit == 0) return GEESE_MANCALA;
        if(pit < 7) return GEESE;
        if(pit == 7) return FOX_MANCALA;
        return FOX;
    }

    /**
     * If either side's six pits are all empty, each team's remaining pit stones go into its own
     * store and the larger store wins. Otherwise a store holding more than half of all stones ends
     * the game early.
     */
    public void updateEndGame(){
        // Once a winner or tie is recorded, the board and result are frozen and later calls change
        // nothing.
        if(winTeamKey != TEAM_WIN_NONE){
            BBLogger.i("already game over");
            return;
        }

        int numGooseValue = 0;
        int numFoxValue = 0;
        int numMancalaGooseValue = 0;
        int numMancalaFoxValue = 0;

        // total up stones on both sides
        for(int index = 0; index < numPits; index++){
            int value = array[index];

            if(index == 0){
                // geese mancala
                numMancalaGooseValue += value;
            }else if(index < 7){
                // geese pit
                numGooseValue += value;
            }else if(index == 7){
                // fox mancala
                numMancalaFoxValue += value;
            }else{
                // fox pit
                numFoxValue += value;
            }
        }

        winTeamKey = TEAM_WIN_NONE;
        // Sweep: fox pits plus index 0 become the fox total at index 0, and geese pits plus index
        // 7 become the geese total at 7. All pits end up zero.
        if(numGooseValue == 0 || numFoxValue == 0){
            // put stones in mancala

            int fullNumGooseStones = numGooseValue + numMancalaFoxValue;
            int fullNumFoxStones = numFoxValue + numMancalaGooseValue;

            // clear array
            for(int i = 0; i < numPits; i++){
                array[i] = 0;
            }

            array[0] = fullNumFoxStones;
            array[7] = fullNumGooseStones;

            // find winner
            BBLogger.i("numGeeseStones = " + fullNumGooseStones);
            BBLogger.i("numFoxStones = " + fullNumFoxStones);
            // Example: geese pits hold 0, index 7 holds 22, fox pits hold 6 and index 0 holds 20.
            // That gives geese 22 and fox 26, so FOX wins with MODE_WIN_NORMAL.
            if(fullNumGooseStones > fullNumFoxStones){
                BBLogger.i("WIN GEESE");
                winModeKey = MODE_WIN_NORMAL;
                winTeamKey = GEESE;
            }else if(fullNumGooseStones < fullNumFoxStones){
                BBLogger.i("WIN FOX");
                winModeKey = MODE_WIN_NORMAL;
                winTeamKey = FOX;
            }else{
                BBLogger.i("WIN BOOTH");
                winModeKey = MODE_WIN_TIE;
                winTeamKey = TEAM_WIN_BOTH;
            }
        }else{
            // calculate quick win
            if(numMancalaFoxValue > (numStartStones * 12) / 2 ){
                // geese had more than half of the available points
                // game is over
                winModeKey = MODE_WIN_QUICK;
                // 48 stones exist, so a store above 24 can't be overtaken. Example: index 7 at 25
                // gives GEESE the win with MODE_WIN_QUICK, and the pits are left as they are.
                winTeamKey = GEESE;
            }else if(numMancalaGooseValue > (numStartStones * 12) / 2 ){
                // fox higher than half
                winModeKey = MODE_WIN_QUICK;
                // The same test applied to the fox store at index 0.
                winTeamKey = FOX;
            }
        }
    }

    /**
     * Because winTeamKey is no longer TEAM_WIN_NONE after this, later updateEndGame calls return
     * early.
     */
    public void setTieByUser(){
        winModeKey = MODE_WIN_TIE_AGREE;
        winTeamKey  = TEAM_WIN_BOTH;
    }

    /**
     * Any key other than GEESE maps to TEAM_WIN_FOX.
     */
    public int getWinTeam(int key){
        if(key == GEESE)
            return TEAM_WIN_GEESE;
        return TEAM_WIN_FOX;
    }

    /**
     * Returns null for an empty list. Collections.shuffle reorders the caller's own list in place
     * before the first element is taken.
     */
    public Tuple<Integer> getRandomTuple(LinkedList<Tuple<Integer>> attackList) {
        if(attackList.isEmpty()){
            return null;
        }
        Collections.shuffle(attackList);
        return attackList.get(0);
    }

    /**
     * Prints only after setDebugLog(true); printFieldForce prints regardless.
     */
    public void printField(){
        if(!isDebugLog)
            return;
        printFieldForce();
    }

    public void printFieldForce(){
        BBLogger.i(getFieldString());
    }

    /**
     * Builds two text rows with each slot as a two-digit zero-padded number. The top row is index
     * 0, then fox pits 13 down to 8, then XX; the bottom row is XX, then geese pits 1 to 6, then
     * index 7. Each column pairs capture opposites, e.g. 13 above 1.
     */
    public String getFieldString(){
        String gamePrint = "game:\n";

        gamePrint += String.format("%02d",(array[0]));

        for (int i = 13; i > 7; i--) {
            gamePrint += String.format("%02d",(array[i]));
        }

        gamePrint += "XX\n";

        gamePrint += String.format("%s", "XX");
        for (int i = 1; i <= 7; i++) {
            gamePrint += String.format("%02d",(array[i]));

        }

        return gamePrint;
    }

    private float len2(Tuple<Integer> start, Tuple<Integer> end) {
        float a = end.getX() - start.getX();
        float b = end.getY() - start.getY();
        return a * a + b * b;
    }

    private float len(Tuple<Integer> start, Tuple<Integer> end){
        return (float)Math.sqrt(len2(start, end));
    }

    private Tuple<Integer> getIntermediateStone(Tuple<Integer> startStone, Tuple<Integer> endStone) {
        int dx = (endStone.getX() - startStone.getX()) / 2;
        int dy = (endStone.getY() - startStone.getY()) / 2;
        return new Tuple<Integer>(startStone.getX() + dx, startStone.getY() + dy);
    }


    /**
     * True for the store the team must skip while sowing: 0 for GEESE, 7 for FOX.
     */
    private boolean isOpponentMancala(int index, int teamKey) {
        if(teamKey == GEESE && index == 0){
            return true;
        }
        return teamKey == FOX && index == 7;
    }

    /**
     * True for the team's own store, 7 for GEESE and 0 for FOX; a last stone landing here grants
     * another turn in moveStone.
     */
    private boolean isPlayerMancala(int index, int teamKey) {
        if(teamKey == GEESE && index == 7){
            return true;
        }
        return teamKey == FOX && index == 0;
    }

    /**
     * Returns 7 for GEESE; any other key gets 0.
     */
    private int getPlayerMancala(int teamKey){
        if(teamKey == GEESE){
            return 7;
        }
        return 0;
    }

    /**
     * Lists the slots the stones of clickedIndex would land in, in sowing order, without touching
     * the board. It infers the team from the index (above 7 is fox) and mirrors the loop in
     * moveStone, including the skipped opponent store. With invert it returns every index from 0
     * to 13, stores included, that receives no stone.
     */
    public LinkedList<Integer> getPitPrediction(int clickedIndex, boolean invert) {
        LinkedList<Integer> prediction = new LinkedList<>();

        int numStones = array[clickedIndex];

        // Stores are never sown from, so they predict nothing.
        if((clickedIndex == 7) || (clickedIndex == 0))
            return prediction;

        int teamKey = GEESE;
        if(clickedIndex > 7){
            teamKey = FOX;
        }

        int index = clickedIndex;
        // Example: geese pit 5 with 10 stones gives 6, 7 and 8 through 13; then 0 is the fox store
        // and is skipped, so 1 and 2 follow. index grows unbounded and is reduced with % only for
        // the check and the output.
        for(int i = clickedIndex + 1; i <= clickedIndex + numStones; i++){
            index ++;

            if(isOpponentMancala(index % numPits, teamKey)){
                index ++;
            }

            prediction.add(index % numPits);
        }

        // With 14 or more stones a full lap of 13 slots completes and indices repeat in the
        // prediction; contains() treats each once.
        if(invert){
            LinkedList<Integer> invertPrediction = new LinkedList<>();
            for(int i = 0; i < numPits; i++){
                if(!prediction.contains(i))
                    invertPrediction.add(i);
            }
            prediction = invertPrediction;
        }

        return prediction;
    }

    /**
     * Non-empty pits of the side to move; an empty list means that side has no move.
     */
    public LinkedList<Integer> getPlayablePits(){
        if(turnPlayerKey == GEESE){
            return getPlayableGeesePits();
        }
        return getPlayableFoxPits();
    }

    public LinkedList<Integer> getPlayableGeesePits(){
        LinkedList<Integer> playablePits = new LinkedList<>();
        for(int i = 1; i < 7; i++){
            if(array[i] > 0)
                playablePits.add(i);
        }
        return playablePits;
    }

    public LinkedList<Integer> getPlayableFoxPits(){
        LinkedList<Integer> playablePits = new LinkedList<>();
        for(int i = 8; i < 14; i++){
            if(array[i] > 0)
                playablePits.add(i);
        }
        return playablePits;
    }

    public boolean isStolen(){
        return stoleMancala != -1;
    }

    /**
     * True only for the six pits of the side to move; stores and the other side give false.
     */
    public boolean isTurnplayersSide(int pitIndex){
        if(turnPlayerKey == GEESE){
            if(pitIndex > 0 && pitIndex < 7)
                return true;
        } else if(turnPlayerKey == FOX){
            if(pitIndex > 7 && pitIndex < 14)
                return true;
        }

        return false;
    }

    /**
     * clickedIndex must hold at least one stone, as pits from getPlayablePits do; with zero stones
     * landingIndex stays -1 and array[-1] throws. The pit's owner isn't checked, and the skipped
     * store follows turnPlayerKey, not the pit.
     */
    public void moveStone(int clickedIndex) {
        int landingIndex = -1;
        // Clearing these first makes isStolen reflect only this move.
        stoleMancala = -1;
        stoleIndexTurnPlayer = -1;
        stoleIndexOtherPlayer = -1;
        numGameMove ++;

        int numStones = array[clickedIndex];
        // The pit is emptied before sowing, so a lap of 13 or more stones drops one back into it.
        array[clickedIndex] = 0;

        int index = clickedIndex;
        for(int i = clickedIndex + 1; i <= clickedIndex + numStones; i++){
            index ++;

            // The opponent store is skipped before dropping, so it never gains from this move.
            if(isOpponentMancala(index % numPits, turnPlayerKey)){
                index ++;
            }

            // Reduced every step, so the slot after 13 is 0.
            index = index % numPits;
            landingIndex = index;

            // move stones
            array[landingIndex] ++;
        }

        // if it lands on your mancala, you have another turn
        if(!isPlayerMancala(landingIndex, turnPlayerKey)){

            // check for stealing stones, and stealing stones is good
            if(array[landingIndex] == 1 && isTurnplayersSide(landingIndex)){

                // The opposite pit is 14 - landingIndex: 3 faces 11 and 8 faces 6. A count of 1
                // means the pit was empty before this last stone. If the opposite pit is empty
                // there is no capture and the stone stays.
                int oppositeIndex = 13 - (landingIndex - 1);

                if(array[oppositeIndex] != 0){
                    int stolenStones = array[oppositeIndex];
                    array[oppositeIndex] = 0;
                    array[landingIndex] = 0;
                    // The +1 is the lone landing stone, which moves to the store along with the
                    // captured pile.
                    array[getPlayerMancala(turnPlayerKey)] = array[getPlayerMancala(turnPlayerKey)] + stolenStones + 1;

                    // saved for animations
                    stoleMancala = getPlayerMancala(turnPlayerKey);
                    // Exposed through the getters for animation; isStolen tests stoleMancala.
                    stoleIndexTurnPlayer = landingIndex;
                    stoleIndexOtherPlayer = oppositeIndex;
                }
            }

            // switch players
            if(turnPlayerKey == FOX){
                // Reached only when the last stone missed the mover's store, whether or not a
                // capture happened.
                turnPlayerKey = GEESE;
            }else{
                turnPlayerKey = FOX;
            }

        }

        // update end game
        updateEndGame();

        // update score
        foxScore = Math.max(array[0] - array[7] + 15, 0);
        // Each score is 15 plus its own store's lead, floored at 0 (fox uses index 0, geese index
        // 7). They are computed after updateEndGame, so an end-of-game sweep counts. Example:
        // index 0 at 20 and index 7 at 28 give fox 7 and geese 23.
        geeseScore = Math.max(array[7] - array[0] + 15, 0);
        // The winner gains 5 and the loser loses 5 after the floor, so a floored score can end at
        // -5, and a tie changes nothing. Continuing the example with geese winning: fox 2, geese
        // 28.
        if(winTeamKey ==  TEAM_WIN_FOX){
            foxScore = foxScore + 5;
            geeseScore = geeseScore - 5;
        }
        if(winTeamKey == TEAM_WIN_GEESE){
            foxScore = foxScore - 5;
            geeseScore = geeseScore + 5;
        }
    }

    /**
     * Moves for the side to move.
     */
    public LinkedList<Transition> getAllTransitions() {
        return getAllTransitions(turnPlayerKey);
    }

    /**
     * Shuffles a fresh list, leaving the board untouched; LinkedList.getFirst throws
     * NoSuchElementException when the team has no non-empty pit.
     */
    public Transition getRandomTransition(int teamKey) {
        LinkedList<Transition> allTransitions = getAllTransitions(teamKey);
        Collections.shuffle(allTransitions);

        return allTransitions.getFirst();
    }

    /**
     * One Transition per non-empty pit of the team, in index order; any key other than GEESE or
     * FOX gives an empty list.
     */
    public LinkedList<Transition> getAllTransitions(int teamKey) {
        LinkedList<Transition> transitionList = new LinkedList<>();

        if(teamKey == GEESE){
            for(int i = 1; i < 7; i++){
                if(array[i] != 0)
                    transitionList.add(new Transition(i));
            }
        }else if(teamKey == FOX){
            for(int i = 8; i < numPits; i++){
                if(array[i] != 0)
                    transitionList.add(new Transition(i));
            }
        }

        return transitionList;
    }

    public int getStoneNumbers(int index) {
        return array[index];
    }

    public int getWinTeamKey() {
        return winTeamKey;
    }

    public int getWinModeKey() {
        return winModeKey;
    }

    /**
     * Returns the live board, not a copy; copyGameLogic writes through it, and callers can change
     * the state directly.
     */
    public int[] getArray(){
        return array;
    }

    public void setWinTeamKey(int winTeamKey) {
        this.winTeamKey = winTeamKey;
    }

    public void setWinModeKey(int winModeKey) {
        this.winModeKey = winModeKey;
    }

    public void setDebugLog(boolean isDebugLog) {
        this.isDebugLog = isDebugLog;
    }

    /**
     * Returns the same values as getScore.
     */
    public float getTeamReward(int teamKey){
        if(teamKey == GEESE)
            return geeseScore;

        return foxScore;
    }

    public int getAiTeamKey() {
        return aiTeamKey;
    }

    public int getNumGameMove() {
        return numGameMove;
    }

    public void setNumGameMove(int numGameMove) {
        this.numGameMove = numGameMove;
    }

    public void setTurnPlayerKey(int turnPlayerKey) {
        this.turnPlayerKey = turnPlayerKey;
    }

    public int getTurnPlayerKey() {
        return turnPlayerKey;
    }

    @Override
    public String toString(){
        return getFieldString();
    }

    /**
     * Adds a tenth of another state's scores. Example: geese 20 plus 0.1 * 30 from gl gives 23.
     */
    public void addScore(GameLogic gl) {
        geeseScore = (float) (geeseScore + (gl.getGeeseScore() * 0.1));
        foxScore = (float) (foxScore + (gl.getFoxScore() * 0.1));
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public float getGeeseScore() {
        return geeseScore;
    }

    public float getScore(int teamKey){
        if(teamKey == GEESE)
            return geeseScore;
        return foxScore;
    }

    public float getFoxScore() {
        return foxScore;
    }

    public void setGeeseScore(float geeseScore) {
        this.geeseScore = geeseScore;
    }

    public void setFoxScore(float foxScore) {
        this.foxScore = foxScore;
    }

    public int getArrayValue(int index) {
        return array[index];
    }

    public int getNumStartStones() {
        return numStartStones;
    }

    public int getStoleIndexTurnPlayer() {
        return stoleIndexTurnPlayer;
    }

    public int getStoleIndexOtherPlayer() {
        return stoleIndexOtherPlayer;
    }

    public int getStoleMancala() {
        return stoleMancala;
    }
}
