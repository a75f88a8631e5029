package com.jalnero.flashcall.alert;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;

import java.io.IOException;

/**
 * Shared runnable that blinks the camera torch. run() blocks in sleeps for the whole sequence, so
 * it belongs on a worker thread, not the UI thread.
 */
public class FlashManager implements Runnable {
	public static FlashManager instance;
	private boolean torchOn = false;

	private Camera camera;
	private Camera.Parameters parameters;
	private volatile boolean isStopping = true;
	// The thread of the latest run; an earlier run's thread sees it changed and ends its cycle.
	private volatile Thread worker;
	public volatile boolean done = true;
	private int time_on = 200;
	private int time_off = 200;
	private int repeat = 0;
	private boolean normalMode;
	private int count;

	public int getTime_on() {
		return time_on;
	}

	public void setTime_on(int time_on) {
		this.time_on = time_on;
	}

	public int getTime_off() {
		return time_off;
	}

	public void setTime_off(int time_off) {
		this.time_off = time_off;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public boolean isNormalMode() {
		return normalMode;
	}

	public void setNormalMode(boolean normalMode) {
		this.normalMode = normalMode;
	}

	public void increaseCountNormalMode() {
		count++;
	}
	
	public int getCountNormalMode() {
		return count;
	}

	/**
	 * Creates the shared instance on first use, then overwrites all four settings on every call.
	 * time_on, time_off and repeat are read on each cycle, so new values also reach a run already
	 * in progress.
	 */
	public static FlashManager getInstance(int time_on, int time_off, int repeat, boolean normalmode) {
		if (FlashManager.instance == null) {
			FlashManager.instance = new FlashManager();
		}
		instance.setNormalMode(normalmode);
		instance.setTime_on(time_on);
		instance.setTime_off(time_off);
		instance.setRepeat(repeat);
		return FlashManager.instance;
	}

	public static FlashManager getInstance() {
		if (FlashManager.instance == null) {
			FlashManager.instance = new FlashManager();
		}
		return FlashManager.instance;
	}

	/**
	 * Instantiates a new flash manager for working.
	 */
	private FlashManager() {
		// Replaces the 200 ms field initializers: 500 ms on, 500 ms off, and repeat 0, which means
		// blink until stopped.
		this.time_on = 500;
		this.time_off = 500;
		this.repeat = 0;
	}

	/**
	 * Blinks the flash until stopped, or the given number of times when repeat is set.
	 */
	public void run() {
		// A second call while a run is active returns at once. The flag is cleared before the
		// camera opens, so isRunning() is true during setup. After stop(), a new run waits until
		// the stopped run has ended its cycle and released the camera.
		if (isStopping) {
			isStopping = false;
			Thread current = Thread.currentThread();
			worker = current;
			synchronized (this) {
				openCamera();
				// With repeat 0 the torch blinks until stop(). A positive repeat gives that many
				// cycles, e.g. 3 at 200/200 ms lasts about 1200 ms. A negative repeat gives no cycles.
				if (repeat == 0) {
					while (!isStopping && worker == current) {
						turnOnFlash();
						SystemClock.sleep(time_on);
						turnOffFlash();
						SystemClock.sleep(time_off);
					}
				} else {
					for (int i = 0; i < repeat; i++) {
						if (!isStopping && worker == current) {
							turnOnFlash();
							SystemClock.sleep(time_on);
							turnOffFlash();
							SystemClock.sleep(time_off);
						} else{
							break;
						}
					}
				}
				turnOffFlash();
				// camera is null when opening failed; the loop then only slept.
				if (camera != null) {
					try {
						// A stopPreview failure is ignored so that release still runs.
						camera.stopPreview();
					} catch (RuntimeException r) {

					}
					try {
						camera.release();
						camera = null;
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
				// Set only after release, so isRunning() stays true until the camera is freed, and
				// only by the latest run.
				if (worker == current) {
					isStopping = true;
				}
			}
		}
	}

	/**
	 * Turn on flash.
	 */
	public void turnOnFlash() {
		// torchOn records the last mode that was applied. If setParameters throws, it stays
		// unchanged and the next call tries again.
		if (!torchOn) {
			if (camera != null && parameters != null) {
				try {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameters);
					torchOn = true;
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Turn off flash.
	 */
	public void turnOffFlash() {
		if (torchOn) {
			if (camera != null && parameters != null) {
				try {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(parameters);
					torchOn = false;
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Open camera.
	 */
	private void openCamera() {
		// Releases a camera kept from an earlier run before opening a new one.
		if (camera != null) {
			try {
				camera.release();
				camera = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (camera == null) {
			try {
				// If open or getParameters throws, the error is only printed, and the blink calls
				// do nothing when camera or parameters is null.
				camera = Camera.open();
				parameters = camera.getParameters();
				// On models whose name matches, a SurfaceTexture is attached before startPreview;
				// its IOException is ignored.
				if (Build.MODEL.contains("Nexus")) {
					try {
						camera.setPreviewTexture(new SurfaceTexture(100));
					} catch (IOException e) {
					}
				}
				camera.startPreview();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stop the flash manager and quit the thread.
	 */
	public void stop() {
		// Only raises the flag, which the worker checks once per cycle. The torch can stay lit for
		// up to time_on ms, and release comes up to time_on + time_off ms later.
		isStopping = true;
		count = 0; // Khi stop thi se reset count ve 0 de chuan bi cho lan chay tiep
	}

	/**
	 * Is running.
	 * 
	 * @return true, if is running
	 */
	public boolean isRunning() {
		return !isStopping;
	}
}
