/*
 * The type of GameMIDlet.scoreData. Nothing in the game creates one or calls on it: the field
 * stays null and is only handed to ScoreSubmitScreen, so the type carries nothing.
 */
package game;

final class ScoreData {
}
