package org.JR.jewels_worlds.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.JR.jewels_worlds.Assets;
import org.JR.jewels_worlds.tools.SoundPlayer;

/**
 * Screen showing the instructions of the game.
 * 
 */
public class InstructionsScreen implements Screen, InputProcessor {

	//Screen dimensions and rendering.
	private static final float ASPECT_RATIO = 480/800.0f;
	private static final int VIRTUAL_WIDTH = 480;
	private static final int VIRTUAL_HEIGHT = 800;
	private SpriteBatch spritebatch;
	private int backgroundHeight = 256;
	private int backgroundWidth = 256;
	private int REAL_HEIGHT;
	private int REAL_WIDTH;
	private Rectangle viewport;
	private Camera camera;
	//GUI
	private Stage stage;
	private Table container;
	private InputMultiplexer myInputMultiplexer;


	/**
	 * Called when this screen should render itself. 
	*/
	@Override
	public void render(float delta) {
		//Clears the screen.
		camera.update();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		SoundPlayer.AddMusicPlayTime(delta);

		//Begin rendering of background
		//get background from Assets & render it with spritebatch
		Gdx.gl.glViewport(0, 0, REAL_WIDTH, REAL_HEIGHT);
		spritebatch.begin();
		// Tiles 256x256 textures from the bottom-left corner until the window is covered; edge
		// tiles may be clipped.
		for(int y = 0; backgroundHeight*y < REAL_HEIGHT; y++){
			for(int x = 0; backgroundWidth*x < REAL_WIDTH; x++){
				spritebatch.draw(Assets.additionalTextures[2], backgroundWidth*x, backgroundHeight*y, backgroundWidth, backgroundHeight);
			}
		}
		spritebatch.end();
		// Switches back to the letterboxed viewport before the stage is drawn.
		Gdx.gl.glViewport((int) viewport.x, (int) viewport.y, (int) viewport.width, (int) viewport.height);
		//render the stage (includes camera recalculation)
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	/**
	 * Called when the screen is resized and keeps the aspect ratio globally to every resolution.
	 * This can resize & position the screen also for a widescreen.
	 * @param width of screen
	 * @param height of screen
	 */
	@Override
	public void resize(int width, int height) {
		REAL_HEIGHT = height;
		REAL_WIDTH = width;
		//Makes up for the different resolution scaling by making viewport image 
		//smaller or bigger when screen resolution changes.
		stage.setViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, false);
		float aspectRatio = (float)(width)/(float)(height);
		//offset of the viewport from the screen corner.
		Vector2 crop = new Vector2(0f, 0f);
		//scale of the viewport from the virtual resolution.
		float scale = 1f;

		//This makes the aspect ratio even so it won't strecth the image over different resolutions.
		if(aspectRatio > ASPECT_RATIO) { //add extra room beside the screen.
			// A wider window is fitted to its height. For 1280x800, scale is 1 and crop.x is 400.
			scale = (float)height/(float)VIRTUAL_HEIGHT;
			crop.x = (width - VIRTUAL_WIDTH*scale)/2f;

		}else if(aspectRatio < ASPECT_RATIO) { //add extra room in top and bottom of the screen.
			// A taller window is fitted to its width. For 480x1000, scale is 1 and crop.y is 100.
			scale = (float)width/(float)VIRTUAL_WIDTH;
			crop.y = (height - VIRTUAL_HEIGHT*scale)/2f;

		}else {
			scale = (float)width/(float)VIRTUAL_WIDTH;
		}
		float w = VIRTUAL_WIDTH*scale;
		float h = VIRTUAL_HEIGHT*scale;
		viewport = new Rectangle(crop.x, crop.y, w, h);
	}

	/**
	 * Called when this screen becomes the current screen for a Game. Turn on every listener needed to work on this screen.
	 */
	@Override
	public void show() {
		//creating the sprite batch to draw items using it
		spritebatch = new SpriteBatch();
		//setup the rendering classes.
		camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
		// A 0x0 stage is sized by setViewport in resize(), which must run before the first render.
		stage = new Stage(0, 0, false); 
		myInputMultiplexer = new InputMultiplexer();
		//add processors and process them in the matching order
		myInputMultiplexer.addProcessor(stage);
		myInputMultiplexer.addProcessor(this);
		//set input handler
		Gdx.input.setInputProcessor(myInputMultiplexer);
		// Catches the Android back key so keyDown returns to the world menu instead of leaving the
		// app.
		Gdx.input.setCatchBackKey(true);
		container = new Table();	
		stage.addActor(container);
		container.setFillParent(true);

		
		//Instructions table.
		Table table = new Table();
		Label headerLabel = new Label("INSTRUCTIONS", Assets.skin.get("objective-label",Label.LabelStyle.class));
		// The header spans two columns with the close button in the third, matching the three
		// column body rows.
		table.add(headerLabel).colspan(2);
		
		//Close button returning to the world menu.
		TextButton closeButton = new TextButton("X", Assets.LevelbuttonStyle);
		closeButton.setSize(60, 60);
		closeButton.pack();
		closeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y){
				ScreenManager.getInstance().showWorldMenuScreen();	
			}
		});
		table.add(closeButton).width(60).height(60);
		table.row();
		
		//Use scroll bar.
		ScrollPane scroll = new ScrollPane(table);
		
		//CREATE THE INSTRUCTIONS
		Label mainInstructions = new Label("Match 3 or more jewels in vertical or  \n" +
				"horizontal line to destroy them.       \n" +
				"Different levels have different        \n" +
				"objectives that you need to fullfill to\n" +
				"complete the level." , Assets.skin.get("objective-label", Label.LabelStyle.class));
		mainInstructions.setFontScale(0.6f);
		// Spans all three columns and is indented to line up with the icons below.
		table.add(mainInstructions).padBottom(10).padTop(10).colspan(3).padLeft(40);
		table.row();
		// blocks_texture[0] is used here as the icon for blocks.
		Image block = new Image(Assets.blocks_texture[0]);
		table.add(block).width(60).height(60).align(Align.left).padLeft(40);
		Label blockInstructions = new Label("Blocks can be destroyed by  \n" +
				"destroying jewels over them.\n"+
				"You need to remove all the  \n" +
				"blocks to complete a level. \n" , Assets.skin.get("objective-label", Label.LabelStyle.class));
		blockInstructions.setFontScale(0.6f);
		table.add(blockInstructions);
		// padBottom applies to the new row, spacing the lock entry from the block entry.
		table.row().padBottom(30);
		// blocks_texture[5] is used here as the icon for locks.
		Image lock = new Image(Assets.blocks_texture[5]);
		table.add(lock).width(60).height(60).align(Align.left).padLeft(40);
		Label lockInstructions = new Label("Locks make all the jewels on \n" +
				"and under them unmovable.    \n" +
				"Locks can be removed by      \n" +
				"destroying jewels beside them\n" , Assets.skin.get("objective-label", Label.LabelStyle.class));
		lockInstructions.setFontScale(0.6f);
		table.add(lockInstructions);

		
		//Adding the scroll bar and disable horizontal scrolling.
		scroll.validate();
		// Only vertical scrolling is allowed.
		scroll.setScrollingDisabled(true, false);
		container.add(scroll).expand().fill();
		
	}

	/**
	 * Called when this screen is no longer the current screen for a Game.
	 */
	@Override
	public void hide() {
	}

	/**
	 * @see ApplicationListener#pause()
	 */
	@Override
	public void pause() {
	}

	/**
	 * @see ApplicationListener#resume()
	 */
	@Override
	public void resume() {
	}

	/**
	 * Called when this screen is disposed.
	 */
	@Override
	public void dispose() {
		stage.dispose();
		spritebatch.dispose();
	}

	/**
	 * Called when a key is pressed.
	 * Keycodes are ANDROID specific.
	 * @param keycode
	 *            The key code.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK || keycode == Keys.ESCAPE){
			ScreenManager.getInstance().showWorldMenuScreen();	
		}

		// Returns false even after handling the key, so later processors still see it.
		return false;
	}

	/**
	 * Called when a key is released.
	 * @param keycode
	 *            One of the constants in {@link Input.Keys}
	 */
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	/**
	 * Called when a key is typed.
	 * @param character
	 *            The character
	 */
	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Called when the screen was touched or a mouse button was pressed. The button parameter will be {@link Buttons#LEFT} on iOS.
	 * @param screenX
	 *            The x coordinate, origin is in the upper left corner.
	 * @param screenY
	 *            The y coordinate, origin is in the upper left corner.
	 * @param pointer
	 *            The pointer for the event.
	 * @param button
	 *            The button pressed.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	/**
	 * Called when a finger was lifted or a mouse button was released. The button parameter will be {@link Buttons#LEFT} on iOS.
	 * @param screenX
	 *            The x coordinate, origin is in the upper left corner.
	 * @param screenY
	 *            The y coordinate, origin is in the upper left corner.
	 * @param pointer
	 *            The pointer for the event.
	 * @param button
	 *            The button pressed.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	/**
	 * Called when a finger or the mouse was dragged.
	 * @param screenX
	 *            The x coordinate, origin is in the upper left corner.
	 * @param screenY
	 *            The y coordinate, origin is in the upper left corner.
	 * @param pointer
	 *            The pointer for the event.
	 */
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	/**
	 * Called when the mouse was moved without any buttons being pressed. Will not be called on iOS.
	 * @param screenX
	 *            The x coordinate, origin is in the upper left corner.
	 * @param screenY
	 *            The y coordinate, origin is in the upper left corner.
	 */
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	/**
	 * Called when the mouse wheel was scrolled. Will not be called on iOS.
	 * @param amount
	 *            The scroll amount, -1 or 1 depending on the direction the wheel was scrolled.
	 */
	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
