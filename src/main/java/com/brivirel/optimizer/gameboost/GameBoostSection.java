/*
 * Orders the game-boost sections: each constant has a position index, 0 to 4 in declaration order,
 * and a string resource for its title.
 */
package com.brivirel.optimizer.gameboost;

public enum GameBoostSection{
    FOLDER(0, 2131624148),
    BOOST(1, 2131624363),
    GAMES(2, 2131624364),
    ADS(3, 2131624362),
    OTHER(4, 2131624365);

    private int index;
    private int titleRes;

    GameBoostSection(int index, int titleRes) {
        this.index = index;
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIndex() {
        return index;
    }
}
