/*
 * Model and per-frame logic for a side-scrolling race in which the player picks up nitro and
 * spends it on stunts, built on the MIDP lcdui API. update() runs a state machine keyed on
 * `state`. In state 1 it loads assets in stages timed by `tick`, in state 2 it runs the race, and
 * in states -1 and 100 it waits and then shows the scorecard. onKeyPressed gives each state its
 * own key handling: steering speed, starting stunts, and driving the pause menu. tickClock drains
 * the timer and nitro. setView and setMenu must be called first, because update and key handling
 * dereference `view` and `menu` without null checks.
 */
package app.model;

import AppContext.GameConfig;
import app.game.Enemy;
import app.game.ScrollLayer;
import game.GameCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class RaceGame {
	 
	/**
	 * Supplies the key codes compared in onKeyPressed and the sound played by addScore.
	 */
	public GameConfig assets; 
	public int score;  
	public int lane;  
	public int timeLeft;  
	public int tick;  
	/**
	 * Codes used here: 1 loading, 2 racing, 22 racing while time is short and dangerZone is 1..8,
	 * -1/100 ended, -2 pause menu, -3 paused via pound, 11/12/13 waiting for fire, -15 and -5
	 * submit screens.
	 */
	public int state; 
	
	/**
	 * Saved before pausing so that resume (pause menu item 0, or pound in -3) can return to the
	 * interrupted state.
	 */
	private int prevState;
	 
	/**
	 * 0 means no input yet. LEFT sets 1, which raises speed by 2 per update up to 30. RIGHT sets
	 * 2, which lowers it by 2 down to 0. In this class only reset() puts it back to 0.
	 */
	public static byte speedMode;
	
	/**
	 * Kept in 0..30 by update; it shifts both boxes in the pickup collision test vertically.
	 */
	public static int speed;
	
	private static int cursor;   
	 
	/**
	 * Capped at the width of view.topRightIcon by addNitro. It is drained by tickClock and by
	 * player state 9, and compared against the stunt thresholds in onKeyPressed.
	 */
	public static int nitro;
	
	/**
	 * Animation phase in state 2: 2 is a one-update setup that switches to 1 (stunt playing), then
	 * 4 and 5 alternate as sliding banners driven by animTimer.
	 */
	public static byte mode; 
	 
	public static int cameraX; 
	
	public static int cameraY;
	
	 
	public static int stuntNumber;
	
	/**
	 * Stunt frame index, zeroed when mode 2 starts a stunt and advanced every second update up to
	 * player.frameCount - 1.
	 */
	public int stepIndex;
	
	/**
	 * Cycles 0..3, advancing once every 10 counted tickClock calls.
	 */
	public int layerIndex;
	
	public ScrollLayer backLayer; 
	public ScrollLayer midLayer;
	public ScrollLayer frontLayer;
	private ScrollLayer farLayer;
	
	public int layerOffset;
	public Enemy player;
	
	
	/**
	 * Starts at 4 so that the first nitro refill comes on the second descending update (4 % 5 !=
	 * 0, 5 % 5 == 0).
	 */
	private int fuelTimer=4;
	  
	/**
	 * Stunt number 1..6 last passed to addScore.
	 */
	public int lastHitType;
	 
    /**
     * Shared by several modes: a stunt frame counter in mode 1, and a banner x offset running from
     * minus the panel width up to an arrow width in modes 4 and 5.
     */
    public int animTimer;
    
    /**
     * Pickup x position; it moves left by backLayer.step each racing update and respawns once
     * below -20.
     */
    public int obstacleX;
 
    public int roadY;
    
    
    /**
     * 1 means the pickup is live; 2 means it was collected, and the next update respawns it.
     */
    public int nitroPhase;
    
    
    /**
     * Four rows of {x, y, frame 0..10, frame-delay counter}; allocated at loading tick 5, so
     * particle code must not run before then.
     */
    public int[][] particles;
    
    
    /**
     * A latch: once true, every racing update outside state 9 scrolls the layers at a nitro-based
     * speed.
     */
    private boolean dirty; 
	private int tickCounter;
	 
	public static int cloudX;
	
	private GameView view;
	
	/**
	 * Only read here: with 1..5 seconds left, a value in 1..8 moves the game into state 22.
	 */
	public int dangerZone;
	
	private GameCanvas menu;
	
	/**
	 * 初始化游戏状态
	 */
	public final void reset()
	{
		tick = 0;
		lane = 1;
		
		// The assignment of 1 below wins, so the next update starts the loading sequence from tick
		// 1.
		state = 11; 
		cursor = 1;
		
		nitro = 5;
		
		
		speedMode=0;
		
		System.gc();
        
		state = 1;
       
		score = 0;		
	}

 
	private void spawnParticles(int x, int y) {
		// Places the four particles at fixed offsets around (x, y); for example x=100, y=50 gives
		// (80,40), (90,30), (110,30), (120,40). Each gets a random frame 0..10 and delay 0..9.
		for(int i = 0; i < particles.length; i++)
		{
            switch(i)
            {
            case 0:
            	particles[i][0] = x - 20;
            	particles[i][1] = y - 10;
            	break; 
            	
            case 1:
            	particles[i][0] = x - 10;
            	particles[i][1] = y - 20;
            	break;
            case 2:
            	particles[i][0] = x + 10;
            	particles[i][1] = y - 20;
            	break;
            case 3:
            	particles[i][0] = x + 20;
            	particles[i][1] = y - 10;
            	break;
            }
			
			particles[i][2] = randomInt(11);
			particles[i][3] = randomInt(10);
		}
	}

	
	
	private void resetObstacle() 
	{
		// Puts the pickup four screen widths to the right, e.g. 960 for a 240-wide screen, so it
		// scrolls in only after a delay.
		obstacleX = GameConfig.screenWidth + 3 * GameConfig.screenWidth; 
		// randomInt(55) returns 0..54, so the pickup sits up to 54 pixels above the player's
		// origin.
		roadY = player.originY - randomInt(55); 
		nitroPhase = 1; 
	}
	
	/*
	 * 让所有角色背景都向前运动
	 */
	private void scrollLayers(int speed)
	{
		frontLayer.setSpeed(speed, 90);
		backLayer.setSpeed(speed, 90);
		midLayer.setSpeed(speed, 90);
		farLayer.setSpeed(speed, 90);
	}
	
	/**
	 * 游戏逻辑update
	 */
	public final void update() 
	{
		
		// Called once per frame; states not listed, including pause states -2 and -3, do nothing,
		// which freezes the race.
		switch(state)
		{
		
		// tick is incremented before the inner switch and each case matches only one exact value,
		// so loading spans 25 updates. Resources are released at 2, objects allocated at 5, images
		// loaded at 10, layers configured at 15 and the race started at 25.
		case 1:
			//初始化背景内容
			tick ++;
			switch(tick)
			{
			
			case 2: //释放资源
				// Old images and objects are dropped before the new ones are built so that both
				// sets are never held at once.
				view.releaseImages();
				farLayer = null;
				frontLayer = null;
				midLayer = null;
				backLayer = null;
				player = null;
				particles = null;
				System.gc();
				break;
				
			case 5:
				backLayer = new ScrollLayer();
				midLayer = new ScrollLayer();
				frontLayer = new ScrollLayer();
				farLayer = new ScrollLayer();
		        player =new Enemy();		        
		        particles = new int[4][4];  
				break;
				
				
			case 10: //加载图片
				view.releaseImages();
				
				System.out.println("Image init...");
				
				// Images load only when view.game.state is 1; otherwise the configuration at tick
				// 15 would dereference images that were never loaded.
				switch(view.game.state)
				{
				case 1:
					// 初始化背景图片
					view.horizonImage = GameConfig.loadImage("/bg/bg");
					view.groundImage = GameConfig.loadImage("/bg/huadao");
					view.tileImage = GameConfig.loadImage("/bg/taijie");
					view.sideTileImage = GameConfig.loadImage("/bg/tree");
					view.topRightIcon = GameConfig.loadImage("/panel/speed0");
					view.counterIcon = GameConfig.loadImage("/panel/speed1");
					GameConfig.loadImage("/panel/logo");
					view.bottomBar = GameConfig.loadImage("/panel/number");
					view.colonImage = GameConfig.loadImage("/panel/dot");
					view.cursorImage = GameConfig.loadImage("/panel/nitro");

					view.timerDigits = new Image[10];
					for(int j = 0; j < view.timerDigits.length; j++)
					{
						view.timerDigits[j] = GameConfig.loadImage("/panel/" + j);
					}
					view.tileFrames = new Image[52];
					for(int j = 0; j < view.tileFrames.length; j++)
					{
						view.tileFrames[j] = GameConfig.loadImage("/man/" + j);
					}
					view.overlayFrames = new Image[6];
					for(int j = 0; j < view.overlayFrames.length; j++)
					{
						view.overlayFrames[j] = GameConfig.loadImage("/fall/" + j);
					}
					view.markerImages = new Image[4];
					for(int j = 0; j < view.markerImages.length; j++)
					{
						view.markerImages[j] = GameConfig.loadImage("/bg/tx" + (j+1));
					}
					view.arrowImages = new Image[6];
					for(int j = 0; j < view.arrowImages.length; j++)
					{
						view.arrowImages[j] = GameConfig.loadImage("/panel/" + ((j+1)*10));
					}
					view.extraFrames = new Image[2];
					for(int j = 0; j < view.extraFrames.length; j++)
					{
						view.extraFrames[j] = GameConfig.loadImage("/bg/light" + (j+1));
					}
					view.shadowImages = new Image[2];
					for(int j = 0; j < view.shadowImages.length; j++)
					{
						view.shadowImages[j] = GameConfig.loadImage("/shadow" + (j+1));
					}
					view.itemFrames = new Image[11];
					for(int j = 0; j < view.itemFrames.length; j++)
					{
						view.itemFrames[j] = GameConfig.loadImage("/star/s" + j);
					}
					view.pointerImages = new Image[6];
					for(int j = 0; j < view.pointerImages.length; j++)
					{
						view.pointerImages[j] = GameConfig.loadImage("/pop/t_0" + (j+1));
					}
					view.panelImage = GameConfig.loadImage("/TV/tbg");
					view.leftArrowImage = GameConfig.loadImage("/TV/scroll");
					view.rightArrowImage = GameConfig.loadImage("/TV/star");
					view.cornerImage = GameConfig.loadImage("/chain");
					 
					
				  
					break;
				}
			
			
				System.gc();
				break;
				
				
			case 15://配置背景
			    //配置背景地表
				backLayer.setTileWidth(view.groundImage.getWidth(), true);
				// Depends on groundImage and tileImage from tick 10 and on the layers and player
				// allocated at tick 5.
				backLayer.setPosition(0, GameConfig.baseY - view.tileImage.getHeight() + 20);
				backLayer.setSpeed(5, 120); 
			
				
				midLayer.setTileWidth(view.tileImage.getWidth(), false);
				midLayer.setPosition(0, GameConfig.baseY + 20);
				midLayer.setSpeed(5, 120);
			
				frontLayer.setTileWidth(GameConfig.screenWidth, false);
				frontLayer.setPosition(0, 155);
				frontLayer.setSpeed(5, 120);
				layerOffset = 0;
		        
				player.reset();
				
				
				resetObstacle();
				break;
			
		   case 25:
		      this.tick = 0;
		      this.timeLeft = 120;
		      mode = 4;
		      state =2;//游戏开始
		      System.gc();
		     
			  score = 0;
			  // The later assignments win, so the race starts with score 500 and timeLeft 10.
			  score = 500;
			  timeLeft = 10;
			  System.gc();
			  break;
			}	
			break;
			
		// Order matters: scroll layers, advance the player, run the animation mode, apply nitro
		// and scroll speed, test the pickup, check the clock, then adjust speed.
		case 2:
			//游戏进行中
			backLayer.update();
			midLayer.update();
			frontLayer.update();
			farLayer.update();
			
			
			 player.update();
			 if (mode == 1) {
			        // For the first 20 ticks of mode 1 the particles move and hitY rises by
			        // player.phase every other tick. Once animTimer reaches 2*frameCount+2 the cycle
			        // returns to mode 4.
			        if (this.animTimer<= 20) {
			          updateParticles();
			          if (this.animTimer % 2 == 0) {
			            player.hitY -= player.phase;
			          }
			          if (this.animTimer == 1) {
			            spawnParticles(player.originX, player.hitY - 20);
			          }
			        }
			        else if(this.animTimer>=(player.frameCount<<1)+2){
			          mode =4;
			          this.animTimer = 0;
			        } 
			        // stepIndex advances every second tick and stops at frameCount-1.
			        if ((this.animTimer % 2 == 0) && (this.stepIndex < player.frameCount - 1)) {
			          this.stepIndex += 1;
			        }
			        this.animTimer += 1;
			    }
			 else if(mode==2){
					 // animTimer starts at 1 so that the first mode-1 update spawns the particles
					 // at the stunt's hit point.
					 this.animTimer = 1;
					 mode =1;
					 view.selectedIndex = player.state - 1;

					 this.stepIndex = 0;

					 if (view.transitionState == 0) {
				      view.startTransition(1);
					 }
				 }
			 
			 else if(mode ==4){
				 // The banner slides 4 pixels per update. With an arrow 40 wide and a panel 60
				 // wide, it goes from -60 to 40 in 25 updates and then switches mode.
				 if(this.animTimer<view.leftArrowImage.getWidth()){
					 this.animTimer+=4;
				 }
				 else {
				      animTimer = -view.panelImage.getWidth();
				      mode = 5;
				 }
			 }
			 else if(mode ==5){
				 if(this.animTimer<view.rightArrowImage.getWidth()){
					 this.animTimer+=4;
				 }
				 else{
					 animTimer = -view.panelImage.getWidth();
					 mode = 4;
				 }
			 }
			 
			 // State 9 is entered through playFailSound. It drains 5 nitro per update, stops
			 // scrolling, and clamps nitro at 0, where it also rearms fuelTimer.
			 if(player.state==9){
				 nitro-=5;
				 if(nitro<0){
					 nitro=0;
					 fuelTimer = 4;
				 }
				 scrollLayers(0);
			 }
			 else{
				 if ((player.state == -1) && ( !dirty )) {
					  dirty = !dirty;
				  }
				  if (dirty) {	  
					  // Integer division truncates toward zero: nitro 30 gives 6 + 22/11 = 8,
					  // while nitro 5 gives 6 + (-3/11) = 6.
					  scrollLayers(6 + (RaceGame.nitro - 8) / 11);
				  }
			 }
			 
			 
			 switch (nitroPhase) {
			  case 1:
			     if (obstacleX < -20) {
			         resetObstacle();
			         } else {
			         obstacleX -= backLayer.step;

			          // A stalled player (state 9) cannot collect the pickup, although it still
			          // scrolls toward them.
			          if (player.state != 9) {
				            // The player box is 30x30 at (originX, originY-20-speed) and the
				            // pickup box is 25x25 at (obstacleX+15, roadY+speed). Edges are
				            // inclusive, so boxes that only touch still collide.
				            int dx=player.originX;
				            int dy=player.originY-20-speed;
				            int dx1=obstacleX+15;
				            int dy1=roadY+speed;
				            int rect1W=25;
					        int rect1H=25;
					        int rect2W=30;
					        int rect2H=30; 
					        boolean collision = (dy1 + rect1H >= dy) && ( dy1 <= dy + rect2H) && (dx1 + rect1W >= dx) && (dx1 <= dx + rect2W);
					        if (collision ) {
						            nitroPhase = 2;
						            addNitro(5);
						            dirty = true;
						            System.out.println("add speed get nitro...");
					        }
				       }
				    }
				break;
			   case 2:
				  resetObstacle();
				break;     
			 }
			
			 // With no time left, the state becomes -1 only after the player reports -200; until
			 // then the player is forced into -100 once.
			 if(timeLeft<=0){
				 scrollLayers(0);
				 if(player.state == -200){
					 state = -1;
				 }else if(player.state != -100){
					 player.state = -100;
				 }
			 }else if(timeLeft<=5){
				 // Each update in this window picks 22 or 2 from dangerZone, and case 22 below
				 // switches back to 2 when dangerZone leaves 1..8 or time runs out.
				 if((dangerZone>=1) && (dangerZone<=8)){
					 state=22;
				 }else{
					 state=2;
				 }
			 }
			 
			 // While airborne and not accelerating, the player is pulled back toward groundY and
			 // earns 2 nitro every fifth such update.
			 if((speedMode!=1) && player.originY<player.groundY && player.animating == 1)
			 {
				 player.moveToward(player.groundY, 1, 1);
				
				 if(fuelTimer++%5== 0){
					addNitro(2); 
				 }
			 }
		    
			 if(speedMode == 1){
				 if((speed+2)<30)
					 speed+=2;
				 else
					 speed=30;
			 }else if(speedMode==2){
				 if((speed-2)>0)
					 speed-=2;
				 else
					 speed=0;
			 }else{ 
			 // With no speed key active, speed decays only while the player is above the ground.
			 if((speedMode!=1) && player.originY<player.groundY){
				 if((speed-2)>0)
					 speed-=2;
				 else
					 speed=0;
			 }}
		break;
		case 22:
			if((timeLeft<=0)||((dangerZone<1)||(dangerZone>8))){
				state=2;
			 }else
			  state=22;
		break;
		case -1: 
		case 100:
			// The post-increment means that with tick at 0 on entry, the scorecard appears on the
			// 26th update; since state is not changed here, it repeats every 26 updates after
			// that.
			if(tick++>=25){
				tick = 0;
				menu.showScorecard();
			}
			System.out.println("gameCount"+"game over..."+tick);
			break;
		case -2: //暂停
		case -3:
		default: break;
		}
	}

	
	/**
	 * Moves each particle outward along its fixed direction. The delay counter advances the frame
	 * (wrapping at 11) whenever it passes 2, which is every third update once the counter has been
	 * reset to 0.
	 */
	private void updateParticles() { 
		for(int i = 0; i < particles.length; i++)
		{
			
			switch(i)
			{
			case 0:
				particles[i][0] -=2;
				particles[i][1]--;
				break; 
				
			case 1:
				particles[i][0] -=1;
				particles[i][1] -=2;
				break;
				
			case 2:
				particles[i][0]++;
				particles[i][1] -=2;
				break;
				
			case 3:
				particles[i][0] +=2;
				particles[i][1]--;
				break;
				
			}
			
			
			particles[i][3]++;
			if(particles[i][3] > 2)
			{
				particles[i][2] = (particles[i][2] + 1) % 11;
				particles[i][3] = 0;
			}
		}
	}
	
	
	private void addNitro(int x)
	{
		// The cap is the width of the nitro gauge image. For example, with a width of 60 and nitro
		// at 58, adding 5 gives 60. The clamp branch leaves dirty unchanged.
		if(nitro+x<=view.topRightIcon.getWidth()) {
			nitro+=x;
			dirty=true;
		}
		else
		    nitro=view.topRightIcon.getWidth();
	}
	
	
	private void addScore(int s)
	{
		// Points per stunt: 10, 20, 30, 70, 80, 90 for stunts 1..6; any other value adds nothing
		// but still triggers the effects below.
		switch(s)
		{
		case 1:
			this.score += 10; 
			break;
		case 2:
			this.score += 20;
			break;
		case 3:
			this.score += 30;
			break;
		case 4:
			this.score += 70;
			break;
		case 5:
			this.score += 80;
			break;
		case 6:
			this.score += 90;
			break;
		default: break;
		}
		this.lastHitType = s;
		// Restarts the stunt animation counter and anchors the effect at the player's x and a
		// fixed y of 70.
		this.animTimer = 0;
        
		this.player.hitX = player.originX;
		this.player.hitY = 70;
		spawnParticles(player.hitX, player.hitY - 20); //动画
		assets.playCorrectSound();
	}
	
	
	private void playFailSound()
	{
		// State 9 is what update treats as a stall: nitro drains and scrolling stops.
		this.player.setState(9);
    }

	
	/**
	 * 对不同的状态的按键响应
	 * @param keycode
	 */
	public final void onKeyPressed(int keycode) {
		
		switch(this.state)
		{
		case 3: 
		case 4: 
		case 5: 
			// Every key test here accepts the Canvas constant or either of two configurable codes
			// from assets.
			if (((keycode == Canvas.FIRE) || (keycode ==  assets.keyFire) || (keycode ==  assets.fireAlt)))
			{
				break;
			}
			if ((keycode == Canvas.KEY_STAR) || (keycode == assets.keyStar) || (keycode == assets.starAlt)) {
				        this.prevState = state;
				        this.state = -2;
				        // tick doubles as the pause-menu cursor, so it is zeroed to select the
				        // first item.
				        this.tick = 0;
				        view.loadScreen(0);
				      }
				      else
				      {
				        // Any key other than star or pound leaves without changing state.
				        if ((keycode != Canvas.KEY_POUND) && (keycode != assets.keyHash) && (keycode != assets.hashAlt)) {
				          return;
				        }
				        this.prevState = state;
				        this.state = -3;
				      }
		        break;
		
		case 6:
			if (((keycode == Canvas.FIRE) || (keycode == assets.keyFire) || (keycode == assets.fireAlt)))
			{
				menu.showSubmitPrompt();
				break;
			}
			break;
		
		case 11: 
			if (((keycode == Canvas.FIRE) || (keycode == assets.keyFire) || (keycode == assets.fireAlt)))
			{
				this.state = 1; 
				score = 0;
				break;
			}
			 else
		      if (((keycode == Canvas.UP) || (keycode == assets.keyUp) || (keycode ==  assets.upAlt)) && (this.cursor - 1 > 0)) {
		        this.cursor -= 1;
		    }
		      else if (((keycode == Canvas.DOWN) || (keycode == assets.keyDown) || (keycode == assets.downAlt)) && (this.cursor - 1 < 2)) {
		        this.cursor += 1;
		    }
			
			break;
			
		case 12: 
			if (((keycode == Canvas.FIRE) || (keycode == assets.keyFire) || (keycode == assets.fireAlt)))
			{
				this.state = 1; 
				break;
			}
			
			break;
			
		case 13: 
			if (((keycode == Canvas.FIRE) || (keycode == assets.keyFire) || (keycode == assets.fireAlt)))
			{
				this.state = 2; 
				System.gc();
				break;
			}
			break;

		case 2://游戏中
			if (((keycode == Canvas.LEFT) || (keycode == assets.keyLeft) || (keycode == assets.leftAlt))) {
				// Speed control can only be chosen from speedMode 0 while the player is in its
				// animating phase.
				if ((speedMode == 0) && (player.animating == 1)) {
					speedMode = 1;
					player.setState(7);
				}
			}
			else
				if (((keycode == Canvas.RIGHT) || (keycode == assets.keyRight) || (keycode == assets.rightAlt))) {
			       if ((speedMode == 0) && (player.animating == 1)) {
			         speedMode = 2;
			         player.setState(8);
			       } 
			}
				
			else if (( (keycode == Canvas.KEY_STAR) || (keycode == assets.keyStar) || (keycode == assets.starAlt)) )
			{
				this.prevState = state;
				this.state = -2;
				this.tick = 0;
				view.loadScreen(0);
			 }
			 else if (( (keycode == Canvas.KEY_POUND) || (keycode == assets.keyHash) || (keycode == assets.hashAlt) ) )
			 {
				      prevState = state;
				      state = -3;
			 }else if ( (keycode == assets.key1) ) {
				      if (player.animating == 1) {
				        if (nitro >= 15) {
				          player.setState(1);
				           addScore(1);
				        }
				        else
				        {
				          playFailSound();
				        }
				      }

			  }
				else if ( (keycode == assets.key2) ) {
				      if (player.animating == 1) {
				        if (nitro >= 15 + (view.counterIcon.getWidth()-8)/6) {
				          player.setState(2);
				          addScore(2);
				        }
				        else
				        {
				          playFailSound();
				        }
				      }

			  }else if ( (keycode == assets.key3) ) {
				      if (player.animating == 1) {
				        if (nitro >= 15 + 2*(view.counterIcon.getWidth()-8)/6) {
				          player.setState(3);
				          addScore(3);
				        }
				        else
				        {
				          playFailSound();
				        }
				      }

			  }else if ( (keycode == assets.key7) ) {
				      if (player.animating == 1) {
				        if (nitro >= 15 + 3*(view.counterIcon.getWidth()-8)/6) {
				          player.setState(4);
				          addScore(4);
				        }
				        else
				        {
				          playFailSound();
				        }
				      }

			  }else if ( (keycode == assets.key8) ) {
				      if (player.animating == 1) {
				        if (nitro >= 15 + 4*(view.counterIcon.getWidth()-8)/6) {
				          player.setState(5);
				          addScore(5);
				        }
				        else
				        {
				          playFailSound();
				        }
				      }

			  }else if ( (keycode == assets.key9) ) {
				      if (player.animating == 1) {
				        if (nitro >= 15 + 5*(view.counterIcon.getWidth()-8)/6) {
				          player.setState(6);
				          addScore(6);
				        }
				        else
				        {
				          playFailSound();
				        }
				      }

			  }
                break;//游戏中			 
		case 22:
				break;
		case -5:
			if ( (keycode == Canvas.KEY_STAR) || (keycode == assets.keyStar) || (keycode == assets.starAlt) )
			 {
				 menu.showSubmitPrompt();
			 }
			 else if (( (keycode == Canvas.KEY_POUND) || (keycode == assets.keyHash) || (keycode == assets.hashAlt)) )
			 {
				 menu.releaseScreens();
				 view.releaseImages();
				 menu.returnToMenu(); 
			 }
			 break;
			 
		case -2: //暂停菜单
			// The five-item menu has an extra entry at index 2 (settings), which shifts
			// return-to-menu and exit down by one compared with the four-item menu.
			if (assets.menuItems.length == 5) {
			      if (((keycode == Canvas.FIRE) || (keycode == assets.keyFire) || (keycode == assets.fireAlt))) {
			        switch (tick)
			        {
			        case 0:
			          state = prevState;
			          view.loadScreen(1);
			          break;
			        case 1:
			          menu.startLevel();
			          break;
			        case 2:
			          menu.settings.updateState();
			          break;
			        case 3:
			        	menu.releaseScreens();
					    view.releaseImages();
			        	menu.returnToMenu();
			          break;
			        case 4:
			          menu.midlet.exitApp();
			        }

			        // After settings the cursor is kept on that item; every other choice resets it
			        // to the top.
			        if (tick != 2) {
			          tick = 0;
			        }
			      } else
			      {
			        // The predecrement runs only for an up key, and negative values wrap: with 5
			        // items, 0 becomes -1 and then 4. Down wraps with modulo, so 4 becomes 0.
			        if (((keycode == Canvas.UP) || (keycode == assets.keyUp) || (keycode == assets.upAlt)) && 
			          (--tick < 0)) {
			          tick += assets.menuItems.length;
			        }
			        else {
			          if (((keycode != Canvas.DOWN) && (keycode != assets.keyDown) && (keycode != assets.downAlt))) return;
			          tick = ((tick + 1) % assets.menuItems.length);
			        }

			      }
			    }
			    else
			    {
			      if (((keycode == Canvas.FIRE) || (keycode == assets.keyFire) || (keycode == assets.fireAlt))) {
			        switch (tick)
			        {
			        case 0:
			          state = prevState;
			          view.loadScreen(1);
			          break;
			        case 1:
			          menu.startLevel();
			          break;
			        case 2:
			        	menu.releaseScreens();
		 			    view.releaseImages();
			        	menu.returnToMenu();
			          break;
			        case 3:
			          menu.midlet.exitApp();
			        }
			      } else
			      {
			        if (((keycode == Canvas.UP) || (keycode == assets.keyUp) || (keycode == assets.upAlt)) && 
			          (--tick < 0)) {
			          tick += assets.menuItems.length;
			        }
			        else {
			          if (((keycode != Canvas.DOWN) && (keycode != assets.keyDown) && (keycode != assets.downAlt))) return;
			          tick = ((tick + 1) % assets.menuItems.length);
			        }

			      }

			    }

			break;
			
		case -15:
			if ((keycode == Canvas.FIRE) || (keycode == assets.keyFire ) || (keycode == assets.fireAlt ) )
			{
				this.state = -5; 
				break;
			}
			break;
			
		case -3: //从菜单返回
			if ((keycode == Canvas.KEY_POUND) || (keycode == assets.keyHash) || (keycode == assets.hashAlt))
			{
				this.state = prevState;
				break;
			}
			break;
			
		case 100:
			break;
		case -1: break;
		default: break;
		}
	}

	
	private static int randomInt(int max) 
	{ 
		// Clearing the sign bit makes the remainder fall in 0..max-1; max must be positive or the
		// division throws.
		return (GameConfig.random.nextInt() & 0x7fffffff) % max;
	}

	 
	public final void tickClock(boolean isTrue)
	{
		// Each call takes one second off the clock, and none once it reaches zero. Nitro never drops
		// below 5 this way, and is restored to 5 unless the player is in state 9.
		if (timeLeft - 1 < 0) { return; }
		if (!isTrue) { return; }

		// Only the racing states consume time; pause and end states leave the clock alone.
		if ((state == 2) || (state == 22))
		{
			timeLeft = timeLeft - 1; 
			if (nitro - 1 >= 5) 
			{ 
				nitro = nitro - 1;
				dirty = true; 
			}
			else if (player.state != 9)
			{
				nitro = 5;
			}
			// The counter starts at 0, so the first counted call cycles layerIndex and resets
			// cloudX to the screen's right edge. Resetting the counter to 1 then makes this repeat
			// on every tenth call.
			if (tickCounter++ % 10 == 0)
			{
				layerIndex = (layerIndex + 1) % 4; 
				tickCounter = 1;
				cloudX = GameConfig.screenWidth;
			}
		}
	}
	
	public final void setView(GameView view)
	{
		this.view = view;
	}
	
	public final void setMenu(GameCanvas menu){
		this.menu=menu;
	}
	
}
