/*
 * Callback that receives the transition an AI search picks as best.
 */
package com.galmemex.foxandgeese.core;

import com.galmemex.foxandgeese.mcts.Transition;

public interface AICallback {
    public void getBestTransition(Transition transition);
}
