package org.JR.jewels_worlds.screen;

import com.badlogic.gdx.Game;

import org.JR.jewels_worlds.Assets;

/**
 * ScreenManager provides methods for showing various screens
 *
 *
 *
 */
public final class ScreenManager {

    /**
     * Lazily created singleton with no locking, so it is meant to be used from a single thread.
     */
    private static ScreenManager instance;
    private Game game;

    private ScreenManager() {
    }

    public static ScreenManager getInstance() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    /**
     * initialize with this game to start
     *
     */
    public void initialize(Game game) {
        this.game = game;
    }

    /**
     * show default instructions screen
     *
     */
    public void showInstructionsScreen() {
        // Assumes a current screen exists; only showMainMenuScreen checks for null.
        game.getScreen().dispose();
        game.setScreen(new InstructionsScreen());
    }

    /**
     * show game screen
     *
     * @param worldnumber number of world
     * @param levelnumber number of level
     * @param lastLevel   whether this is the last level
     */
    public void showGameScreen(int worldnumber, int levelnumber, boolean lastLevel) {
        //load background and game background if necessary
        if (worldnumber != 0) {
            // World 0 loads no world texture.
            Assets.loadWorldTexture(worldnumber);
        }
        //set the lightning animation length and reload the lightning
        Assets.ANIMATION_3_LENGTH = 0.16f;
        Assets.loadLightning();
        //dispose current Screen
        game.getScreen().dispose();
        //set new screen
        game.setScreen(new GameScreen(worldnumber, levelnumber, lastLevel));
    }

    /**
     * show level select screen
     *
     * @param worldnumber            number of world
     * @param comingFromWorldsScreen whether the worlds screen was shown before
     */
    public void showLevelSelectScreen(int worldnumber, boolean comingFromWorldsScreen) {
        //dispose current Screen
        game.getScreen().dispose();
        //set new screen
        game.setScreen(new LevelSelectScreen(worldnumber, comingFromWorldsScreen));
    }

    /**
     * show main menu screen
     *
     */
    public void showMainMenuScreen() {
        //set the lightning animation length and reload the lightning
        Assets.ANIMATION_3_LENGTH = 0.50f;
        Assets.loadLightning();
        //dispose current Screen
        if (game.getScreen() != null) {
            game.getScreen().dispose();
        }
        //set new screen
        game.setScreen(new MainMenuScreen());
    }

    /**
     * show achievement screen
     *
     */
    public void showAchievementScreen() {
        //dispose current Screen
        game.getScreen().dispose();
        //set new screen
        game.setScreen(new AchievementScreen());
    }

    /**
     * show world menu screen
     *
     */
    public void showWorldMenuScreen() {
        //dispose current Screen
        game.getScreen().dispose();
        //set new screen
        game.setScreen(new WorldMenuScreen());
    }

    /**
     * dispose everything
     *
     *
     */
    public void dispose() {
        //dispose the game itself, all assets and set instance to null
        try {
            // Any exception is swallowed; if game.dispose throws, assets are not disposed and the
            // instance stays set.
            game.dispose();

            Assets.disposeAssets();
            // A later getInstance returns a new manager without a game until initialize is called
            // again.
            instance = null;
        } catch (Exception e) {
        }
    }
}
