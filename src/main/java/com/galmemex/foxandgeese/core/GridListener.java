/*
 * Callbacks through which a GridActor reports long presses, touches and clicks.
 */
package com.galmemex.foxandgeese.core;

public interface GridListener {
    public void longPress(GridActor actor);
    public void touchDown(GridActor actor);
    public void touchUp(GridActor actor);
    public void clicked(GridActor actor);

}
