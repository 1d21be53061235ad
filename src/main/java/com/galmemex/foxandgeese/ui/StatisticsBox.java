/*
 * Shows one player's name and results in a box. fadeInMe fills it from the local preferences.
 * fadeInYou fills it from the opponent data that the online server kept from its last match. A
 * background click fades the box out again.
 */
package com.galmemex.foxandgeese.ui;

import com.galmemex.foxandgeese.util.GameManager;
import com.galmemex.foxandgeese.util.StatisticsData;

/**
 * A player's name, elo and games won, lost and tied.
 */
public class StatisticsBox extends Box {

    public StatisticsBox() {
        super(1300, 900);
        addBoxButton("ok", getWidthH(), new Runnable() {
            @Override
            public void run() {
            }
        });
        addBbActorListener(new BBActorListener() {
            @Override
            public void clickBackground() {
                fadeOut();
            }
        });
    }

    public void fadeInMe() {
        fadeIn(GameManager.getI().getPref().getStatisticsData());
    }

    public void fadeInYou() {
        fadeIn(GameManager.getI().getOnlineServerNew().getYourData());
    }

    private void fadeIn(StatisticsData data) {
        title.setText(data.getName());
        // The statistics text is formatted with elo, won, lost and tie as its four arguments, in
        // that order.
        body.setText(GameManager.getI().getAssetManager().getText("statistics", data.getElo(), data.getWon(), data.getLost(), data.getTie()));
        fadeIn();
    }
}
