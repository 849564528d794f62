/*
 * Moves and draws one volley of shots that fly toward larger x, and keeps a hit box per shot for
 * collision. The constructor stores the type, level and spawn point and sizes the hit-box table.
 * Each draw() places the shots once, then draws every unhit shot and syncs its box. On a due tick
 * it moves the shots, and it removes the volley from the scene's bullet list once every shot is
 * off screen. hit() flags a box and adds an effect, getHitBoxes() hands out the live table, and
 * getDamagePerShot() splits the player's volley damage across the shots.
 */
package unnamed;

import com.bf.midlet.BF_MIDlet;
import com.compat.midp.ui.Graphics;

public final class BulletPattern
{
	/**
	 * Index into effects of the next spawn-point frame to draw; once it reaches effects.length no
	 * further frames are drawn.
	 */
	private int drawnEffect;
	/**
	 * Value of GameUtil.startTime at the last movement step, written only by isTickDue().
	 */
	private long lastTick;
	// Each row: x, y, width, height, hit flag
	private int[][] hitBoxes;
	/**
	 * Spawn point {x, y}; every layout offsets its shots from it, and the spawn-point frames are
	 * drawn relative to it.
	 */
	private int[] origin = new int[2];
	/**
	 * Minimum gap, in GameUtil.startTime units, between two movement steps.
	 */
	private int moveInterval = 20;
	/**
	 * Cleared by remove(); while false, draw() does nothing.
	 */
	private boolean alive = true;
	// Hit box width and height for each pattern type
	private int[][] hitBoxSizes = {{10, 7}, {22, 4}, {30, 30}, {22, 4}, {22, 4}, {10, 7}};
	/**
	 * Set by the first draw() after it places the shots for the chosen layout, so later calls keep
	 * moving them instead of resetting them.
	 */
	private boolean initialized = false;
	/**
	 * Lets the first draw() reset drawnEffect before the spawn-point frames start.
	 */
	private boolean firstDraw = true;
	/**
	 * Sequence of spawn-point frames: 0 draws a tile row from image 162, any other value draws
	 * image 184.
	 */
	private int[] effects;
	/**
	 * For each layout below, the speed is added to every shot's x on each movement step, and the
	 * shots array holds one {x, y} row per shot, index-aligned with the rows of hitBoxes.
	 */
	private int pairSpeed;
	private int pairGap;
	private int[][] pairShots;
	private int spreadSpeed;
	private int spreadStep;
	private int[][] spreadShots;
	private int fanSpeed;
	/**
	 * Both fan steps are overwritten with 4 and 3 at the start of every type 0, level 2 draw, so
	 * these constructor values never reach the movement.
	 */
	private int fanOuterStep;
	private int fanInnerStep;
	private int[][] fanShots;
	private int stackSpeed;
	private int stackGap;
	private int[][] stackShots;
	private int arrowSpeed;
	private int arrowGap;
	private int[][] arrowShots;
	private int wallSpeed;
	private int wallOffset;
	private int wallInnerGap;
	private int[][] wallShots;
	private int singleSpeedLv1;
	private int[][] singleShotsLv1;
	private int singleSpeedLv2;
	private int[][] singleShotsLv2;
	private int singleSpeedLv3;
	private int[][] singleShotsLv3;
	private int type3Speed;
	private int[][] type3Shots;
	private int type4Speed;
	private int[][] type4Shots;
	private int type5Speed;
	private int[][] type5Shots;
	/**
	 * Selects the shot family; for types 0 to 2 the level picks the layout, and types 3 to 5
	 * ignore it.
	 */
	private int type;
	private int level;

	/**
	 * Only stores settings and allocates arrays; the shot positions are set on the first draw().
	 */
	public BulletPattern(int type, int level, int x, int y)
	{
		effects = new int[2];
		// effects[0] stays 0, so the frames run tile row first, then image 184.
		effects[1] = 1;
		pairSpeed = 20;
		pairGap = 5;
		pairShots = new int[2][2];
		spreadSpeed = 20;
		spreadStep = 5;
		spreadShots = new int[3][2];
		fanSpeed = 20;
		fanOuterStep = 3;
		fanInnerStep = 2;
		fanShots = new int[4][2];
		stackSpeed = 20;
		stackGap = 5;
		stackShots = new int[2][2];
		arrowSpeed = 20;
		arrowGap = 5;
		arrowShots = new int[3][2];
		wallSpeed = 20;
		wallOffset = 6;
		wallInnerGap = 4;
		wallShots = new int[4][2];
		singleSpeedLv1 = 20;
		singleShotsLv1 = new int[1][2];
		singleSpeedLv2 = 20;
		singleShotsLv2 = new int[1][2];
		singleSpeedLv3 = 20;
		singleShotsLv3 = new int[1][2];
		type3Speed = 20;
		type3Shots = new int[1][2];
		type4Speed = 20;
		type4Shots = new int[1][2];
		type5Speed = 20;
		type5Shots = new int[1][2];
		this.type = type;
		this.level = level;
		origin[0] = x;
		origin[1] = y;
		// hitBoxes has to exist before draw() or getHitBoxes() runs, since both index into it.
		initHitBoxes();
	}

	/**
	 * Clearing alive first makes any later draw() on this object do nothing, even if a caller
	 * still holds a reference to it after it leaves the list.
	 */
	private void remove()
	{
		alive = false;
		BF_MIDlet.instance.gameScene.bullets.removeElement(this);
	}

	/**
	 * lastTick starts at 0, so the first call returns true once GameUtil.startTime reaches the
	 * interval. After a true result, the next one comes only after another full interval, so
	 * movement keeps a fixed step no matter how often draw() runs.
	 */
	private boolean isTickDue(int interval)
	{
		if (GameUtil.startTime - lastTick >= interval)
		{
			lastTick = GameUtil.startTime;
			return true;
		}
		return false;
	}

	/**
	 * Allocates one five-column row per shot, matching the length of the shots array that draw()
	 * uses for the same type and level. Width and height come from hitBoxSizes[type], while x, y
	 * and the hit flag start at 0, so every shot begins unhit. For types 0 to 2, rows are
	 * allocated only for levels 0 to 2.
	 */
	private void initHitBoxes()
	{
		switch (type)
		{
			case 0:
				switch (level)
				{
					case 0:
						hitBoxes = new int[2][5];
						break;

					case 1:
						hitBoxes = new int[3][5];
						break;

					case 2:
						hitBoxes = new int[4][5];
						break;
				}
				// Example: type 0, level 1 gives three rows, each 10 wide and 7 high.
				for (int i = 0; i < hitBoxes.length; i++)
				{
					hitBoxes[i][2] = hitBoxSizes[0][0];
					hitBoxes[i][3] = hitBoxSizes[0][1];
				}
				break;

			case 1:
				switch (level)
				{
					case 0:
						hitBoxes = new int[2][5];
						break;

					case 1:
						hitBoxes = new int[3][5];
						break;

					case 2:
						hitBoxes = new int[4][5];
						break;
				}
				for (int i = 0; i < hitBoxes.length; i++)
				{
					hitBoxes[i][2] = hitBoxSizes[1][0];
					hitBoxes[i][3] = hitBoxSizes[1][1];
				}
				break;

			case 2:
				switch (level)
				{
					case 0:
						hitBoxes = new int[1][5];
						break;

					case 1:
						hitBoxes = new int[1][5];
						break;

					case 2:
						hitBoxes = new int[1][5];
						break;
				}
				for (int i = 0; i < hitBoxes.length; i++)
				{
					hitBoxes[i][2] = hitBoxSizes[2][0];
					hitBoxes[i][3] = hitBoxSizes[2][1];
				}
				break;

			// Types 3 to 5 always get one shot, whatever the level.
			case 3:
				hitBoxes = new int[1][5];
				for (int i = 0; i < hitBoxes.length; i++)
				{
					hitBoxes[i][2] = hitBoxSizes[3][0];
					hitBoxes[i][3] = hitBoxSizes[3][1];
				}
				break;

			case 4:
				hitBoxes = new int[1][5];
				for (int i = 0; i < hitBoxes.length; i++)
				{
					hitBoxes[i][2] = hitBoxSizes[4][0];
					hitBoxes[i][3] = hitBoxSizes[4][1];
				}
				break;

			case 5:
				hitBoxes = new int[1][5];
				for (int i = 0; i < hitBoxes.length; i++)
				{
					hitBoxes[i][2] = hitBoxSizes[5][0];
					hitBoxes[i][3] = hitBoxSizes[5][1];
				}
				break;
		}
	}

	/**
	 * Every layout block keeps one order: place the shots once, then for each shot draw it and
	 * copy its position into its box if it is unhit, then move it on a due tick. The box therefore
	 * matches where the shot was drawn this frame, not the position it moves to.
	 */
	public final void draw(Graphics g)
	{
		boolean moved;
		boolean allGone;
		if (alive)
		{
			switch (type)
			{
				case 0:
					switch (level)
					{
						case 0:
							if (!initialized)
							{
								initialized = true;
								for (int i = 0; i < pairShots.length; i++)
								{
									pairShots[i][0] = origin[0];
									pairShots[i][1] = origin[1];
									// Shot 0 sits pairGap above the origin and shot 1 pairGap
									// below, e.g. an origin y of 50 gives 45 and 55; both then fly
									// straight.
									if (i == 0)
										pairShots[i][1] -= pairGap;
									if (i == 1)
										pairShots[i][1] += pairGap;
								}
							}
							moved = isTickDue(moveInterval);
							// allGone can only start true on a movement tick, so removal is
							// decided right after a move, and any shot still on screen clears it.
							// Hit shots are not drawn but still move and still count, so the
							// volley stays until every shot has left, hit or not.
							allGone = moved;
							for (int i = 0; i < pairShots.length; i++)
							{
								if (hitBoxes[i][4] == 0)
								{
									// Type 0 uses image 156, drawn 10 right of and 10 below the
									// shot point, while the box below is centred on the shot point
									// itself.
									IconLoader.draw(g, ImageCache.images[156], pairShots[i][0] + 10, pairShots[i][1] + 10, 3);
									// The box corner is the shot point minus half the box size,
									// using integer halves: shot (100, 50) with a 10x7 box gives
									// (95, 47). Once a shot is hit, its box stops following it and
									// keeps its last place.
									hitBoxes[i][0] = pairShots[i][0] - hitBoxes[i][2] / 2;
									hitBoxes[i][1] = pairShots[i][1] - hitBoxes[i][3] / 2;
								}
								if (moved)
								{
									pairShots[i][0] += pairSpeed;
									// The screen test uses the position after the move, so a shot
									// that steps off screen counts as gone on that same tick.
									if (!Overlay.instance.isOffscreenX(pairShots[i][0]) && !Overlay.instance.isOffscreenY(pairShots[i][1]))
										allGone = false;
								}
							}
							if (allGone)
								remove();
							break;

						case 1:
							if (!initialized)
							{
								initialized = true;
								for (int i = 0; i < spreadShots.length; i++)
								{
									spreadShots[i][0] = origin[0];
									spreadShots[i][1] = origin[1];
								}
							}
							moved = isTickDue(moveInterval);
							allGone = moved;
							for (int i = 0; i < spreadShots.length; i++)
							{
								if (hitBoxes[i][4] == 0)
								{
									IconLoader.draw(g, ImageCache.images[156], spreadShots[i][0] + 10, spreadShots[i][1] + 10, 3);
									hitBoxes[i][0] = spreadShots[i][0] - hitBoxes[i][2] / 2;
									hitBoxes[i][1] = spreadShots[i][1] - hitBoxes[i][3] / 2;
								}
								if (moved)
								{
									spreadShots[i][0] += spreadSpeed;
									// Only this layout uses the screen width instead of
									// Overlay.instance, and it does not check y.
									if (spreadShots[i][0] <= Screen.screenWidth && spreadShots[i][0] > 0)
										allGone = false;
									// The screen test above reads x before these diagonal steps,
									// so it sees the position after the speed alone. Per step,
									// shot 0 nets +18 x and -5 y, shot 1 nets +18 x and +5 y, and
									// shot 2 goes straight at +20.
									if (i == 0)
									{
										spreadShots[i][0] -= spreadStep / 2;
										spreadShots[i][1] -= spreadStep;
									}
									if (i == 1)
									{
										spreadShots[i][0] -= spreadStep / 2;
										spreadShots[i][1] += spreadStep;
									}
								}
							}
							if (allGone)
								remove();
							break;

						case 2:
							// With these values, shots 0 and 1 net +19 x and move 3 up or down per
							// step. Shots 2 and 3 net +16 x and move 8, since (4 / 2) << 1 is 4
							// and 4 << 1 is 8.
							fanOuterStep = 4;
							fanInnerStep = 3;
							if (!initialized)
							{
								initialized = true;
								for (int i = 0; i < fanShots.length; i++)
								{
									fanShots[i][0] = origin[0];
									fanShots[i][1] = origin[1];
								}
							}
							moved = isTickDue(moveInterval);
							allGone = moved;
							for (int i = 0; i < fanShots.length; i++)
							{
								if (hitBoxes[i][4] == 0)
								{
									IconLoader.draw(g, ImageCache.images[156], fanShots[i][0] + 10, fanShots[i][1] + 10, 3);
									hitBoxes[i][0] = fanShots[i][0] - hitBoxes[i][2] / 2;
									hitBoxes[i][1] = fanShots[i][1] - hitBoxes[i][3] / 2;
								}
								if (moved)
								{
									fanShots[i][0] += fanSpeed;
									if (!Overlay.instance.isOffscreenX(fanShots[i][0]) && !Overlay.instance.isOffscreenY(fanShots[i][1]))
										allGone = false;
									if (i == 0)
									{
										fanShots[i][0] -= fanInnerStep / 2;
										fanShots[i][1] -= fanInnerStep;
									}
									if (i == 1)
									{
										fanShots[i][0] -= fanInnerStep / 2;
										fanShots[i][1] += fanInnerStep;
									}
									if (i == 2)
									{
										fanShots[i][0] -= (fanOuterStep / 2) << 1;
										fanShots[i][1] -= fanOuterStep << 1;
									}
									if (i == 3)
									{
										fanShots[i][0] -= (fanOuterStep / 2) << 1;
										fanShots[i][1] += fanOuterStep << 1;
									}
								}
							}
							if (allGone)
								remove();
							break;
					}
					// drawnEffect is already 0 after construction, and this reset happens only
					// once.
					if (firstDraw)
					{
						firstDraw = false;
						drawnEffect = 0;
					}
					// One frame per draw() call: the first call draws the tile row, the second
					// draws image 184 five pixels left of the origin, and later calls draw
					// nothing. This still runs in the call that just removed the volley.
					if (drawnEffect < effects.length)
					{
						if (effects[drawnEffect] == 0)
							GameUtil.iconLoader.drawTileRow(g, ImageCache.images[162], origin[0] + 10, origin[1] + 9, 0, 2, 3);
						else
							IconLoader.draw(g, ImageCache.images[184], origin[0] - 5, origin[1], 3);
						drawnEffect++;
					}
					break;

				case 1:
					switch (level)
					{
						case 0:
							if (!initialized)
							{
								initialized = true;
								// Same layout as the pair: shots stackGap above and below the
								// origin, flying straight.
								for (int i = 0; i < stackShots.length; i++)
								{
									stackShots[i][0] = origin[0];
									stackShots[i][1] = origin[1];
									if (i == 0)
										stackShots[i][1] -= stackGap;
									if (i == 1)
										stackShots[i][1] += stackGap;
								}
							}
							moved = isTickDue(moveInterval);
							allGone = moved;
							for (int i = 0; i < stackShots.length; i++)
							{
								if (hitBoxes[i][4] == 0)
								{
									IconLoader.draw(g, ImageCache.images[157], stackShots[i][0] + 10, stackShots[i][1] + 10, 3);
									hitBoxes[i][0] = stackShots[i][0] - hitBoxes[i][2] / 2;
									hitBoxes[i][1] = stackShots[i][1] - hitBoxes[i][3] / 2;
								}
								if (moved)
								{
									stackShots[i][0] += stackSpeed;
									if (!Overlay.instance.isOffscreenX(stackShots[i][0]) && !Overlay.instance.isOffscreenY(stackShots[i][1]))
										allGone = false;
								}
							}
							if (allGone)
								remove();
							break;

						case 1:
							if (!initialized)
							{
								initialized = true;
								for (int i = 0; i < arrowShots.length; i++)
								{
									arrowShots[i][0] = origin[0];
									arrowShots[i][1] = origin[1];
									// Shots 0 and 1 start arrowGap behind the origin and arrowGap
									// above or below it, and shot 2 starts at the origin, forming
									// a point that flies straight at +20.
									if (i == 0)
									{
										arrowShots[i][0] -= arrowGap;
										arrowShots[i][1] -= arrowGap;
									}
									if (i == 1)
									{
										arrowShots[i][0] -= arrowGap;
										arrowShots[i][1] += arrowGap;
									}
								}
							}
							moved = isTickDue(moveInterval);
							allGone = moved;
							for (int i = 0; i < arrowShots.length; i++)
							{
								if (hitBoxes[i][4] == 0)
								{
									IconLoader.draw(g, ImageCache.images[157], arrowShots[i][0] + 10, arrowShots[i][1] + 10, 3);
									hitBoxes[i][0] = arrowShots[i][0] - hitBoxes[i][2] / 2;
									hitBoxes[i][1] = arrowShots[i][1] - hitBoxes[i][3] / 2;
								}
								if (moved)
								{
									arrowShots[i][0] += arrowSpeed;
									if (!Overlay.instance.isOffscreenX(arrowShots[i][0]) && !Overlay.instance.isOffscreenY(arrowShots[i][1]))
										allGone = false;
								}
							}
							if (allGone)
								remove();
							break;

						case 2:
							if (!initialized)
							{
								initialized = true;
								for (int i = 0; i < wallShots.length; i++)
								{
									wallShots[i][0] = origin[0];
									wallShots[i][1] = origin[1];
									// With an offset of 6 and an inner gap of 4, shots 0 and 1
									// start at x - 6 with y - 12 and y + 12, and shots 2 and 3
									// start at x with y - 4 and y + 4.
									if (i == 0)
									{
										wallShots[i][0] -= wallOffset;
										wallShots[i][1] -= wallOffset << 1;
									}
									if (i == 1)
									{
										wallShots[i][0] -= wallOffset;
										wallShots[i][1] += wallOffset << 1;
									}
									if (i == 2)
									{
										wallShots[i][1] -= wallInnerGap;
									}
									if (i == 3)
									{
										wallShots[i][1] += wallInnerGap;
									}
								}
							}
							moved = isTickDue(moveInterval);
							allGone = moved;
							for (int i = 0; i < wallShots.length; i++)
							{
								if (hitBoxes[i][4] == 0)
								{
									IconLoader.draw(g, ImageCache.images[157], wallShots[i][0] + 10, wallShots[i][1] + 10, 3);
									hitBoxes[i][0] = wallShots[i][0] - hitBoxes[i][2] / 2;
									hitBoxes[i][1] = wallShots[i][1] - hitBoxes[i][3] / 2;
								}
								if (moved)
								{
									wallShots[i][0] += wallSpeed;
									if (!Overlay.instance.isOffscreenX(wallShots[i][0]) && !Overlay.instance.isOffscreenY(wallShots[i][1]))
										allGone = false;
								}
							}
							if (allGone)
								remove();
							break;
					}
					if (firstDraw)
					{
						firstDraw = false;
						drawnEffect = 0;
					}
					// Same two-frame sequence as type 0, except image 184 is drawn at the origin
					// itself.
					if (drawnEffect < effects.length)
					{
						if (effects[drawnEffect] == 0)
							GameUtil.iconLoader.drawTileRow(g, ImageCache.images[162], origin[0] + 10, origin[1] + 9, 0, 2, 3);
						else
							IconLoader.draw(g, ImageCache.images[184], origin[0], origin[1], 3);
						drawnEffect++;
					}
					break;

				case 2:
					switch (level)
					{
						case 0:
							if (!initialized)
							{
								initialized = true;
								// Levels 0 to 2 of this type differ only in the image drawn (158,
								// 159 or 160); each fires one straight shot.
								for (int i = 0; i < singleShotsLv1.length; i++)
								{
									singleShotsLv1[i][0] = origin[0];
									singleShotsLv1[i][1] = origin[1];
								}
							}
							moved = isTickDue(moveInterval);
							allGone = moved;
							for (int i = 0; i < singleShotsLv1.length; i++)
							{
								if (hitBoxes[i][4] == 0)
								{
									IconLoader.draw(g, ImageCache.images[158], singleShotsLv1[i][0] + 10, singleShotsLv1[i][1] + 10, 3);
									hitBoxes[i][0] = singleShotsLv1[i][0] - hitBoxes[i][2] / 2;
									hitBoxes[i][1] = singleShotsLv1[i][1] - hitBoxes[i][3] / 2;
								}
								if (moved)
								{
									singleShotsLv1[i][0] += singleSpeedLv1;
									if (!Overlay.instance.isOffscreenX(singleShotsLv1[i][0]) && !Overlay.instance.isOffscreenY(singleShotsLv1[i][1]))
										allGone = false;
								}
							}
							if (allGone)
								remove();
							break;

						case 1:
							if (!initialized)
							{
								initialized = true;
								for (int i = 0; i < singleShotsLv2.length; i++)
								{
									singleShotsLv2[i][0] = origin[0];
									singleShotsLv2[i][1] = origin[1];
								}
							}
							moved = isTickDue(moveInterval);
							allGone = moved;
							for (int i = 0; i < singleShotsLv2.length; i++)
							{
								if (hitBoxes[i][4] == 0)
								{
									IconLoader.draw(g, ImageCache.images[159], singleShotsLv2[i][0] + 10, singleShotsLv2[i][1] + 10, 3);
									hitBoxes[i][0] = singleShotsLv2[i][0] - hitBoxes[i][2] / 2;
									hitBoxes[i][1] = singleShotsLv2[i][1] - hitBoxes[i][3] / 2;
								}
								if (moved)
								{
									singleShotsLv2[i][0] += singleSpeedLv2;
									if (!Overlay.instance.isOffscreenX(singleShotsLv2[i][0]) && !Overlay.instance.isOffscreenY(singleShotsLv2[i][1]))
										allGone = false;
								}
							}
							if (allGone)
								remove();
							break;

						case 2:
							if (!initialized)
							{
								initialized = true;
								for (int i = 0; i < singleShotsLv3.length; i++)
								{
									singleShotsLv3[i][0] = origin[0];
									singleShotsLv3[i][1] = origin[1];
								}
							}
							moved = isTickDue(moveInterval);
							allGone = moved;
							for (int i = 0; i < singleShotsLv3.length; i++)
							{
								if (hitBoxes[i][4] == 0)
								{
									IconLoader.draw(g, ImageCache.images[160], singleShotsLv3[i][0] + 10, singleShotsLv3[i][1] + 10, 3);
									hitBoxes[i][0] = singleShotsLv3[i][0] - hitBoxes[i][2] / 2;
									hitBoxes[i][1] = singleShotsLv3[i][1] - hitBoxes[i][3] / 2;
								}
								if (moved)
								{
									singleShotsLv3[i][0] += singleSpeedLv3;
									if (!Overlay.instance.isOffscreenX(singleShotsLv3[i][0]) && !Overlay.instance.isOffscreenY(singleShotsLv3[i][1]))
										allGone = false;
								}
							}
							if (allGone)
								remove();
							break;
					}
					if (firstDraw)
					{
						firstDraw = false;
						drawnEffect = 0;
					}
					if (drawnEffect < effects.length)
					{
						if (effects[drawnEffect] == 0)
							GameUtil.iconLoader.drawTileRow(g, ImageCache.images[162], origin[0] + 10, origin[1] + 9, 0, 2, 3);
						else
							IconLoader.draw(g, ImageCache.images[184], origin[0], origin[1], 3);
						drawnEffect++;
					}
					break;

				case 3:
					if (!initialized)
					{
						initialized = true;
						for (int i = 0; i < type3Shots.length; i++)
						{
							type3Shots[i][0] = origin[0];
							type3Shots[i][1] = origin[1];
						}
					}
					moved = isTickDue(moveInterval);
					allGone = moved;
					for (int i = 0; i < type3Shots.length; i++)
					{
						if (hitBoxes[i][4] == 0)
						{
							// Types 3 to 5 draw at the shot point with no +10 offset and have no
							// spawn-point frames.
							IconLoader.draw(g, ImageCache.images[172], type3Shots[i][0], type3Shots[i][1], 3);
							hitBoxes[i][0] = type3Shots[i][0] - hitBoxes[i][2] / 2;
							hitBoxes[i][1] = type3Shots[i][1] - hitBoxes[i][3] / 2;
						}
						if (moved)
						{
							type3Shots[i][0] += type3Speed;
							if (!Overlay.instance.isOffscreenX(type3Shots[i][0]) && !Overlay.instance.isOffscreenY(type3Shots[i][1]))
								allGone = false;
						}
					}
					if (allGone)
						remove();
					break;

				case 4:
					if (!initialized)
					{
						initialized = true;
						for (int i = 0; i < type4Shots.length; i++)
						{
							type4Shots[i][0] = origin[0];
							type4Shots[i][1] = origin[1];
						}
					}
					moved = isTickDue(moveInterval);
					allGone = moved;
					for (int i = 0; i < type4Shots.length; i++)
					{
						if (hitBoxes[i][4] == 0)
						{
							IconLoader.draw(g, ImageCache.images[157], type4Shots[i][0], type4Shots[i][1], 3);
							hitBoxes[i][0] = type4Shots[i][0] - hitBoxes[i][2] / 2;
							hitBoxes[i][1] = type4Shots[i][1] - hitBoxes[i][3] / 2;
						}
						if (moved)
						{
							type4Shots[i][0] += type4Speed;
							if (!Overlay.instance.isOffscreenX(type4Shots[i][0]) && !Overlay.instance.isOffscreenY(type4Shots[i][1]))
								allGone = false;
						}
					}
					if (allGone)
						remove();
					break;

				case 5:
					if (!initialized)
					{
						initialized = true;
						for (int i = 0; i < type5Shots.length; i++)
						{
							type5Shots[i][0] = origin[0];
							type5Shots[i][1] = origin[1];
						}
					}
					moved = isTickDue(moveInterval);
					allGone = moved;
					for (int i = 0; i < type5Shots.length; i++)
					{
						if (hitBoxes[i][4] == 0)
						{
							IconLoader.draw(g, ImageCache.images[156], type5Shots[i][0], type5Shots[i][1], 3);
							hitBoxes[i][0] = type5Shots[i][0] - hitBoxes[i][2] / 2;
							hitBoxes[i][1] = type5Shots[i][1] - hitBoxes[i][3] / 2;
						}
						if (moved)
						{
							type5Shots[i][0] += type5Speed;
							if (!Overlay.instance.isOffscreenX(type5Shots[i][0]) && !Overlay.instance.isOffscreenY(type5Shots[i][1]))
								allGone = false;
						}
					}
					if (allGone)
						remove();
					break;
			}
		}
	}

	/**
	 * Marks shot index as hit, so draw() stops drawing it and stops moving its box. Adds an effect
	 * at the box's right edge and vertical middle, e.g. box (95, 47) sized 10x7 gives (105, 50).
	 * index has to be a valid row of hitBoxes, and a second call adds a second effect.
	 */
	public final void hit(int index)
	{
		hitBoxes[index][4] = 1;
		BF_MIDlet.instance.gameScene.effects.addElement(new Effect(1, hitBoxes[index][0] + hitBoxes[index][2], hitBoxes[index][1] + hitBoxes[index][3] / 2));
	}

	/**
	 * For types 0 and 1, divides the player's volley damage by 2, 3 or 4 to match the shot count
	 * of the level; type 2 keeps it whole, and types 3 to 5 divide by 5. Integer division
	 * truncates: a volley damage of 10 at type 0, level 1 gives 3 per shot.
	 */
	public final int getDamagePerShot()
	{
		int damage = BF_MIDlet.instance.gameScene.player.getVolleyDamage();
		switch (type)
		{
			case 0:
				switch (level)
				{
					case 0:
						damage /= 2;
						break;

					case 1:
						damage /= 3;
						break;

					case 2:
						damage /= 4;
						break;
				}
				break;

			case 1:
				switch (level)
				{
					case 0:
						damage /= 2;
						break;

					case 1:
						damage /= 3;
						break;

					case 2:
						damage /= 4;
						break;
				}
				break;

			// Type 2 fires one shot at every level, so each case leaves the damage whole.
			case 2:
				switch (level)
				{
					case 0:
						break;

					case 1:
						break;

					case 2:
						break;
				}
				break;

			case 3:
				damage /= 5;
				break;

			case 4:
				damage /= 5;
				break;

			case 5:
				damage /= 5;
				break;
		}
		return damage;
	}

	/**
	 * Returns the field itself, so callers see the positions draw() writes and the flags hit()
	 * sets, and any change they make affects this volley.
	 */
	public final int[][] getHitBoxes()
	{
		return hitBoxes;
	}
}
