/*
 * Sends a score to the score server and shows its answer. The request goes to the host and
 * /backend/ path that ScoreCardCanvas reads the global scorecard from, with the game id, the
 * player's name, e-mail and country percent-encoded, like the scorecard's query, and the score.
 * ready tells whether the server took the score; Back closes the connection and returns to the
 * menu through GameCanvas.returnToMenu.
 */
package game;

import AppContext.GameConfig;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

public final class ScoreSubmitScreen extends Form implements CommandListener {

    boolean ready;
    private final GameMIDlet midlet;
    private HttpConnection connection;

    /**
     * scoreData is GameMIDlet's field, which stays null; the score travels in score.
     */
    ScoreSubmitScreen(GameMIDlet midlet, int score, ScoreData scoreData) {
        super("Submit Your Score");
        this.midlet = midlet;
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
        String url = "http://www.gamestudio.example/backend/submitscore.asp?" + "game=" + GameConfig.gameId + "&" + "name" + "=" + ScoreCardCanvas.encode(midlet.playerName) + "&" + "email" + "=" + ScoreCardCanvas.encode(midlet.playerEmail) + "&" + "country" + "=" + ScoreCardCanvas.encode(midlet.playerCountry) + "&" + "score" + "=" + score;
        StringBuffer answer = new StringBuffer("");
        try {
            connection = (HttpConnection) Connector.open(url);
            InputStream in = connection.openInputStream();
            for (int read = in.read(); read != -1; read = in.read()) {
                answer.append((char) read);
            }
            in.close();
            ready = connection.getResponseCode() == HttpConnection.HTTP_OK;
        } catch (IOException e) {
            System.out.println(e);
        }
        append(answer.toString());
    }

    ScoreSubmitScreen(GameMIDlet midlet, int score, ScoreData scoreData, Image image) {
        this(midlet, score, scoreData);
        append(image);
    }

    final void closeStore() {
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
            }
            connection = null;
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        closeStore();
        midlet.gameCanvas.returnToMenu();
    }
}
