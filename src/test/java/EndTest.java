/*
 * Drives GameState through Phone's canvas and key presses to check the end of a game, name entry
 * with its multi-tap keys, the sorted high score table and the saved game for Continue. Every test
 * starts from a table of 60 down to 10 and an empty name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Game end, name entry, the high score table and the saved game. */
public class EndTest {
	/**
	 * Phone.start runs once for the class, so loading is done before any test.
	 */
	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
	}

	@Before
	public void emptyTable() {
		// Scores 60, 50, 40, 30, 20, 10 named P0 to P5, so each test knows where a score lands.
		for (int i = 0; i < 6; ++i) {
			GameState.bestScores[i] = 60 - 10 * i;
			GameState.playerNames[i] = "P" + i;
		}
		GameState.openMenu();
		GameScreenUtil.resetTextInput();
	}

	private static void type(int... keys) {
		for (int i = 0; i < keys.length; ++i) {
			// Digits become key codes from KEY_NUM0, as the name screen gets them.
			GameScreenUtil.onTextKeyPressed(Canvas.KEY_NUM0 + keys[i]);
		}
	}

	@Test
	public void backKeyEndsTheGameAndTheNameGoesIntoTheTable() {
		// Key 1 picks New game from the menu.
		Phone.press(Canvas.KEY_NUM1);
		GameState.score = 45;
		GameState.level = 2;
		Phone.press(Canvas.KEY_POUND);
		assertEquals(GameState.NAME, GameState.screen);
		// 2 gives A, 6 twice gives N; the 20 ticks commit N, then 6 gives M and 2 commits it and
		// starts A, which FIRE commits.
		Phone.press(Canvas.KEY_NUM2);
		Phone.press(Canvas.KEY_NUM6);
		Phone.press(Canvas.KEY_NUM6);
		Phone.ticks(20);
		Phone.press(Canvas.KEY_NUM6);
		Phone.press(Canvas.KEY_NUM2);
		Phone.paint();
		Phone.press(Phone.canvas.getKeyCode(Canvas.FIRE));
		assertEquals(GameState.LIST, GameState.screen);
		// third place, after 60 and 50
		assertEquals("ANMA", GameScreenUtil.menuItems[3]);
		assertEquals("000045", GameScreenUtil.menuHints[3]);
		// Ending a game drops any saved game.
		assertEquals(0, GameState.actorCount);
		GameState.playerNames[2] = "";
		// Reloading after clearing the name proves the row was saved with the level as note.
		GameScreenUtil.loadSettings();
		assertEquals("ANMA", GameState.playerNames[2]);
		assertEquals("2", GameState.playerNotes[2]);
	}

	@Test
	public void winningLevel57EndsTheGame() {
		GameState.newGame();
		GameState.score = 1000;
		GameState.level = 57;
		GameState.startLevel();
		// Holding RIGHT walks the player on; level 57 ends by its dialog instead of the edge.
		Phone.canvas.keyPressed(Phone.canvas.getKeyCode(Canvas.RIGHT));
		for (int i = 0; i < 2000 && GameState.screen == GameState.PLAY; ++i) {
			if (GameState.dialogOpen()) {
				GameScreenUtil.advanceMenuPage();
				GameState.repeatIndex = 7;
			}
			Phone.canvas.tick();
		}
		Phone.canvas.keyReleased(0);
		assertEquals(GameState.NAME, GameState.screen);
		// 1000 plus the bonus of 100 * 57 for the last level.
		assertEquals(6700, GameState.score);
	}

	@Test
	public void aScoreBelowTheTableGoesBackToTheMenu() {
		GameState.score = 10;
		// 10 only ties the sixth place, which is not enough.
		GameState.endGame(false);
		assertEquals(GameState.MENU, GameState.screen);
		assertEquals(10, GameState.bestScores[5]);
	}

	@Test
	public void rowsAreInsertedInTheirSortedPlace() {
		// 70 goes first and pushes P0 down; 35 lands below 40 in fifth place, so the sixth holds
		// 30.
		GameState.addBestScore("TOP", 70, 5, "9");
		GameState.addBestScore("MID", 35, 5, "3");
		assertEquals("TOP", GameState.playerNames[0]);
		assertEquals("P0", GameState.playerNames[1]);
		assertEquals("MID", GameState.playerNames[4]);
		assertEquals(30, GameState.bestScores[5]);
	}

	@Test
	public void closingDuringPlayKeepsTheGameForContinue() {
		Phone.press(Canvas.KEY_NUM1);
		// Leaving level 1 gives 100 points and level 2.
		GameState.nextLevel();
		GameState.entityX[2] = 77;
		// Closing saves the game in play; level, score and the saved block are then wiped to show
		// Continue gets them from storage.
		GameState.midlet.destroyApp(true);
		GameState.level = 0;
		GameState.score = 0;
		GameState.actorCount = 0;
		GameState.actorX = null;
		GameScreenUtil.loadSettings();
		GameState.openMenu();
		Phone.press(Canvas.KEY_NUM2);
		assertEquals(GameState.PLAY, GameState.screen);
		assertEquals(2, GameState.level);
		assertEquals(100, GameState.score);
		assertEquals(77, GameState.entityX[2]);
		// Slot 2 on level 2 gets LEVEL_KINDS[3 * 1 + 1].
		assertEquals(GameState.LEVEL_KINDS[4], GameState.entityKind[2]);
	}

	@Test
	public void continueWithNoSavedGameDoesNothing() {
		GameState.actorCount = 0;
		// Saves with no game, so reloading leaves actorX null and Continue has nothing to resume.
		GameScreenUtil.saveSettings();
		GameState.actorX = null;
		GameScreenUtil.loadSettings();
		assertNull(GameState.actorX);
		Phone.press(Canvas.KEY_NUM2);
		assertEquals(GameState.MENU, GameState.screen);
	}

	@Test
	public void multiTapCyclesCommitsCapsAndDeletes() {
		// Three presses of 2 leave C pending, not yet typed.
		type(2, 2, 2);
		assertEquals("", GameScreenUtil.typedText);
		assertEquals("C", GameScreenUtil.cursorText);
		type(2, 2);
		assertEquals("A", GameScreenUtil.cursorText);
		type(3);
		assertEquals("A", GameScreenUtil.typedText);
		assertEquals("D", GameScreenUtil.cursorText);
		// delete cancels the pending letter before it removes a typed one
		GameScreenUtil.deleteLastChar();
		assertEquals("A_", GameScreenUtil.typedText + GameScreenUtil.cursorText);
		GameScreenUtil.deleteLastChar();
		assertEquals("_", GameScreenUtil.typedText + GameScreenUtil.cursorText);
		// An unknown key changes nothing and answers the text with its cursor.
		assertEquals("_", GameScreenUtil.onTextKeyPressed(-1));
		// Each new key commits the letter before it; the last, T, is still pending.
		type(2, 3, 4, 5, 6, 7, 8);
		assertEquals("ADGJM", GameScreenUtil.typedText);
	}

	@Test
	public void pendingLetterIsCommittedWhenItsTimeRunsOut() {
		type(4);
		for (int i = 0; i < 15; ++i) {
			// The pending letter stays for 15 calls and is committed on the 16th.
			assertEquals("G", GameScreenUtil.getTextWithCursor());
		}
		assertEquals("G_", GameScreenUtil.getTextWithCursor());
	}
}
