import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The start: makes the game canvas once, shows it and runs its thread. */
public class GameMIDlet extends MIDlet {
	public GameState canvas;

	protected void startApp() {
		// startApp runs again after every pause, so the canvas and its thread are made only on the
		// first call.
		if (canvas == null) {
			canvas = new GameState(this);
			new Thread(canvas).start();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	/** Keeps a game in play in the saved game and stops the music. */
	protected void pauseApp() {
		GameState.leaveGame();
		// With musicActive false, play starts the music loop again after a resume.
		GameState.musicActive = false;
		GameScreenUtil.stopMidiPlayers();
	}

	/** Saves, keeping a game in play in the saved game. */
	public void destroyApp(boolean unconditional) {
		// Stops the frame loop before saving.
		GameState.running = false;
		GameState.leaveGame();
		GameScreenUtil.stopMidiPlayers();
	}
}
