/*
 * Runs one level of a match-three board game on libGDX. Each frame, render pulls jewels, blocks,
 * effects, score texts and the level from a GameController, advances the controller on a fixed
 * step, and draws the board, jewels, overlays, interface and effects in that order. The same
 * screen also owns the store, end-of-level, pause and gem purchase states, chosen in render from
 * Assets.showStore, the level's end flag and gamePaused. Input flows either through an
 * InputMultiplexer of a GestureDetector, this class and the power-up button stage, or straight to
 * the overlay stage or the store. show must run first, since it builds the controller, fonts,
 * stages and widgets that everything else reads; gems, tries and scores are saved through
 * SaverTool.
 */
package org.JR.jewels_worlds.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import org.JR.jewels_worlds.Assets;
import org.JR.jewels_worlds.Block;
import org.JR.jewels_worlds.DestroyedBars;
import org.JR.jewels_worlds.Effect;
import org.JR.jewels_worlds.GameController;
import org.JR.jewels_worlds.InterfaceBlock;
import org.JR.jewels_worlds.Jewel;
import org.JR.jewels_worlds.Level;
import org.JR.jewels_worlds.LevelData;
import org.JR.jewels_worlds.Text;
import org.JR.jewels_worlds.Timer;
import org.JR.jewels_worlds.tools.AchievementUnlocker;
import org.JR.jewels_worlds.tools.AdvertisingTool;
import org.JR.jewels_worlds.tools.AnalyticsTool;
import org.JR.jewels_worlds.tools.InAppPurchaseTool;
import org.JR.jewels_worlds.tools.SaverTool;
import org.JR.jewels_worlds.tools.SoundPlayer;

/**
 * Acts as the screen and as its own gesture and raw-key listener, so one object receives flings,
 * touch-downs and the back key.
 */
public class GameScreen implements Screen, GestureDetector.GestureListener, InputProcessor {

    /**
     * Width over height of the 480x800 virtual space (480 / 800 = 0.6). resize compares the device
     * ratio with it to decide whether to pad the sides or the top and bottom.
     */
    private static final float ASPECT_RATIO = 0.6f;
    /**
     * The end, pause and end-screen buy windows are laid out in these virtual units. The board
     * itself is drawn in device pixels.
     */
    private static final int VIRTUAL_WIDTH = 480;
    private static final int VIRTUAL_HEIGHT = 800;

    private float h, w;				//tracks device's screen resolution
    private int texture_width;		//tracks width of jewelTextures/ blocks & jewels object(width)

    /**
     * Replaced by a virtual-size orthographic camera when the end screen is built, and updated
     * there by render. The board passes draw through spriteBatch without it.
     */
    private Camera camera;

    private int worldnumber, levelnumber;

    /**
     * Refreshed from the controller every frame in render. Restart replaces the controller, so a
     * Level kept from an earlier frame would belong to the old one.
     */
    private Level level;
    /**
     * Letterbox rectangle in device pixels, computed by resize. The store, pause and end stages
     * are drawn inside it through glViewport.
     */
    private Rectangle viewport;

    private GameController controller;

    /**
     * These lists are views handed out by the controller and reassigned each frame rather than
     * owned here. effects is reused in turn for the explosion, lightning and spin-block lists.
     */
    private Array<Jewel> jewels = new Array<Jewel>();
    private Array<Block> blocks = new Array<Block>();
    private Array<Effect> effects = new Array<Effect>();
    private Array<Text> scoreText = new Array<Text>();
    private Array<DestroyedBars> destroyedBars = new Array<DestroyedBars>();
    private SpriteBatch spriteBatch;

    /**
     * The controller's timer, read for the hint highlight and text and for the time-limit bar.
     */
    private Timer InterfaceTimer;

    private ShapeRenderer shapeRenderer;

    /**
     * Seconds built up since the last controller step. On the end screen it also paces the star
     * rotation.
     */
    private float timer = 0;
    /**
     * Vertical margin in pixels that centres the 8-row board. It is added to every board y when
     * drawing and to the touch y.
     */
    private int offset = 0;

    private BitmapFont font, scoreFont, labelFont;

    private InterfaceBlock scoreInterface, blocksInterface, movesInterface;
    /**
     * Pixels of screen height not used by the 8 board rows, split evenly above and below the
     * board.
     */
    private int room_left;
    /**
     * Frames left to show the NO MORE MOVES message.
     */
    private int no_more_moves_time = 0;

    /**
     * When true, drawInterface prints the frame rate in the top-left corner.
     */
    private boolean fpslogger = false;
    /**
     * These two flags make the overlay builders run once each. Clearing one forces a rebuild on
     * the next frame that reaches that overlay.
     */
    private boolean end_screen_created = false;
    private boolean pause_screen_created = false;
    /**
     * Selects the pause branch in render. The back key toggles it, and resume and restart clear
     * it.
     */
    private boolean gamePaused = false;

    /**
     * Set by the caller. On a pass it unlocks the next world, and it sends CONTINUE to the world
     * menu instead of level select.
     */
    private boolean lastLevel = false;
    /**
     * stage holds the end and pause overlays in virtual units and is replaced on every return to
     * play. button_interface holds the power-up buttons drawn over the board and lives as long as
     * the screen.
     */
    private Stage stage, button_interface;

    /**
     * Base button size in virtual units, set in loadEndScreen. Restart is a button_h square placed
     * left of a button_w wide button.
     */
    private float button_w, button_h;

    private Label endScreenHeader, endScreenScore, gemAmountLabel;

    private Image gem;

    /**
     * All of these are built once in loadEndScreen. They are re-added to whichever new stage an
     * overlay builder is filling.
     */
    private TextButton continueButton, menuButton, restartButton, resumeButton, movesButton, timeButton,
            specialJewel1Button, specialJewel2Button, specialJewel3Button;

    /**
     * Kept so that overlays can hand input back to the board. toggleInputSettings replaces it with
     * a fresh one with the same processors.
     */
    private InputMultiplexer myInputMultiplexer;

    /**
     * Stars from countWinningStars. They are set before updateLevelData reads them for the star
     * achievement.
     */
    private int winning_stars;

    /**
     * Power-ups bought this try. At 7, buy windows stop opening and render stops drawing the
     * power-up buttons; restart resets it.
     */
    private int powerUpsBought = 0;

    /**
     * Only stores which level to play. Every GL object waits for show, which libGDX calls when
     * this becomes the current screen.
     */
    public GameScreen(int worldnumber, int levelnumber, boolean lastLevel) {
        this.worldnumber = worldnumber;
        this.levelnumber = levelnumber;
        this.lastLevel = lastLevel;
    }

    /**
     * Builds every end, pause and power-up widget once and wires its listeners. show calls it last
     * because it reads texture_width, w and h and adds actors to button_interface. The end and
     * pause builders later only size, place and add these widgets to the current stage.
     */
    private void loadEndScreen() {
        // Virtual units: the 120 restart square plus the 340 wide button make 460 of the 480
        // width, leaving 10 on each side.
        button_w = 340;
        button_h = 120;

        labelFont = Assets.skin.getFont("label-font");

        restartButton = new TextButton("", Assets.skin.get("restart-button", TextButton.TextButtonStyle.class));

        movesButton = new TextButton("", Assets.skin.get("default", TextButton.TextButtonStyle.class));
        Label movesLabel = new Label("+5 MOVES 5", Assets.skin.get("objective-label", Label.LabelStyle.class));
        // Padding that centres the label vertically in the button's default height. The same value
        // is reused for the time button.
        float Vpadding = ((movesButton.getHeight() - movesLabel.getHeight()) / 2);
        float Hpadding = 20;
        movesLabel.setColor(Color.BLACK);

        // With power-ups locked, these buttons get no label or gem icon and are relabelled further
        // down.
        if (SaverTool.getInstance().getPowerUpsUnlocked()) {
            // The label and the gem icon share one stacked cell; the icon is sized to 40% of the
            // button height.
            movesButton.stack(movesLabel).padBottom(Vpadding).align(Align.right);
            movesButton.stack(new Image(Assets.gem_image.getDrawable())).height(movesButton.getHeight() * 0.4f).width(movesButton.getHeight() * 0.4f).padBottom(Vpadding).padRight(Hpadding);
        }

        timeButton = new TextButton("", Assets.skin.get("default", TextButton.TextButtonStyle.class));
        Label timeLabel = new Label("TIME +30s 5", Assets.skin.get("objective-label", Label.LabelStyle.class));
        timeLabel.setColor(Color.BLACK);

        if (SaverTool.getInstance().getPowerUpsUnlocked()) {
            timeButton.stack(timeLabel).padBottom(Vpadding).align(Align.right);
            timeButton.stack(new Image(Assets.gem_image.getDrawable())).height(movesButton.getHeight() * 0.4f).width(timeButton.getHeight() * 0.4f).padBottom(Vpadding).padRight(Hpadding);
        }

        continueButton = new TextButton("CONTINUE", Assets.skin.get("default", TextButton.TextButtonStyle.class));
        menuButton = new TextButton("MENU", Assets.skin.get(TextButton.TextButtonStyle.class));
        resumeButton = new TextButton("RESUME", Assets.skin.get(TextButton.TextButtonStyle.class));

        endScreenHeader = new Label("LEVEL PASSED", Assets.skin.get("pause-menu", Label.LabelStyle.class));
        endScreenHeader.setScale(0.8f);

        endScreenScore = new Label("0", Assets.skin.get("pause-menu", Label.LabelStyle.class));
        endScreenScore.setScale(0.8f);

        continueButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if(lastLevel) {
                    ScreenManager.getInstance().showWorldMenuScreen();
                } else {
                    ScreenManager.getInstance().showLevelSelectScreen(worldnumber, false);
                }
            }
        });

        // Leaves the pause screen. The old stage and its overlay actors are disposed, input goes
        // back to the board multiplexer, and resize sets up the new stage's virtual viewport. On
        // Android the banner shown while paused is hidden.
        resumeButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                gamePaused = false;
                pause_screen_created = false;
                end_screen_created = false;
                stage.dispose();
                stage = new Stage();
                Gdx.input.setInputProcessor(myInputMultiplexer);
                resize((int) w, (int) h);
                if (Gdx.app.getType() == Application.ApplicationType.Android) AdvertisingTool.getPlatformResolver().hideBanner();
            }
        });

        menuButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // A try is counted here only when leaving from the pause screen. A failed end
                // screen has already counted it in createEndScreen, so this avoids counting it
                // twice.
                if (SaverTool.getInstance().isLastCompletedLevel(worldnumber, levelnumber) && gamePaused) {
                    updateLevelData(false);
                }
                if (Gdx.app.getType() == Application.ApplicationType.Android) AdvertisingTool.getPlatformResolver().hideBanner();
                ScreenManager.getInstance().showLevelSelectScreen(worldnumber, false);
            }
        });

        movesButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Seven purchases per try is the same cap showBuyScreen checks. Type 4 means 5
                // extra moves for 5 gems.
                if (powerUpsBought < 7) {
                    AdvertisingTool.getPlatformResolver().hideBanner();
                    showBuyScreen(4, "", 5);
                } else {
                    AnalyticsTool.getPlatformResolver().saySomething("YOU HAVE USED THE MAX AMOUNT OF POWER-UPS FOR THIS TRY.");
                }
            }
        });

        timeButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Type 5 means 30 s of extra time for 5 gems, under the same cap.
                if (powerUpsBought < 7) {
                    AdvertisingTool.getPlatformResolver().hideBanner();
                    showBuyScreen(5, "", 5);
                } else {
                    AnalyticsTool.getPlatformResolver().saySomething("YOU HAVE USED THE MAX AMOUNT OF POWER-UPS FOR THIS TRY.");
                }
            }
        });

        restartButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Uses the same try counting as the menu button: it counts only from the pause
                // screen.
                if (SaverTool.getInstance().isLastCompletedLevel(worldnumber, levelnumber) && gamePaused) {
                    updateLevelData(false);
                }

                // A new try resets the purchase count and unpauses the game.
                powerUpsBought = 0;
                gamePaused = false;
                // A buy window left open on the end screen goes with the old stage.
                buyScreenActive = false;
                // The new controller gets the same tile width and height as in show, so the board
                // geometry does not change.
                controller = new GameController(texture_width, (int) h, worldnumber, levelnumber);
                Gdx.input.setInputProcessor(myInputMultiplexer);
                // Disposing the stage drops every end or pause actor. The widgets themselves
                // survive and are re-added by the next overlay build.
                stage.dispose();
                stage = new Stage();
                resize((int) w, (int) h);
                if (Gdx.app.getType() == Application.ApplicationType.Android) AdvertisingTool.getPlatformResolver().hideBanner();
                // Cleared last so that the next end or pause state rebuilds its overlay on the new
                // stage.
                end_screen_created = false;
                pause_screen_created = false;
            }
        });

        // Three square power-up buttons, one tile wide, placed left to right along the top tile
        // row: type 3 at x 0, type 2 one tile over, type 1 two tiles over.
        specialJewel3Button = new TextButton("", Assets.skin.get("specialjewel3-button", TextButton.TextButtonStyle.class));
        specialJewel2Button = new TextButton("", Assets.skin.get("h-lightning-button", TextButton.TextButtonStyle.class));
        specialJewel1Button = new TextButton("", Assets.skin.get("v-lightning-button", TextButton.TextButtonStyle.class));

        specialJewel3Button.setSize(texture_width, texture_width);
        specialJewel2Button.setSize(texture_width, texture_width);
        specialJewel1Button.setSize(texture_width, texture_width);

        // With y = h - texture_width, the tops of the buttons sit on the top edge of the screen.
        // For 480x800 the row spans y 740 to 800.
        specialJewel3Button.setPosition(0, h - texture_width);
        specialJewel2Button.setPosition(specialJewel3Button.getX() + texture_width, specialJewel3Button.getY());
        specialJewel1Button.setPosition(specialJewel3Button.getX() + texture_width * 2, specialJewel3Button.getY());

        specialJewel3Button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // The string is what uploadPowerupData receives after a purchase. Type 3 costs 8
                // gems and the two lightning types cost 5.
                showBuyScreen(3, "Special3", 8);
            }
        });

        specialJewel2Button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                showBuyScreen(2, "H-lightning", 5);
            }
        });

        specialJewel1Button.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                showBuyScreen(1, "V-lightning", 5);
            }
        });

        gemAmountLabel = new Label(Integer.toString(SaverTool.getInstance().getGemAmount()), Assets.skin.get("objective-label", Label.LabelStyle.class));
        gemAmountLabel.setHeight(specialJewel1Button.getHeight());
        gemAmountLabel.setPosition(specialJewel1Button.getRight()+ specialJewel1Button.getHeight() *0.2f, specialJewel1Button.getY());
        // 0.8 / (480 / w) equals 0.8 * w / 480, so with w = 1080 the font scale is 1.8.
        gemAmountLabel.setFontScale(0.8f / (VIRTUAL_WIDTH / w));
        // pack sizes the label to its scaled text, so getRight below marks the true end of the
        // digits.
        gemAmountLabel.pack();

        gem = new Image(Assets.gem_image.getDrawable());
        gem.setSize(gemAmountLabel.getHeight()*0.65f, gemAmountLabel.getHeight()*0.65f);
        // The gem icon is 65% of the label height, placed just right of the text and centred on it
        // vertically. The buy and store paths repeat this after changing the text.
        gem.setPosition(gemAmountLabel.getRight()+ gemAmountLabel.getHeight() *0.1f, gemAmountLabel.getY() + (gemAmountLabel.getHeight() - gem.getHeight())/2);

        // The buttons and gem count join the board overlay only when power-ups are unlocked, so
        // locked players neither see nor hit them.
        if (SaverTool.getInstance().getPowerUpsUnlocked()) {
            button_interface.addActor(gemAmountLabel);
            button_interface.addActor(gem);
            button_interface.addActor(specialJewel1Button);
            button_interface.addActor(specialJewel2Button);
            button_interface.addActor(specialJewel3Button);
        }

        // When locked, the end-screen buttons read DISABLED. Their listeners still run, and
        // showBuyScreen then reports that power-ups are locked.
        if(!SaverTool.getInstance().getPowerUpsUnlocked()) {
            movesButton.setText("DISABLED");
            timeButton.setText("DISABLED");

            timeButton.setDisabled(false);
            movesButton.setDisabled(false);
        }
    }

    /**
     * Opens a confirmation window for buying a power-up with gems. jewelType 1-3 are special
     * jewels, shown over the board in button_interface with scaling to screen size. 4 means 5
     * extra moves and 5 means 30 s extra time; these are shown on the end-screen stage in fixed
     * virtual units, so scaling is forced to 1. Only one window can be open at a time, which
     * buyScreenActive enforces, and none after 7 power-ups this try.
     */
    public void showBuyScreen(int jewelType, String jewelData, int price) {
        if (SaverTool.getInstance().getPowerUpsUnlocked()) {
            if (!buyScreenActive && powerUpsBought < 7) {
                buyScreenActive = true;
                // Scale factors from virtual to device pixels. On 1080x1920, scaleW = 2.25 and
                // scaleH = 2.4, so the window is first set to 990 by 720.
                float scaleW = w / VIRTUAL_WIDTH;
                float scaleH = h / VIRTUAL_HEIGHT;

                if (jewelType > 3) {
                    scaleH = 1;
                    scaleW = 1;
                }

                final Window window = new Window("Dialog", Assets.skin);
                window.setWidth(440 * scaleW);
                window.setHeight(300 * scaleH);

                if (jewelType < 4) {
                    // Centred in device pixels; with the numbers above it lands at (45, 600).
                    window.setPosition((w - window.getWidth()) / 2, (h - window.getHeight()) / 2);
                } else {
                    // A fixed position in the 480x800 virtual space rather than centring by w and
                    // h, which are device pixels. The background's minimum makes the window the
                    // stage's full 480 wide, so it starts at the left edge.
                    window.setPosition(0, 220);
                }

                window.defaults().spaceBottom(10);
                window.defaults().spaceTop(10);
                // These minimums become the window's floor size when pack runs below.
                window.getBackground().setMinHeight(300 * (scaleH));
                window.getBackground().setMinWidth(480 * (scaleW));
                Label titleLabel;

                // Top padding equal to the height of the word LEVEL in the label font leaves room
                // above the title row.
                window.row().padTop(Assets.skin.getFont("label-font").getBounds("LEVEL").height);

                // Types 1 and 2 share one title. Any type above 4 falls through to the extra-time
                // title.
                if (jewelType == 1 || jewelType == 2) {
                    titleLabel = new Label("BUY 1x LIGHTNING-JEWEL?", Assets.skin.get("objective-label", Label.LabelStyle.class));
                } else if (jewelType == 3) {
                    titleLabel = new Label("BUY 1x SUPER-JEWEL?", Assets.skin.get("objective-label", Label.LabelStyle.class));
                } else if (jewelType == 4) {
                    titleLabel = new Label("BUY 5 EXTRA MOVES?", Assets.skin.get("objective-label", Label.LabelStyle.class));
                } else {
                    titleLabel = new Label("BUY 30s EXTRA TIME?", Assets.skin.get("objective-label", Label.LabelStyle.class));
                }

                titleLabel.setFontScale(0.9f * scaleW);

                window.add(titleLabel).colspan(2);
                window.row();

                // The price and the gem icon share one row, aligned right and left so they meet in
                // the middle.
                Label priceLabel = new Label(Integer.toString(price), Assets.skin.get("objective-label", Label.LabelStyle.class));

                priceLabel.setFontScale(0.9f * scaleW);

                window.add(priceLabel).align(Align.right).colspan(1);
                window.add(Assets.gem_image).width(80 * scaleW).height(80 * scaleH).align(Align.left).colspan(1);
                window.row();

                TextButton closeButton = new TextButton("CLOSE", Assets.skin.get("level-button", TextButton.TextButtonStyle.class));
                closeButton.getLabel().setFontScale(scaleW);
                // CLOSE only hides the window, which stays on its stage. Clearing buyScreenActive
                // lets another window open and resumes controller steps and board input.
                closeButton.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        window.setVisible(false);
                        buyScreenActive = false;
                    }
                });

                window.add(closeButton).padRight(20 * scaleW).width(180 * scaleW).height(100 * scaleH).padBottom(10 * scaleH);

                TextButton buyButton = new TextButton("BUY", Assets.skin.get("level-button", TextButton.TextButtonStyle.class));
                buyButton.getLabel().setFontScale(scaleW);
                buyButton.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {

                        // Types 1 to 3 add a jewel to the running board. Types 4 and 5 extend a
                        // level that ended, from the end screen.
                        if (jewelType != 4 && jewelType != 5) {

                            // Gems are checked and deducted before the power-up is applied. With
                            // too few, showStore tells render to open the store on its next frame,
                            // and this window stays open.
                            if (SaverTool.getInstance().getGemAmount() >= price) {
                                powerUpsBought++;
                                SaverTool.getInstance().saveGemAmount(SaverTool.getInstance().getGemAmount() - price);
                                controller.addSpecialJewel(jewelType);
                                window.setVisible(false);
                                buyScreenActive = false;
                                // The gem count and icon are refreshed because the label width
                                // changes with the number of digits.
                                gemAmountLabel.setText(Integer.toString(SaverTool.getInstance().getGemAmount()));
                                gemAmountLabel.pack();
                                gem.setPosition(gemAmountLabel.getRight() + gemAmountLabel.getHeight() * 0.1f, gemAmountLabel.getY() + (gemAmountLabel.getHeight() - gem.getHeight()) / 2);

                                AnalyticsTool.getPlatformResolver().uploadPowerupData(worldnumber, levelnumber, jewelData);
                            } else {
                                Assets.showStore = true;
                            }
                        } else {
                            if (SaverTool.getInstance().getGemAmount() >= price) {
                                powerUpsBought++;
                                SaverTool.getInstance().saveGemAmount(SaverTool.getInstance().getGemAmount() - price);

                                if (jewelType == 4) {
                                    AnalyticsTool.getPlatformResolver().uploadPowerupData(worldnumber, levelnumber, "moves");
                                    if (Gdx.app.getType() == Application.ApplicationType.Android) AdvertisingTool.getPlatformResolver().hideBanner();
                                    // false selects moves with 5 as the amount; the time branch
                                    // passes true and 30.
                                    controller.addTimeOrMoves(false, 5);
                                } else {
                                    if (Gdx.app.getType() == Application.ApplicationType.Android) AdvertisingTool.getPlatformResolver().hideBanner();
                                    AnalyticsTool.getPlatformResolver().uploadPowerupData(worldnumber, levelnumber, "time");
                                    controller.addTimeOrMoves(true, 30);
                                }

                                window.setVisible(false);
                                buyScreenActive = false;
                                gemAmountLabel.setText(Integer.toString(SaverTool.getInstance().getGemAmount()));
                                gemAmountLabel.pack();
                                gem.setPosition(gemAmountLabel.getRight() + gemAmountLabel.getHeight() * 0.1f, gemAmountLabel.getY() + (gemAmountLabel.getHeight() - gem.getHeight()) / 2);

                                // Back to play: input returns to the board, the end stage is
                                // replaced and end_screen_created is cleared. If the level still
                                // reports its end, the overlay is built again.
                                Gdx.input.setInputProcessor(myInputMultiplexer);
                                stage.dispose();
                                stage = new Stage();
                                resize((int) w, (int) h);
                                end_screen_created = false;
                            } else {

                                Assets.showStore = true;
                            }
                        }
                    }
                });
                window.add(buyButton).width(180 * scaleW).height(100 * scaleH).padBottom(10 * scaleH);
                window.row();

                // pack resizes the window to fit its content, no smaller than the background
                // minimums set above.
                window.pack();
                // The Dialog title passed to the constructor is cleared once the layout is done.
                window.setTitle("");

                // Board purchases go to the overlay stage drawn during play; end-screen purchases
                // go to the current end stage.
                if (jewelType < 4) {
                    button_interface.addActor(window);
                } else {
                    stage.addActor(window);
                }

            }
        } else {
            // When locked, no window opens and the message goes out through the analytics
            // resolver.
            AnalyticsTool.getPlatformResolver().saySomething("POWER-UPS ARE DISABLED, REACH LVL 6 TO UNLOCK THEM");
        }
    }

    /**
     * Draws explosion and lightning animations, called last in the play branch so they sit on top.
     * Both lists come from the controller. Each frame is looked up from the effect's own state
     * time and looping flag.
     */
    public void drawEffects() {
        spriteBatch.begin();

        effects = controller.getExplosionEffect();
        int x, y, i, k;

        if (effects.size > 0) {
            for (i = 0; i < effects.size; i++) {

                // Explosion types 0 to 5 use the animation at their own index; any higher type
                // reuses animation 2.
                if (effects.get(i).getType() < 6) {
                    Assets.AnimationFrame = Assets.animations[effects.get(i).getType()].getKeyFrame(effects.get(i).getStateTime(), effects
                            .get(i).getLooping());
                    spriteBatch.draw(Assets.AnimationFrame, effects.get(i).getPosition().x, effects.get(i).getPosition().y + offset, texture_width,
                            texture_width);
                } else {
                    Assets.AnimationFrame = Assets.animations[2].getKeyFrame(effects.get(i).getStateTime(), effects.get(i).getLooping());
                    spriteBatch.draw(Assets.AnimationFrame, effects.get(i).getPosition().x, effects.get(i).getPosition().y + offset, texture_width,
                            texture_width);
                }
            }
        }

        effects = controller.getLightningEffect();
        if (effects.size > 0) {
            for (i = 0; i < effects.size; i++) {
                x = (int) effects.get(i).getPosition().x;
                y = (int) effects.get(i).getPosition().y;
                Assets.AnimationFrame = Assets.animations[effects.get(i).getType()].getKeyFrame(effects.get(i).getStateTime(), effects
                        .get(i).getLooping());

                // A lightning effect covers eight tiles. Unrotated, it climbs one column from its
                // position. Rotated, it runs along the row with each tile turned 90 degrees about
                // its centre; with texture_width 60, a row strike from x 0 spans x 0 to 480.
                if (!effects.get(i).getRotate()) {
                    for (k = 0; k < 8; k++) {
                        spriteBatch.draw(Assets.AnimationFrame, x, offset + y, texture_width, texture_width);
                        y += texture_width;
                    }
                } else {
                    for (k = 0; k < 8; k++) {

                        spriteBatch.draw(Assets.AnimationFrame, x, offset + y, texture_width / 2, texture_width / 2, texture_width, texture_width,
                                1, 1, 90);
                        x += texture_width;
                    }
                }
            }
        }

        spriteBatch.end();
    }

    /**
     * Second pass over the board for everything that must sit above jewels: blocks of type 4 and
     * up, bar overlays, the no-moves message and floating score texts.
     */
    public void drawOverlappingObjects() {
        int x, i;
        spriteBatch.begin();

        for (x = 0; x < blocks.size; x++) {
            // Types 4 and up are drawn here, over the jewels; types 0 to 3 were drawn under them
            // in drawLevel.
            if (blocks.get(x).getType() > 3) {
                spriteBatch.draw(Assets.blocks_texture[blocks.get(x).getType()], blocks.get(x).getPosition().x, blocks.get(x).getPosition().y
                        + offset, texture_width, texture_width);
            }

            // Texture 8 is laid over any barred block except type 4.
            if (blocks.get(x).isBehindBars() == true && blocks.get(x).getType() != 4) {
                spriteBatch.draw(Assets.blocks_texture[8], blocks.get(x).getPosition().x, blocks.get(x).getPosition().y + offset,
                        texture_width, texture_width);
            }
        }

        // While the controller reports no moves, the counter is held at 60. Once the report stops,
        // the message stays for 60 more frames.
        if (controller.getNoMoreMoves()) {
            no_more_moves_time = 60;
        }
        if (no_more_moves_time > 0) {
            // The message is drawn at twice the usual w / 960 scale and centred on screen, then
            // the shared font goes back to its normal scale.
            font.setScale(w / VIRTUAL_WIDTH);
            font.draw(spriteBatch, "NO MORE MOVES", w / 2 - (int) font.getBounds("NO MORE MOVES").width / 2, h / 2 + font.getBounds("NO MORE MOVES").height / 2);
            no_more_moves_time--;
            font.setScale(w / 960);
        }

        for (i = 0; i < scoreText.size; i++) {
            // Each score text multiplies its own scale onto the screen factor and fades by using
            // its state time as alpha.
            scoreFont.setScale((w / 960) * scoreText.get(i).getScale());
            scoreFont.setColor(1, 1, 1, scoreText.get(i).getStateTime());
            // Texts at scale 1 are centred over the tile at their position; other scales are
            // centred across the whole screen width.
            if (scoreText.get(i).getScale() == 1) {
                scoreFont.draw(spriteBatch, scoreText.get(i).getText(), scoreText.get(i).getPosition().x
                        + (texture_width - font.getBounds(scoreText.get(i).getText()).width) / 2, scoreText.get(i).getPosition().y);
            } else {
                scoreFont.draw(spriteBatch, scoreText.get(i).getText(),
                        (w - scoreFont.getBounds(scoreText.get(i).getText()).width) / 2, scoreText.get(i).getPosition().y);
            }
        }

        spriteBatch.end();
    }

    /**
     * First pass, drawn under the jewels: checkerboard background tiles, blocks of types 0 to 3
     * that are shown and not destroyed, then spin-block animations. The tint pattern treats every
     * 8 consecutive blocks as one row.
     */
    public void drawLevel() {

        int x;
        blocks = controller.getBlocks();

        spriteBatch.begin();

        // evenRow flips after every eighth block. On even rows even indices get texture 3, and on
        // odd rows odd indices do. So index 0 is drawn and 1 is not; on the next row 8 is not and
        // 9 is.
        boolean evenRow = true;
        for (x = 0; x < blocks.size; x++) {
            if (evenRow && x % 2 == 0) {
                spriteBatch.draw(Assets.additionalTextures[3], blocks.get(x).getPosition().x, blocks.get(x).getPosition().y + offset,
                        texture_width, texture_width);
            }

            if (!evenRow && x % 2 != 0) {
                spriteBatch.draw(Assets.additionalTextures[3], blocks.get(x).getPosition().x, blocks.get(x).getPosition().y + offset,
                        texture_width, texture_width);
            }

            if ((x + 1) % 8 == 0) {
                if (evenRow) {
                    evenRow = false;
                } else {
                    evenRow = true;
                }
            }

            if (blocks.get(x).getType() < 4 && blocks.get(x).getShowGraphics() == true && blocks.get(x).getDestroyed() == false) {
                spriteBatch.draw(Assets.blocks_texture[blocks.get(x).getType()], blocks.get(x).getPosition().x, blocks.get(x).getPosition().y
                        + offset, texture_width, texture_width);
            }
        }

        effects = controller.getSpinblockEffect();
        int i;
        if (effects.size > 0) {
            for (i = 0; i < effects.size; i++) {
                Assets.AnimationFrame = Assets.animations[effects.get(i).getType()].getKeyFrame(effects.get(i).getStateTime(), effects.get(i)
                        .getLooping());
                spriteBatch.draw(Assets.AnimationFrame, effects.get(i).getPosition().x, effects.get(i).getPosition().y + offset, texture_width,
                        texture_width);
            }
        }

        spriteBatch.end();
    }

    /**
     * Draws the hint highlight and its message, then each jewel with any special overlay.
     */
    public void drawJewels() {
        spriteBatch.begin();

        // The hint texture is 1.5 tiles square and shifted a quarter tile left and down, so it
        // frames the hinted jewel. The hint text is centred near the top edge.
        if (InterfaceTimer.getShowHint()) {
            spriteBatch.draw(Assets.additionalTextures[0], jewels.get(InterfaceTimer.getHintPosition()).getPosition().x - texture_width / 4,
                    jewels.get(InterfaceTimer.getHintPosition()).getPosition().y - texture_width / 4 + offset, texture_width + texture_width / 2,
                    texture_width + texture_width / 2);
            font.draw(spriteBatch, InterfaceTimer.getHintMethod(), w / 2 - (int) font.getBounds(InterfaceTimer.getHintMethod()).width / 2, h
                    - font.getBounds(InterfaceTimer.getHintMethod()).height / 2);
        }

        int x;

        for (x = 0; x < jewels.size; x++) {

            // Jewels of special type 3, or of type 10 and up, are drawn with looping animation 11
            // instead of a jewel texture.
            if (jewels.get(x).getSpecialType() != 3 && jewels.get(x).getType() < 10) {
                spriteBatch.draw(Assets.jewels_texture[jewels.get(x).getType()], jewels.get(x).getPosition().x, jewels.get(x).getPosition().y
                        + offset, texture_width, texture_width);

                // Special types 1 and 2 add animation 0 on top; for type 2 it is turned 90 degrees
                // about the tile centre.
                if (jewels.get(x).getSpecialType() != 0) {
                    Assets.AnimationFrame = Assets.animations[0].getKeyFrame(jewels.get(x).getSpecialStateTime(), true);

                    if (jewels.get(x).getSpecialType() == 1) {
                        spriteBatch.draw(Assets.AnimationFrame, jewels.get(x).getPosition().x, jewels.get(x).getPosition().y + offset,
                                texture_width, texture_width);
                    }

                    if (jewels.get(x).getSpecialType() == 2) {
                        spriteBatch.draw(Assets.AnimationFrame, jewels.get(x).getPosition().x, jewels.get(x).getPosition().y + offset,
                                texture_width / 2, texture_width / 2, texture_width, texture_width, 1, 1, 90);
                    }
                }
            } else {
                Assets.AnimationFrame = Assets.animations[11].getKeyFrame(jewels.get(x).getSpecialStateTime(), true);
                spriteBatch.draw(Assets.AnimationFrame, jewels.get(x).getPosition().x, jewels.get(x).getPosition().y + offset, texture_width,
                        texture_width);
            }
        }

        spriteBatch.end();
    }

    /**
     * Draws the frame around the board, the time bar, the moves, score and blocks boxes, and then
     * the pieces of destroyed bars.
     */
    public void drawInterface() {
        int x;

        // Values are pushed into the boxes before drawing, so their text matches this frame's
        // score, moves and blocks left.
        scoreInterface.updateValue(controller.getScore(), font);
        movesInterface.updateValue(level.getMoves(), font);
        blocksInterface.updateValue(level.getBlocksLeft(), font);

        InterfaceTimer = controller.getTimer();

        spriteBatch.begin();

        // Fills the bands above and below the board with texture 4 tiles. They are drawn after the
        // jewels, so they cover anything outside the board. With h = 800 and a 60 px tile,
        // room_left is 320 and x runs 0 to 3; upper tiles start at y 640 and lower ones at 100,
        // stepping outward.
        for (x = 0; x <= ((room_left / 2) / texture_width) + 1; x++) {

            for (int i = 0; i < 8; i++) {
                spriteBatch.draw(Assets.blocks_texture[4], texture_width * i, texture_width * 8 + (room_left / 2) + texture_width * x,
                        texture_width, texture_width);

                spriteBatch.draw(Assets.blocks_texture[4], texture_width * i, h - texture_width * (8 + 1) - (room_left / 2) - texture_width
                        * x, texture_width, texture_width);

            }
        }

        if (fpslogger) {
            font.draw(spriteBatch, "fps: " + Gdx.graphics.getFramesPerSecond(), 10, h - font.getBounds("fps").height * 2);
        }

        spriteBatch.end();

        // The time bar is a quarter of room_left high at y = w / 2 - 4 tiles, which is near 0
        // since a tile is w / 8. Its blue part is w - (w / limit) * time wide: with w 480, limit
        // 60 and time 15 that gives 360.
        if (level.getTimeLimitter()) {
            // ShapeRenderer needs its own begin and end, so the sprite batch is closed before it
            // and reopened after.
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(Color.BLACK);
            shapeRenderer.rect(0, (w / 2) - texture_width * 4, w, room_left / 4);

            shapeRenderer.setColor(Color.BLUE);
            shapeRenderer.rect(0, (w / 2) - texture_width * 4, w - (w / InterfaceTimer.getTimeLimit()) * InterfaceTimer.getTime(), room_left / 4);
            shapeRenderer.end();
        }
        spriteBatch.begin();

        if (level.getTimeLimitter()) {
            // The overlay texture is drawn over the filled bar in the same rectangle.
            spriteBatch.draw(Assets.additionalTextures[1], 0, (w / 2) - texture_width * 4, w, room_left / 4);
        }

        font.setScale(w / 960);

        // The moves and blocks boxes appear only when the level limits them; the score box always
        // shows.
        if (level.getMovesLimitter()) {
            spriteBatch.draw(Assets.additionalTextures[4], movesInterface.getBackgroundPosition().x, movesInterface.getBackgroundPosition().y,
                    movesInterface.getWidth(), movesInterface.getHeight());
            font.draw(spriteBatch, movesInterface.getText(), movesInterface.getTextPosition().x, movesInterface.getTextPosition().y);
            font.draw(spriteBatch, movesInterface.getAmount(), movesInterface.getAmountPosition().x, movesInterface.getAmountPosition().y);
        }

        spriteBatch.draw(Assets.additionalTextures[4], scoreInterface.getBackgroundPosition().x, scoreInterface.getBackgroundPosition().y,
                scoreInterface.getWidth(), scoreInterface.getHeight());
        font.draw(spriteBatch, scoreInterface.getText(), scoreInterface.getTextPosition().x, scoreInterface.getTextPosition().y);
        font.draw(spriteBatch, scoreInterface.getAmount(), scoreInterface.getAmountPosition().x, scoreInterface.getAmountPosition().y);

        if (level.getBlocksLimitter()) {
            spriteBatch.draw(Assets.additionalTextures[4], blocksInterface.getBackgroundPosition().x, blocksInterface.getBackgroundPosition().y,
                    blocksInterface.getWidth(), blocksInterface.getHeight());
            font.draw(spriteBatch, blocksInterface.getText(), blocksInterface.getTextPosition().x, blocksInterface.getTextPosition().y);
            font.draw(spriteBatch, blocksInterface.getAmount(), blocksInterface.getAmountPosition().x, blocksInterface.getAmountPosition().y);
        }

        destroyedBars = controller.getDestroyedBars();

        if (destroyedBars.size > 0) {
            for (x = 0; x < destroyedBars.size; x++) {
                // Each bar piece uses the texture index given by its type and is rotated by its
                // degree about the tile centre.
                spriteBatch.draw(Assets.additionalTextures[destroyedBars.get(x).getType()], destroyedBars.get(x).getPosition().x,
                        destroyedBars.get(x).getPosition().y + offset, texture_width / 2, texture_width / 2, texture_width, texture_width, 1, 1,
                        destroyedBars.get(x).getDegree());
            }
        }

        spriteBatch.end();
    }

    /**
     * Picks one of four states each frame: store open, playing, level ended, or paused. The shared
     * views are pulled from the controller first, since restart can swap the controller between
     * frames.
     */
    public void render(float delta) {
        /* Assign variables */

        StoreStage.getInstance().addTime(delta);
        timer += delta;
        scoreText = controller.getScoreText();
        jewels = controller.getJewels();
        blocks = controller.getBlocks();
        level = controller.getLevel();

        SoundPlayer.AddMusicPlayTime(delta);
        InterfaceTimer = controller.getTimer();

        /* Update input if the store suddenly opens or closes */

        if (storeScreenActive != Assets.showStore) {
            storeScreenActive = Assets.showStore;
            toggleInputSettings();
        }

        if (Assets.showStore) {
            // The store is drawn inside the letterbox viewport.
            Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            StoreStage.getInstance().getStore().draw();
        }else if ((!level.getShowEndScreen()) && (!gamePaused)) {

            // The controller steps only once UPDATE_TIME has built up, and not while a buy window
            // is open, so the board freezes behind it. Drawing still runs every frame.
            if (timer > Assets.UPDATE_TIME) {

                if (!buyScreenActive) {
                    controller.update(delta);
                }
                timer = 0;
            }
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


                // The call order sets the layering: background and low blocks, jewels, overlaying
                // blocks and texts, frame and interface, effects, then the power-up buttons.
                drawLevel();
                drawJewels();
                drawOverlappingObjects();
                drawInterface();
                drawEffects();
            // After 7 purchases the power-up buttons are no longer drawn.
            if (powerUpsBought < 7) {
                button_interface.draw();
            }

        } else if ((level.getShowEndScreen()) && (!gamePaused)) {
            // createEndScreen builds the overlay only once; the rest of this branch runs every
            // frame.
            createEndScreen();
            camera.update();

            // A full-screen viewport is used for the tiled background; DrawEndGame narrows it to
            // the letterbox for the stage.
            Gdx.gl.glViewport(0, 0, (int) w, (int) h);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            stage.act(Gdx.graphics.getDeltaTime());
            // Stars turn only after a pass, each time timer exceeds 0.06060606 s, and then timer
            // resets. The timer still grows here even though the controller branch no longer runs.
            if (timer > 0.06060606f && level.getLevelPassed()) {
                Assets.rotateStars(winning_stars, 1f);
                timer = 0;
            }
            DrawEndGame();

        } else if (gamePaused) {
            createAndDrawPauseScreen();
        }
    }
    /**
     * The store flag as last seen by render, kept so that a change can be detected.
     */
    private boolean storeScreenActive = false;
    /**
     * True while a buy window is open. It blocks new windows, board touches, flings and controller
     * steps.
     */
    private boolean buyScreenActive = false;

    /**
     * Called by render whenever the store opens or closes.
     */
    public void toggleInputSettings() {
        // Gems bought in the store change the count, so the label and icon are refreshed first.
        gemAmountLabel.setText(Integer.toString(SaverTool.getInstance().getGemAmount()));
        gemAmountLabel.pack();
        gem.setPosition(gemAmountLabel.getRight() + gemAmountLabel.getHeight() * 0.1f, gemAmountLabel.getY() + (gemAmountLabel.getHeight() - gem.getHeight()) / 2);

        // While the store is open, all input goes to the store stage.
        if (Assets.showStore) {
            Gdx.input.setInputProcessor(StoreStage.getInstance().getStore());
            InAppPurchaseTool.getPlatformResolver().storeOpening();
        } else {
            InAppPurchaseTool.getPlatformResolver().storeClosing();
            // Closing back to play rebuilds the multiplexer with the same three processors as
            // show. On end or pause screens, input goes to the overlay stage instead.
            if ((level.getShowEndScreen() == false) && (gamePaused == false)) {
                resize((int) w, (int) h);
                myInputMultiplexer = new InputMultiplexer();
                myInputMultiplexer.addProcessor(new GestureDetector(this));
                myInputMultiplexer.addProcessor(this);
                myInputMultiplexer.addProcessor(button_interface);

                Gdx.input.setInputProcessor(myInputMultiplexer);
                Gdx.input.setCatchBackKey(true);
            } else {
                Gdx.input.setInputProcessor(stage);
            }
        }
    }

    /**
     * Builds the pause overlay once per pause on the fresh stage from keyDown. Then, every frame,
     * it tiles the background and draws the stage in the letterbox.
     */
    public void createAndDrawPauseScreen() {
        if (pause_screen_created == false) {
            pause_screen_created = true;
            // Cleared so that an end screen reached later is rebuilt rather than reused.
            end_screen_created = false;

            endScreenHeader.setText("GAME PAUSED");
            // Centred horizontally in the 480 wide virtual space, two text heights below the top.
            endScreenHeader.setPosition(((VIRTUAL_WIDTH - endScreenHeader.getTextBounds().width) / 2), VIRTUAL_HEIGHT- endScreenHeader.getTextBounds().height* 2);

            stage.addActor(endScreenHeader);

            // On Android the ad resolver gets a height based on the header; the banner itself is
            // shown once the buttons are placed.
            if (Gdx.app.getType() == Application.ApplicationType.Android) AdvertisingTool.getPlatformResolver().setParams(h- endScreenHeader.getHeight()* 2);

            if (Gdx.app.getType() == Application.ApplicationType.WebGL || Gdx.app.getType() == Application.ApplicationType.Desktop) {
                Image gemBanner = new Image(Assets.HTML5Banner.createSprite("gembanner"));
                gemBanner.setSize(384, 384);
                gemBanner.setPosition((VIRTUAL_WIDTH - gemBanner.getWidth())/2, endScreenHeader.getY()-gemBanner.getHeight());
                stage.addActor(gemBanner);
            }

            // Same layout as a failed end screen: the restart square sits left of RESUME, with
            // MENU spanning both below. With the sizes from loadEndScreen, restart is at (10, 150)
            // and menu at (10, 15).
            restartButton.setSize(button_h, button_h);
            restartButton.setPosition((VIRTUAL_WIDTH - (button_h + button_w)) / 2, (int) (button_h * 1.25));

            menuButton.setSize(button_w + button_h, button_h);
            menuButton.setPosition(restartButton.getX(), (int) (restartButton.getY() - button_h * 1.125));

            resumeButton.setSize(button_w, button_h);
            resumeButton.setPosition(restartButton.getX() + button_h, restartButton.getY());

            stage.addActor(resumeButton);
            stage.addActor(restartButton);
            stage.addActor(menuButton);

            // Input moves to the stage, so only the pause buttons respond and the board stays
            // still.
            Gdx.input.setInputProcessor(stage);

            if (Gdx.app.getType() == Application.ApplicationType.Android) AdvertisingTool.getPlatformResolver().showBanner();

        }

        Gdx.gl.glViewport(0, 0, (int) w, (int) h);

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        int x, y, width, height;
        // Tiles texture 2 in 256 px squares from the origin until both screen sides are covered.
        // With w 1080, columns start at 0, 256, 512, 768 and 1024.
        try {
            spriteBatch.begin();
            y = 0;
            height = 256;
            width = 256;
            while (y * height < h) {
                x = 0;
                while (x * width < w) {
                    spriteBatch.draw(Assets.additionalTextures[2], x * width, y * height, width, height);
                    x++;
                }
                y++;
            }
            spriteBatch.end();
        } catch (Exception e) {
        }

        font.setScale(1);
        // The stage is drawn in the letterbox, so its 480x800 units map onto the fitted rectangle.
        Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
        stage.draw();
        stage.act(Gdx.graphics.getDeltaTime());
    }

    /**
     * Rates a passed level by score per allowed move or per second of limit. For moves levels,
     * under 140 gives 1 star, 140 up to 190 gives 2, and 190 or more gives 3; 1500 over 10 moves
     * is 150, so 2. Time levels use 50 and 75 the same way. Moves take precedence, and a level
     * limiting neither gets 1.
     */
    public int countWinningStars() {
        int stars = 1;

        if (level.getMovesLimitter()) {
            if ((controller.getScore() / level.getMovesMax()) >= 140) {
                if ((controller.getScore() / level.getMovesMax()) >= 140 && (controller.getScore() / level.getMovesMax()) < 190) {
                    stars = 2;
                } else if ((controller.getScore() / level.getMovesMax()) >= 190) {
                    stars = 3;
                }
            }
        } else if (level.getTimeLimitter()) {
            if ((controller.getScore() / level.getTimeLimit()) >= 50) {
                if ((controller.getScore() / level.getTimeLimit()) >= 50 && (controller.getScore() / level.getTimeLimit()) < 75) {
                    stars = 2;
                } else if ((controller.getScore() / level.getTimeLimit()) >= 75) {
                    stars = 3;
                }
            }
        }

        return stars;
    }

    /**
     * Builds the end overlay once per ending, saves progress and points input at the stage.
     */
    public void createEndScreen() {
        if (end_screen_created == false) {
            pause_screen_created = false;
            // The end stage works in virtual units, so the camera switches to the 480x800 size.
            camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
            endScreenHeader.setPosition(((VIRTUAL_WIDTH - endScreenHeader.getTextBounds().width) / 2), VIRTUAL_HEIGHT- endScreenHeader.getTextBounds().height* 2);

            if (level.getLevelPassed()) {
                SoundPlayer.playSoundEffect(3);
                // Stars must be set before updateLevelData, which reports them to achievements.
                winning_stars = countWinningStars();
                // Only a pass of the newest completed level updates tries and ad state; replays of
                // older levels skip it.
                if (SaverTool.getInstance().isLastCompletedLevel(worldnumber, levelnumber)) updateLevelData(true);

                if(lastLevel)
                    SaverTool.getInstance().unlockWorld(worldnumber + 1);

                AchievementUnlocker.getInstance().checkScoreAchievement(controller.getScore());

                // A new record saves score and stars together; a lower score keeps the stored
                // data.
                if (controller.getScore() > SaverTool.getInstance().getLevelData(worldnumber, levelnumber).getHighscore()) {
                    SaverTool.getInstance().saveLevel(levelnumber, worldnumber, new LevelData(controller.getScore(), winning_stars));
                }

                endScreenHeader.setText("LEVEL PASSED");
                stage.addActor(endScreenHeader);

                endScreenHeader.setPosition(((VIRTUAL_WIDTH - endScreenHeader.getTextBounds().width) / 2), VIRTUAL_HEIGHT- endScreenHeader.getTextBounds().height* 2);
                restartButton.setSize(button_h, button_h);
                // Restart sits at y 60 with CONTINUE beside it. The score line goes a third of a
                // button above them, and the stars start at y 390.
                restartButton.setPosition((VIRTUAL_WIDTH - (button_h + button_w)) / 2, button_h / 2);

                continueButton.setSize(button_w, button_h);
                continueButton.setPosition(restartButton.getX() + button_h, restartButton.getY());

                // Centred using the label font's width for the full score string.
                endScreenScore.setPosition((VIRTUAL_WIDTH - labelFont.getBounds("SCORE: " + Integer.toString(controller.getScore())).width) / 2,
                        restartButton.getTop() +( button_h / 3));
                endScreenScore.setText("SCORE: " + Integer.toString(controller.getScore()));
                Assets.loadStars(winning_stars, 160, 0, (int) (restartButton.getY() + button_h * 2.75f));

                stage.addActor(endScreenScore);
                stage.addActor(Assets.star[0]);
                stage.addActor(Assets.star[1]);
                stage.addActor(Assets.star[2]);

                stage.addActor(restartButton);
                stage.addActor(continueButton);

            } else {
                if (Gdx.app.getType() == Application.ApplicationType.Android) AdvertisingTool.getPlatformResolver().setParams(h- endScreenHeader.getHeight()* 2);
                SoundPlayer.playSoundEffect(4);
                endScreenHeader.setText("LEVEL FAILED");

                endScreenHeader.setPosition(((VIRTUAL_WIDTH - endScreenHeader.getTextBounds().width) / 2), VIRTUAL_HEIGHT- endScreenHeader.getTextBounds().height* 2);

                stage.addActor(endScreenHeader);
                if (Gdx.app.getType() == Application.ApplicationType.Android) AdvertisingTool.getPlatformResolver().showBanner();

                if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
                    Image gemBanner = new Image(Assets.HTML5Banner.createSprite("gembanner"));
                    gemBanner.setSize(384, 384);
                    gemBanner.setPosition((VIRTUAL_WIDTH - gemBanner.getWidth())/2, endScreenHeader.getY()-gemBanner.getHeight());
                    stage.addActor(gemBanner);
                }

                // A failed try on the newest level counts as one more try.
                if (SaverTool.getInstance().isLastCompletedLevel(worldnumber, levelnumber)) updateLevelData(false);

                restartButton.setSize(button_h, button_h);
                restartButton.setPosition((VIRTUAL_WIDTH - (button_h + button_w)) / 2, (int) (button_h * 1.25));

                menuButton.setSize(button_w + button_h, button_h);
                menuButton.setPosition(restartButton.getX(), (int) (restartButton.getY() - button_h * 1.125));

                // Only the power-up that matches why the level ended is offered, in the slot right
                // of restart.
                if (level.GameEndedBecauseOfMoves()) {
                    movesButton.setSize(button_w, button_h);
                    movesButton.setPosition(restartButton.getX() + button_h, restartButton.getY());
                    stage.addActor(movesButton);
                }

                if (level.GameEndedBecauseOfTime()) {
                    timeButton.setSize(button_w, button_h);
                    timeButton.setPosition(restartButton.getX() + button_h, restartButton.getY());
                    stage.addActor(timeButton);
                }

                stage.addActor(restartButton);
                stage.addActor(menuButton);
            }

            // Input moves to the stage, so only its buttons respond.
            end_screen_created = true;
            Gdx.input.setInputProcessor(stage);
        }
    }

    /**
     * Draws the tiled background across the whole screen, then the end stage inside the letterbox.
     * render has already set the full viewport and advanced the stage.
     */
    public void DrawEndGame() {

        /* Draw background */
        spriteBatch.begin();
        int y, x, width, height;

        y = 0;
        height = 256;
        width = 256;
        while (y * height < h) {
            x = 0;
            while (x * width < w) {
                spriteBatch.draw(Assets.additionalTextures[2], x * width, y * height, width, height);
                x++;
            }
            y++;
        }

        spriteBatch.end();
        font.setScale(1);

        Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
        stage.draw();
    }

    /**
     * Passes the touch to the controller with offset added to y. It returns false so the
     * multiplexer keeps passing the event on, letting button_interface see the same touch.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        if (buyScreenActive== false) {
            controller.setJewelTouched(false);
            controller.setTouched((int) x, (int) y + offset);
        }
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    /**
     * The stronger axis picks the swipe. Touch y grows downward, so a positive velocityY is a
     * swipe down; velocities (300, -800) give a swipe up.
     */
    @Override
    public boolean fling(float velocityX, float velocityY, int button) {

        if (buyScreenActive== false) {
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX > 0) {
                    controller.swipeRight();
                } else {
                    controller.swipeLeft();
                }
            } else {
                if (velocityY > 0) {
                    controller.swipeDown();
                } else {
                    controller.swipeUp();
                }
            }
        }

        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    /**
     * Keeps the 480x800 stage and fits it to the device with bars. A wider screen is scaled by
     * height and padded left and right; a taller one is scaled by width and padded top and bottom.
     * For 1080x1920, 0.5625 is below 0.6, so the scale is 2.25, the view is 1080x1800 and 60 px go
     * above and below. For 1200x1600 the scale is 2 with 120 px on each side.
     */
    @Override
    public void resize(int width, int height) {

        Gdx.gl.glViewport(0, 0, (int) w, (int) h);
        // Stage units stay virtual. The pixel rectangle is applied later through glViewport before
        // each stage.draw.
        stage.setViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, false);

        float aspectRatio = (float) width / (float) height;
        float scale = 1f;
        Vector2 crop = new Vector2(0f, 0f);


        if (aspectRatio > ASPECT_RATIO) {
            scale = (float) height / (float) VIRTUAL_HEIGHT;
            crop.x = (width - VIRTUAL_WIDTH * scale) / 2f;
        } else if (aspectRatio < ASPECT_RATIO) {
            scale = (float) width / (float) VIRTUAL_WIDTH;
            crop.y = (height - VIRTUAL_HEIGHT * scale) / 2f;
        } else {
            scale = (float) width / (float) VIRTUAL_WIDTH;
        }

        float tmp_w = VIRTUAL_WIDTH * scale;
        float tmp_h = VIRTUAL_HEIGHT * scale;
        viewport = new Rectangle(crop.x, crop.y, tmp_w, tmp_h);

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Records a finished try on the newest level. A pass sends the try count to analytics, sets ad
     * state from it, resets tries, marks the level done and grants star achievements from
     * winning_stars. A fail only adds one try.
     */
    public void updateLevelData(boolean completed) {

        if (completed) {
            AnalyticsTool.getPlatformResolver().uploadStageData(worldnumber, levelnumber, SaverTool.getInstance().getTries());

            // More than 7 tries on the newest level reports a completion to the ad resolver; fewer
            // tries add an interstitial skipper instead.
            if((SaverTool.getInstance().getTries() > 7) && SaverTool.getInstance().isLastCompletedLevel(worldnumber, levelnumber)) {
                AdvertisingTool.getPlatformResolver().setLevelCompleted(true);
            }else  if(SaverTool.getInstance().isLastCompletedLevel(worldnumber, levelnumber)) {
                AdvertisingTool.getPlatformResolver().addInterstitialSkipper();
            }else{
                AdvertisingTool.getPlatformResolver().setLevelCompleted(true);
            }

            // Tries are reset only after they were reported above.
            SaverTool.getInstance().saveTries(0);
            SaverTool.getInstance().levelCompleted(1);

            AchievementUnlocker.getInstance().addStarAchievement(winning_stars);
        } else {


            SaverTool.getInstance().saveTries(SaverTool.getInstance().getTries() + 1);
        }
    }

    /**
     * Sets up everything for one level. The order matters, as each step reads values from earlier
     * ones, and the controller needs texture_width and h.
     */
    @Override
    public void show() {

        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();

        // The board is 8 tiles across the full width and centred vertically. For 480x800, a tile
        // is 60 px and offset is (800 - 480) / 2 = 160.
        texture_width = (int) (w / 8);
        offset = ((int) h - texture_width * 8) / 2;

        // A new SpriteBatch projects onto the current window size in pixels, which is why the
        // board passes work in device pixels.
        spriteBatch = new SpriteBatch();

        /* Load level */
        controller = new GameController(texture_width, (int) h, worldnumber, levelnumber);
        InterfaceTimer = controller.getTimer();

        /* Configure camera */

        camera = new OrthographicCamera(w, h);

        // button_interface must exist before loadEndScreen adds the power-up actors to it.
        button_interface = new Stage();

        myInputMultiplexer = new InputMultiplexer();
        // Processor order: gestures first for flings and touch-down, then this class for the back
        // key, then the button stage.
        myInputMultiplexer.addProcessor(new GestureDetector(this));
        myInputMultiplexer.addProcessor(this);
        myInputMultiplexer.addProcessor(button_interface);

        Gdx.input.setInputProcessor(myInputMultiplexer);
        // Catching back lets keyDown use it to pause instead of leaving the app.
        Gdx.input.setCatchBackKey(true);
        shapeRenderer = new ShapeRenderer();
        font = new BitmapFont(Gdx.files.internal("data/fonts/FONT.fnt"), Gdx.files.internal("data/fonts/FONT.png"), false);
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // The font scale is w / 960, so 0.5 on a 480 wide screen. drawOverlappingObjects and
        // drawInterface reset it to this value.
        font.setScale(w / 960);

        scoreFont = new BitmapFont(Gdx.files.internal("data/fonts/FONT.fnt"), Gdx.files.internal("data/fonts/FONT.png"), false);
        scoreFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        scoreFont.setScale(w / 960);

        scoreText = controller.getScoreText();
        jewels = controller.getJewels();
        blocks = controller.getBlocks();
        level = controller.getLevel();
        InterfaceTimer = controller.getTimer();

        stage = new Stage(0, 0, false);

        // Used only as a size template: every box is as wide as this text and 3.3 text heights
        // tall.
        String interface_scaling_text = "moves" + "moves";

        room_left = (int) h - (texture_width * 8);

        // The score box sits just below the board, centred at three quarters of the width. With a
        // score limit, its text shows score/limit.
        if (level.getScoreLimitter()) {
            scoreInterface = new InterfaceBlock("SCORE", Integer.toString(controller.getScore()) + "/" + level.getScoreLimit(),
                    w - (w / 4) - (int) (font.getBounds(interface_scaling_text).width / 2), (h - texture_width * 8) / 2
                    - (int) (font.getBounds(interface_scaling_text).height * 3.3), font.getBounds(interface_scaling_text).width,
                    (int) (font.getBounds(interface_scaling_text).height * 3.3), font, level.getScoreLimit());
        } else {
            scoreInterface = new InterfaceBlock("SCORE", Integer.toString(controller.getScore()), w - (w / 4)
                    - (int) (font.getBounds(interface_scaling_text).width / 2), (h - texture_width * 8) / 2
                    - (int) (font.getBounds(interface_scaling_text).height * 3.3), font.getBounds(interface_scaling_text).width,
                    (int) (font.getBounds(interface_scaling_text).height * 3.3), font, 0);
        }

        // The moves box mirrors it at one quarter of the width. The blocks box goes just above the
        // board at the same x as the score box.
        movesInterface = new InterfaceBlock("MOVES", Integer.toString(level.getMoves()), (w / 4) - (int) (font.getBounds(interface_scaling_text).width / 2),
                (h - texture_width * 8) / 2 - (int) (font.getBounds(interface_scaling_text).height * 3.3), font.getBounds(
                interface_scaling_text).width, (int) (font.getBounds(interface_scaling_text).height * 3.3), font, 0);

        blocksInterface = new InterfaceBlock("BLOCKS", Integer.toString(level.getBlocksLeft()), w - (w / 4)
                - (int) (font.getBounds(interface_scaling_text).width / 2), (h - texture_width * 8) / 2 + texture_width * 8, font.getBounds(
                interface_scaling_text).width, (int) (font.getBounds(interface_scaling_text).height * 3.3), font, 0);
        AdvertisingTool.getPlatformResolver().checkInterstitialState();

        // Runs last because it needs texture_width, w, h and button_interface.
        loadEndScreen();


    }

    @Override
    public void hide() {

    }

    /**
     * Back or Escape toggles pause. Pausing swaps in an empty stage and clears end_screen_created,
     * so render takes the pause branch and builds the pause overlay. Unpausing drops that stage
     * and returns input to the board.
     */
    @Override
    public boolean keyDown(int keycode) {

        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            if (gamePaused) {
                gamePaused = false;
                pause_screen_created = false;
                stage.dispose();
                stage = new Stage();
                Gdx.input.setInputProcessor(myInputMultiplexer);
                resize((int) w, (int) h);
            } else {
                gamePaused = true;
                end_screen_created = false;
                stage.dispose();
                stage = new Stage();
                resize((int) w, (int) h);
            }

        }

        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    /**
     * Frees the GL objects made in show, along with the current overlay stage.
     */
    @Override
    public void dispose() {
        spriteBatch.dispose();
        font.dispose();
        scoreFont.dispose();
        stage.dispose();
        button_interface.dispose();
        shapeRenderer.dispose();
    }
}
