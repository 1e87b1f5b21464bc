/*
 * Runs one piano-tile round in a custom View: six rows of four cells scroll down the canvas in
 * onDraw, and each row has one target cell that must be tapped before the row leaves the bottom.
 * onTouchEvent hit-tests taps against the cell bounds set by the last draw, and the MediaPlayer
 * position gives the progress percent reported to GameListener. loadSong or configure resets the
 * board; tapping START calls resumeGame and starts scrolling. A round ends on a wrong tap, a
 * missed row or two seconds after the song completes, with gameOver, playing and paused shared by
 * drawing, touch and player callbacks.
 */
package com.calvevia.ladybugpianotiles2020.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.calvevia.ladybugpianotiles2020.Splash;

import java.io.File;
import java.util.Random;

public final class TileView extends View implements MediaPlayer.OnCompletionListener {

	public interface GameListener {
		void onEnd(int tapCount, int percent, boolean byTimeOver);
		void onProgress(int upCount, int percent);
		void onReset();
		void onPlay();
	}

	/**
	 * Only four row heights fit on screen (eachHeight is a quarter of the canvas), so the extra
	 * rows wait above the top for recycling.
	 */
	private final Row[] rows = new Row[6];
	private final Paint linePaint = new Paint();
	private int columns = 4;
	private float baseSpeed = 5f;
	private float speed;
	private int lastProgressLevel;
	private Random random = new Random();

	private int tapCount, progressPercent, missedRow;
	private volatile boolean gameOver, playing, doubleEnabled, paused;
	private GameListener listener;

	private MediaPlayer player;
	private int durationMs;
	private int startSecond;
	int tileImageRes;


	public TileView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public TileView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);

		linePaint.setStrokeWidth(1);
		linePaint.setColor(Color.parseColor("#eeeeee"));

		for (int i = 0; i < rows.length; ++i) {
			rows[i] = new Row();
		}
	}

	public void increaseSpeed(float amount, int everyPercent) {
		// Example with everyPercent 10: at 20% speed rises once and lastProgressLevel becomes 20,
		// so repeated calls at 20% or calls at 25% change nothing; everyPercent must be above 0
		// once progress moves.
		if (progressPercent != lastProgressLevel && progressPercent >= everyPercent && progressPercent % everyPercent == 0) {
			lastProgressLevel = progressPercent;
			speed += amount;
		}
		Log.e("SPEED", String.format("percent %s => speed %s", progressPercent, speed));
	}

	public void configure(float speed, boolean doubleEnabled, GameListener listener, int startSecond) {
		this.baseSpeed = speed;
		this.doubleEnabled = doubleEnabled;
		this.listener = listener;
		this.startSecond = startSecond;
		if (player != null) {
			player.setOnCompletionListener(this);

			// durationMs is read only when a player exists; without one, onTouchEvent keeps
			// progressPercent at 0.
			durationMs = player.getDuration();
		}
		reset();
	}

	public void loadSong(String name, float speed, int tileImageRes, GameListener listener, int startSecond) {
		File file = new File(Splash.musicDirectory + "/" + name + ".mp3");
		Uri uri = Uri.fromFile(file);
		// MediaPlayer.create returns null when the file cannot be played, and the round then runs
		// without sound.
		player = MediaPlayer.create(getContext(), uri);
		if (player != null) {
			player.seekTo(startSecond * 1000);
		}

		configure(speed, false, listener, startSecond);
		// Stored after configure's reset; cells take the icon when their rows are next shuffled.
		this.tileImageRes = tileImageRes;
	}

	public void pauseGame() {
		// Rows hold still until resume.
		paused = true;
		// The player pauses only during a round; onDraw keeps redrawing but skips row movement
		// while paused.
		if (player != null && playing) {
			player.pause();
		}
	}

	public void releasePlayer() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
		}
	}

	public void reset() {
		gameOver = false;
		playing = false;
		tapCount = 0;
		progressPercent = 0;
		lastProgressLevel = 0;
		speed = baseSpeed;

		if (listener != null) {
			listener.onReset();
			listener.onProgress(tapCount, progressPercent);
		}

		if (player != null) {
			// Rewinds to 0; resumeGame seeks back to startSecond when START is tapped.
			player.seekTo(0);
		}

		postInvalidate();
	}

	public void resume() {
		paused = false;
		// With no round running, the idle board is rebuilt and the listener reset; with one
		// running, only the music restarts.
		if (!playing) {
			if (listener != null) {
				listener.onReset();
			}
			gameOver = false;

			postInvalidate();
		}
		if (player != null && playing) {
			player.start();
		}
	}

	private void resumeGame() {
		playing = true;

		if (listener != null) {
			listener.onPlay();
		}

		if (player != null) {
			player.seekTo(startSecond * 1000);
			player.start();
		}

		postInvalidate();
	}

	private void endGame(boolean byTimeOver) {
		if (listener != null) {
			listener.onEnd(tapCount, progressPercent, byTimeOver);
		}

		if (player != null && player.isPlaying()) {
			player.pause();
		}

		if (byTimeOver) {
            try {
                Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(500);
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Waits two seconds so rows already on screen can still be tapped; a row still holding an
		// untapped target then turns red and the end counts as a time-over loss.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean force = false;
				for (Row row : rows) {
					if (row.hasStart) {
						row.cells[row.targetIndex].press(true);
						force = true;
						break;
					}
				}
				// The gameOver check stops a round already lost by a miss or wrong tap from ending
				// twice.
				if (!gameOver) {
					gameOver = true;
					playing = false;
					endGame(force);
				}
			}
		}, 2000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Example: a 1600-pixel canvas gives eachHeight 400; a double row is 800 tall.
		final int eachHeight = canvas.getHeight() / 4;
		for (int i = 1; i < columns; ++i) {
			canvas.drawLine(
					canvas.getWidth() / columns * i, 0,
					canvas.getWidth() / columns * i, canvas.getHeight(), linePaint
			);
		}

		if (gameOver) {
			for (Row row : rows) {
				// After a loss all rows move up 2dp per frame until the missed row's bottom sits
				// one row height above the canvas bottom; clearing playing then stops the redraw
				// loop.
				row.y -= dpToPx(2);
				if (rows[missedRow].y + rows[missedRow].height <= canvas.getHeight() - eachHeight) {
					playing = false;
				}
				row.drawRow(canvas, false);
			}
		} else {
			// Chosen once per frame; only the row with this index, if recycled now, becomes a
			// double-height row, and only when doubles are enabled.
			final int index = random.nextInt(rows.length);
			synchronized (rows) {
				for (int i = 0; i < rows.length; ++i) {
					if (playing) {
						if (!paused) {
							rows[i].y += dpToPx(speed);
						}

						// A row leaving the bottom with hasStart still true was never tapped,
						// which loses the round.
						if (rows[i].y > canvas.getHeight()) {
							if (rows[i].hasStart) {
								rows[i].cells[rows[i].targetIndex].press(true);
							    missedRow = i;
								gameOver = true;
								endGame(true);
							} else {
								// From 97% on, passed rows are not refilled, so the board empties
								// as the song ends.
								if (progressPercent < 97) {
									rows[i].shuffle();
									rows[i].isDouble = (i == index) && doubleEnabled;
									rows[i].height = rows[i].isDouble ? (eachHeight * 2) : eachHeight;
									// Rows before i have already moved this frame, but the last
									// row has not when row 0 is placed, so adding one step of
									// speed keeps row 0 flush with it after it moves.
									rows[i].y = (i - 1 >= 0) ? rows[i - 1].y - rows[i].height : rows[rows.length - 1].y - rows[i].height + dpToPx(speed);
								}
							}
						}
						rows[i].drawRow(canvas, false);
					} else {
						rows[i].shuffle();

						rows[i].isDouble =  (i == index) && doubleEnabled;
						rows[i].height = rows[i].isDouble ? (eachHeight * 2) : eachHeight;
						// Idle layout on a 1600-pixel canvas: row 0 sits at y 800 with its bottom
						// at 1200, row 1 at 400, row 2 at 0, and higher rows above the top.
						rows[i].y = (i == 0 ? canvas.getHeight() - eachHeight : rows[i - 1].y) - rows[i].height;
						rows[i].drawRow(canvas, (i == 0));
					}
				}
			}
		}

		if (playing) postInvalidate();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getActionMasked();
		final int index = event.getActionIndex();
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) && !gameOver) {
			final float xPos = event.getX(index), yPos = event.getY(index);
			for (Row row : rows) {
				for (Cell cell : row.cells) {
					if (xPos > cell.bounds.left && xPos < cell.bounds.right && yPos > cell.bounds.top && yPos < cell.bounds.bottom) {
						// Tapping START both begins the round and, since playing is now true,
						// counts as the first tap below.
						if (cell.active && cell.isStartCell) {
							resumeGame();
						}
						if (playing) {
							// A target cell gets a light press, a blank cell turns red and ends
							// the round; hasStart ensures a row is counted only once.
							cell.press(!cell.active);
							if (!cell.active) {
								gameOver = true;
								playing = false;
								endGame(true);
							} else if (row.hasStart) {
								row.hasStart = false;
								// Example: position 45000 ms of a 180000 ms song gives 25 percent.
								progressPercent = (player != null) ? (player.getCurrentPosition() * 100) / durationMs : 0;
								tapCount += row.isDouble ? 2 : 1;
								if (listener != null) {
									listener.onProgress(tapCount, progressPercent);
								}
							}
						}
					}
				}
			}
			return true;
		}

		return false;
	}

	private float dpToPx(float value) {
		// Adds 0.5 as if rounding but keeps the float, e.g. 5dp at density 3 gives 15.5.
		return (value * getResources().getDisplayMetrics().density) + 0.5f;
	}

	private final class Cell {
		final RectF bounds = new RectF();
		final Paint paint = new Paint();
		Drawable icon;
		boolean active;
		boolean isStartCell;


		Cell() {
			paint.setColor(0);
		}

		void draw(Canvas canvas, float left, float top, float right, float bottom, boolean drawStart) {
			// Reset on every draw, so only cells drawn as START in the latest frame can start a
			// round.
			isStartCell = drawStart;
			bounds.set(left, top, right, bottom);
			canvas.drawRect(bounds, paint);
			if (drawStart) {
				TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
				tp.setColor(Color.WHITE);
				tp.setTextSize(dpToPx(26));
				tp.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("START", bounds.centerX(), bottom - dpToPx(10), tp);
			}

			if (icon != null) {
				int iconW = icon.getIntrinsicWidth();
				int iconH = icon.getIntrinsicHeight();
				// The icon is offset from the cell's top-left corner by two thirds of its own
				// size.
				int startX = (int) (left + (iconW / 1.5));
				int startY = (int) (top + (iconH / 1.5));
				icon.setBounds(startX, startY, iconW + startX, iconH + startY);
				icon.draw(canvas);
			}
		}

		void reset(boolean active) {
			this.active = active;
			paint.setColor(active ? Color.parseColor("#cc000000") : Color.parseColor("#00000000"));
			if (tileImageRes != 0) {
				// mutate() gives each cell its own drawable state, so changing one icon's alpha
				// leaves the other cells unchanged.
				icon = getResources().getDrawable(tileImageRes).mutate();
			}
			if (icon != null) {
				// Icons stay hidden until a correct press shows them.
				icon.setAlpha(0);
			}
		}

		void press(boolean force) {
			if (force) {
				// A forced press marks a miss in red and hides the icon; a normal press fades the
				// cell and shows the icon.
				paint.setColor(Color.parseColor("#b71c1c"));
			} else {
				paint.setAlpha(30);
			}
			if (icon != null) {
				icon.setAlpha(force ? 0 : 135);
			}
		}
	}

	private final class Row {
		final Cell[] cells;
		float y, height;
		boolean hasStart;
		boolean isDouble;
		int targetIndex;

		Row() {
			// Built in the TileView constructor, when columns is still 4.
			this.cells = new Cell[columns];
			shuffle();
		}

		void drawRow(Canvas canvas, boolean isFirstRow) {
			final int eachWidth = canvas.getWidth() / columns;

			for (int i = 0; i < cells.length; ++i) {
				cells[i].draw(
						canvas,
						(eachWidth * i) + 1, y,

						(eachWidth * i) + eachWidth - 1, y + height - 1,
						cells[i].active && isFirstRow
				);
			}
		}

		void shuffle() {
			// targetIndex is chosen only after the row's target was tapped, so repeated idle
			// redraws or an untapped row keep the same target; every shuffle then sets hasStart
			// again.
			if (!hasStart) {
				targetIndex = random.nextInt(cells.length);
			}
			for (int i = 0; i < cells.length; ++i) {
				if (cells[i] == null) {
					cells[i] = new Cell();
				}

				cells[i].reset(i == targetIndex);
			}
			hasStart = true;
		}
	}
}
