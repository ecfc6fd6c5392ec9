package org.JR.jewels_worlds.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

import org.JR.jewels_worlds.Assets;
import org.JR.jewels_worlds.Effect;
import org.JR.jewels_worlds.tools.AdvertisingTool;
import org.JR.jewels_worlds.tools.AnalyticsTool;
import org.JR.jewels_worlds.tools.InAppPurchaseTool;
import org.JR.jewels_worlds.tools.SaverTool;
import org.JR.jewels_worlds.tools.SoundPlayer;

/**
 *
 * Main menu
 * 
 */
public class MainMenuScreen implements Screen, InputProcessor {

    //dimensions
    private Rectangle viewport;
    /**
     * Virtual layout is 480x800 portrait; every stage position below is in these units, not real
     * pixels.
     */
    private static final int VIRTUAL_HEIGHT = 800;
    private static final int VIRTUAL_WIDTH = 480;
    /**
     * 0.6, compared against the device ratio in resize to pick letterbox or pillarbox.
     */
    private static final float ASPECT_RATIO = (float) VIRTUAL_WIDTH / (float) VIRTUAL_HEIGHT;
    private int REAL_WIDTH,  REAL_HEIGHT;
    private Camera camera;
    /**the {@link com.badlogic.gdx.scenes.scene2d.Stage Stage} on which to draw */
    private Stage stage;
    private SpriteBatch spritebatch;
    /**an {@link com.badlogic.gdx.InputMultiplexer InputMultiplexer} to {@link com.badlogic.gdx.Input#setInputProcessor(InputProcessor) set input} */
    private InputMultiplexer myInputMultiplexer;
    /*generic variables*/
    private float button_w = 350f,  button_h = 80;
    /** {@link com.badlogic.gdx.scenes.scene2d.ui.TextButton TextButton} to switch to {@link org.JR.jewels_worlds.screen.WorldMenuScreen WorldMenuScreen} */
    private TextButton playButton;
    /** {@link com.badlogic.gdx.scenes.scene2d.ui.TextButton TextButton} to switch to {@link org.JR.jewels_worlds.screen.LevelSelectScreen LevelSelectScreen} and play custom levels */
    private TextButton userLevelsButton;
    /** {@link com.badlogic.gdx.scenes.scene2d.ui.TextButton TextButton} to switch to {@link org.JR.jewels_worlds.screen.AchievementScreen AchievementScreen} */
    private TextButton achievementButton;
    /** {@link com.badlogic.gdx.scenes.scene2d.ui.TextButton TextButton} to {@link org.JR.jewels_worlds.Assets#showStore open the store} */
    private TextButton storeButton;
    /** {@link com.badlogic.gdx.scenes.scene2d.ui.TextButton TextButton} to open the game's facebook page */
    private TextButton facebookButton;
    /** {@link com.badlogic.gdx.scenes.scene2d.ui.TextButton TextButton} to toggle music */
    private TextButton soundButton;
    /**
     * Background tiles are drawn at a fixed 256x256 real pixels; texture_width is set in resize to
     * one eighth of the real width.
     */
    private int backgroundHeight = 256,  backgroundWidth = 256,  texture_width;
    /**padding between {@link com.badlogic.gdx.scenes.scene2d.ui.TextButton TextButtons} */
    private int buttonPadding = 10;
    /* Lightning variables*/
    private Array<Effect> lightningEffect = new Array<Effect>();
    /**
     * Two independent timers with different delays make strikes land at irregular times instead of
     * one steady beat.
     */
    private float lightningTimer1 = 0,  lightningDelay1 = 1, lightningTimer2 = 0, lightningDelay2 = 1.2f;
    private Random random = new Random();
    /**{@link com.badlogic.gdx.scenes.scene2d.ui.Image Image} to show animated jewels */
    private Image jewels[] = new Image[12];
    private int jewelSize = 80;
    private float jewels_rotation[] = new float[12];
    private BitmapFont buttonFont;
    /**true, if the store is open */
    private boolean storeScreenActive = false;

    /** {@inheritDoc} */
    @Override
    public void render(float delta) {
        // Per-frame order: feed store and music timers, sync input with Assets.showStore, then
        // draw either the menu or the store, never both.
        camera.update();
        //add deltaTime to store stage
        StoreStage.getInstance().addTime(delta);
        //add time to music player
        SoundPlayer.AddMusicPlayTime(delta);
        
        //toggle input settings if neccessary
        if (storeScreenActive != Assets.showStore) {
            // Input processors are swapped only on the frame the store flag changes, so
            // toggleInputSettings never runs twice for one change.
            storeScreenActive = Assets.showStore;
            toggleInputSettings();
        }
        //if we don't show store
        if (!Assets.showStore) {
            //clear screen
            Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            // Background and lightning use the full real window, so they cover the black bars left
            // by the letterboxed stage viewport.
            Gdx.gl.glViewport(0, 0, REAL_WIDTH, REAL_HEIGHT);
            /*
             * Background
             */
            //draw multiplied background texture until height is full
            spritebatch.begin();
            // Rows start at 0 and continue while the row starts below REAL_HEIGHT, so the last row
            // may overflow the top; e.g. 800 high gives rows at 0, 256, 512, 768.
            for (int y = 0; (backgroundHeight * y < REAL_HEIGHT); y++) {
                for (int x = 0; (backgroundWidth * x < REAL_WIDTH); x++) {
                    spritebatch.draw(Assets.additionalTextures[2], (backgroundWidth * x),
                            (backgroundHeight * y), backgroundWidth, backgroundHeight);
                }
            }
            spritebatch.end();

            //show lightning from above
            updateEffects(delta);
            lightningTimer1 += delta;
            lightningTimer2 += delta;
            // At most one strike per frame; when both timers are due only timer 1 resets, so timer
            // 2 fires on a later frame.
            if (lightningTimer1 > lightningDelay1 || lightningTimer2 > lightningDelay2) {
                if (lightningTimer1 > lightningDelay1) {
                    lightningTimer1 = 0;
                } else {
                    lightningTimer2 = 0;
                }
                // A strike lands in one of 8 columns, each texture_width wide, so the 8 columns
                // span the real width.
                lightningEffect.add(new Effect(new Vector2(texture_width * random.nextInt(8), 0), 10, false, 0, false));
            }
            drawLightning();
            //reset viewport to actual size
            Gdx.gl.glViewport((int) viewport.x, (int) viewport.y,
                    (int) viewport.width, (int) viewport.height);
            
            //make jewels rotate
            for (int i = 0; i < jewels.length; i++) {
                // One degree per frame, so spin speed depends on frame rate, not delta.
                jewels_rotation[i] += 1;
                // Wraps to 0 once past 360, so 360 itself is drawn before the reset.
                if (jewels_rotation[i] > 360) {
                    jewels_rotation[i] = 0;
                }
                jewels[i].setRotation(jewels_rotation[i]);
            }

            //draw stage
            stage.act(Gdx.graphics.getDeltaTime());
            // Stage draws after the viewport reset, in virtual units scaled into the cropped area.
            stage.draw();
        } else {
            //show store
            Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            // The store draws in the same cropped viewport as the menu stage.
            Gdx.gl.glViewport((int) viewport.x, (int) viewport.y,
                    (int) viewport.width, (int) viewport.height);
            StoreStage.getInstance().getStore().draw();
        }
    }

    /**show lightning on background*/
    public void drawLightning() {
        // Opens its own batch, so it must be called outside any other begin/end pair.
        spritebatch.begin();
        if (lightningEffect.size > 0) {
            //for all lightnings
            for (int i = 0; i < lightningEffect.size; i++) {
                //set animation frame
                int x = (int) lightningEffect.get(i).getPosition().x;
                int y = (int) lightningEffect.get(i).getPosition().y;
                // The frame comes from the effect's type and state time; Assets.AnimationFrame is
                // shared state overwritten for each effect.
                Assets.AnimationFrame = Assets.animations[lightningEffect.get(i).getType()].getKeyFrame(
                        lightningEffect.get(i).getStateTime(), lightningEffect.get(i).getLooping());
                //draw on full screen height
                for (int a = 0; (texture_width * a) < REAL_HEIGHT; a++) {
                    spritebatch.draw(Assets.AnimationFrame, x, y, texture_width, texture_width);
                    y += texture_width;
                }
            }
        }
        spritebatch.end();
    }

    /**add stateTime of {@link org.JR.jewels_worlds.Effect Effect}s and remove expired.
     */
    public void updateEffects(float delta) {
        //update all lightning effect's delta time and remove old effects
        for (int i = 0; i < lightningEffect.size; i++) {
            lightningEffect.get(i).setStateTime(
                    lightningEffect.get(i).getStateTime() + delta);
            // Removing at i shifts the next effect into slot i and the loop then steps past it, so
            // that one skips its time update this frame.
            if (lightningEffect.get(i).getDestroy()) {
                lightningEffect.removeIndex(i);
            }
        }
    }

    /**resize stage so all labels and {@link com.badlogic.gdx.scenes.scene2d.ui.Button Buttons} are displayed */
    @Override
    public void resize(int width, int height) {
        // Resize your screen here. The parameters represent the new window size.

        //stage is scaled to virtual camera size, since our calculations are based on that size
        stage.setViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, false);

        // Lightning column width; 8 columns span the real width.
        texture_width = width / 8;
        //update size
        REAL_WIDTH = width;
        REAL_HEIGHT = height;

        //find aspect ratio
        float aspectRatio = (float) width / (float) height;
        //find origin of viewport (black space)
        float scale = 0f;
        Vector2 crop = new Vector2(0f, 0f);
        // Screen wider than 0.6: fit height and centre horizontally. E.g. 1280x720: scale 0.9,
        // width 432, crop.x 424.
        if (aspectRatio > ASPECT_RATIO) {
            scale = (float) height / (float) VIRTUAL_HEIGHT;
            crop.x = (width - VIRTUAL_WIDTH * scale) / 2f;
        } else if (aspectRatio < ASPECT_RATIO) {
            scale = (float) width / (float) VIRTUAL_WIDTH;
            crop.y = (height - VIRTUAL_HEIGHT * scale) / 2f;
        } else {
            scale = (float) width / (float) VIRTUAL_WIDTH;
        }

        //find size of viewport
        float w = VIRTUAL_WIDTH * scale;
        float h = VIRTUAL_HEIGHT * scale;

        // render uses this rectangle for the stage and store; resize must run before the first
        // render or viewport is null.
        viewport = new Rectangle(crop.x, crop.y, w, h);

    }

    /** {@inheritDoc} */
    @Override
    public void show() {
        // The camera covers the virtual size; the stage sets its own viewport in resize.
        camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
        //create new stage
        stage = new Stage(0f, 0f, false);
        myInputMultiplexer = new InputMultiplexer();
        //add stage, this screen and the store stage to the input multiplexer
        myInputMultiplexer.addProcessor(stage);
        myInputMultiplexer.addProcessor(this);
        myInputMultiplexer.addProcessor(StoreStage.getInstance().getStore());
        Gdx.input.setInputProcessor(myInputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        //batch to draw on
        spritebatch = new SpriteBatch();

        //update sizes
        REAL_HEIGHT = Gdx.graphics.getHeight();
        REAL_WIDTH = Gdx.graphics.getWidth();

        //set up jewels
        int textureNumber = 0;
        for (int i = 0; i < jewels.length; i++) {
            //create new Image at jewelSize and fill with a rotating element
            jewels[i] = new Image(Assets.jewels_texture[textureNumber]);
            jewels[i].setSize(jewelSize, jewelSize);
            jewels_rotation[i] = 0;
            textureNumber++;
            // Cycles through textures 0..4, so the 12 jewels reuse 5 textures in order.
            if (textureNumber > 4) {
                textureNumber = 0;
            }
        }


        //button to play (switch to WorldMenuScreen)
        playButton = new TextButton("PLAY", Assets.MenubuttonStyle);
        //set size
        playButton.setSize(button_w, button_h);
        //put it 2 button heights and buttonPadding * 3 above the bottom
        playButton.setPosition(((VIRTUAL_WIDTH - button_w) / 2), 0 + (button_h * 2) + (buttonPadding * 3));
        //add click listener
        playButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                //if we don't show store
                if (!Assets.showStore) {
                    ScreenManager.getInstance().showWorldMenuScreen();
                }

            }
        });

        //button to show levels created by user
        userLevelsButton = new TextButton("CUSTOM LEVELS", Assets.MenubuttonStyle);
        //set size, font scaling and position below playButton
        userLevelsButton.setSize(button_w, button_h);
        // Smaller font, so the longer caption fits the same button width.
        userLevelsButton.getLabel().setFontScale(0.80f);
        userLevelsButton.setPosition(playButton.getX(), playButton.getY() - (button_h + buttonPadding));
        //add click listener 
        userLevelsButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                //if we don't show store
                if (!Assets.showStore) {
                    ScreenManager.getInstance().showLevelSelectScreen(0, true);
                }

            }
        });

        //button to show store
        storeButton = new TextButton("STORE", Assets.MenubuttonStyle);
        //set up, scale one third and color yellow
        storeButton.getLabel().setFontScale(0.80f);
        // Store and achievements share one row: store takes a third of button_w, achievements the
        // rest minus one padding.
        storeButton.setSize(button_w / 3f, button_h);
        storeButton.setColor(Color.YELLOW);
        storeButton.setPosition(userLevelsButton.getX(), userLevelsButton.getY() - (button_h + buttonPadding));
        //add listener
        storeButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!Assets.showStore) {
                    Assets.showStore = true;
                }
            }
        });

        //button to show achievements
        achievementButton = new TextButton("ACHIEVEMENTS", Assets.MenubuttonStyle);
        achievementButton.setSize(((button_w / 3f) * 2f) - buttonPadding, button_h);
        achievementButton.getLabel().setFontScale(0.70f);
        achievementButton.setPosition(storeButton.getX() + buttonPadding + (button_w / 3f), storeButton.getY());
        //add click listener
        achievementButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike the other buttons, this one does not check Assets.showStore.
                ScreenManager.getInstance().showAchievementScreen();
            }
        });

        //button to open facebook page
        facebookButton = new TextButton("", Assets.skin.get("fb-button", TextButton.TextButtonStyle.class));
        facebookButton.setSize(button_h, button_h);
        // Facebook and sound buttons sit in a row above play, right aligned, one padding apart.
        facebookButton.setPosition(playButton.getX() + button_w - (button_h * 2) - buttonPadding, playButton.getY() + (button_h + buttonPadding));
        facebookButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!Assets.showStore) {
                    AnalyticsTool.getPlatformResolver().openFBpage();
                }

            }
        });

        //button to toggle music
        soundButton = new TextButton("", Assets.skin.get("sound-button", TextButton.TextButtonStyle.class));
        //set up and check if music is muted or not
        if (!SaverTool.getInstance().getSound()) {
            // Checked means muted, matching the click handler below.
            soundButton.setChecked(true);
        }
        soundButton.setSize(button_h, button_h);
        soundButton.setPosition(playButton.getX() + button_w - button_h, playButton.getY() + (button_h + buttonPadding));
        //add listener
        soundButton.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!Assets.showStore) {
                    //if music was unmuted
                    if (soundButton.isChecked()) {
                        //mute  and write to saver tool
                        SaverTool.getInstance().saveSound(false);
                        SoundPlayer.stopMusic();
                        //if  music was muted 
                    } else {
                        //unmute and write to saver tool
                        SaverTool.getInstance().saveSound(true);
                        SoundPlayer.playMusic();
                    }
                }

            }
        });

        //set up jewels
        //top left start position of the 4x4 grid
        int x = (VIRTUAL_WIDTH - (jewelSize * 4)) / 2;
        // y is the top row's bottom edge; rows go down by jewelSize.
        int y = VIRTUAL_HEIGHT - jewelSize;
        //define center
        int centerX = x + (jewelSize * 2);
        // Centre x is the grid middle plus half a jewel; e.g. x 80 gives centerX 280.
        centerX += jewelSize / 2;
        // E.g. y 720 gives centerY 600.
        int centerY = y - (jewelSize * 2) + (jewelSize / 2);
        int count = 0;
        //go through all jewels (4x4)
        for (int yAchse = 0; yAchse < 4; yAchse++) {
            for (int xAchse = 0; xAchse < 4; xAchse++) {
                //skip the center part
                if ((!((xAchse == 1) && (yAchse == 1)))
                        && (!((xAchse == 2) && (yAchse == 1)))
                        && (!((xAchse == 1) && (yAchse == 2)))
                        && (!((xAchse == 2) && (yAchse == 2)))) {
                    jewels[count].setPosition((jewelSize * xAchse) + x,
                            y - (jewelSize * yAchse));
                    //calculate distance from rotation origin
                    float disX = centerX - jewels[count].getX() - (jewelSize / 2);
                    float disY = centerY - jewels[count].getY() + (jewelSize / 2);
                    jewels[count].setOrigin(disX, disY);
                    count++;
                }

            }
        }

        //add jewels to stage
        for (int i = 0; i < jewels.length; i++) {
            stage.addActor(jewels[i]);
        }

        //draw main headline in title style
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        buttonFont = Assets.skin.getFont("main-header-font");
        // Linear filtering keeps the scaled title font smooth.
        buttonFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        labelStyle.font = buttonFont;
        Label headerJewels = new Label("JEWELS", labelStyle);
        Label headerWorlds = new Label("WORLDS", labelStyle);
        // Both titles use the height of "JEWELS", so they sit at equal distance above and below
        // the centre.
        headerJewels.setPosition((VIRTUAL_WIDTH - buttonFont.getBounds("JEWELS").width) / 2, centerY + buttonFont.getBounds("JEWELS").height);
        headerWorlds.setPosition((VIRTUAL_WIDTH - buttonFont.getBounds("WORLDS").width) / 2, centerY - buttonFont.getBounds("JEWELS").height);
        //add to stage
        stage.addActor(headerJewels);
        stage.addActor(headerWorlds);

        //add all buttons
        stage.addActor(facebookButton);
        stage.addActor(achievementButton);
        stage.addActor(soundButton);
        stage.addActor(storeButton);
        stage.addActor(userLevelsButton);
        stage.addActor(playButton);

        //set input settings again and start music
        Gdx.input.setCatchBackKey(true);
        SoundPlayer.playMenuMusic();
    }

    /**toggle {@link com.badlogic.gdx.Input#setInputProcessor(InputProcessor) input processors}*/
    public void toggleInputSettings() {
        //if the store stage needs focus
        if (Assets.showStore) {
            //switch input processor and notify the platform that the store opens
            Gdx.input.setInputProcessor(StoreStage.getInstance().getStore());
            // While the store is open it is the only input processor, so menu buttons and the back
            // key get nothing.
            InAppPurchaseTool.getPlatformResolver().storeOpening();
            //back to input processor for other stages
        } else {
            // Rebuilt without the store processor, unlike the one built in show.
            myInputMultiplexer = new InputMultiplexer();
            myInputMultiplexer.addProcessor(stage);
            myInputMultiplexer.addProcessor(this);
            Gdx.input.setInputProcessor(myInputMultiplexer);
            //notify the platform that the store closes
            InAppPurchaseTool.getPlatformResolver().storeClosing();
        }
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        stage.dispose();
        spritebatch.dispose();
        // Also disposes the shared store singleton.
        StoreStage.getInstance().dispose();
    }

    /**ignore it*/
    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    /**ignore it*/
    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**ignore it*/
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    /**ignore it*/
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    /**ignore it*/
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    /**ignore it*/
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    /**ignore it*/
    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Back or Escape quits: analytics first, then screens and assets, then ads on Android
        // only, then exit.
        if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
            AnalyticsTool.getPlatformResolver().exitApp();
            ScreenManager.getInstance().dispose();
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                AdvertisingTool.getPlatformResolver().destroy();
            }
            Gdx.app.exit();

        }
        // Returns false even after exit, so the event is not marked handled.
        return false;
    }
}
