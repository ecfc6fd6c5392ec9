/*
 * Builds the libGDX level-selection screen for one world. The constructor counts the world's level
 * files and loads a world texture. show() builds a scene2d stage with a scrolling two-column grid
 * of level buttons. render() tiles a background over the whole window, then draws the stage into a
 * letterboxed 480x800 viewport that resize() computes. Clicking an unlocked button opens an
 * objectives window whose PLAY button hands off to ScreenManager. show() must run before resize()
 * and render(), because it creates the stage, camera and batch they use; world 0 stands for
 * player-made levels.
 */
package org.JR.jewels_worlds.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Application.ApplicationType;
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
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Random;

import org.JR.jewels_worlds.Assets;
import org.JR.jewels_worlds.Level;
import org.JR.jewels_worlds.LevelData;
import org.JR.jewels_worlds.WorldController;
import org.JR.jewels_worlds.tools.AchievementUnlocker;
import org.JR.jewels_worlds.tools.AdvertisingTool;
import org.JR.jewels_worlds.tools.AnalyticsTool;
import org.JR.jewels_worlds.tools.SaverTool;
import org.JR.jewels_worlds.tools.SoundPlayer;

public class LevelSelectScreen implements Screen, InputProcessor {
	
	/**
	 * Portrait target ratio of 0.6, compared against the window ratio in resize() to decide which
	 * sides get letterbox bars.
	 */
	private static final float ASPECT_RATIO = 480f / 800f;
	private static final int VIRTUAL_WIDTH = 480;
	private static final int VIRTUAL_HEIGHT = 800;
	/**
	 * Raw window size stored by resize(); render() uses it to tile the background past the
	 * letterboxed area.
	 */
	private int REAL_WIDTH;
	private int REAL_HEIGHT;

	/**
	 * Starting value only: the constructor replaces it with a file count, and show() replaces it
	 * again with customLevels_amount for world 0.
	 */
	private int level_amount = 30; 
	private int customLevels_amount = 5; 
	
	private SpriteBatch spritebatch;
	private Stage stage;
	/**
	 * Side length of each square level button; it also sets row height, star size (45 px), row gap
	 * (18 px) and the auto-scroll step (80 px).
	 */
	private float button_w = 180; 
	private int backgroundHeight = 256;
	private int backgroundWidth = 256;		
	private TextButton[] level_buttons;
	/**
	 * Letterbox rectangle in window pixels, rebuilt on every resize() and applied with glViewport
	 * before the stage is drawn.
	 */
	private Rectangle viewport;
	private Camera camera;
	
	private InputMultiplexer myInputMultiplexer;
	private Table container;
	
	/**
	 * During show() this first counts completed levels, and is then turned into a pixel offset for
	 * the scroll pane.
	 */
	private float scrollPosition = 0;
	private boolean comingFromWorldsScreen = false;
	private int worldnumber;
	
	public LevelSelectScreen(int worldnumber, boolean comingFromWorldsScreen){
		this.worldnumber = worldnumber;
		this.comingFromWorldsScreen = comingFromWorldsScreen;

		// get amount of entries in world folder
    	if(Gdx.app.getType() == ApplicationType.Android){
    		// list().length counts every entry in the folder, so each file there is taken to be
    		// one level.
    		level_amount = Gdx.files.internal("data/levels/world"+ worldnumber+"/").list().length;
    	}else if(Gdx.app.getType() == ApplicationType.Desktop){
    		// On desktop the same folder is read relative to the working directory under ./bin.
    		level_amount = Gdx.files.internal("./bin/data/levels/world"+ worldnumber+"/").list().length;
    	}else{
    		level_amount = 30;
    	}

    	// LOAD ONLY NEEDED ASSETS
		if(worldnumber != 0){
			Assets.loadWorldTexture(worldnumber);
		}else{
		//CUSTOM LEVELS
			Assets.loadWorldTexture(( new Random().nextInt(8)+1));
		}
	}

	@Override
	public void render(float delta) {
		camera.update();
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);	
		// Feeds the frame time to SoundPlayer on every frame this screen is shown.
		SoundPlayer.AddMusicPlayTime(delta);
		
		// Tile the background over the whole screen.
		Gdx.gl.glViewport(0, 0, REAL_WIDTH, REAL_HEIGHT);
		spritebatch.begin();
		// The loops run while a tile's start is inside the window, so edge tiles may overhang. For
		// a 720x1280 window: x = 0..2 (768 px wide) and y = 0..4 (1280 px tall), giving 15 tiles.
		for(int y = 0; backgroundHeight * y < REAL_HEIGHT; y++){
			for(int x = 0; backgroundWidth * x < REAL_WIDTH; x++){
				spritebatch.draw(Assets.additionalTextures[2], backgroundWidth * x, 
						backgroundHeight * y, backgroundWidth, backgroundHeight);
			}
		}				
		spritebatch.end();
		
		
		// Draw the stage inside the letterboxed viewport.
		Gdx.gl.glViewport((int) viewport.x, (int) viewport.y,
				(int) viewport.width, (int) viewport.height);
		// The stage is advanced with the graphics delta and then drawn in the virtual 480x800
		// coordinates set in resize().
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		REAL_HEIGHT = height;
    	REAL_WIDTH = width;
    	// The stage keeps a fixed 480x800 coordinate space without preserving aspect; the
    	// glViewport call in render() supplies the letterboxing.
    	stage.setViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, false);
				
		float aspectRatio = (float) width / (float) height;

		Vector2 crop = new Vector2(0f, 0f);
		float scale = 1f;
		// Window wider than 0.6: scale by height and centre horizontally. For 1200x1600 (ratio
		// 0.75), scale = 2, used width = 960 and crop.x = 120. In the other branch, 1080x1920
		// (ratio 0.5625) gives scale = 2.25, used height = 1800 and crop.y = 60.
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
	@Override
	public void show() {
		// On Android, an interstitial is requested every time this screen is shown.
		if(Gdx.app.getType() == ApplicationType.Android){
			AdvertisingTool.getPlatformResolver().showInterstitial();
		}
		camera = new OrthographicCamera(VIRTUAL_WIDTH, VIRTUAL_HEIGHT);
		// Created with zero size; its real coordinate space is assigned in resize().
		stage = new Stage(0, 0, false);
	

		// The stage is added before this class, so widgets see touches first. This class returns
		// false from all its handlers, so it consumes nothing.
		myInputMultiplexer = new InputMultiplexer();
		myInputMultiplexer.addProcessor(stage);
		myInputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(myInputMultiplexer);
		// Routes the Android back key to keyDown instead of letting the system handle it.
		Gdx.input.setCatchBackKey(true);

		container = new Table();
		stage.addActor(container);
		// The container fills the stage; the scroll pane is added to it only after the grid is
		// built.
		container.setFillParent(true);

		
      final Table table = new Table();

      
        final ScrollPane scroll = new ScrollPane(table);
        
        
        // For world 0, a hint spanning both columns replaces the world title, and the level count
        // switches to the fixed customLevels_amount (5), ignoring the folder count.
        if(worldnumber == 0){
    		Label hintLabel;
    		hintLabel= new Label("THESE LEVELS ARE MADE BY OTHER PLAYERS.\n" +
    				"TO CREATE ONE VISIT GAMESITE.EXAMPLE\n" +
    				"AND DOWNLOAD LEVEL EDITOR FOR YOUR PC.", 
    				Assets.skin.get("objective-label",Label.LabelStyle.class));
			hintLabel.setFontScale(0.5f);
			table.add(hintLabel).colspan(2).padBottom(10).padTop(10);
			
        	level_amount = customLevels_amount;
        }
        else if(worldnumber > 0){
        	Label worldName;
			worldName= new Label("WORLD "+ worldnumber, 
					Assets.skin.get("objective-label",Label.LabelStyle.class));
			worldName.setFontScale(1.3f);
			table.add(worldName).colspan(2).padBottom(10).padTop(10);
			
			table.row();
        }
        
        
        //ADD LEVEL-BUTTONS WITH LEVELNUMBER
        int score = 0;
        int stars = 0;
        // Sized level_amount+1 so that level numbers 1..level_amount index the array directly;
        // slot 0 stays empty.
        level_buttons = new TextButton[level_amount+1];
		table.row().height(button_w);	
		// Stays -1 until the first uncompleted level is met, which lets exactly that one extra
		// level open in normal worlds.
		int firstOne = -1;
		for(int i=1; i<level_amount+1; i++) {
            LevelData lvl = SaverTool.getInstance().getLevelData(worldnumber, i);
            
            
            
			level_buttons[i] = new TextButton("", Assets.LevelbuttonStyle);

            // Running totals over all levels, locked or not, saved as the world's score and stars
            // at the end of show().
            score += lvl.getHighscore();
            stars += lvl.getStars();
			
			// Completed levels always open; the first uncompleted one opens and sets firstOne.
			// With levels 1 and 2 done, level 3 is open and level 4 is locked, unless unlockAll is
			// set or this is world 0.
			if(lvl.getCompleted() || firstOne == -1 
					|| Assets.unlockAll || worldnumber==0){
				level_buttons[i].setText("LVL"+i);
				// The level number is stored in the actor name so the listener can parse it back
				// when clicked.
				level_buttons[i].setName(Integer.toString(i));
				level_buttons[i].addListener(new ClickListener()
	            {
	               public void clicked(InputEvent event, float x, float y)
	               {
	            	   boolean lastLevel = false;
	            	   // The last level is recognised by its number equalling level_amount; the
	            	   // flag is passed on to the game screen.
	            	   if(Integer.parseInt(event.getListenerActor().getName()) == level_amount)
	            		   lastLevel = true;
	            	   showObjectiveWindow(Integer.parseInt(event.getListenerActor().getName()), lastLevel);
	               }
	            });
				if(lvl.getCompleted()){
					
					// One star image per earned star, each a quarter of the button side, in a row
					// inside the button.
					Table t = new Table();
					for(int x = 0; x < lvl.getStars(); x++){
						Image im = new Image(Assets.additionalTextures[6]);
						t.add(im).pad(1).width(button_w/4).height(button_w/4);
					}
					
					// The 90 px top padding pushes the stars, and the score label below them, into
					// the lower part of the button.
					level_buttons[i].stack(t).expand().
		    	    fill().padTop(90);
					
					level_buttons[i].row();
					
					Label l = new Label(Integer.toString(lvl.getHighscore()), Assets.skin);
					l.setAlignment(Align.center);
					l.setFontScale(0.5f);
					level_buttons[i].stack(l).expand().
		    	    fill().padTop(90);
					// Only completed levels are counted here; the first open, uncompleted level is
					// not.
					scrollPosition++;
				}else{
					firstOne = i;
				}
			} else {
				// Locked levels show a half-size image and are disabled, so they receive no click
				// listener.
				Image im = new Image(Assets.additionalTextures[5]); 
				
	    	    level_buttons[i].stack(im).
	    	    width(button_w/2).height(button_w/2);
				level_buttons[i].setDisabled(true);
				
			}
			table.add(level_buttons[i]).size(button_w, button_w).expandX(); 	
			// A new row after every even level keeps two columns: 1 and 2 share a row, then 3 and
			// 4.
			if(i%2 == 0){
				table.row().height(button_w).padTop(button_w/10);
			}
		}

		
		//ACHIEVEMENTS
		System.out.println("SCROLLI "+ scrollPosition+ " " +
				"worldnumber"+worldnumber);
		// The world 8 achievement is triggered when world 8 is opened with no completed level
		// counted.
		if(scrollPosition == 0&&worldnumber ==8){
			AchievementUnlocker.getInstance().unlockWorldAchievement(8);
		}
		
		// Horizontal scrolling is off and vertical scrolling stays on.
		scroll.setScrollingDisabled(true, false);
        // Lays out the pane now so that setScrollY below works on the measured content.
        scroll.validate();


		// AUTO SCROLL to last uncompleted level
		if(scrollPosition != 0 && scrollPosition != 1){
			// Counts of 0 or 1 skip scrolling. An odd count is rounded up to the next even number,
			// so the offset lands on a whole two-button row.
			if(scrollPosition%2 ==0){
			}else{
				scrollPosition += 1;
			}
			// Each counted level adds button_w-100 = 80 px. For example, 5 completed levels
			// becomes 6, giving a 480 px scroll.
			scrollPosition *= button_w-100;
		    scroll.setScrollY(scrollPosition);
		}

		container.add(scroll).expand().fill().colspan(4);
        // Created here, so render() relies on show() having run first.
        spritebatch = new SpriteBatch();
        
        // Offered when more than 4 levels are completed overall and the unlock is not yet stored;
        // it reappears on each visit until OK records it.
        if(!SaverTool.getInstance().getPowerUpsUnlocked()
        		&& SaverTool.getInstance().getCompletedLevelAmount()>4){
        	unlockPowerUpsDialog();
        }
        
        // The review prompt is skipped when the screen was opened from the worlds screen.
        if(SaverTool.getInstance().getReviewDialog()
        		&& !comingFromWorldsScreen){
        	showReviewDialog();
        }
        
		// SAVE WORLD SCORE		
        SaverTool.getInstance().compareWorldScoreAndSubmit(worldnumber, score);
        // Stores the world totals as a LevelData built from the summed high score and stars.
        SaverTool.getInstance().saveWorld(worldnumber,  new LevelData(score, stars));
        
        // Opening world n triggers the achievement for world n-1.
        if(worldnumber > 1){
        	AchievementUnlocker.getInstance().unlockWorldAchievement(worldnumber-1);
        }
	}
	

	/**
	 * Loads the level through WorldController to read its limiter flags. It then lists one label
	 * per active objective, plus the creator for world 0, above CLOSE and PLAY buttons. The window
	 * is packed and centred in the 480x800 stage.
	 */
	public void showObjectiveWindow(final int levelnumber, final boolean lastLevel){
		WorldController wController = new WorldController();
		Level lvl = wController.getWorld(50, worldnumber, levelnumber);
		
		
		final Window window = new Window("Dialog", Assets.skin);
		window.setWidth(440);
		window.setHeight(300);
		window.defaults().spaceBottom(10);
		window.defaults().spaceTop(10);
		window.getBackground().setMinHeight(300);
		window.getBackground().setMinWidth(480);
		// The top row is padded by the height of "LEVEL" in label-font, so the first label sits
		// clear of the window frame.
		window.row().padTop(Assets.skin.getFont("label-font").getBounds("LEVEL").height);
		
		Label titleLabel;
		float scale = 0.80f;
		titleLabel = new Label("LEVEL "+levelnumber+" OBJECTIVES", 
				Assets.skin.get("objective-label",Label.LabelStyle.class));
		window.add(titleLabel).width(180).align(Align.center);
		window.row();
		
		if(lvl.getBlocksLimitter()){
			Label blockLabel;
			blockLabel= new Label("REMOVE ALL BLOCKS", 
					Assets.skin.get("objective-label",Label.LabelStyle.class));
			blockLabel.setFontScale(scale);
			window.add(blockLabel).width(100).align(Align.center);
			window.row();
		}
		
		if(lvl.getMovesLimitter()){
			Label movesLabel;
			movesLabel= new Label("MOVESLIMIT "+lvl.getMoves(), 
					Assets.skin.get("objective-label",Label.LabelStyle.class));
			movesLabel.setFontScale(scale);
			window.add(movesLabel).width(100).align(Align.center);
			window.row();
		}				

		if(lvl.getTimeLimitter()){
			Label timeLabel;
			timeLabel= new Label("TIMELIMIT "+lvl.getTimeLimit()+" SECONDS", 
					Assets.skin.get("objective-label",Label.LabelStyle.class));
			timeLabel.setFontScale(scale);
			window.add(timeLabel).width(100).align(Align.center);
			window.row();
		}				

		
		if(lvl.getScoreLimitter()){
			Label scoreLabel;
			scoreLabel= new Label("SCORELIMIT "+lvl.getScoreLimit(), 
					Assets.skin.get("objective-label",Label.LabelStyle.class));
			scoreLabel.setFontScale(scale);
			window.add(scoreLabel).width(100).align(Align.center);
			window.row();
		}		
		
		if(worldnumber==0){
			Label creatorLabel;
			creatorLabel= new Label("CREATOR: "+lvl.getCreator(), 
					Assets.skin.get("objective-label",Label.LabelStyle.class));
			creatorLabel.setFontScale(0.8f);
			window.add(creatorLabel).width(180).align(Align.center);
			window.row();
		}
		
		
		
		final TextButton closeButton= new TextButton("CLOSE", Assets.skin.get("level-button", TextButtonStyle.class));
		closeButton.addListener(new ClickListener()
        {
           public void clicked(InputEvent event, float x, float y)
           {
        	   window.setVisible(false);
           }
        });
		window.add(closeButton).padRight(50).width(180).height(100).padBottom(10);
		final TextButton playButton = new TextButton("PLAY", Assets.skin.get("level-button", TextButtonStyle.class));
		playButton.addListener(new ClickListener()
        {
           public void clicked(InputEvent event, float x, float y)
           {
        	   // On Android, the level-completed flag in the advertising resolver is cleared
        	   // before the game screen starts.
        	   if(Gdx.app.getType() == ApplicationType.Android){
        		   AdvertisingTool.getPlatformResolver().setLevelCompleted(false);
        	   }
        	   ScreenManager.getInstance().showGameScreen(worldnumber, levelnumber, lastLevel);
           }
        });
		window.add(playButton).width(180).height(100).padBottom(10);	
		
		window.row();
		window.pack();
		window.setTitle("");
		
		// Centring uses virtual stage coordinates. The background's 480 px minimum width means a
		// packed width of 480 gives x = 0.
		window.setX((VIRTUAL_WIDTH - window.getWidth()) / 2f);
        window.setY((VIRTUAL_HEIGHT - window.getHeight()) / 2f);
        stage.addActor(window);
	}
	
	
	
	/**
	 * Shows a fixed text window announcing power-ups and a 15-gem reward; its single OK button is
	 * the only way to close it.
	 */
	public void unlockPowerUpsDialog(){
		final Window window = new Window("Dialog", Assets.skin);
		window.setWidth(480);
		window.setHeight(300);
		window.defaults().spaceBottom(10);
		window.defaults().spaceTop(10);
		window.getBackground().setMinHeight(300);
		window.getBackground().setMinWidth(480);
		window.row().padTop(Assets.skin.getFont("label-font").getBounds("LEVEL").height);
		window.pack();
		
		float scale = 0.75f;
		
		Label titleLabel;
		titleLabel = new Label("POWER-UPS UNLOCKED!", 
				Assets.skin.get("objective-label",Label.LabelStyle.class));
		window.add(titleLabel).colspan(2);
		window.row();
		
			Label unlockedLabel;
			unlockedLabel= new Label("YOU CAN NOW USE POWER-UPS", 
					Assets.skin.get("objective-label",Label.LabelStyle.class));
			unlockedLabel.setFontScale(scale);
			window.add(unlockedLabel).colspan(2);
			window.row();
		
			Label boughtLabel;
			boughtLabel= new Label("POWER-UPS CAN BE BOUGHT", 
					Assets.skin.get("objective-label",Label.LabelStyle.class));
			boughtLabel.setFontScale(scale);
			window.add(boughtLabel).colspan(2);
			window.row();
		
			Label gemsLabel;
			gemsLabel= new Label("WITH GEMS INSIDE THE GAME", 
					Assets.skin.get("objective-label",Label.LabelStyle.class));
			gemsLabel.setFontScale(scale);
			window.add(gemsLabel).colspan(2);
			window.row();
		

			Label rewardLabel;
			rewardLabel= new Label("REWARD: "+15+" GEMS", 
					Assets.skin.get("objective-label",Label.LabelStyle.class));
			rewardLabel.setFontScale(scale);
			window.add(rewardLabel).colspan(2);
			window.row();			
		
		final TextButton closeButton= new TextButton("OK", Assets.skin.get("level-button", TextButtonStyle.class));
		closeButton.addListener(new ClickListener()
        {
           public void clicked(InputEvent event, float x, float y)
           {
        	   // The unlock is written before the window is hidden, so show() stops offering this
        	   // dialog on later visits.
        	   SaverTool.getInstance().unlockPowerUps();
        	   window.setVisible(false);
           }
        });
		window.add(closeButton).padRight(50).width(180).height(100).padBottom(10).colspan(2);
		
		
		window.row();
		window.pack();
		window.setTitle("");
		
		window.setX((VIRTUAL_WIDTH - window.getWidth()) / 2f);
        window.setY((VIRTUAL_HEIGHT - window.getHeight()) / 2f);
        stage.addActor(window);
	}
	
	
	
	/**
	 * Shows a review request with CLOSE and REVIEW buttons; the store name in the text depends on
	 * the platform type.
	 */
	public void showReviewDialog(){
		final Window window = new Window("Dialog", Assets.skin);
		window.setWidth(480);
		window.setHeight(300);
		window.defaults().spaceBottom(10);
		window.defaults().spaceTop(10);
		window.getBackground().setMinHeight(300);
		window.getBackground().setMinWidth(480);
		window.row().padTop(Assets.skin.getFont("label-font").getBounds("LEVEL").height);
		window.pack();
		
		float scale = 0.85f;
		
		String store = "UNKNOWN";
        if(Gdx.app.getType() == ApplicationType.WebGL){
        }
        
        // Desktop counts only when the Assets flag is set. Any platform not matched by an earlier
        // branch, including desktop without the flag, gets the same text as that first branch.
        if(Gdx.app.getType() == ApplicationType.Desktop && Assets.ChromeWebStore){
			store =  "CHROME WEB STORE";
		}else if(Gdx.app.getType() == ApplicationType.Android){
			store =  "GOOGLE PLAY";
		}else if(Gdx.app.getType() == ApplicationType.iOS){
			store =  "APPLE-STORE";
		}else{
			store =  "CHROME WEB STORE";
		}
		
		Label titleLabel;
		titleLabel = new Label("ENJOYING THE GAME?", 
				Assets.skin.get("objective-label",Label.LabelStyle.class));
		window.add(titleLabel).colspan(2);
		window.row();
		
			Label likeLabel;
			likeLabel= new Label("IF YOU LIKE THE GAME", 
					Assets.skin.get("objective-label",Label.LabelStyle.class));
			likeLabel.setFontScale(scale);
			window.add(likeLabel).colspan(2);
			window.row();
		

			Label reviewLabel;
			reviewLabel= new Label("PLEASE REVIEW IT", 
					Assets.skin.get("objective-label",Label.LabelStyle.class));
			reviewLabel.setFontScale(scale);
			window.add(reviewLabel).colspan(2);
			window.row();
		
			Label storeLabel;
			storeLabel= new Label("TROUGH "+store, 
					Assets.skin.get("objective-label",Label.LabelStyle.class));
			storeLabel.setFontScale(scale);
			window.add(storeLabel).colspan(2);
			window.row();
		
			Label thanksLabel;
			thanksLabel= new Label("THANK YOU!", 
					Assets.skin.get("objective-label",Label.LabelStyle.class));
			thanksLabel.setFontScale(scale);
			window.add(thanksLabel).colspan(2);
			window.row();
		
		
		final TextButton closeButton= new TextButton("CLOSE", Assets.skin.get("level-button", TextButtonStyle.class));
		closeButton.addListener(new ClickListener()
        {
           public void clicked(InputEvent event, float x, float y)
           {
        	   window.setVisible(false);
           }
        });
		window.add(closeButton).padRight(50).width(180).height(100).padBottom(10);
		final TextButton reviewButton = new TextButton("REVIEW", Assets.skin.get("level-button", TextButtonStyle.class));
		reviewButton.addListener(new ClickListener()
        {
           public void clicked(InputEvent event, float x, float y)
           {
        	   // REVIEW opens the store through the analytics resolver, then passes -1000 to
        	   // SaverTool.levelCompleted before hiding the window.
        	   AnalyticsTool.getPlatformResolver().openStore();
        	   SaverTool.getInstance().levelCompleted(-1000);
        	   window.setVisible(false);
           }
        });
		window.add(reviewButton).width(180).height(100).padBottom(10);	
		
		window.row();
		window.pack();
		window.setTitle("");
		
		window.setX((VIRTUAL_WIDTH - window.getWidth()) / 2f);
        window.setY((VIRTUAL_HEIGHT - window.getHeight()) / 2f);
        stage.addActor(window);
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
		// Releases the stage and batch that show() created.
		stage.dispose();
		spritebatch.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back or Escape returns to the world menu from numbered worlds, and to the main menu from
		// custom levels.
		if(keycode == Keys.BACK || keycode == Keys.ESCAPE){
			if(worldnumber != 0){
				ScreenManager.getInstance().showWorldMenuScreen();
			}
			else{
				ScreenManager.getInstance().showMainMenuScreen();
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

	/**
	 * The remaining handlers all return false, so input not taken by the stage passes through
	 * unhandled.
	 */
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
