/*
 * Menu screen that lists worlds 1 to 8 in a vertical scroll pane over a tiled background. It also
 * handles the back and escape keys itself. show builds the stage and registers the stage, then
 * this screen, in an input multiplexer. World 1, unlocked worlds, and every world when
 * Assets.unlockAll is set get a stars and score readout and open level select; the rest show as
 * disabled LOCKED buttons. resize computes a letterboxed rectangle for the 480x800 layout. render
 * tiles the background over the full window, then restricts drawing to that rectangle for the
 * stage, so it needs resize to have run first.
 */
package org.JR.jewels_worlds.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;

import org.JR.jewels_worlds.Assets;
import org.JR.jewels_worlds.JewelsWorlds;
import org.JR.jewels_worlds.LevelData;
import org.JR.jewels_worlds.tools.SaverTool;
import org.JR.jewels_worlds.tools.SoundPlayer;

public class WorldMenuScreen implements Screen, InputProcessor {

	private Stage stage;
	/**
	 * Window size from the last resize; the background tiles cover this whole area.
	 */
	private int REAL_HEIGHT, REAL_WIDTH;

	private TextButton[] world_buttons;
	/**
	 * Worlds are numbered from 1, so world_buttons gets world_amount+1 slots and index 0 stays
	 * unused.
	 */
	private int world_amount = 8;
	private float button_w = 400, button_h = 200;

	private Table container;
	private SpriteBatch spritebatch;
	private Camera camera;
	private Rectangle viewport;
	private InputMultiplexer myInputMultiplexer;

	private int backgroundHeight = 256;
	private int backgroundWidth = 256;

	/**
	 * Counts the unlocked worlds during show and is then turned into a scroll offset in virtual
	 * units.
	 */
	private float scrollPosition=0;

	/**
	 * 480/800, the aspect ratio of the virtual layout.
	 */
	private static final float ASPECT_RATIO = 0.6f;

	private static final int VIRTUAL_WIDTH = 480;
	private static final int VIRTUAL_HEIGHT = 800;

	public void render(float delta) {

		camera.update();
		SoundPlayer.AddMusicPlayTime(delta);

		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glViewport(0, 0, REAL_WIDTH, REAL_HEIGHT);

		spritebatch.begin();

		int y = 0, x = 0;

		// Tiles 256x256 in window pixels until the next tile would start past the edge; a
		// 1080x1920 window gets 5 columns and 8 rows.
		for (y = 0; y * backgroundHeight < REAL_HEIGHT; y++) {
			for (x = 0; x * backgroundWidth < REAL_WIDTH; x++) {
				spritebatch.draw(Assets.additionalTextures[2], x * backgroundWidth, y * backgroundHeight,
								 backgroundWidth, backgroundHeight);
			}
		}

		spritebatch.end();

		// Switches from the full window to the letterboxed rectangle before the stage draws.
		Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);

		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	public void resize(int width, int height) {
		stage.setViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, false);
		REAL_HEIGHT = height;
		REAL_WIDTH = width;

		// Tall 1080x1920 (aspect 0.5625): scale=2.25, crop.y=(1920-1800)/2=60, giving viewport
		// (0,60,1080,1800). Wide 1280x720: scale=0.9, crop.x=(1280-432)/2=424.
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

		float w = VIRTUAL_WIDTH * scale;
		float h = VIRTUAL_HEIGHT * scale;
		viewport = new Rectangle(crop.x, crop.y, w, h);
	}

	public void show() {

		camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);

		stage = new Stage(0, 0, false);

		myInputMultiplexer = new InputMultiplexer();
		// The stage comes before this screen, so UI widgets see input before keyDown here.
		myInputMultiplexer.addProcessor(stage);
		myInputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(myInputMultiplexer);
		// Routes the Android back key to keyDown instead of letting the system close the app.
		Gdx.input.setCatchBackKey(true);

		spritebatch = new SpriteBatch();
		container = new Table();
		stage.addActor(container);
		container.setFillParent(true);
		Table table=new Table();

		ScrollPane scroll=new ScrollPane(table);
		world_buttons = new TextButton[world_amount + 1];

		Label worldName = new Label("WORLD MENU", Assets.skin.get("objective-label", LabelStyle.class));
		worldName.setFontScale(1.3f);
		table.add(worldName).colspan(2).padBottom(10).padTop(5);
		table.row();
		table.row();
		
		TextButton instructionsButton=new TextButton("INSTRUCTIONS",Assets.MenubuttonStyle);
		instructionsButton.getLabel().setFontScale(0.7f);
		instructionsButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            	ScreenManager.getInstance().showInstructionsScreen();
            }
        });
		
		table.add(instructionsButton).colspan(2).padBottom(10).width(240).height(button_h/3);
		
		container.debug();
		table.row().height(button_h);
		for (int i = 1; i < world_amount + 1; i++) {

			LevelData world = SaverTool.getInstance().getWorldData(i);
			world_buttons[i] = new TextButton("", Assets.LevelbuttonStyle);

			// World 1 is never shown as locked.
			if (i != 1 && SaverTool.getInstance().isWorldLocked(i) && !Assets.unlockAll) {
				world_buttons[i].setText("LOCKED");
				world_buttons[i].setDisabled(true);
			} else {
				
				scrollPosition++;
				
				world_buttons[i].padTop(50);
				// The name holds the world number that the click listener parses for level select.
				world_buttons[i].setName(Integer.toString(i));

				world_buttons[i].setText("WORLD " + i);
				world_buttons[i].getLabel().setAlignment(Align.center);

				Table t = new Table();
				Image im = new Image(Assets.additionalTextures[6]);

				t.add(im).width(45).height(45).padRight(5);

				// The stars total is a fixed 90 per world.
				Label starsLabel = new Label(Integer.toString(world.getStars()) + "/" + 90,
									 Assets.skin);
				starsLabel.setFontScale(0.6f);
				t.add(starsLabel);

				world_buttons[i].stack(t).expand().fill().padTop(110);
				world_buttons[i].row();

				Label scoreLabel = new Label("SCORE: " + Integer.toString(world.getHighscore()), Assets.skin);
				scoreLabel.setAlignment(Align.center);
				world_buttons[i].stack(scoreLabel).expand().fill().padTop(110);
				scoreLabel.setFontScale(0.5f);

				world_buttons[i].addListener(new ClickListener() {
					public void clicked(InputEvent event, float x, float y) {
						ScreenManager.getInstance()
									 .showLevelSelectScreen(Integer.parseInt(event.getListenerActor().getName()), true);
					}
				});

				// A final copy of i so the delayed task uses this iteration's world number.
				final int world_load = i;

				// Runs 0.3 s later and passes world_load+2 to the platform score request.
				Timer.schedule(new Timer.Task() {
					@Override
					public void run() {
							JewelsWorlds.platformInterface.getScoresData(world_load+2);
					}
				}, 0.3f);
			}

			table.add(world_buttons[i]).size(button_w, button_h).expandX();
			// Each following row is one button high, with a 40-unit gap above it.
			table.row().height(button_h).padTop(button_h/5);

		}
		
		scroll.setScrollingDisabled(true, false);
		
		// Layout must be validated so the pane knows its content height before setScrollY.
		scroll.validate();
		// scroll down by one button height per unlocked world
		if(scrollPosition!=1){
			// For example, three unlocked worlds give an offset of 600. With only world 1 unlocked
			// the count stays 1 and the list starts at the top.
			scrollPosition*=button_h;
			scroll.setScrollY(scrollPosition);
		}
		container.add(scroll).expand().fill().colspan(4);
		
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
		// The screen owns its stage and batch; hide does not release them.
		stage.dispose();
		spritebatch.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back and escape both go to the main menu; every key handler here returns false.
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE) {
			ScreenManager.getInstance().showMainMenuScreen();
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

}
