/*
 * Drives the game's front-end pages. setMode switches to a numbered page: it sets the shared
 * settings layout, and it loads or drops images. paint draws whichever page mode holds, and
 * handleKey turns key presses into page changes, list moves, paging or a game start. All three
 * share state owned by the host GameCanvas (state, settings, resources, submitForm) and the static
 * GameCanvas.levelScore, which the text pages and the info pages reuse as a page or view index.
 * setMode must run before paint shows a page, since it sets the layout paint reads and clears
 * resources.labels.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class MenuScreen {
   /**
    * Index of the highlighted row on list pages 0 and 99, and the choice read on page -20. Every
    * setMode resets it to 0, and up and down wrap it through menuItems.length.
    */
   private int selected;
   /**
    * Current page number; paint and handleKey both switch on it, and handleKey sometimes assigns
    * it directly without going through setMode.
    */
   int mode;
   private final GameCanvas host;

   /**
    * The host's settings and resources must already exist, because setMode runs here at once and
    * dereferences both.
    */
   MenuScreen(GameCanvas host, int initialMode) {
      this.host = host;
      this.setMode(initialMode);
   }

   final void setMode(int newMode) {
      // this.mode still holds the previous page here, and it is 0 on the constructor's call.
      // Entering from another host state with no page or page 0 current therefore also prints and
      // collects.
      if(this.host.state != 1) {
         this.host.resources.menuImage = null;
         if(this.mode == 0) {
            System.out.println("create menu_bnt");
            System.gc();
         }
      }

      // State 1 marks the menu as active, so later switches between menu pages skip the image
      // release above.
      this.host.state = 1;
      this.mode = newMode;
      // Labels are dropped on every switch; the text pages call host.setMode below before paint
      // reads labels.length.
      this.host.resources.labels = null;
      switch(this.mode) {
      case 0:
         // Returning to the main page discards the submit form and country menu; handleKey on page
         // 7 builds them again when they are null.
         if(this.host.submitForm != null) {
            this.host.submitForm = null;
         }

         if(this.host.countryMenu != null) {
            this.host.countryMenu = null;
         }

         this.host.settings.selectItem(this.mode);
         this.host.settings.setPosition(15, 35, AppContext.GameConfig.screenWidth / 2);
         this.host.resources.menuImage = null;
         this.host.resources.menuImage = AppContext.GameConfig.loadImage("/btn1");
         System.gc();
         break;
      case 1:
         // Pages 1 and 2 start at view 0; handleKey later passes 1 or 0 to host.setMode for down
         // and up.
         this.host.setMode(newMode, 0);
         this.host.settings.setPosition(90, 50, 12);
         break;
      case 2:
         this.host.setMode(newMode, 0);
         this.host.settings.setPosition(90, 50, 12);
         break;
      case 3:
      default:
         break;
      case 4:
         this.host.setMode(newMode, 0);
         this.host.settings.setPosition(15, 22, 15);
         // Page 7's paint draws YES and NO at screenHeight minus softKeyY, so 15 lines them up
         // with the 15 px black bar it fills at the bottom.
         this.host.settings.softKeyY = 15;
         // levelScore doubles as the page number on text pages, starting at page 1; paint reads
         // line (levelScore - 1) * cellSize onward.
         GameCanvas.levelScore = 1;
         break;
      case 5:
         this.host.settings.setPosition(15, 25, 13);
         this.host.setMode(newMode, 0);
         GameCanvas.levelScore = 1;
         break;
      case 7:
         this.host.setMode(newMode, 0);
         this.host.settings.setPosition(15, 22, 12);
         this.host.settings.softKeyY = 15;
         break;
      case 10:
         this.host.settings.setPosition(5, 25, 12);
         this.host.setMode(newMode, 0);
         GameCanvas.levelScore = 1;
         break;
      case 21:
         this.host.settings.setPosition(15, 25, 13);
         this.host.setMode(newMode, 0);
         GameCanvas.levelScore = 1;
         break;
      case 30:
         // Page 30 has no layout of its own; up and down later set levelScore to 1 or 2.
         GameCanvas.levelScore = 1;
         break;
      case 99:
         this.host.settings.selectItem(this.mode);
         this.host.settings.setPosition(15, 25, 8);
         // Like page 0, the pause list draws the marker, which may have been dropped above.
         this.host.resources.menuImage = AppContext.GameConfig.loadImage("/btn1");
         break;
      case 211:
         // Pages 211 and 212 share this layout; paint draws their title 20 px above
         // settings.menuX.
         this.host.settings.setPosition(114, 25, 13);
         this.host.setMode(newMode, 0);
         break;
      case 212:
         this.host.settings.setPosition(114, 25, 13);
         this.host.setMode(newMode, 0);
      }

      // Each page opens with its first row selected.
      this.selected = 0;

      // The background loads once, lazily; the marker image is reloaded with it, so it exists
      // whichever page is entered first.
      if(this.host.backgroundImage == null) {
         this.host.backgroundImage = AppContext.GameConfig.loadImage("/mbg");
         this.host.resources.menuImage = null;
         this.host.resources.menuImage = AppContext.GameConfig.loadImage("/btn1");
      }

      System.gc();
   }

   /**
    * Clears to black and draws the host background first. Pages with no case here, such as -20,
    * -200 and 66, show only that background.
    */
   final void paint(Graphics graphics) {
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, AppContext.GameConfig.screenWidth, AppContext.GameConfig.screenHeight);
      this.host.drawBackground(graphics);
      switch(this.mode) {
      case 0:
      case 99: {
         // Row i is centred at x = left and y = top + 15 * i, so a top of 15 gives rows at 15, 30
         // and 45.
         String[] items = this.host.settings.menuItems;
         int top = this.host.settings.menuX;
         int left = this.host.settings.menuY;
         int spacing = 15;
         int markerOffset = 0;

         for(int index = 0; index < items.length; ++index) {
            // per-item horizontal adjustment of the selection marker
            switch(index) {
            case 0:
               markerOffset = -20;
               break;
            case 1:
               markerOffset = -30;
               break;
            case 2:
               markerOffset = -20;
               break;
            case 3:
               markerOffset = -25;
               break;
            case 4:
               markerOffset = -45;
               break;
            case 5:
               markerOffset = -45;
               break;
            case 6:
               // markerOffset is not reset per row, so rows past index 6 keep the last value set,
               // which is 0.
               markerOffset = 0;
            }

            if(index == this.selected) {
               TextDraw.drawCenter(graphics, items[index], left, top + index * spacing, AppContext.GameConfig.highlightColor);
               // The marker's x is the centre x plus the full text width plus 2 plus the row's
               // offset. For example, width 40 with offset -20 puts it at left + 22, 8 px above
               // the row's y.
               graphics.drawImage(this.host.resources.menuImage, left + TextDraw.width(items[index]) + 2 + markerOffset, top + index * spacing - 8, Graphics.TOP | Graphics.LEFT);
            } else {
               TextDraw.drawCenter(graphics, items[index], left, top + index * spacing, AppContext.GameConfig.textColor);
            }
         }
         // Returning here keeps the list pages from falling into the info-page group below.
         return;
      }
      case 1:
      case 2:
      case 6:
      case 7:
      case 30:
      case 211:
      case 212:
         // Case 5 here is never reached, since page 5 is a text page below; 6 and 30 fall to
         // default and draw the banner only, 211 and 212 their mode title above it.
         switch(this.mode) {
         case 1:
         case 2:
            AppContext.GameConfig.infoBox.draw(graphics, this.host.settings.menuX, this.host.settings.menuY, AppContext.GameConfig.highlightColor);
            // The arrow direction follows levelScore: 0 draws a down arrow and 1 an up arrow. On
            // pages 1 and 2, handleKey only switches views between these two values.
            drawArrow(graphics, GameCanvas.levelScore, AppContext.GameConfig.screenWidth / 2, 190);
            return;
         case 5:
            AppContext.GameConfig.infoBox.draw(graphics, 70, 12, AppContext.GameConfig.highlightColor);
            return;
         case 7:
            AppContext.GameConfig.infoBox.draw(graphics, this.host.settings.menuX, this.host.settings.menuY, AppContext.GameConfig.highlightColor);
            graphics.setColor(0);
            // A black 15 px bar across the bottom sits behind the YES and NO labels.
            graphics.fillRect(0, AppContext.GameConfig.screenHeight - 15, AppContext.GameConfig.screenWidth, 15);
            TextDraw.drawRight(graphics, "NO(#)", AppContext.GameConfig.screenWidth - 2, AppContext.GameConfig.screenHeight - this.host.settings.softKeyY, AppContext.GameConfig.highlightColor);
            TextDraw.drawLeft(graphics, "YES(*)", 2, AppContext.GameConfig.screenHeight - this.host.settings.softKeyY, AppContext.GameConfig.highlightColor);
            return;
         default:
            if(this.mode == 211) {
               TextDraw.drawCenter(graphics, "Time Mode", AppContext.GameConfig.screenWidth / 2, this.host.settings.menuX - 20, AppContext.GameConfig.highlightColor);
            } else if(this.mode == 212) {
               TextDraw.drawCenter(graphics, "Build Mode", AppContext.GameConfig.screenWidth / 2, this.host.settings.menuX - 20, AppContext.GameConfig.highlightColor);
            }

            AppContext.GameConfig.infoBox.draw(graphics, this.host.settings.menuX, this.host.settings.menuY, AppContext.GameConfig.highlightColor);
            return;
         }
      case 3: {
         // vertical start of the score table depends on the device build
         int tableTop = 0;
         // Table tops by model: N60, M2 and S4 get 77; N240_320, M3 and S3 get 122; N40_128_160
         // gets 45; BB_320_240, N320_240, M320_240 and S320_240 get 95. Every other model,
         // including N40, S1, S2 and SE1, stays at 0.
         if(!AppContext.GameConfig.deviceModel.equals("N60") && !AppContext.GameConfig.deviceModel.equals("M2") && !AppContext.GameConfig.deviceModel.equals("S4")) {
            if(!AppContext.GameConfig.deviceModel.equals("N240_320") && !AppContext.GameConfig.deviceModel.equals("M3") && !AppContext.GameConfig.deviceModel.equals("S3")) {
               if(!AppContext.GameConfig.deviceModel.equals("N40") && !AppContext.GameConfig.deviceModel.equals("S1") && !AppContext.GameConfig.deviceModel.equals("S2") && !AppContext.GameConfig.deviceModel.equals("SE1")) {
                  if(AppContext.GameConfig.deviceModel.equals("N40_128_160")) {
                     tableTop = 45;
                  } else if(!AppContext.GameConfig.deviceModel.equals("BB_320_240") && !AppContext.GameConfig.deviceModel.equals("N320_240") && !AppContext.GameConfig.deviceModel.equals("M320_240") && !AppContext.GameConfig.deviceModel.equals("S320_240")) {
                     AppContext.GameConfig.deviceModel.equals("BB_240_260");
                  } else {
                     tableTop = 95;
                  }
               }
            } else {
               tableTop = 122;
            }
         } else {
            tableTop = 77;
         }

         // Three equal columns inside a 20 px margin. For a 240 px screen, columnWidth is 66, the
         // table is 198 wide and its left edge is (240 - 198) / 2 = 21.
         int columnWidth = (AppContext.GameConfig.screenWidth - 40) / 3;

         // Six bands: a black header, then alternating greys. Each band is 20 px high but placed
         // 17 px apart, so neighbours overlap by 3 px.
         for(int row = 0; row <= 5; ++row) {
            if(row == 0) {
               graphics.setColor(0);
            } else if(row % 2 == 1) {
               graphics.setColor(62, 62, 62);
            } else {
               graphics.setColor(42, 42, 42);
            }

            graphics.fillRect((AppContext.GameConfig.screenWidth - columnWidth * 3) / 2, row * 17 + tableTop, columnWidth * 3, 20);
         }

         graphics.setColor(16777215);
         // A white 1 px divider after the first column; 102 px covers six 17 px rows.
         graphics.fillRect((AppContext.GameConfig.screenWidth - columnWidth * 3) / 2 + columnWidth, tableTop, 1, 102);
         TextDraw.drawCenter(graphics, "TOP SCORE", AppContext.GameConfig.screenWidth / 2, tableTop - 9, AppContext.GameConfig.highlightColor);
         TextDraw.drawCenter(graphics, "RANK", (AppContext.GameConfig.screenWidth - columnWidth * 3) / 2 + columnWidth / 2, tableTop + 5, AppContext.GameConfig.highlightColor);
         // x = left + 2 * columnWidth centres SCORE across the two right columns, which span
         // columnWidth to 3 * columnWidth.
         TextDraw.drawCenter(graphics, "SCORE", (AppContext.GameConfig.screenWidth - columnWidth * 3) / 2 + columnWidth * 2, tableTop + 5, AppContext.GameConfig.highlightColor);
         graphics.setColor(16777215);

         // Ranks are drawn 20 px below the table top so they sit inside their band; scores come
         // from midlet.scoreValues, which must hold at least five entries.
         for(int rank = 0; rank < 5; ++rank) {
            TextDraw.drawCenter(graphics, rank + 1 + "", (AppContext.GameConfig.screenWidth - columnWidth * 3) / 2 + columnWidth / 2, rank * 17 + tableTop + 20, AppContext.GameConfig.highlightColor);
            TextDraw.drawCenter(graphics, this.host.midlet.scoreValues[rank] + "", (AppContext.GameConfig.screenWidth - columnWidth * 3) / 2 + columnWidth * 2, rank * 17 + tableTop + 20, AppContext.GameConfig.highlightColor);
         }

         this.host.drawSoftKeys("", "BACK(#)", graphics);
         return;
      }
      case 4:
      case 5:
      case 10:
      case 21: {
         // lineOffset and row outlive the loop, so the arrows land just below the last line drawn.
         int lineOffset = 0;
         // Page p shows lines starting at (p - 1) * cellSize, e.g. page 2 with 4 per page
         // starts at line 4; the loop also stops at the end of lines so the last page may be
         // short.
         int lineIndex = (GameCanvas.levelScore - 1) * this.host.settings.cellSize;
         int row;

         for(row = 0; row < this.host.settings.cellSize && lineIndex < this.host.resources.labels.length; ++row) {
            if(row == 0) {
               // On page 10 the first line is raised 25 px; every later line is pushed 3 px down.
               if(this.mode == 10) {
                  lineOffset = -25;
               } else {
                  lineOffset = 0;
               }
            } else {
               lineOffset = 3;
            }

            TextDraw.drawCenter(graphics, this.host.resources.labels[lineIndex], AppContext.GameConfig.screenWidth / 2, row * 13 + this.host.settings.menuX + lineOffset, AppContext.GameConfig.highlightColor);
            ++lineIndex;
         }

         // Arrows appear only when the text is longer than one page. The first page gets a down
         // arrow, the last page an up arrow, and middle pages both, with the down arrow 10 px
         // lower. With 10 lines at 4 per page: page 1 down; page 2 both, since 8 < 10; page 3 up,
         // since 12 >= 10.
         if(this.host.resources.labels.length > this.host.settings.cellSize) {
            if(GameCanvas.levelScore - 1 == 0) {
               drawArrow(graphics, 0, AppContext.GameConfig.screenWidth / 2, row * 13 + this.host.settings.menuX + lineOffset);
            } else if(GameCanvas.levelScore * this.host.settings.cellSize >= this.host.resources.labels.length) {
               drawArrow(graphics, 1, AppContext.GameConfig.screenWidth / 2, row * 13 + this.host.settings.menuX + lineOffset);
            } else {
               drawArrow(graphics, 1, AppContext.GameConfig.screenWidth / 2, row * 13 + this.host.settings.menuX + lineOffset);
               drawArrow(graphics, 0, AppContext.GameConfig.screenWidth / 2, row * 13 + this.host.settings.menuX + lineOffset + 10);
            }
         }

         // Soft key labels depend on the page; 4 offers continue and back, 10 back and start, 5
         // and 21 only back.
         if(this.mode == 4) {
            this.host.drawSoftKeys("CONTINUE(*)", "BACK(#)", graphics);
         } else if(this.mode == 7) {
            this.host.drawSoftKeys("YES(*)", "NO(#)", graphics);
         } else if(this.mode == 21) {
            this.host.drawSoftKeys("", "BACK(#)", graphics);
         } else if(this.mode == 10) {
            this.host.drawSoftKeys("BACK(*)", "START(#)", graphics);
         } else if(this.mode == 5) {
            this.host.drawSoftKeys("", "BACK(#)", graphics);
         }
      }
      }

   }

   // direction 0 draws a downward triangle, 1 an upward one
   private static void drawArrow(Graphics graphics, int direction, int x, int y) {
      graphics.setColor(16777215);
      int width;
      int step;
      switch(direction) {
      case 0:
         width = 8;

         for(step = 0; width >= 0; ++step) {
            graphics.drawLine(x - width / 2, y + step / 2, x + width / 2, y + step / 2);
            --width;
         }
         break;
      case 1:
         width = 0;

         for(step = 0; width < 9; ++step) {
            graphics.drawLine(x - width / 2, y + step / 2, x + width / 2, y + step / 2);
            ++width;
         }
      }

   }

   /**
    * Each key is compared with a Canvas constant and two codes from settings, so either a game
    * action or a configured key code matches.
    */
   final void handleKey(int key) {
      switch(this.mode) {
      case -200:
         // Page -200 waits for fire and then moves to -20 through setMode.
         if(key == Canvas.FIRE || key == this.host.settings.keyFire || key == this.host.settings.fireAlt) {
            this.setMode(-20);
            return;
         }
         break;
      case 1:
         if(key != Canvas.FIRE && key != this.host.settings.keyFire && key != this.host.settings.fireAlt) {
            if(key == Canvas.DOWN || key == this.host.settings.keyDown || key == this.host.settings.downAlt) {
               // Down only acts from view 0 and up only from view 1, so pages 1 and 2 toggle
               // between two views.
               if(GameCanvas.levelScore == 0) {
                  this.host.setMode(this.mode, 1);
                  return;
               }
            } else if((key == Canvas.UP || key == this.host.settings.keyUp || key == this.host.settings.upAlt) && GameCanvas.levelScore == 1) {
               this.host.setMode(this.mode, 0);
               return;
            }
         } else {
            // Fire leads from page 1 to page 10; on page 2 (below) it leads back to the main page.
            this.setMode(10);
         }
         break;
      case 2:
         if(key != Canvas.FIRE && key != this.host.settings.keyFire && key != this.host.settings.fireAlt) {
            if(key == Canvas.DOWN || key == this.host.settings.keyDown || key == this.host.settings.downAlt) {
               if(GameCanvas.levelScore == 0) {
                  this.host.setMode(this.mode, 1);
                  return;
               }
            } else if((key == Canvas.UP || key == this.host.settings.keyUp || key == this.host.settings.upAlt) && GameCanvas.levelScore == 1) {
               this.host.setMode(this.mode, 0);
               return;
            }
         } else {
            this.setMode(0);
         }
         break;
      case 3:
         if(key == Canvas.KEY_POUND || key == this.host.settings.keyHash || key == this.host.settings.hashAlt) {
            this.setMode(0);
            return;
         }

         if(key == Canvas.FIRE || key == this.host.settings.keyFire || key == this.host.settings.fireAlt) {
            this.setMode(0);
            return;
         }
         break;
      case 4:
         if(key == Canvas.KEY_POUND || key == this.host.settings.keyHash || key == this.host.settings.hashAlt) {
            this.setMode(0);
            return;
         }

         if(key == Canvas.KEY_STAR || key == this.host.settings.keyStar || key == this.host.settings.starAlt) {
            // Star on page 4 leaves the menu by setting host state 12 directly, without changing
            // mode.
            this.host.state = 12;
            return;
         }
         break;
      case 6:
         // Any key on page 6 moves to 66 and host state 6.
         this.setMode(66);
         this.host.state = 6;
         return;
      case 7:
         if(key == Canvas.KEY_STAR || key == this.host.settings.keyStar || key == this.host.settings.starAlt) {
            // Star builds the country menu and submit form only if absent. It copies the model's
            // score into levelScore, sets the form up for remote submission and switches the host
            // to state 10.
            if(this.host.countryMenu == null) {
               this.host.countryMenu = new CountryMenu(this.host);
            }

            if(this.host.submitForm == null) {
               this.host.submitForm = new ScoreSubmitForm(this.host.midlet);
            }

            GameCanvas.levelScore = this.host.model.score;
            this.host.submitForm.configure(true, GameCanvas.levelScore);
            this.host.state = 10;
            return;
         }

         // Pound stores the score locally: configure(false) sets the score, then resetDefaults
         // saves it under the placeholder name before returning to page 0.
         if(key == Canvas.KEY_POUND || key == this.host.settings.keyHash || key == this.host.settings.hashAlt) {
            if(this.host.submitForm == null) {
               this.host.submitForm = new ScoreSubmitForm(this.host.midlet);
            }

            GameCanvas.levelScore = this.host.model.score;
            this.host.submitForm.configure(false, GameCanvas.levelScore);
            this.host.submitForm.resetDefaults();
            this.setMode(0);
            this.host.state = 1;
            return;
         }
         break;
      default:
         // The remaining pages share this branch. Fire, down, up and pound are tried in that
         // order, and star is checked on its own afterwards.
         if(key == Canvas.FIRE || key == this.host.settings.keyFire || key == this.host.settings.fireAlt) {
            switch(this.mode) {
            case -20:
               // Choice 0 goes back to the main page. Any other choice clears frameCounter, sets
               // levelScore to 1 and assigns -200 directly, so the layout from -20 stays in place.
               switch(this.selected) {
               case 0:
                  this.setMode(0);
                  break;
               default:
                  this.host.frameCounter = 0;
                  GameCanvas.levelScore = 1;
                  this.mode = -200;
               }
               break;
            case 0:
               switch(this.selected) {
               case 0:
                  // Starting play resets levelScore to 0 and releases music and images before
                  // startLevel; the menu item list is dropped afterwards.
                  GameCanvas.levelScore = 0;
                  this.host.settings.releaseMusic();
                  this.host.resources.releaseImages();
                  this.host.startLevel();
                  this.host.settings.menuItems = null;
                  break;
               case 1:
                  // Items 1 to 4 open pages 21, 3, 4 and 5; item 5 releases music and exits the
                  // MIDlet.
                  this.setMode(21);
                  break;
               case 2:
                  this.setMode(3);
                  break;
               case 3:
                  this.setMode(4);
                  break;
               case 4:
                  this.setMode(5);
                  break;
               case 5:
                  this.host.settings.releaseMusic();
                  this.host.midlet.exitApp();
               }
               break;
            case 5:
            case 21:
               this.setMode(0);
               break;
            case 10:
               GameCanvas.levelScore = 0;
               this.host.resources.releaseImages();
               this.host.startLevel();
               this.host.settings.menuItems = null;
               System.out.println("game start...");
               break;
            case 30:
               this.host.state = 3;
               GameCanvas.levelScore = 0;
               break;
            case 99:
               switch(this.selected) {
               case 0:
                  // The pause list resumes with host state 3 and paused cleared, restarts the
                  // level, or releases screens and images and reopens page 0 through the host's
                  // active screen; its last item exits.
                  this.host.state = 3;
                  this.host.paused = false;
                  break;
               case 1:
                  this.host.startLevel();
                  break;
               case 2:
                  this.host.releaseScreens();
                  this.host.resources.releaseImages();
                  this.host.activeScreen.setMode(0);
                  this.host.state = 1;
                  break;
               case 3:
                  this.host.midlet.exitApp();
               }
               break;
            case 211:
            case 212:
               this.setMode(21);
            }
         } else if(key == Canvas.DOWN || key == this.host.settings.keyDown || key == this.host.settings.downAlt) {
            switch(this.mode) {
            case 0:
            case 99:
               // Down wraps: with 6 items, index 5 goes to 0.
               this.selected = (this.selected + 1) % this.host.settings.menuItems.length;
               break;
            case 5:
            case 10:
            case 21:
               // Paging stops at the page that holds the last line, so with 10 lines and 4 per
               // page levelScore can reach 3, showing the two remaining lines.
               if(GameCanvas.levelScore * this.host.settings.cellSize < this.host.resources.labels.length) {
                  GameCanvas.levelScore = GameCanvas.levelScore + 1;
               }

               System.out.println("55----55");
               break;
            case 30:
               GameCanvas.levelScore = 2;
            }
         } else if(key == Canvas.UP || key == this.host.settings.keyUp || key == this.host.settings.upAlt) {
            switch(this.mode) {
            case 0:
            case 99:
               // Up wraps: index 0 becomes -1, then adding the length selects the last item.
               if(--this.selected < 0) {
                  this.selected += this.host.settings.menuItems.length;
               }
               break;
            case 5:
            case 10:
            case 21:
               // Text pages never page below 1, which paint's (levelScore - 1) * cellSize start
               // line relies on.
               if(GameCanvas.levelScore > 1) {
                  GameCanvas.levelScore = GameCanvas.levelScore - 1;
               }

               System.out.println("5555");
               break;
            case 30:
               GameCanvas.levelScore = 1;
            }
         } else if(key == Canvas.KEY_POUND || key == this.host.settings.keyHash || key == this.host.settings.hashAlt) {
            // Pound returns to page 0 from pages 5, 21 and 3, and on page 10 starts play just as
            // fire does; other pages ignore it.
            if(this.mode != 5 && this.mode != 21 && this.mode != 3) {
               if(this.mode == 10) {
                  GameCanvas.levelScore = 0;
                  this.host.resources.releaseImages();
                  this.host.startLevel();
                  this.host.settings.menuItems = null;
                  System.out.println("game start...");
               }
            } else {
               this.setMode(0);
            }
         }

         // Because this check stands outside the chain above, star returns to page 0 from every
         // page that reaches the default branch, the pause list included.
         if(key == Canvas.KEY_STAR || key == this.host.settings.keyStar || key == this.host.settings.starAlt) {
            this.setMode(0);
         }
      }

   }
}
