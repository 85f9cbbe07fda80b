/*
 * Checks loading, the main menu rows and hints, the help and high score lists, scrolling and
 * dialog pages, and settings kept in the record store, mostly by pressing keys on Phone's canvas.
 * Each test starts from a fresh main menu; tests that change the sound setting turn it on again at
 * the end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.mid.sound.Sound;

/** Loading, the main menu, its lists and settings, and the rules they rest on. */
public class MenuTest {
	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
	}

	@Before
	public void backToMenu() {
		GameState.openMenu();
	}

	@Test
	public void loadingFillsImagesAndMusicThenOpensTheMenu() {
		assertEquals(GameState.MENU, GameState.screen);
		// 61 images and 8 tracks of 2 each
		assertEquals(77, GameState.loadedCount);
		for (int i = 0; i < GameState.images.length; ++i) {
			assertNotNull(GameState.images[i]);
		}
		assertNotNull(Phone.paint());
	}

	@Test
	public void menuShowsTitleRowsAndToggleLabels() {
		String[] items = GameScreenUtil.menuItems;
		assertEquals(11, items.length);
		assertEquals("Main menu", GameScreenUtil.menuHints[0]);
		assertEquals("New game", items[1]);
		assertEquals("Sound", items[7]);
		assertEquals("Music", items[8]);
		assertEquals(GameScreenUtil.sfxEnabled ? "On" : "Off", GameScreenUtil.menuHints[7]);
		assertEquals(GameScreenUtil.musicEnabled ? "On" : "Off", GameScreenUtil.menuHints[8]);
	}

	@Test
	public void soundKeyTogglesSavesAndComesBackAfterRestart() {
		GameScreenUtil.sfxEnabled = true;
		GameState.openMenu();
		// scrolled by four rows, key 3 is row 7, Sound
		for (int i = 0; i < 12; ++i) {
			// Twelve smooth scroll steps leave the list at index 3.
			GameScreenUtil.scrollDown(false);
		}
		assertEquals(3, GameScreenUtil.scrollIndex);
		// Sound's tone setting changes and is saved; reloading brings back Off.
		Phone.press(Canvas.KEY_NUM4);
		assertFalse(GameScreenUtil.sfxEnabled);
		assertEquals("Off", GameScreenUtil.menuHints[7]);
		GameScreenUtil.sfxEnabled = true;
		GameScreenUtil.loadSettings();
		assertFalse(GameScreenUtil.sfxEnabled);
		GameState.openMenu();
		assertEquals("Off", GameScreenUtil.menuHints[7]);
		GameScreenUtil.sfxEnabled = true;
	}

	@Test
	public void settingsRoundTripThroughTheRecordStore() throws Exception {
		GameScreenUtil.sfxEnabled = false;
		GameScreenUtil.musicEnabled = true;
		GameState.applyDifficulty(2);
		GameScreenUtil.saveSettings();
		// Saving twice still leaves a single record in the store.
		GameScreenUtil.saveSettings();
		RecordStore store = RecordStore.openRecordStore("Rikki", false);
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
		GameScreenUtil.sfxEnabled = true;
		GameScreenUtil.musicEnabled = false;
		GameState.difficulty = 0;
		GameScreenUtil.loadSettings();
		assertFalse(GameScreenUtil.sfxEnabled);
		assertTrue(GameScreenUtil.musicEnabled);
		assertEquals(2, GameState.difficulty);
		// Loading applies the difficulty, so 2 gives 20 frames.
		assertEquals(20, GameState.aiCooldown);
		GameScreenUtil.sfxEnabled = true;
	}

	@Test
	public void difficultyCyclesAndIsSaved() {
		GameState.applyDifficulty(2);
		// Key 3 cycles difficulty 2 to 0 and saves it, as the reload shows.
		Phone.press(Canvas.KEY_NUM3);
		assertEquals(0, GameState.difficulty);
		assertEquals(60, GameState.aiCooldown);
		assertEquals("1", GameScreenUtil.menuHints[3]);
		GameState.difficulty = 1;
		GameScreenUtil.loadSettings();
		assertEquals(0, GameState.difficulty);
	}

	@Test
	public void pickingARowPlaysAToneOnlyWhileSoundIsOn() {
		GameScreenUtil.sound0.stop();
		GameScreenUtil.sfxEnabled = false;
		// Row 5 opens the help, which plays tone 0 only while sound is on.
		GameState.chooseRow(5);
		assertEquals(Sound.SOUND_STOPPED, GameScreenUtil.sound0.getState());
		GameScreenUtil.sfxEnabled = true;
		GameState.openMenu();
		GameState.chooseRow(5);
		assertEquals(Sound.SOUND_PLAYING, GameScreenUtil.sound0.getState());
	}

	@Test
	public void helpScrollsAndDrawsKeyRowsAsImages() {
		Phone.press(Canvas.KEY_NUM5);
		assertEquals(GameState.LIST, GameState.screen);
		assertNull(GameScreenUtil.menuHints);
		String[] help = GameScreenUtil.menuItems;
		for (int i = 0; i < help.length; ++i) {
			// Rows of one character are key names, so each must be one of the keys in letterKeys.
			if (help[i].length() == 1) {
				assertTrue(GameScreenUtil.letterKeys.indexOf(help[i]) >= 0);
			}
		}
		int down = Phone.canvas.getKeyCode(Canvas.DOWN);
		Phone.canvas.keyPressed(down);
		Phone.ticks(100);
		Phone.canvas.keyReleased(down);
		// Holding DOWN stops when the last six rows are shown: the 15 help rows end at index 9.
		assertEquals(help.length - 6, GameScreenUtil.scrollIndex);
		assertNotNull(Phone.paint());
		// Any key but UP or DOWN leaves the list.
		Phone.press(Canvas.KEY_POUND);
		assertEquals(GameState.MENU, GameState.screen);
	}

	@Test
	public void highScoresListNamesWithZeroPaddedScores() {
		GameState.playerNames[0] = "ANNA";
		GameState.bestScores[0] = 4200;
		Phone.press(Canvas.KEY_NUM4);
		assertEquals(GameState.LIST, GameState.screen);
		assertEquals(9, GameScreenUtil.menuItems.length);
		assertEquals("ANNA", GameScreenUtil.menuItems[1]);
		// Scores are padded to six digits.
		assertEquals("004200", GameScreenUtil.menuHints[1]);
		assertNotNull(Phone.paint());
	}

	@Test
	public void exitSavesAndEndsTheGame() throws Exception {
		GameScreenUtil.sfxEnabled = false;
		GameState.running = true;
		// Key 6, Exit, stops the loop and saves the settings on the way out.
		Phone.press(Canvas.KEY_NUM6);
		assertFalse(GameState.running);
		GameScreenUtil.sfxEnabled = true;
		GameScreenUtil.loadSettings();
		assertFalse(GameScreenUtil.sfxEnabled);
		GameScreenUtil.sfxEnabled = true;
	}

	@Test
	public void scrollingStopsAtBothEnds() {
		// Eight rows with a page of six can scroll down two rows at most.
		GameScreenUtil.setMenu(new String[8], null);
		GameScreenUtil.scrollUp(false);
		assertEquals(0, GameScreenUtil.scrollIndex);
		assertEquals(0, GameScreenUtil.scrollOffset);
		for (int i = 0; i < 20; ++i) {
			GameScreenUtil.scrollDown(i % 2 == 0);
		}
		// eight rows leave two below a page of six
		assertEquals(2, GameScreenUtil.scrollIndex);
		assertEquals(4, GameScreenUtil.scrollOffset);
		for (int i = 0; i < 20; ++i) {
			GameScreenUtil.scrollUp(true);
		}
		assertEquals(0, GameScreenUtil.scrollIndex);
		assertEquals(0, GameScreenUtil.scrollOffset);
	}

	@Test
	public void dialogPagesEndAtTheLastPage() {
		// Six rows make two pages of three: the first turn moves to row 3 and answers false, the
		// second answers true and stays.
		GameScreenUtil.setMenu(FrameTable.menuTexts[45], null);
		assertFalse(GameScreenUtil.advanceMenuPage());
		assertEquals(3, GameScreenUtil.scrollIndex);
		assertTrue(GameScreenUtil.advanceMenuPage());
		assertEquals(3, GameScreenUtil.scrollIndex);
	}

	@Test
	public void toggleLabelsOnlyForSoundAndMusicRows() {
		GameScreenUtil.sfxEnabled = true;
		GameScreenUtil.musicEnabled = false;
		// Rows 9 and 10 are Sound and Music; any other row gets an empty label.
		assertEquals("On", GameScreenUtil.getToggleLabel(9));
		assertEquals("Off", GameScreenUtil.getToggleLabel(10));
		assertEquals("", GameScreenUtil.getToggleLabel(8));
		GameScreenUtil.musicEnabled = true;
	}

	@Test
	public void loadImagesAddsMirroredCopiesBelowForty() {
		Image[] storage = new Image[50];
		// an empty entry first: slot 36 and its mirror stay empty
		GameState.loadedCount = 36;
		// Loading numbers its entries from loadedCount, so they land from slot 36, and it answers
		// the count afterwards, 41.
		assertEquals(41, GameScreenUtil.loadImages(GameState.midlet, "/mirror.bin", storage));
		assertNull(storage[37]);
		int[] pixels = new int[2];
		storage[38].getRGB(pixels, 0, 2, 0, 0, 2, 1);
		assertEquals(0, pixels[0] & 0xffffff);
		storage[39].getRGB(pixels, 0, 2, 0, 0, 2, 1);
		assertEquals(0xffffff, pixels[0] & 0xffffff);
		assertEquals(0, pixels[1] & 0xffffff);
		assertNotNull(storage[40]);
		assertNull(storage[41]);
		// Restores the full count so later tests see loading done.
		GameState.loadedCount = 77;
	}

	@Test
	public void findFreeSlotGivesMinusOneOnAFullTable() {
		for (int i = 1; i < GameState.SLOTS; ++i) {
			GameState.entityState[i] = 0;
		}
		GameState.entityCount = 1;
		for (int i = 1; i < GameState.SLOTS; ++i) {
			// Each claim takes the next slot and is marked used, until the table is full.
			int slot = GameState.findFreeSlot(10, 20, 0xa2, 16, 10);
			assertEquals(i, slot);
			GameState.entityState[slot] = 7;
		}
		assertEquals(GameState.SLOTS, GameState.entityCount);
		// Width 16 and height 10 are stored halved, as 8 and 5.
		assertEquals(8, GameState.animSpeed[5]);
		assertEquals(5, GameState.variant[5]);
		assertEquals(-1, GameState.findFreeSlot(10, 20, 0xa2, 16, 10));
		GameState.removeEntity(4);
		// A freed slot is the first found again.
		assertEquals(4, GameState.findFreeSlot(10, 20, 0xa2, 16, 10));
	}
}
