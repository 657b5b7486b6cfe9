/*
 * Fetches the global scorecard away from the paint thread. It builds the ScoreCardCanvas with the
 * eleven empty score buffers that its parser writes into, fills the entries from the score server
 * and then hands the canvas to GameCanvas, whose PLEASE WAIT screen moves on once it is loaded.
 */
package game;

final class DataFetchThread extends Thread {

    private final GameCanvas canvas;

    DataFetchThread(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        ScoreCardCanvas card = new ScoreCardCanvas(canvas.midlet, canvas.settings);
        card.scores = new StringBuffer[11];
        for (int i = 0; i < card.scores.length; i++) {
            card.scores[i] = new StringBuffer("");
        }
        card.entries = card.fetchScores();
        canvas.scoreCard = card;
    }
}
