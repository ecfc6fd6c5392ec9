/*
 * Builds one shared scene2d gem store stage on a 480x800 virtual canvas. The constructor runs
 * loadStore, which lays out the title, the current gem count with a gem icon, and a close button
 * that only clears Assets.showStore. On any platform but WebGL it adds a 2x2 grid of four package
 * buttons that pass their index to InAppPurchaseTool. On WebGL it adds a code field and a submit
 * button that check a key, record it through SaverTool and credit its gems. The owner must feed
 * addTime so the purchase cooldown in timer can advance, and getStore refreshes the gem count
 * before it returns the stage.
 */
package org.JR.jewels_worlds.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import org.JR.jewels_worlds.Assets;
import org.JR.jewels_worlds.tools.HTML5KeyValidator;
import org.JR.jewels_worlds.tools.InAppPurchaseTool;
import org.JR.jewels_worlds.tools.SaverTool;

public class StoreStage {
	
	/**
	 * Null until the first getInstance call, and set back to null by dispose so the next
	 * getInstance builds a fresh store.
	 */
	private static StoreStage instance;
	
	private Stage Store;
	private Label gemAmountLabel,keycodeLabel;
	private TextField HTML5keycode;
	private Image gem;
	
	/**
	 * Seconds since the last accepted purchase click. It starts at exactly 1.5, so the strict
	 * timer>1.5 check passes only after addTime has added some positive delta.
	 */
	private float timer;
	/**
	 * Keeps a second dispose call from disposing the same Stage again.
	 */
	private boolean disposed;
	
	/**
	 * Package button size in virtual units; the logo inside is sized from button_w, and the grid
	 * offsets are computed from both values.
	 */
	private int button_w=230;
	private int button_h=310;
	/**
	 * Created only in the non-WebGL branch, so it stays null on WebGL.
	 */
	private TextButton[] buy_package_button;

	private final int VIRTUAL_WIDTH = 480;
	private final int VIRTUAL_HEIGHT = 800;
	
	
	
	public StoreStage() {
		timer=1.5f;
		disposed=false;
		loadStore();
	}
	
	/**
	 * Nothing in this class advances timer, so purchase clicks stay blocked until the caller adds
	 * frame time here.
	 */
	public void addTime(float delta){
		timer+=delta;
	}
	
	public static StoreStage getInstance(){
		
		if(instance==null){
			instance=new StoreStage();
		}
		
		return instance;
	}
	
	public void dispose(){
		if(!disposed){
			Store.dispose();
			instance=null;
			disposed=true;
		}
	}
	
	/**
	 * Requires buy_package_button to already hold four built buttons, because every label and logo
	 * array has a fixed length of 4 indexed by the same i. Each button is filled as a table: a
	 * title row spanning two columns, a logo row, the gem amount beside a gem icon, then a price
	 * row.
	 */
	public void createBuyButtons(){
		Label[] titleLabel=new Label[4],gem_amount_Label=new Label[4],priceLabel=new Label[4];
		
		Image[] logo=new Image[4];
		logo[0]=new Image(Assets.MarketGraphics.createSprite("pileOfgems"));
		logo[1]=new Image(Assets.MarketGraphics.createSprite("bagOfgems"));
		logo[2]=new Image(Assets.MarketGraphics.createSprite("sackOfgems"));
		logo[3]=new Image(Assets.MarketGraphics.createSprite("chestOfgems"));
		

		titleLabel[0] = new Label("PILE OF GEMS", Assets.skin.get("objective-label", LabelStyle.class));
		gem_amount_Label[0] = new Label(" 50", Assets.skin.get("objective-label", LabelStyle.class));
		priceLabel[0] = new Label("2.99$", Assets.skin.get("objective-label", LabelStyle.class));
		
		titleLabel[1] = new Label("BAG OF GEMS", Assets.skin.get("objective-label", LabelStyle.class));
		gem_amount_Label[1] = new Label(" 200", Assets.skin.get("objective-label", LabelStyle.class));
		priceLabel[1] = new Label("9.99$", Assets.skin.get("objective-label", LabelStyle.class));
		
		titleLabel[2] = new Label("SACK OF GEMS", Assets.skin.get("objective-label", LabelStyle.class));
		gem_amount_Label[2] = new Label(" 500", Assets.skin.get("objective-label", LabelStyle.class));
		priceLabel[2] = new Label("19.99$", Assets.skin.get("objective-label", LabelStyle.class));
		
		titleLabel[3] = new Label("CHEST OF GEMS", Assets.skin.get("objective-label", LabelStyle.class));
		gem_amount_Label[3] = new Label(" 2000", Assets.skin.get("objective-label", LabelStyle.class));
		priceLabel[3] = new Label("29.99$", Assets.skin.get("objective-label", LabelStyle.class));
		// Only the fourth package's price is tinted.
		priceLabel[3].setColor(Color.GREEN);

		float padding=40f;
		for (int i = 0; i < buy_package_button.length; i++) {
			
			titleLabel[i].setFontScale(0.65f);
			// colspan(2) matches the two cells of the amount row (label and icon), so the title
			// stays centred across the whole button.
			buy_package_button[i].stack(titleLabel[i]).expand().padTop(1.3f*padding).colspan(2);
			buy_package_button[i].row();
			
			// A square logo of half the button width, 115x115 for button_w=230.
			buy_package_button[i].stack(logo[i]).width(button_w*0.5f).height(button_w*0.5f).expandX().colspan(2).padTop(padding);
			buy_package_button[i].row();
			
			buy_package_button[i].stack(gem_amount_Label[i]).padTop(0).align(Align.center).padLeft(padding*1.2f);
			
			buy_package_button[i].stack(new Image(Assets.gem_image.getDrawable())).size(50,50).padTop(0).align(Align.center);

			buy_package_button[i].row();
			buy_package_button[i].stack(priceLabel[i]).expand().padTop(padding).colspan(2);
			
			buy_package_button[i].setColor(Color.DARK_GRAY);
		}
	}
	
	public void loadStore(){
		
		// Created with zero size; its virtual size is set by setViewport at the end of loadStore.
		Store=new Stage(0f, 0f, false);
		
		Label storeLabel=new Label("STORE", Assets.skin.get("objective-label", LabelStyle.class));
		storeLabel.setFontScale(1.2f);
		storeLabel.pack();
		
		// Centres the title horizontally and puts its top edge at the top of the virtual screen.
		storeLabel.setPosition((VIRTUAL_WIDTH-storeLabel.getWidth())/2,VIRTUAL_HEIGHT-storeLabel.getHeight());
		Store.addActor(storeLabel);
        
		gemAmountLabel = new Label(Integer.toString(SaverTool.getInstance().getGemAmount()), Assets.skin.get("objective-label", LabelStyle.class));
		gemAmountLabel.setHeight(storeLabel.getHeight());
		// Centres the label and icon as one group, whose width is the label width plus the icon
		// (0.6 of the label height) plus a gap (0.1 of it). For a 30-wide, 40-high label:
		// x=(480-30-24-4)/2=211.
		gemAmountLabel.setPosition((VIRTUAL_WIDTH-gemAmountLabel.getWidth()-gemAmountLabel.getHeight()*0.6f-gemAmountLabel.getHeight()*0.1f)/2, storeLabel.getY()-gemAmountLabel.getHeight()/1.3f);
		gemAmountLabel.setFontScale(0.8f);
		gemAmountLabel.pack();

		gem = new Image(Assets.gem_image.getDrawable());
		// The icon size is taken from the packed label height, so it follows the 0.8 font scale.
		gem.setSize(gemAmountLabel.getHeight()*0.6f, gemAmountLabel.getHeight()*0.6f);
		gem.setPosition(gemAmountLabel.getRight()+gemAmountLabel.getHeight()*0.1f, gemAmountLabel.getY()+(gemAmountLabel.getHeight()-gem.getHeight())/2);
        
        TextButton closeButton=new TextButton("X", Assets.LevelbuttonStyle);
        closeButton.setSize(60,60);
        closeButton.setPosition(VIRTUAL_WIDTH-closeButton.getWidth(), VIRTUAL_HEIGHT - closeButton.getHeight());
        
        closeButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
            	// Closing only flips the shared flag; the stage is kept so it can be shown again.
            	if(Assets.showStore){
            		Assets.showStore=false;
            	}
            }
        });
        
        Store.addActor(closeButton);
        Store.addActor(gemAmountLabel);
        Store.addActor(gem);
       
        
        
        if(Gdx.app.getType()!=Application.ApplicationType.WebGL){
		        buy_package_button=new TextButton[4];
		        
			    for (int i = 0; i < buy_package_button.length; i++) {
			    	
			    	buy_package_button[i]=new TextButton("", Assets.LevelbuttonStyle);
			    	buy_package_button[i].setWidth(button_w);
			    	buy_package_button[i].setHeight(button_h);
				}
			    
			    createBuyButtons();
		        
			    // Top-left button: x=(480-460)/2=10, y=800-310-(800-620)/2-0.8h=400-0.8h, where h
			    // is the gem label height.
			    int x=(VIRTUAL_WIDTH-button_w*2)/2;
			    int y=(int) (VIRTUAL_HEIGHT-button_h-(VIRTUAL_HEIGHT-button_h*2)/2-gemAmountLabel.getHeight()*0.8f);
			    int position=0;
			    for (int i = 0; i <buy_package_button.length/2; i++) {
			    	
			    	for (int j = 0; j < buy_package_button.length/2; j++) {
				    	buy_package_button[position].setPosition(x, y);
						// The name carries the index 0..3 that the click handler parses and passes
						// to openStore.
						buy_package_button[position].setName(Integer.toString(position));
						
						buy_package_button[position].addListener(new ClickListener() {
						    public void clicked(InputEvent event, float x, float y) {
				            	// Acts only while the store is shown and the cooldown has passed;
				            	// resetting timer blocks further purchase clicks until 1.5 more
				            	// seconds arrive through addTime.
				            	if(Assets.showStore && timer>1.5f){
				            		InAppPurchaseTool.getPlatformResolver().openStore(Integer.parseInt(event.getListenerActor().getName()));
				            		timer=0f;
				            	}
						    }
				        });
						Store.addActor(buy_package_button[position]);
						
						
						
						// Moves to the second column: 230+10+20/3≈246.67, truncated to 246.
						x=(int) (button_w+x+(VIRTUAL_WIDTH-button_w*2)/3.f);
						position++;
					}
					// Moves to the second row one full button height lower and returns x to the
					// left margin of 10.
					y=y-button_h;
					x=(VIRTUAL_WIDTH-button_w*2)/2;
				}
			    
			    Label bottomLabel=new Label("ALL PURCHASES REMOVE ADS", Assets.skin.get("objective-label", LabelStyle.class));
		        bottomLabel.setFontScale(0.7f);
		        bottomLabel.pack();
		        bottomLabel.setPosition((VIRTUAL_WIDTH-bottomLabel.getWidth())/2, bottomLabel.getHeight()/10);
		        
		        Store.addActor(bottomLabel);
        }else{
        	// WebGL path: the grid is replaced by a banner and a code redemption form.
        	TextButton submitButton=new TextButton("SUBMIT",  Assets.skin.get("level-button", TextButton.TextButtonStyle.class));
        	submitButton.setWidth(288f);
        	submitButton.setPosition((VIRTUAL_WIDTH-submitButton.getWidth())/2, 0);
        	
        	
        	Image gemBanner=new Image(Assets.HTML5Banner.createSprite("gemstore"));
        	gemBanner.setSize(VIRTUAL_WIDTH*0.7f, VIRTUAL_WIDTH*0.7f);
        	gemBanner.setPosition((VIRTUAL_WIDTH-gemBanner.getWidth())/2, gemAmountLabel.getY()-gemBanner.getHeight());
        	Store.addActor(gemBanner);
        	
        	HTML5keycode=new TextField("", Assets.skin);
        	HTML5keycode.setWidth(VIRTUAL_WIDTH*0.9f);
        	// The field sits 10 units above the submit button, and keycodeLabel sits 10 units
        	// above the field.
        	HTML5keycode.setPosition((VIRTUAL_WIDTH-HTML5keycode.getWidth())/2, submitButton.getTop()+10);
        	
        	keycodeLabel = new Label("ENTER CODE:", Assets.skin.get("objective-label", LabelStyle.class));
        	keycodeLabel.setPosition((VIRTUAL_WIDTH-keycodeLabel.getWidth())/2, HTML5keycode.getTop()+10);
        	
        	
        	submitButton.addListener(new ClickListener(){
        		@Override
        		public void clicked(InputEvent event, float x, float y) {
        			String key=HTML5keycode.getText();
        			// The order is validate, reject reuse, then save the key before crediting, so
        			// the same key is refused on later submits.
        			if(HTML5KeyValidator.validateKey(key)){
        				if(!SaverTool.getInstance().isHTML5keyUsed(key)){
        					SaverTool.getInstance().saveHMTL5key(key);
        					keycodeLabel.setText("You got "+HTML5KeyValidator.getGemAmount(key)+" gems");
        					keycodeLabel.pack();
        					// Packing after setText gives the new width, so the message can be
        					// centred again.
        					keycodeLabel.setPosition((VIRTUAL_WIDTH-keycodeLabel.getWidth())/2, HTML5keycode.getTop()+10);
        					
        					HTML5keycode.setText("");
        					
        					// The new total is the stored amount plus the key's amount;
        					// refreshGemAmount then redraws the header count.
        					SaverTool.getInstance().saveGemAmount((SaverTool.getInstance().getGemAmount()+HTML5KeyValidator.getGemAmount(key)));
        					refreshGemAmount();
        					
        				}else{
        					keycodeLabel.setText("Key allready used");
        					keycodeLabel.pack();
        					keycodeLabel.setPosition((VIRTUAL_WIDTH-keycodeLabel.getWidth())/2, HTML5keycode.getTop()+10);
        				}
        			}else{
        				keycodeLabel.setText("INVALID KEY");
        				keycodeLabel.pack();
        				keycodeLabel.setPosition((VIRTUAL_WIDTH-keycodeLabel.getWidth())/2, HTML5keycode.getTop()+10);
        			}
        		}
        	});
        	
        	Store.addActor(submitButton);
        	Store.addActor(keycodeLabel);
        	Store.addActor(HTML5keycode);
        	
        }
        
        
        // Maps the stage to 480x800 virtual units without keeping the aspect ratio.
        Store.setViewport(VIRTUAL_WIDTH, VIRTUAL_HEIGHT, false);
	}
	
	public Stage getStore(){
		// Refreshes first so the header shows gems changed anywhere since the last call.
		refreshGemAmount();
		return Store;
	}
	
	private void refreshGemAmount(){
		gemAmountLabel.setText(Integer.toString(SaverTool.getInstance().getGemAmount()));
		// Recentres x for the new text width and keeps the current y.
		gemAmountLabel.setPosition((VIRTUAL_WIDTH-gemAmountLabel.getWidth()-gemAmountLabel.getHeight()*0.6f-gemAmountLabel.getHeight()*0.1f)/2, gemAmountLabel.getY());
	    gemAmountLabel.pack();
	    // Puts the icon back after the label's right edge, vertically centred, with the same
	    // 0.1-height gap.
	    gem.setPosition(gemAmountLabel.getRight()+gemAmountLabel.getHeight()*0.1f, gemAmountLabel.getY()+(gemAmountLabel.getHeight()-gem.getHeight())/2);
	}
	
	
}
