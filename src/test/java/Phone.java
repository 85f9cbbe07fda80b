import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless mode, waits for the menu and stops the game thread,
 * so that a test drives the ticks and keys itself.
 */
final class Phone {
	static GameState canvas;

	static GameState start() throws Exception {
		// canvas is static, so the emulator starts once per JVM and every test class shares the
		// same game.
		if (canvas == null) {
			Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
			long end = System.currentTimeMillis() + 30000;
			while (GameState.screen != GameState.MENU && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			// Only the test may call tick; the sleep gives the game thread time to leave its loop.
			GameState.running = false;
			Thread.sleep(300);
			canvas = GameState.midlet.canvas;
		}
		return canvas;
	}

	static void press(int keyCode) {
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
	}

	static void ticks(int n) {
		for (int i = 0; i < n; ++i) {
			canvas.tick();
		}
	}

	static Image paint() {
		Image image = Image.createImage(128, 128);
		canvas.paint(image.getGraphics());
		return image;
	}
}
