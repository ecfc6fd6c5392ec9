/*
 * Holds the game's shared graphics in static fields. loadAssets builds the texture atlases, UI
 * skin, button styles, star images, effect animations and sprite arrays once, guarded by the
 * disposed flag. disposeAssets releases them so that a later loadAssets reloads everything. Screen
 * width decides between low- and normal-resolution atlases and also scales the motion speeds.
 * loadStars, loadWorldTexture, loadLightning and loadComponents all use atlases or arrays that
 * loadAssets creates, and rotateStars needs the angle array that loadStars allocates.
 */
package org.JR.jewels_worlds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class Assets {

	/**
	 * Set by loadAssets to one of two folder prefixes; nothing else in this class reads it.
	 */
	public static String path;
	// variables
	public static float JewelSpeed;
	/**
	 * Like JewelSpeed, computed in loadAssets from the screen width and left unchanged until
	 * assets are reloaded after disposeAssets.
	 */
	public static float TextSpeed;
	/**
	 * Factor used in the JewelSpeed formula in loadAssets.
	 */
	public static final float UPDATE_TIME = 0.030303031f;

	public static boolean ChromeWebStore = true;
	public final static boolean AMAZON_RELEASE = false;

	/**
	 * Each length equals the full run time of an animation built in loadEffects or loadLightning,
	 * for example 16 explosion frames × 0.01125 s = 0.18 s; Effect.getStateTime uses lengths 0 to
	 * 3 to flag effects as finished.
	 */
	public static final float ANIMATION_0_LENGTH = 0.5f;
	public static final float ANIMATION_1_LENGTH = 0.18f;
	public static final float ANIMATION_2_LENGTH = 0.18f;
	public static final float ANIMATION_4_LENGTH = 0.32f;
	/**
	 * Not final, and loadLightning reads it when building the lightning frames, so a later change
	 * alters when Effect ends type 10 but not the frame duration of an animation already built.
	 */
	public static float ANIMATION_3_LENGTH = 0.16f;

	/**
	 * Starts as an empty array rather than null.
	 */
	public static String[] lbScores = new String[0];
	public static boolean unlockAll = false;

	/* graphics for the store */
	public static TextureAtlas MarketGraphics;
	public static boolean showStore = false;

	// GRAPHICS FOR HTML5 BANNERS
	public static TextureAtlas HTML5Banner;

	// Displayed stars
	public static Image[] star;
	/**
	 * Per-star angles in degrees; allocated by loadStars, so rotateStars needs loadStars to have
	 * run first.
	 */
	public static float[] starRotation;

	// images
	public static Sprite[] jewels_texture;
	public static Sprite[] blocks_texture;
	public static Sprite[] additionalTextures;
	/**
	 * Twelve slots, indexed by Effect type and filled by loadEffects and loadLightning.
	 */
	public static Animation[] animations;
	public static TextureRegion AnimationFrame;
	public static Image gem_image;

	// Skin value for gui items
	public static Skin skin;

	// buttons
	public static TextButton menuButton;
	public static TextButton continueButton;

	public static TextButton restartButton;
	public static Table container;

	private static TextureAtlas spriteAtlas;
	private static TextureAtlas effectAtlas;
	private static TextureAtlas skinAtlas;

	// shared button style for levels
	public static TextButton.TextButtonStyle LevelbuttonStyle;
	public static TextButton.TextButtonStyle MenubuttonStyle;

	public static TextButton timeButton;
	public static TextButton movesButton;

	/**
	 * Starts true so that the first loadAssets call actually loads, and a disposeAssets call
	 * before any load does nothing.
	 */
	private static boolean disposed = true;

	/**
	 * Releases only the sprite atlas and leaves the disposed flag as it was, so loadAssets will
	 * not notice; loadComponents is the matching reload.
	 */
	public static void disposeComponents() {
		spriteAtlas.dispose();
	}

	/**
	 * Reopens the normal-resolution sprite atlas whatever the screen width and refills the sprite
	 * arrays from it; those arrays must already exist from an earlier loadAssets, because
	 * loadTextures only writes into them.
	 */
	public static void loadComponents() {
		spriteAtlas = new TextureAtlas(
				Gdx.files.internal("data/components.atlas"));
		Assets.loadTextures();
	}

	/**
	 * Must mirror every atlas and the skin created in loadAssets; afterwards the static fields
	 * still point at the disposed objects until the next loadAssets replaces them.
	 */
	public static void disposeAssets() {
		// Guard makes a second call harmless.
		if (!disposed) {
			spriteAtlas.dispose();
			effectAtlas.dispose();
			skinAtlas.dispose();
			skin.dispose();
			HTML5Banner.dispose();
			MarketGraphics.dispose();

			disposed = true;
		}
	}

	/**
	 * Does nothing while the disposed flag is false, so repeated calls keep the existing assets.
	 * The order below matters: gem_image and the button font need skin, the star images need
	 * spriteAtlas, and loadEffects and loadTextures fill arrays allocated here.
	 */
	public static void loadAssets() {
		// load if assets are disposed
		if (disposed) {
			// decide which resolution textures to use (very low resolution for
			// very small screens)
			if (Gdx.graphics.getWidth() <= 480) {
				// Screens 480 pixels wide or narrower get the low-resolution component and effect
				// atlases; all other widths use the normal ones.
				spriteAtlas = new TextureAtlas(
						Gdx.files.internal("data/components_lowres.atlas"));

				effectAtlas = new TextureAtlas(
						Gdx.files.internal("data/effects_lowres.atlas"));

			} else {
				spriteAtlas = new TextureAtlas(
						Gdx.files.internal("data/components.atlas"));

				effectAtlas = new TextureAtlas(
						Gdx.files.internal("data/effects1.atlas"));

			}
			skinAtlas = new TextureAtlas(
					Gdx.files.internal("data/skin/uiskin.atlas"));

			skin = new Skin(Gdx.files.internal("data/skin/uiskin.json"));
			HTML5Banner = new TextureAtlas(
					Gdx.files.internal("data/HTML5Banners.atlas"));

			MarketGraphics = new TextureAtlas(
					Gdx.files.internal("data/marketComponents.atlas"));
			// These sizes fix the valid indices: five jewels, nine block sprites, nine extra
			// sprites and twelve animation slots.
			jewels_texture = new Sprite[5];
			blocks_texture = new Sprite[9];
			additionalTextures = new Sprite[9];
			animations = new Animation[12];
			AnimationFrame = new TextureRegion();
			gem_image = new Image(skin.getDrawable("gem"));
			// load general button styles for levels and main menu

			NinePatchDrawable btnNormal9 = new NinePatchDrawable(
					skinAtlas.createPatch("new_BUTTON"));
			// Linear filtering smooths the button font's texture when it is drawn scaled.
			BitmapFont buttonFont = skin.getFont("button-font");
			buttonFont.getRegion().getTexture()
					.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

			LevelbuttonStyle = new TextButton.TextButtonStyle();

			LevelbuttonStyle.fontColor = Color.BLACK;
			LevelbuttonStyle.font = buttonFont;

			LevelbuttonStyle.up = btnNormal9;

			// Up and down share one nine-patch, so level buttons look the same when pressed.
			LevelbuttonStyle.down = btnNormal9;

			// Takes the skin's default text button style and sets its font colour to black.
			MenubuttonStyle = skin.get("default", TextButton.TextButtonStyle.class);
			MenubuttonStyle.fontColor = Color.BLACK;

			// movement speeds scaled to the screen width
			Assets.JewelSpeed = ((Gdx.graphics.getWidth() / 8
					/ 7f * UPDATE_TIME))
					* 33;

			// As for JewelSpeed, width / 8 is integer division, so widths of 800 and 807 both give
			// 100. TextSpeed is then 100 / 35f ≈ 2.86, and JewelSpeed is 100 / 7f ≈ 14.29 before
			// UPDATE_TIME and 33 are applied.
			Assets.TextSpeed = ((Gdx.graphics.getWidth() / 8 / 35f));

			if (Gdx.graphics.getWidth() <= 0) {
				path = "data/graphics_low_res/";
			} else {
				path = "data/";
			}
			// Three filled stars by default; loadStars later replaces them with the chosen mix.
			star = new Image[3];
			for (int i = 0; i < star.length; i++) {
				star[i] = new Image(spriteAtlas.createSprite("star1"));
			}
			loadEffects();
			loadTextures();
			// Cleared only after every step above has finished, so if a step throws, the flag
			// stays true and the next call runs the whole load again.
			disposed = false;

		}

	}

	/**
	 * Rebuilds all three stars. Those with an index below number use "star1" and the rest use
	 * "star0", laid side by side. For example, number 2, size 50 and startX 10 give filled stars
	 * at x 10 and 60 and an empty one at 110, all at startY.
	 */
	public static void loadStars(int number, int size, int startX, int startY) {
		starRotation = new float[3];
		for (int i = 0; i < star.length; i++) {
			if (number > i) {
				star[i] = new Image(spriteAtlas.createSprite("star1"));
			} else {
				star[i] = new Image(spriteAtlas.createSprite("star0"));
			}
			star[i].setSize(size, size);
			star[i].setPosition(i * size + startX, startY);
			// Centring the origin makes setRotation spin each star in place instead of around its
			// corner.
			star[i].setOrigin(star[i].getWidth() / 2, star[i].getHeight() / 2);

			// The middle star starts at 360 because rotateStars turns it the opposite way and
			// wraps it back to 360 once it reaches 0.
			starRotation[i] = 0.0f;
			if (i == 1) {
				starRotation[i] = 360.0f;
			}
		}
	}

	/**
	 * Rotates only the first number stars: the outer ones forward and the middle one backward, by
	 * amount on each call. The angle is applied before it is advanced, so the drawn angle lags one
	 * step behind.
	 */
	public static void rotateStars(int number, float amount) {
		for (int i = 0; i < star.length; i++) {
			if (number > i) {
				star[i].setRotation(starRotation[i]);
				if (i != 1) {
					starRotation[i] += amount;
				} else {
					starRotation[i] -= amount;
				}
			}
			// Wrap example with amount 5: an outer star at 355 is shown at 355 and moves to 360,
			// which exceeds 359, so it resets to 0.
			if (starRotation[i] > 359.0f && (i == 0 || i == 2)) {
				starRotation[i] = 0.0f;
			}

			if (starRotation[i] <= 0.0f && i == 1) {

				starRotation[i] = 360.0f;
			}
		}
	}

	/**
	 * Cuts the lightning region into a 4 × 4 grid and reads the frames row by row, so frame 5 is
	 * row 1, column 1. Each of the 16 frames lasts ANIMATION_3_LENGTH / 16, making the full run
	 * 0.16 s. Needs effectAtlas and animations, which loadAssets creates before calling
	 * loadEffects.
	 */
	public static void loadLightning() {
		TextureRegion region = effectAtlas.findRegion("lightning");
		TextureRegion[][] tmp = region.split(region.getRegionWidth() / 4,
				region.getRegionHeight() / 4);
		TextureRegion[] animationFrames = new TextureRegion[4 * 4];
		int index = 0;
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				animationFrames[index] = tmp[i][j];
				index++;
			}
		}
		animations[10] = new Animation(ANIMATION_3_LENGTH / 16,
				animationFrames);
	}

	/**
	 * Fills animation slots 0-11; Effect type numbers index these slots, and slot 10 is filled by
	 * loadLightning.
	 */
	private static void loadEffects() {
		// Each block below follows one pattern: split a region into equal cells, copy them row by
		// row, and store an Animation whose frame duration times frame count gives its full
		// length. The shared index must be reset to 0 before each block.
		int index = 0;
		// thunder sign
		TextureRegion region = effectAtlas.findRegion("thunder_sign");
		TextureRegion[][] tmp = region.split(region.getRegionWidth() / 2,
				region.getRegionHeight() / 2);
		TextureRegion[] animationFrames = new TextureRegion[2 * 2];

		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 2; j++) {
				animationFrames[index] = tmp[i][j];
				index++;
			}
		}
		// Four frames of 0.125 s run for 0.5 s, equal to ANIMATION_0_LENGTH.
		animations[0] = new Animation(0.125f, animationFrames);

		index = 0;
		// explosion0
		region = effectAtlas.findRegion("explosion0");
		tmp = region.split(region.getRegionWidth() / 4,
				region.getRegionHeight() / 4);
		animationFrames = new TextureRegion[4 * 4];

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				animationFrames[index] = tmp[i][j];
				index++;
			}
		}

		// Sixteen frames of 0.01125 s run for 0.18 s, equal to ANIMATION_1_LENGTH; explosions 0 to
		// 4 fill slots 1 to 5.
		animations[1] = new Animation(0.01125f, animationFrames);

		index = 0;
		// explosion1
		region = effectAtlas.findRegion("explosion1");
		tmp = region.split(region.getRegionWidth() / 4,
				region.getRegionHeight() / 4);
		animationFrames = new TextureRegion[4 * 4];

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				animationFrames[index] = tmp[i][j];
				index++;
			}
		}

		animations[2] = new Animation(0.01125f, animationFrames);

		index = 0;
		// explosion2
		region = effectAtlas.findRegion("explosion2");
		tmp = region.split(region.getRegionWidth() / 4,
				region.getRegionHeight() / 4);
		animationFrames = new TextureRegion[4 * 4];

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				animationFrames[index] = tmp[i][j];
				index++;
			}
		}
		animations[3] = new Animation(0.01125f, animationFrames);

		index = 0;
		// explosion3
		region = effectAtlas.findRegion("explosion3");
		tmp = region.split(region.getRegionWidth() / 4,
				region.getRegionHeight() / 4);
		animationFrames = new TextureRegion[4 * 4];

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				animationFrames[index] = tmp[i][j];
				index++;
			}
		}

		animations[4] = new Animation(0.01125f, animationFrames);

		index = 0;
		// explosion4
		region = effectAtlas.findRegion("explosion4");
		tmp = region.split(region.getRegionWidth() / 4,
				region.getRegionHeight() / 4);
		animationFrames = new TextureRegion[4 * 4];

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				animationFrames[index] = tmp[i][j];
				index++;
			}
		}

		animations[5] = new Animation(0.01125f, animationFrames);

		index = 0;
		// spinblock0
		region = effectAtlas.findRegion("spinblock0");
		tmp = region.split(region.getRegionWidth() / 4,
				region.getRegionHeight() / 4);
		animationFrames = new TextureRegion[4 * 4];

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				animationFrames[index] = tmp[i][j];
				index++;
			}
		}

		// The spin-block sheets fill slots 6 to 9 with the same 0.18 s run, equal to
		// ANIMATION_2_LENGTH.
		animations[6] = new Animation(0.01125f, animationFrames);

		index = 0;
		// spinblock1
		region = effectAtlas.findRegion("spinblock1");
		tmp = region.split(region.getRegionWidth() / 4,
				region.getRegionHeight() / 4);
		animationFrames = new TextureRegion[4 * 4];

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				animationFrames[index] = tmp[i][j];
				index++;
			}
		}

		animations[7] = new Animation(0.01125f, animationFrames);

		index = 0;
		// spinblock2
		region = effectAtlas.findRegion("spinblock2");
		tmp = region.split(region.getRegionWidth() / 4,
				region.getRegionHeight() / 4);
		animationFrames = new TextureRegion[4 * 4];

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				animationFrames[index] = tmp[i][j];
				index++;
			}
		}

		animations[8] = new Animation(0.01125f, animationFrames);

		index = 0;
		// spinblock3
		region = effectAtlas.findRegion("spinblock3");
		tmp = region.split(region.getRegionWidth() / 4,
				region.getRegionHeight() / 4);
		animationFrames = new TextureRegion[4 * 4];

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				animationFrames[index] = tmp[i][j];
				index++;
			}
		}

		animations[9] = new Animation(0.01125f, animationFrames);
		// Fills slot 10, between the spin blocks and the special jewel.
		loadLightning();

		index = 0;
		// special jewel
		region = effectAtlas.findRegion("special_jewel");
		tmp = region.split(region.getRegionWidth() / 4,
				region.getRegionHeight() / 4);
		animationFrames = new TextureRegion[4 * 4];

		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				animationFrames[index] = tmp[i][j];
				index++;
			}
		}

		// Sixteen frames of 0.02 s run for 0.32 s, equal to ANIMATION_4_LENGTH.
		animations[11] = new Animation(0.02f, animationFrames);

	}

	/**
	 * Builds atlas names from the number, so world 3 selects "world3tile" and "timer3". These
	 * replace block slot 4 and extra slot 1, which loadTextures sets to world 1; the sprite arrays
	 * must already exist.
	 */
	public static void loadWorldTexture(int worldnumber) {
		String tilename = "world" + worldnumber + "tile";
		String timername = "timer" + worldnumber;
		blocks_texture[4] = spriteAtlas.createSprite(tilename);
		additionalTextures[1] = spriteAtlas.createSprite(timername);
	}

	/**
	 * Fills every slot of the three sprite arrays from spriteAtlas; the arrays themselves are
	 * allocated in loadAssets, not here.
	 */
	private static void loadTextures() {
		// jewels_texture

		jewels_texture[0] = spriteAtlas.createSprite("timantti");
		jewels_texture[1] = spriteAtlas.createSprite("timantti2");
		jewels_texture[2] = spriteAtlas.createSprite("timantti3");
		jewels_texture[3] = spriteAtlas.createSprite("timantti4");
		jewels_texture[4] = spriteAtlas.createSprite("timantti5");

		// block_texture

		blocks_texture[0] = spriteAtlas.createSprite("testTile0");
		blocks_texture[1] = spriteAtlas.createSprite("testTile1");
		blocks_texture[2] = spriteAtlas.createSprite("testTile2");
		blocks_texture[3] = spriteAtlas.createSprite("testTile3");
		blocks_texture[4] = spriteAtlas.createSprite("world1tile");
		blocks_texture[5] = spriteAtlas.createSprite("green_lock_bars");
		blocks_texture[6] = spriteAtlas.createSprite("blue_lock_bars");
		blocks_texture[7] = spriteAtlas.createSprite("red_lock_bars");
		blocks_texture[8] = spriteAtlas.createSprite("bars");

		// additional textures

		additionalTextures[0] = spriteAtlas.createSprite("hint_glow");
		additionalTextures[1] = spriteAtlas.createSprite("timer1");
		additionalTextures[2] = spriteAtlas.createSprite("metal-background");
		additionalTextures[3] = spriteAtlas
				.createSprite("darkgraybackgroundblock");
		additionalTextures[4] = spriteAtlas.createSprite("component_background");
		additionalTextures[5] = spriteAtlas.createSprite("levelLock");
		additionalTextures[6] = spriteAtlas.createSprite("star1");

		// additional textures

		additionalTextures[7] = spriteAtlas.createSprite("destroyedbars1");
		additionalTextures[8] = spriteAtlas.createSprite("destroyedbars2");

	}

}
