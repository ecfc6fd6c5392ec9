/*
 * Checks, under Robolectric, that the asset files the game loads exist and fit together, read with
 * libGDX's own parsers so no GL context is needed. Each test first starts MainActivity through
 * MainActivityTest.start before any Gdx.files call. The atlas helper parses an atlas, checks its
 * page sizes and returns its regions by name for assertHolds. The sound test counts the media
 * players SoundPlayer creates and follows the menu music through the sound setting and its fade.
 */
package org.JR.jewels_worlds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Page;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Region;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import org.JR.jewels_worlds.tools.SaverTool;
import org.JR.jewels_worlds.tools.SoundPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The files the game's start loads, read with libGDX's own parsers (no GL runs in Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

	/**
	 * Region names that both component atlases, full and low resolution, must contain; a missing
	 * one fails with its name as the message.
	 */
	private static final String[] COMPONENTS = {"timantti", "timantti2", "timantti3", "timantti4", "timantti5",
			"testTile0", "testTile1", "testTile2", "testTile3", "world1tile", "world2tile", "world3tile", "world4tile",
			"world5tile", "world6tile", "world7tile", "world8tile", "green_lock_bars", "blue_lock_bars", "red_lock_bars",
			"bars", "hint_glow", "timer1", "timer2", "timer3", "timer4", "timer5", "timer6", "timer7", "timer8",
			"metal-background", "darkgraybackgroundblock", "component_background", "levelLock", "star0", "star1",
			"destroyedbars1", "destroyedbars2"};
	/**
	 * Region names both effect atlases must contain, each also needing a width and height
	 * divisible by 4.
	 */
	private static final String[] EFFECTS = {"explosion0", "explosion1", "explosion2", "explosion3", "explosion4",
			"spinblock0", "spinblock1", "spinblock2", "spinblock3", "lightning", "special_jewel"};

	/** Reads an atlas, checking that each page is a power of two on both sides (OpenGL ES 1). */
	private static Map<String, Region> atlas(String path) throws IOException {
		FileHandle file = Gdx.files.internal(path);
		// Parsed without flipping; page images are looked up in the atlas file's own folder.
		TextureAtlasData data = new TextureAtlasData(file, file.parent(), false);
		for (Page page : data.getPages()) {
			// A PNG opens with an 8-byte signature, then the IHDR chunk's 4-byte length and 4-byte
			// type, so skipping 16 bytes lands on the big-endian width and height that readInt
			// reads.
			DataInputStream png = new DataInputStream(page.textureFile.read());
			png.skipBytes(16);
			int width = png.readInt(), height = png.readInt();
			png.close();
			// A power of two has one bit set, so x & (x - 1) is 0: 512 & 511 = 0 passes, while 600
			// & 599 = 512 fails. A size of 0 would also pass.
			assertEquals(page.textureFile + " width", 0, width & (width - 1));
			assertEquals(page.textureFile + " height", 0, height & (height - 1));
		}
		// Keyed by name, so when an atlas repeats a name, as indexed regions do, the last one read
		// wins.
		Map<String, Region> regions = new HashMap<String, Region>();
		for (Region region : data.getRegions()) regions.put(region.name, region);
		return regions;
	}

	private static void assertHolds(Map<String, Region> regions, String... names) {
		for (String name : names) assertNotNull(name, regions.get(name));
	}

	/** Robolectric's media player needs a length for each file it opens: every sound lasts 3 s. */
	static void giveSoundsALength() {
		// MediaInfo(3000, 0) gives every data source a 3000 ms length and no preparation delay;
		// being set on the shadow class, it holds for all players created afterwards, and
		// LevelsTest relies on it too.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public MediaInfo get(DataSource source) {
				return new MediaInfo(3000, 0);
			}
		});
	}

	@Test
	public void atlasesHoldEveryRegionTheGameCutsOut() throws IOException {
		MainActivityTest.start();
		for (String path : new String[] {"data/components.atlas", "data/components_lowres.atlas"}) {
			assertHolds(atlas(path), COMPONENTS);
		}
		for (String path : new String[] {"data/effects1.atlas", "data/effects_lowres.atlas"}) {
			Map<String, Region> effects = atlas(path);
			assertHolds(effects, EFFECTS);
			for (String name : EFFECTS) {
				assertEquals(name, 0, effects.get(name).width % 4);
				assertEquals(name, 0, effects.get(name).height % 4);
			}
			assertEquals(0, effects.get("thunder_sign").width % 2);
			assertEquals(0, effects.get("thunder_sign").height % 2);
		}
		assertHolds(atlas("data/HTML5Banners.atlas"), "gemstore", "gembanner");
		assertHolds(atlas("data/marketComponents.atlas"), "pileOfgems", "bagOfgems", "sackOfgems", "chestOfgems");
	}

	@Test
	public void skinNamesEveryStyleWithItsFontAndDrawables() throws IOException {
		MainActivityTest.start();
		Map<String, Region> regions = atlas("data/skin/uiskin.atlas");
		// A nine-patch region carries four split values, left, right, top and bottom, so
		// new_BUTTON must be read as a nine-patch.
		assertEquals(4, regions.get("new_BUTTON").splits.length);
		assertHolds(regions, "gem");

		// The skin is read as raw JSON, so the links are followed by hand: a style's font must be
		// a key under the BitmapFont section, and its drawables must be regions of uiskin.atlas.
		JsonValue skin = new JsonReader().parse(Gdx.files.internal("data/skin/uiskin.json"));
		JsonValue fonts = skin.get("com.badlogic.gdx.graphics.g2d.BitmapFont");
		for (String font : new String[] {"button-font", "main-header-font", "label-font"}) {
			assertTrue(font, Gdx.files.internal(fonts.get(font).getString("file")).exists());
		}
		JsonValue buttons = skin.get("com.badlogic.gdx.scenes.scene2d.ui.TextButton$TextButtonStyle");
		for (String name : new String[] {"default", "fb-button", "sound-button", "level-button", "restart-button",
				"specialjewel3-button", "h-lightning-button", "v-lightning-button"}) {
			JsonValue style = buttons.get(name);
			assertNotNull(name, fonts.get(style.getString("font")));
			assertHolds(regions, style.getString("up"), style.getString("down"));
		}
		// Only sound-button is also required to have a checked drawable.
		assertHolds(regions, buttons.get("sound-button").getString("checked"));
		JsonValue labels = skin.get("com.badlogic.gdx.scenes.scene2d.ui.Label$LabelStyle");
		for (String name : new String[] {"default", "objective-label", "pause-menu"}) {
			assertNotNull(name, fonts.get(labels.get(name).getString("font")));
		}
		JsonValue window = skin.get("com.badlogic.gdx.scenes.scene2d.ui.Window$WindowStyle").get("default");
		assertHolds(regions, window.getString("background"));
		assertNotNull(fonts.get(window.getString("titleFont")));
		JsonValue field = skin.get("com.badlogic.gdx.scenes.scene2d.ui.TextField$TextFieldStyle").get("default");
		assertNotNull(fonts.get(field.getString("font")));
	}

	@Test
	public void fontReadsWithItsPage() {
		MainActivityTest.start();
		// Parsing the .fnt alone, without flipping, yields its page path resolved beside the .fnt
		// file and its glyph table; no texture is created.
		BitmapFont.BitmapFontData font = new BitmapFont.BitmapFontData(Gdx.files.internal("data/fonts/FONT.fnt"), false);
		assertEquals("data/fonts/FONT.png", font.getImagePath());
		assertTrue(Gdx.files.internal(font.getImagePath()).exists());
		assertNotNull(font.getGlyph('A'));
	}

	@Test
	public void soundsLoadAndPlayOnlyWithSoundOn() {
		MainActivityTest.start();
		giveSoundsALength();
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Records every MediaPlayer created from here on in creation order, so players.get(0) is
		// the first one loadSounds makes, which the checks below treat as the menu music.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		SoundPlayer.loadSounds();
		assertEquals(4, players.size());
		// Only has to run without throwing; nothing about the effect is asserted.
		SoundPlayer.playSoundEffect(3);

		SaverTool.getInstance().saveSound(false);
		SoundPlayer.playMenuMusic();
		// With sound saved off, playMenuMusic leaves the player stopped; saving it on and calling
		// again starts it.
		assertFalse(players.get(0).isPlaying());
		SaverTool.getInstance().saveSound(true);
		SoundPlayer.playMenuMusic();
		assertTrue(players.get(0).isPlaying());
		// the fade before the next track stops at silence
		for (int second = 0; second < 94; second++) SoundPlayer.AddMusicPlayTime(1);
		// After 94 one-unit steps the left volume must be exactly 0, with no tolerance.
		assertEquals(0f, shadowOf(players.get(0)).getLeftVolume(), 0f);
	}
}
