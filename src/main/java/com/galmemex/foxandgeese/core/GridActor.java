/*
 * A scene2d actor tied to one board slot that forwards touch input to a GridListener and can place
 * itself at a slot's screen position. All instances share the static gridActor, which touchDown
 * sets to the actor pressed. The long-press, touch-up and click handlers then report that shared
 * actor, and only while it is touchable. setToIndex maps a board index to coordinates from
 * GameScreen's field sizes, and getMancalaY jitters a height around the store row.
 */
package com.galmemex.foxandgeese.core;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.galmemex.foxandgeese.ui.BBActor;
import com.galmemex.foxandgeese.ui.Tuple;

public class GridActor extends BBActor{

    public static int STONE = 0;
    public static int SHINE = 1;
    public static int INDICATOR = 2;
    public static int LABEL = 3;
    /**
     * Shared by all instances: the actor that last received touchDown. The other handlers act on
     * this one, so they rely on touchDown firing first.
     */
    public static GridActor gridActor;

    protected int index;
    private int key;
    protected GridListener gridListener;

    public GridActor(int key, int index, GridListener gridListener) {
        this.key = key;
        this.index = index;
        this.gridListener = gridListener;

        // Without a listener the actor gets no input handlers at all.
        if(gridListener != null) {
            addListener(
                    new ActorGestureListener(20, 0.4f, 0.27f, 0.15f) {
                        @Override
                        public boolean longPress(Actor actor, float x, float y) {
                            if(!gridActor.isTouchable()){
                                return false;
                            }

                            gridListener.longPress(gridActor);
                            return super.longPress(actor, x, y);
                        }

                        @Override
                        public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                            // Assigned before the touchable check, so even a non-touchable actor
                            // becomes the shared target.
                            gridActor = GridActor.this;

                            if(!gridActor.isTouchable()){
                                return;
                            }

                            gridListener.touchDown(gridActor);
                            super.touchDown(event, x, y, pointer, button);
                        }

                        @Override
                        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                            if(!gridActor.isTouchable()){
                                return;
                            }
                            gridListener.touchUp(gridActor);
                            super.touchUp(event, x, y, pointer, button);
                        }
                    }
            );

            // Added alongside the gesture listener, so one tap can produce touchDown, touchUp and
            // clicked callbacks.
            addListener( new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    if(!gridActor.isTouchable()){
                        return;
                    }

                    gridListener.clicked(gridActor);
                    super.clicked(event, x, y);
                }});
        }

    }

    public int getKey(){
        return key;
    }

    /**
     * Centers the actor on a slot. The parameter shadows the field, so the stored index is not
     * changed. Stores sit at x 0 and fieldW at height fieldHH; fox pits fill the top row at fieldH
     * and geese pits the bottom.
     */
    public void setToIndex(int index) {

        float posX = 0;
        float posY = 0;

        if(index == 0){
            posY = GameScreen.fieldHH;
        }else if (index == 7){
            posX = GameScreen.fieldW;
            posY = GameScreen.fieldHH;
        }else if(index >= 8){
            // Columns run right to left: 13 lands at x 0 and 8 at 5 * fieldW5, so each fox pit
            // sits above its opposite geese pit 14 - index.
            posX = GameScreen.fieldW5 * (13 - index);
            posY = GameScreen.fieldH;
        } else{
            // Pit 1 sits at x 0 and pit 6 at 5 * fieldW5, on y 0.
            posX = GameScreen.fieldW5 * (index - 1);
        }
        setPosition(posX, posY, Align.center);
    }

    public float getMancalaY() {

        float posY = GameScreen.fieldHH;
        double randomness = 0.175;

        // Math.random() lies in [0,1), so the offset stays within [-0.175, 0.175) of fieldH around
        // fieldHH; e.g. 0.75 gives fieldHH + 0.0875 * fieldH.
        return (float)(Math.random() - 0.5) * 2 * (float)randomness * GameScreen.fieldH + posY;
    }

    public int getIndex(){
        return index;
    }

    private Tuple<Integer> getGridPosition(){

        Integer gridX = (int)((getX() + getWidthH()) / GameScreen.fieldW5);

        Integer gridY = 3;
        if(getY() + getHeightH() < GameScreen.fieldW5){
            gridY = 0;
        }else if(getY() + getHeightH() < GameScreen.fieldH - GameScreen.fieldW5){
            gridY = 1;
        }

        return new Tuple<Integer>(gridX, gridY);
    }
}
