/*
 * Starts the MIDlet once in a headless emulator and drives its single canvas directly. shoot()
 * sets the bubble colour, fires straight up and waits for the bubble to stick. Tests share state
 * and run in name order, so the quitting test comes last.
 */
import static org.junit.Assert.*;

import org.junit.*;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BubbleShooterTest
{
	static BubbleShooter midlet;

	@BeforeClass
	public static void start()
	{
		Headless.main(new String[] { "--appclassloader", "system", "BubbleShooter" });
		midlet = (BubbleShooter) MIDletBridge.getCurrentMIDlet();
	}

	static void shoot(BubbleCanvas c, int colour) throws Exception
	{
		// aim is never changed here, so with aim 0 each shot travels up column 4.
		c.next = colour;
		c.keyPressed(c.getKeyCode(BubbleCanvas.FIRE));
		while (c.flying)
			Thread.sleep(10);
	}

	@Test
	public void launchShowsOneRunningCanvas()
	{
		BubbleCanvas c = midlet.canvas;
		assertTrue(c.bPlay && !c.bhide);
		midlet.pauseApp();
		midlet.startApp();
		assertSame(c, midlet.canvas);
	}

	@Test
	public void playDealsNewGameOnBottomRow() throws Exception
	{
		BubbleCanvas c = midlet.canvas;
		c.score = 5;
		// Fills column 4 from row 0 to row 10 with alternating colours 1 and 2, so nothing pops.
		// The shot sticks at row 11, the bottom row, and a new game clears cell 94 and resets the
		// score.
		for (int i = 4; i < 99; i += 9)
			c.grid[i] = (byte) (1 + i % 2);
		shoot(c, 3);
		assertEquals(0, c.score);
		assertEquals(0, c.grid[94]);
	}

	@Test
	public void playPopsThreeAndKeepsTwo() throws Exception
	{
		BubbleCanvas c = midlet.canvas;
		c.grid = new byte[108];
		c.score = 0;
		// The shot sticks at cell 22 below cells 4 and 13 and pops all three. The next two
		// colour-3 shots stack at cells 4 and 13, a pair that stays.
		c.grid[4] = c.grid[13] = 2;
		shoot(c, 2);
		assertEquals(3, c.score);
		shoot(c, 3);
		shoot(c, 3);
		assertEquals(3, c.score);
		assertEquals(3, c.grid[13]);
	}

	@Test
	public void quitSavesGameForNextStart()
	{
		BubbleCanvas c = midlet.canvas;
		byte[] grid = c.grid;
		c.score = 7;
		midlet.destroyApp(true);
		assertFalse(c.bPlay);
		// A fresh canvas must read back the grid and score from the record store.
		c = new BubbleCanvas(midlet);
		assertArrayEquals(grid, c.grid);
		assertEquals(7, c.score);
		midlet.destroyApp(true);
	}
}
