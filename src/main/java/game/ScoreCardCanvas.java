/*
 * Shows the global high-score table. fetchScores downloads a text response over HTTP, splits it
 * into name lines, score strings and an optional rank line, and sets dataLoaded when it finishes;
 * the waiting screen of GameCanvas polls that flag. paint draws five rows from entries and scores
 * starting at scrollOffset, or a failure message when entries is null. Up and down scroll within
 * 0..5, and fire or hash clears the data and returns the display to the game canvas in menu mode
 * 0. The constructor fixes the row geometry for each screen height.
 */
package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ScoreCardCanvas extends Canvas
{  
  private GameMIDlet midlet;
  
  private AppContext.GameConfig keys;
  
  /**
   * Name lines shown in the table; when null, paint prints the failure text instead.
   */
  public StringBuffer[] entries;
  
  /**
   * Score strings; fetchScores fills them starting from index 1.
   */
  public StringBuffer[] scores;
  
  /**
   * The first response line, upper-cased, when it starts with the rank phrase; when set, the table
   * starts one entry later.
   */
  private String rankText;
  
  private int titleY;
  
  /**
   * Index of the first entry shown, kept within 0..5 by keyPressed.
   */
  private int scrollOffset;
  
  public boolean dataLoaded;
  
  private int listY;
  
  private int footerY;
  
  private int rowHeight;
  
  public ScoreCardCanvas(GameMIDlet gameMidlet, AppContext.GameConfig gameConfig)
  {
    midlet = gameMidlet;
    keys = gameConfig;
    
    scrollOffset = 0;
    dataLoaded = false;
    
    // Only heights 128, 160, 208, 240, 260 and 320 set the layout; any other height leaves all
    // four positions at 0.
    switch (AppContext.GameConfig.screenHeight)
    {
    case 128: 
      titleY = 3;
      
      listY = 3;
      footerY = (titleY + 15);
      rowHeight = 15;
      break;
    case 160: 
      titleY = 35;
      
      listY = 35;
      footerY = (titleY + 15);
      rowHeight = 15;
      break;
    case 208: 
      titleY = 55;
      
      listY = 55;
      footerY = (titleY + 15);
      rowHeight = 17;
      break;
    case 240: 
      titleY = 95;
      
      listY = 99;
      footerY = (titleY + 15);
      rowHeight = 16;
      break;
    case 260: 
      titleY = 55;
      
      listY = 99;
      footerY = (titleY + 15);
      rowHeight = 16;
      break;
    case 320: 
      titleY = 122;
      
      listY = 99;
      footerY = (titleY + 17);
      rowHeight = 17;
    }
  }
  
  private void clearData()
  {
    scores = null;
    
    entries = null;
    System.gc();
  }
  
  public final void paint(Graphics graphics)
  {
    if (entries != null)
    {
      // Bands are screenWidth / 3 * 3 px wide and centred: with a width of 176 each third is 58,
      // so the bands are 174 wide and inset 1 px.
      int columnWidth = AppContext.GameConfig.screenWidth / 3;
      // Six 20-px bands spaced one rowHeight apart from listY: the first is black, then two shades
      // alternate.
      for (int k = 0; k <= 5; k++)
      {
        if (k == 0) {
          graphics.setColor(0);
        } else if (k % 2 == 1) {
          graphics.setColor(62, 62, 62);
        } else {
          graphics.setColor(42, 42, 42);
        }
        graphics.fillRect((AppContext.GameConfig.screenWidth - columnWidth * 3) / 2, k * rowHeight + listY, columnWidth * 3, 20);
      }
      int row;
      int end;
      // A received rank line is shown below the list and takes the first entry slot
      if (rankText != null)
      {
        TextDraw.drawCenter(graphics, rankText, AppContext.GameConfig.screenWidth / 2, footerY + rowHeight * 5 + 10, AppContext.GameConfig.textColor);
        end = 6;
        row = 1;
      }
      else
      {
        end = 5;
        row = 0;
      }
      int line = 0;
      int scoreIndex = 1;
      while (row < end)
      {
        if (entries[row] != null)
        {
          TextDraw.drawLeft(graphics, entries[(scrollOffset + row)].toString(), (AppContext.GameConfig.screenWidth - columnWidth * 3) / 2 + 20, footerY + rowHeight * line + 5, AppContext.GameConfig.textColor);
          

          // scoreIndex starts at 1 whatever row is: with a rank line entries[o+1] pairs with
          // scores[o+1], and without one entries[o] pairs with scores[o+1].
          TextDraw.drawRight(graphics, scores[(scoreIndex + scrollOffset)].toString(), AppContext.GameConfig.screenWidth / 2 + columnWidth, footerY + rowHeight * line + 5, AppContext.GameConfig.textColor);
        }
        row++;
        line++;
        scoreIndex++;
      }
      TextDraw.drawCenter(graphics, "GLOBAL SCORECARD", AppContext.GameConfig.screenWidth / 2, titleY + 5, AppContext.GameConfig.textColor);
      
      graphics.setColor(0);
      graphics.fillRect(0, AppContext.GameConfig.screenHeight - 15, AppContext.GameConfig.screenWidth, 15);
      TextDraw.drawRight(graphics, "BACK(#)", AppContext.GameConfig.screenWidth - 2, AppContext.GameConfig.screenHeight - 11, AppContext.GameConfig.textColor);
    }
    else
    {
      TextDraw.drawCenter(graphics, "COULDN'T RETRIVE", AppContext.GameConfig.screenWidth >> 1, titleY + 40, AppContext.GameConfig.textColor);
      

      TextDraw.drawCenter(graphics, "DATA FROM THE SERVER.", AppContext.GameConfig.screenWidth >> 1, titleY + 55, AppContext.GameConfig.textColor);
    }
  }
  
  /**
   * Compares the raw key code with no mapping; fire and hash do the same thing.
   */
  public final void keyPressed(int keyCode)
  {
    if ((keyCode == Canvas.DOWN) || (keyCode == keys.keyDown) || (keyCode == keys.downAlt))
    {
      // At the maximum offset of 5, the rows reach entries[9], or entries[10] with a rank line.
      if (scrollOffset < 5) {
        scrollOffset += 1;
      }
    }
    else if ((keyCode == Canvas.UP) || (keyCode == keys.keyUp) || (keyCode == keys.upAlt))
    {
      if (scrollOffset > 0) {
        scrollOffset -= 1;
      }
    }
    else if ((keyCode == Canvas.FIRE) || (keyCode == keys.keyFire) || (keyCode == keys.fireAlt))
    {
      clearData();
      
      midlet.gameCanvas.activeScreen.setMode(0);
      midlet.display.setCurrent(midlet.gameCanvas);
    }
    else if ((keyCode == Canvas.KEY_POUND) || (keyCode == keys.keyHash) || (keyCode == keys.hashAlt))
    {
      clearData();
      
      midlet.gameCanvas.activeScreen.setMode(0);
      midlet.display.setCurrent(midlet.gameCanvas);
    }
  }
  
  /**
   * Downloads the global high-score text and splits it into lines; the returned array is the entry
   * list, or null when the server can't be read, and dataLoaded is set in the finally block so the
   * waiting screen moves on even after a failure.
   */
  public final StringBuffer[] fetchScores()
  {
    HttpConnection connection = null;
    StringBuffer[] lines = null;
    try
    {
      // A fixed 100 lines, each pre-filled so that append works on any line the parser reaches.
      lines = new StringBuffer[100];
      for (int i = 0; i < lines.length; i++) {
        lines[i] = new StringBuffer("");
      }
      StringBuffer response = new StringBuffer("");
      
      // Player name and email are percent-encoded into the query string.
      String url = "http://www.gamestudio.example/backend/globalhighscore1.asp?" + "game=" + AppContext.GameConfig.gameId + "&" + "name" + "=" + encode(midlet.playerName) + "&" + "email" + "=" + encode(midlet.playerEmail);
      

      System.out.println(url);
      
      connection = (HttpConnection)Connector.open(url);
      InputStream in = connection.openInputStream();
      // Reads to the end of the stream, turning each byte into one char.
      for (int read = in.read(); read != -1; read = in.read()) {
        response.append((char)read);
      }
      in.close();
      System.out.println(response);
      

      int line = 0;
      int scoreIndex = 0;
      // checkRank starts at 1 and flips to 0 at the first separator, so only the first line is
      // tested for the rank phrase.
      int checkRank = 1;
      boolean inScore = false;
      rankText = null;
      
      // Entries are separated by "~~"; text after a '-' belongs to the score column
      for (int pos = 0; pos < response.length(); pos++) {
        if ((response.charAt(pos) == '~') && (response.charAt(pos + 1) == '~'))
        {
          if (checkRank != 0)
          {
            checkRank = checkRank == 0 ? 1 : 0;
            
            // A first line shorter than 12 characters is taken whole.
            String prefix = lines[line].toString().substring(0, Math.min(12, lines[line].length())).trim();
            System.out.println("temp=" + prefix);
            // The phrase is 12 characters long, so this holds only when the first line begins
            // exactly with "your rank is" in lower case.
            if (prefix.endsWith("your rank is"))
            {
              rankText = lines[line].toString().toUpperCase();
              System.out.println("rank=" + rankText);
            }
          }
          // Skip the second '~', start the next line and leave the score column.
          pos++;
          line++;
          inScore = false;
        }
        else if (lines[line] == null)
        {
          lines[line] = new StringBuffer(response.charAt(pos));
        }
        else if ((inScore) && (scoreIndex < 11))
        {
          scores[scoreIndex].append(response.charAt(pos));
        }
        else if (response.charAt(pos) == '-')
        {
          inScore = true;
          scoreIndex++;
        }
        else
        {
          lines[line].append(response.charAt(pos));
        }
      }
    }
    catch (IOException e)
    {
      // The server could not be read: no entries, so paint shows the failure message.
      e.printStackTrace();
      lines = null;
    }
    catch (Exception e)
    {
      // Any other failure keeps the lines parsed so far.
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (connection != null) {
          connection.close();
        }
        
        System.gc();
        // Set after the connection is closed, also when parsing failed, so the waiting screen can
        // move on.
        dataLoaded = true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return lines;
  }
  
  /**
   * Percent-encodes a query value as UTF-8, so that spaces, '&' and '=' in it stay part of it.
   */
  static String encode(String text)
  {
    StringBuffer encoded = new StringBuffer();
    try
    {
      // String.valueOf turns a null value into "null"; the UTF-8 bytes are then handled one by
      // one.
      byte[] bytes = String.valueOf(text).getBytes("UTF-8");
      for (int i = 0; i < bytes.length; i++)
      {
        // Masking gives 0..255, so c >> 4 and c & 15 both index the hex digits: a space (32)
        // becomes %20, and 'é' (bytes C3 A9) becomes %C3%A9.
        char c = (char)(bytes[i] & 0xFF);
        if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) || ((c >= '0') && (c <= '9')) || ("-_.~".indexOf(c) >= 0)) {
          encoded.append(c);
        } else {
          encoded.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 15));
        }
      }
    }
    catch (IOException e)
    {
      // Only an unsupported-encoding failure from getBytes lands here, and the result is then
      // empty.
      e.printStackTrace();
    }
    return encoded.toString();
  }
}
