/*
 * Collects a player's name and email to go with a score, and keeps a top-five table in a record
 * store as one UTF string. configure must run before OK is pressed, since it sets the score and
 * chooses between handing off to ScoreSubmitScreen (remote) or inserting the score locally with
 * saveScores and returning to the menu. saveScores overwrites record 1, which loadScores creates
 * with a default table when the store is empty. scoreData holds the last string written or read,
 * and the static store handle is opened and closed again within each operation.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreSubmitForm extends Form implements CommandListener {
   private GameMIDlet midlet;
   /**
    * True sends OK to the remote submit screen; false saves into the local table.
    */
   private boolean remote;
   int score;
   private static RecordStore store;
   static String scoreData;
   private TextField nameField;
   private TextField emailField;
   private Command cancelCommand;
   private Command okCommand;

   public ScoreSubmitForm(GameMIDlet midlet) {
      super("Submit Your Score");
      this.midlet = midlet;
      this.okCommand = new Command("OK", Command.SCREEN, 1);
      this.cancelCommand = new Command("Cancel", Command.CANCEL, 1);
      this.nameField = new TextField("Your name:", "", 15, TextField.ANY);
      this.emailField = new TextField("Email:", "", 30, TextField.ANY);
      // MIDP's setString throws if the text exceeds the field's maximum size, 15 for the name and
      // 30 for the email.
      this.nameField.setString(midlet.playerName);
      this.emailField.setString(midlet.playerEmail);
      this.addCommand(this.okCommand);
      this.addCommand(this.cancelCommand);
      this.append(this.nameField);
      this.append(this.emailField);
      this.setCommandListener(this);
   }

   final void configure(boolean remote, int score) {
      this.remote = remote;
      this.score = score;
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.okCommand) {
         // Both fields must be non-empty. Otherwise a 3 second error alert shows, after which the
         // display returns to this form.
         if(this.nameField.getString().length() != 0 && this.emailField.getString().length() != 0) {
            this.midlet.playerName = this.nameField.getString();
            this.midlet.playerEmail = this.emailField.getString();
            if(!this.remote) {
               this.saveScores();
               this.midlet.gameCanvas.returnToMenu();
            } else {
               this.midlet.playerName = this.nameField.getString();
               this.midlet.playerEmail = this.emailField.getString();
               // Any earlier submit screen closes its store before it is replaced.
               if(this.midlet.submitScreen != null) {
                  this.midlet.submitScreen.closeStore();
               }

               this.midlet.submitScreen = null;
               this.midlet.submitScreen = new ScoreSubmitScreen(this.midlet, this.score, this.midlet.scoreData);
               // A screen that reports not ready is not shown; the display is set to null instead.
               if(!this.midlet.submitScreen.ready) {
                  this.midlet.display.setCurrent(null);
               } else {
                  this.midlet.display.setCurrent(this.midlet.submitScreen);
               }
            }
         } else {
            Alert alert;
            (alert = new Alert("ERROR")).setString("Please fill in your name and e-mail address");
            alert.setType(AlertType.ERROR);
            alert.setTimeout(3000);
            this.midlet.display.setCurrent(alert);
         }
      } else if(command == this.cancelCommand) {
         this.midlet.gameCanvas.returnToMenu();
      }

   }

   /**
    * Stores the current score under the placeholder name and email.
    */
   public final void resetDefaults() {
      this.nameField.setString("AAA");
      this.emailField.setString("AAA");
      this.midlet.playerName = this.nameField.getString();
      this.midlet.playerEmail = this.emailField.getString();
      this.saveScores();
   }

   private void saveScores() {
      int pendingScore = this.score;
      String pendingName = this.midlet.playerName;

      // insert the new score into the top five, shifting lower entries down
      for(int rank = 0; rank < 5; ++rank) {
         // Strict < means equal scores keep their place and the new one goes below them. For
         // example, [50, 40, 30, 20, 10] with 35 becomes [50, 40, 35, 30, 20]: 35 displaces 30, 30
         // displaces 20, 20 displaces 10, and 10 falls off.
         if(this.midlet.scoreValues[rank] < pendingScore) {
            int previousScore = this.midlet.scoreValues[rank];
            this.midlet.scoreValues[rank] = pendingScore;
            pendingScore = previousScore;
            String previousName = this.midlet.scoreNames[rank];
            this.midlet.scoreNames[rank] = pendingName;
            pendingName = previousName;
         }
      }

      // Five name and score pairs, each split by its own delimiter, followed by the player's name,
      // email and country; this is the same layout as the default string in loadScores.
      scoreData = this.midlet.scoreNames[0] + "@" + this.midlet.scoreValues[0] + "/" + this.midlet.scoreNames[1] + "*" + this.midlet.scoreValues[1] + "~" + this.midlet.scoreNames[2] + "^" + this.midlet.scoreValues[2] + "(" + this.midlet.scoreNames[3] + ")" + this.midlet.scoreValues[3] + "!" + this.midlet.scoreNames[4] + "#" + this.midlet.scoreValues[4] + "%" + this.midlet.playerName + "&" + this.midlet.playerEmail + "$" + this.midlet.playerCountry + "+";

      try {
         byte[] data;
         try {
            ByteArrayOutputStream bytes;
            DataOutputStream out;
            (out = new DataOutputStream(bytes = new ByteArrayOutputStream())).writeUTF(scoreData);
            data = bytes.toByteArray();
            out.close();
         } catch (IOException e) {
            throw new RecordStoreException();
         }

         (store = RecordStore.openRecordStore("Acela", true)).setRecord(1, data, 0, data.length);
         closeStore();
      } catch (RecordStoreException e) {
         System.out.println("xxxxxxxxx");
      }

   }

   /**
    * An empty store gets the default table as its first record, id 1; otherwise record 1 is read.
    * An empty stored string is replaced by the default, and a read failure leaves scoreData
    * unchanged.
    */
   static void loadScores() {
      try {
         if((store = RecordStore.openRecordStore("Acela", true)).getNumRecords() == 0) {
            ByteArrayOutputStream bytes;
            DataOutputStream out = new DataOutputStream(bytes = new ByteArrayOutputStream());

            byte[] data;
            try {
               try {
                  scoreData = "A@0/B*0~C^0(D)0!E#0%&$+";
                  out.writeUTF(scoreData);
                  data = bytes.toByteArray();
                  out.close();
               } catch (IOException e) {
                  System.out.println(e);
                  throw new RecordStoreException();
               }

               store.addRecord(data, 0, data.length);
            } catch (RecordStoreException e) {
               closeStore();
               System.out.println(e);
            }
         } else {
            byte[] record;
            if((record = store.getRecord(1)) != null) {
               try {
                  DataInputStream in;
                  scoreData = (in = new DataInputStream(new ByteArrayInputStream(record))).readUTF();
                  in.close();
                  if(scoreData.equals("")) {
                     scoreData = "A@0/B*0~C^0(D)0!E#0%&$+";
                  }
               } catch (IOException e) {
                  ;
               }
            }
         }
      } catch (RecordStoreException e) {
         System.out.println(e);
      }

      closeStore();
   }

   /**
    * Close errors are ignored, and nulling the field makes repeated calls, like the one after
    * loadScores' catch, do nothing.
    */
   private static void closeStore() {
      if(store != null) {
         try {
            store.closeRecordStore();
         } catch (RecordStoreException e) {
            ;
         }

         store = null;
      }

   }
}
