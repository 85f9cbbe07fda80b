/*
 * Drives the game from JUnit through the one headless canvas that Phone holds, calling tick, paint
 * and the key handlers directly and checking the static fields of GameState and GameScreenUtil.
 * Every test shares that static game, so newGame rebuilds a level-one game before each test and
 * nothingFailedToDraw fails a test whenever anything reached standard error while it ran. The
 * helpers hold one key at a time, tick until a condition holds, and empty the entity table so a
 * test can place its own entities.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.mid.sound.Sound;

/** Play: level start, the tick, the player, painting every kind, levels 51 to 57 and sound. */
public class PlayTest {
	/**
	 * Kept so that the real stream can be restored after each test has replaced it with its own
	 * buffer.
	 */
	private static final PrintStream STDERR = System.err;
	/**
	 * JUnit 4 makes a new instance for each test method, so every test starts with an empty
	 * buffer.
	 */
	private final ByteArrayOutputStream errors = new ByteArrayOutputStream();

	/**
	 * Runs once for the class; Phone.start only launches the emulator while it holds no canvas, so
	 * all tests reuse one game.
	 */
	@BeforeClass
	public static void startGame() throws Exception {
		Phone.start();
	}

	@Before
	public void newGame() {
		// drawFrame prints what it catches: a frame that fails to draw shows up here
		System.setErr(new PrintStream(errors));
		// Both sound settings are switched on and difficulty 1 is applied before the menu opens;
		// pressing key 1 there gives the PLAY screen at level 1, as newGameStartsLevelOne checks.
		GameScreenUtil.sfxEnabled = true;
		GameScreenUtil.musicEnabled = true;
		GameState.applyDifficulty(1);
		GameState.openMenu();
		Phone.press(Canvas.KEY_NUM1);
	}

	@After
	public void nothingFailedToDraw() {
		System.setErr(STDERR);
		// Any printed text fails the test, and assertEquals shows that text in its message.
		assertEquals("", errors.toString());
	}

	private static void hold(int action) {
		// The release always comes first, so hold(0) leaves no key held and any other action is
		// pressed as its key code.
		Phone.canvas.keyReleased(0);
		if (action != 0) {
			Phone.canvas.keyPressed(Phone.canvas.getKeyCode(action));
		}
	}

	/** Ticks and paints until the condition holds, at most max times. */
	private static void playUntil(java.util.function.BooleanSupplier done, int max) {
		// The condition is checked before each tick, so the loop stops as soon as it holds, and
		// painting every tick sends any drawing failure to the standard error check; the assertion
		// fails if max ticks pass without it holding.
		for (int i = 0; i < max && !done.getAsBoolean(); ++i) {
			Phone.canvas.tick();
			Phone.paint();
		}
		assertTrue(done.getAsBoolean());
	}

	private static void clearTable() {
		// Starts at 1 so that slot 0, the player, stays in the table, and entityCount 1 leaves the
		// player as its only counted entry.
		for (int i = 1; i < GameState.SLOTS; ++i) {
			GameState.removeEntity(i);
		}
		GameState.entityCount = 1;
	}

	@Test
	public void newGameStartsLevelOne() {
		assertEquals(GameState.PLAY, GameState.screen);
		assertEquals(1, GameState.level);
		assertEquals(0, GameScreenUtil.theme);
		assertTrue(GameState.map[15][5]);
		assertFalse(GameState.map[13][5]);
		assertEquals(2, GameState.tileKind[2]);
		assertEquals(24, GameState.entityX[0]);
		assertEquals(GameState.groundY, GameState.entityY[0]);
		assertEquals(GameState.PLAYER_KIND, GameState.entityKind[0]);
		// The player and three more entities, which take the first three LEVEL_KINDS in order.
		assertEquals(4, GameState.entityCount);
		for (int k = 0; k < 3; ++k) {
			assertEquals(GameState.LEVEL_KINDS[k], GameState.entityKind[k + 1]);
		}
		// The tick test sees these two values drop by one, to 29 and 39.
		assertEquals(30, GameState.spawnDelay);
		assertEquals(40, GameState.aiCooldown);
		assertEquals(4, GameScreenUtil.currentMidi);
	}

	@Test
	public void tickCountsDownAndUpdatesEntitiesWhoseParamRunsOut() {
		// Slot 1's param is 0, so this tick updates it into state 0x16 or 0x17, while slot 2's
		// param 5 only counts down to 4.
		GameState.entityKind[1] = 0x84;
		GameState.entityParam[1] = 0;
		GameState.entityParam[2] = 5;
		GameState.sfxTimer = 2;
		// A transition of 2 runs out on the second tick, and level becomes 2 at that point.
		GameState.transition = 2;
		Phone.canvas.tick();
		assertEquals(29, GameState.spawnDelay);
		assertEquals(39, GameState.aiCooldown);
		assertEquals(1, GameState.frame);
		assertTrue(GameState.entityState[1] == 0x16 || GameState.entityState[1] == 0x17);
		assertEquals(4, GameState.entityParam[2]);
		// sfxTimer is non-zero, so the tick starts sound3; the timer then falls by one per tick,
		// from 2 to 1 to 0.
		assertEquals(Sound.SOUND_PLAYING, GameScreenUtil.sound3.getState());
		assertEquals(1, GameState.sfxTimer);
		Phone.canvas.tick();
		assertEquals(0, GameState.sfxTimer);
		assertEquals(2, GameState.level);
	}

	@Test
	public void walkingStatesMoveWhereTheMapLetsThem() {
		clearTable();
		int slot = GameState.findFreeSlot(100, GameState.groundY, 0x80, 16, 16);
		// State 3 moves the entity left by two pixels per tick, from x 100 to 98.
		GameState.entityState[slot] = 3;
		GameState.entityParam[slot] = 50;
		Phone.canvas.tick();
		assertEquals(98, GameState.entityX[slot]);
		// State 34 moves it down, to y 106, but the next tick from y 110 leaves it where it is.
		GameState.entityState[slot] = 34;
		Phone.canvas.tick();
		assertEquals(106, GameState.entityY[slot]);
		// the ground stops it
		GameState.entityY[slot] = 110;
		Phone.canvas.tick();
		assertEquals(110, GameState.entityY[slot]);
	}

	@Test
	public void playerWalksAndLeavingAtTheRightEndStartsTheNextLevel() {
		// One tick holding LEFT moves the player from x 24 to 20, sets state 3 and facing 1; RIGHT
		// gives state 4 and facing 0.
		hold(Canvas.LEFT);
		Phone.canvas.tick();
		assertEquals(20, GameState.entityX[0]);
		assertEquals(3, GameState.entityState[0]);
		assertEquals(1, GameState.playerFacing);
		hold(Canvas.RIGHT);
		playUntil(() -> GameState.entityX[0] == 200, 100);
		assertEquals(4, GameState.entityState[0]);
		assertEquals(0, GameState.playerFacing);
		// At x 200 the camera is 64 pixels behind the player, half of the 128-pixel image that
		// Phone.paint draws.
		assertEquals(136, GameState.cameraX);
		playUntil(() -> GameState.level == 2, 100);
		hold(0);
		// Reaching level 2 adds 100 points, returns the player to x 24 and starts sound2; one more
		// tick gives state 7.
		assertEquals(100, GameState.score);
		assertEquals(24, GameState.entityX[0]);
		assertEquals(Sound.SOUND_PLAYING, GameScreenUtil.sound2.getState());
		Phone.canvas.tick();
		assertEquals(7, GameState.entityState[0]);
	}

	@Test
	public void everyLevelUpTo50PlacesItsKindsWhichActAndPaint() {
		Set<Integer> seen = new HashSet<Integer>();
		// Each level gets 240 ticks with the key switched every 60: right at ticks 0 and 120, left
		// at 60 and 180. The theme repeats every five levels, so level 7 gives (7 - 1) % 5 = 1.
		for (int level = 1; level <= 50; ++level) {
			GameState.level = level;
			GameState.startLevel();
			assertEquals((level - 1) % 5, GameScreenUtil.theme);
			for (int t = 0; t < 240; ++t) {
				if (t % 60 == 0) {
					hold(t % 120 == 0 ? Canvas.RIGHT : Canvas.LEFT);
				}
				Phone.canvas.tick();
				Phone.paint();
				for (int i = 1; i < GameState.entityCount; ++i) {
					if (GameState.entityState[i] != 0) {
						seen.add(GameState.entityKind[i]);
					}
				}
			}
			// The walk never finishes a level within those ticks, so every level keeps its own
			// number.
			assertEquals(level, GameState.level);
		}
		hold(0);
		for (int i = 0; i < GameState.LEVEL_KINDS.length; ++i) {
			assertTrue(seen.contains(GameState.LEVEL_KINDS[i]));
		}
	}

	@Test
	public void level51SequenceRunsThroughTheDialogToTheNextLevel() {
		GameState.level = 51;
		GameState.startLevel();
		assertEquals(4, GameState.entityCount);
		hold(Canvas.RIGHT);
		playUntil(() -> GameState.dialogOpen(), 1000);
		hold(0);
		assertEquals(FrameTable.menuTexts[45], GameScreenUtil.menuItems);
		int x = GameState.entityX[0];
		// The dialog stops the player, so x stays put while repeatIndex reads 6, and FIRE moves it
		// on to 7.
		Phone.press(Phone.canvas.getKeyCode(Canvas.RIGHT));
		Phone.canvas.tick();
		assertEquals(x, GameState.entityX[0]);
		assertEquals(6, GameState.repeatIndex);
		Phone.press(Phone.canvas.getKeyCode(Canvas.FIRE));
		assertEquals(7, GameState.repeatIndex);
		hold(Canvas.RIGHT);
		playUntil(() -> GameState.level == 52, 1000);
		hold(0);
		// Reaching level 52 sets repeatIndex back to 0.
		assertEquals(0, GameState.repeatIndex);
	}

	@Test
	public void spawningKindsClaimSlotsAndGiveUpWhenTheTableIsFull() {
		GameState.aiCooldown = 0;
		clearTable();
		int thrower = GameState.findFreeSlot(150, GameState.groundY, 0x8e, 16, 16);
		// State is forced back to 7 on each pass, up to 200 passes, until the update puts the
		// entity in state 18; the two new entities take the next two slots.
		for (int i = 0; i < 200 && GameState.entityState[thrower] != 18; ++i) {
			GameState.entityState[thrower] = 7;
			EntitySystem.updateEntity(thrower);
		}
		assertEquals(18, GameState.entityState[thrower]);
		assertEquals(193, GameState.entityKind[thrower + 1]);
		assertEquals(135, GameState.entityX[thrower + 1]);
		assertEquals(194, GameState.entityKind[thrower + 2]);
		assertEquals(120, GameState.entityX[thrower + 2]);

		clearTable();
		int tower = GameState.findFreeSlot(20, GameState.groundY - 60, 0xb0, 16, 16);
		// A single update moves it to state 0x29 and fills the next four slots at x 54, with
		// variants 0, 1, 0, 1.
		EntitySystem.updateEntity(tower);
		assertEquals(0x29, GameState.entityState[tower]);
		for (int i = 1; i <= 4; ++i) {
			assertEquals(0xb1, GameState.entityKind[tower + i]);
			assertEquals(54, GameState.entityX[tower + i]);
			assertEquals((i - 1) % 2, GameState.variant[tower + i]);
		}
		assertEquals(tower + 5, GameState.entityCount);

		clearTable();
		int large = GameState.findFreeSlot(200, GameState.groundY, 0xa2, 16, 12);
		// The kind and state are set again on each pass; the new entity in the next slot copies
		// animSpeed and variant.
		for (int i = 0; i < 200 && GameState.entityState[large] != 0x23; ++i) {
			GameState.entityState[large] = 7;
			GameState.entityKind[large] = 0xa2;
			EntitySystem.updateEntity(large);
		}
		assertEquals(0x2c, GameState.entityState[large + 1]);
		assertEquals(GameState.animSpeed[large], GameState.animSpeed[large + 1]);
		assertEquals(GameState.variant[large], GameState.variant[large + 1]);

		// With every slot taken, neither spawner may reach its spawning result in 50 tries, and no
		// 0xb1 entity may appear, though the 0xb0 entity still gets state 0x29.
		for (int i = 1; i < GameState.SLOTS; ++i) {
			GameState.entityState[i] = 7;
			GameState.entityKind[i] = 0x80;
		}
		GameState.entityCount = GameState.SLOTS;
		GameState.entityKind[thrower] = 0x8e;
		GameState.entityKind[tower + 1] = 0xb0;
		GameState.entityX[tower + 1] = 20;
		GameState.entityY[tower + 1] = GameState.groundY - 60;
		for (int i = 0; i < 50; ++i) {
			GameState.entityState[thrower] = 7;
			EntitySystem.updateEntity(thrower);
			EntitySystem.updateEntity(tower + 1);
			assertTrue(GameState.entityState[thrower] != 18);
		}
		assertEquals(0x29, GameState.entityState[tower + 1]);
		for (int i = 1; i < GameState.SLOTS; ++i) {
			assertTrue(GameState.entityKind[i] < 0xb1);
		}
	}

	@Test
	public void mapQueriesSeeTheGroundTheEndsAndTheEdge() {
		assertTrue(GameState.canSpawnAt(100, GameState.groundY));
		assertFalse(GameState.canSpawnAt(100, 120));
		assertFalse(GameState.canSpawnAt(4, 50));
		assertFalse(GameState.canSpawnAt(-1, 50));
		assertFalse(GameState.canSpawnAt(320, 50));
		// x 16 to 303 is the span canMoveTo accepts, and blockedLeft and blockedRight switch at
		// those same bounds.
		assertTrue(GameState.canMoveTo(0, 16, GameState.groundY));
		assertFalse(GameState.canMoveTo(0, 15, GameState.groundY));
		assertTrue(GameState.canMoveTo(0, 303, GameState.groundY));
		assertFalse(GameState.canMoveTo(0, 304, GameState.groundY));
		GameState.entityX[0] = 16;
		assertFalse(GameState.blockedLeft(0));
		GameState.entityX[0] = 15;
		assertTrue(GameState.blockedLeft(0));
		assertFalse(GameState.blockedRight(0));
		GameState.entityX[0] = 304;
		assertTrue(GameState.blockedRight(0));
	}

	@Test
	public void musicFollowsTheMusicSettingAlone() {
		// After 31 ticks track 7 plays, and pauseApp clears musicActive.
		Phone.ticks(31);
		assertEquals(7, GameScreenUtil.currentMidi);
		assertTrue(GameState.musicActive);
		GameState.midlet.pauseApp();
		assertFalse(GameState.musicActive);
		// Setting -1 first shows that no track started during 40 ticks with music off.
		GameScreenUtil.currentMidi = -1;
		GameScreenUtil.musicEnabled = false;
		GameState.newGame();
		Phone.ticks(40);
		assertEquals(-1, GameScreenUtil.currentMidi);
		// Music on with sound effects off still plays the tracks
		GameScreenUtil.musicEnabled = true;
		GameScreenUtil.sfxEnabled = false;
		GameState.newGame();
		// With sound effects off, newGame still starts track 4 at once.
		assertEquals(4, GameScreenUtil.currentMidi);
	}
}
