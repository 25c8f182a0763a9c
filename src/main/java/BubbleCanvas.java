/*
 * Runs a falling-free bubble shooter on a 9-by-12 grid of colour codes. A background thread
 * started through run() advances the flying bubble with step() and repaints every 30 ms while the
 * canvas is shown. keyPressed() sets the aim and launches the bubble. step() bounces it off the
 * side walls and sticks it in front of the first occupied cell. fill() then counts and pops
 * same-coloured groups of three or more. The grid and score are written to record 1 of a record
 * store by File_Save() and read back by the constructor.
 */
import java.io.*;
import java.util.Random;

import javax.microedition.lcdui.*;
import javax.microedition.media.*;
import javax.microedition.rms.RecordStore;

public class BubbleCanvas extends Canvas implements Runnable
{
	static final int W = 9, H = 12;
	/**
	 * Index 0 marks an empty cell, drawn in the background colour 0; codes 1 to 4 are the bubble
	 * colours.
	 */
	static final int[] COLORS = { 0, 0xFF0000, 0xC000, 0xFF, 0xFFFF00 };
	public boolean bhide = true, bPlay = true;
	byte[] grid;
	int score, next, aim;
	double x, y, dx, dy;
	boolean flying;
	Random rnd = new Random();
	Player player;

	public BubbleCanvas(BubbleShooter midlet)
	{
		newGame();
		try
		{
			// Record 1 holds W*H grid bytes followed by the int score, the layout File_Save()
			// writes; any failure leaves the fresh game from newGame() in place.
			RecordStore rs = RecordStore.openRecordStore("BubbleShooter", true);
			if (rs.getNumRecords() > 0)
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				in.readFully(grid);
				score = in.readInt();
			}
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
		}
	}

	void newGame()
	{
		grid = new byte[W * H];
		// Only the top four rows (36 cells) start filled.
		for (int i = 0; i < W * 4; i++)
			grid[i] = (byte) (1 + rnd.nextInt(4));
		score = 0;
		load();
	}

	void load()
	{
		next = 1 + rnd.nextInt(4);
		// The launcher sits at column 4 just below the last row; W/2 is integer division.
		x = W / 2;
		y = H;
		flying = false;
	}

	public void run()
	{
		while (bPlay)
		{
			if (!bhide)
			{
				if (flying)
					step();
				repaint();
			}
			try
			{
				Thread.sleep(30);
			}
			catch (Exception e)
			{
			}
		}
	}

	void step()
	{
		double nx = x + dx, ny = y + dy;
		if (nx < 0 || nx > W - 1)
		{
			// Reflects off the wall, e.g. nx = 8.3 past the right edge becomes 16 - 8.3 = 7.7.
			nx = nx < 0 ? -nx : 2 * (W - 1) - nx;
			dx = -dx;
		}
		int c = (int) (x + .5), r = (int) (y + .5), nr = (int) (ny + .5);
		// Moving on is allowed into empty cells, below the grid, or up to half a cell above row 0;
		// short-circuiting keeps the index in range, since ny >= -.5 gives nr >= 0.
		if (ny >= -.5 && (nr >= H || grid[nr * W + (int) (nx + .5)] == 0))
		{
			x = nx;
			y = ny;
			return;
		}
		grid[r * W + c] = (byte) next;
		// A bubble that sticks in the bottom row ends the game and deals a new one.
		if (r == H - 1)
		{
			newGame();
			return;
		}
		// The first pass recolours the group to marker 9, so no cell is counted twice. The second
		// pass restores groups smaller than three or empties larger ones.
		int n = fill(c, r, next, 9);
		fill(c, r, 9, n < 3 ? next : 0);
		if (n >= 3)
		{
			score += n;
			try
			{
				if (player == null)
					player = Manager.createPlayer(getClass().getResourceAsStream("/pop.wav"), "audio/x-wav");
				player.start();
			}
			catch (Exception e)
			{
			}
		}
		load();
	}

	int fill(int c, int r, int k, int to)
	{
		if (c < 0 || c >= W || r < 0 || r >= H || grid[r * W + c] != k)
			return 0;
		grid[r * W + c] = (byte) to;
		return 1 + fill(c - 1, r, k, to) + fill(c + 1, r, k, to) + fill(c, r - 1, k, to) + fill(c, r + 1, k, to);
	}

	protected void keyPressed(int key)
	{
		// Aim moves in 10-degree steps within -70..70 and is ignored while a bubble flies. The
		// speed is half a cell per tick, e.g. aim 0 gives dx 0, dy -0.5.
		int a = getGameAction(key);
		if (flying)
			return;
		if (a == LEFT && aim > -70)
			aim -= 10;
		if (a == RIGHT && aim < 70)
			aim += 10;
		dx = Math.sin(Math.toRadians(aim)) / 2;
		dy = -Math.cos(Math.toRadians(aim)) / 2;
		flying = a == FIRE;
	}

	protected void paint(Graphics g)
	{
		// Cell size fits 9 columns and 14 rows, leaving two rows for the launcher and score.
		int s = Math.min(getWidth() / W, getHeight() / (H + 2));
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int i = 0; i < W * H; i++)
			ball(g, grid[i], i % W, i / W, s);
		ball(g, next, x, y, s);
		g.setColor(0xFFFFFF);
		int cx = W / 2 * s + s / 2, cy = H * s + s / 2;
		double a = Math.toRadians(aim);
		g.drawLine(cx, cy, cx + (int) (Math.sin(a) * 2 * s), cy - (int) (Math.cos(a) * 2 * s));
		g.drawString("" + score, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
	}

	void ball(Graphics g, int k, double bx, double by, int s)
	{
		g.setColor(COLORS[k]);
		g.fillArc((int) (bx * s), (int) (by * s), s, s, 0, 360);
	}

	public void File_Save()
	{
		try
		{
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			out.write(grid);
			out.writeInt(score);
			byte[] d = b.toByteArray();
			RecordStore rs = RecordStore.openRecordStore("BubbleShooter", true);
			if (rs.getNumRecords() > 0)
				rs.setRecord(1, d, 0, d.length);
			else
				rs.addRecord(d, 0, d.length);
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
		}
	}

	public void FreeMem()
	{
		grid = null;
	}

	public void FreeSound()
	{
		if (player != null)
			player.close();
	}
}
