/*
 * A fixed-size Swing progress bar that either animates on a 100 ms Swing timer or shows download
 * progress as text. setActive starts or stops the timer, and each tick in actionPerformed adds
 * step to progress and copies it into the bar. Download reporting needs setSize first, to record
 * the total bytes and the rate baseline. setProgress(long) then computes percentage, speed and
 * time remaining and writes them as the bar's string. Indeterminate mode is switched through
 * reflection, and if that fails the idle offset drops to zero.
 */
package guiElements;

import ida.interfaces.IndicatorAble;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JProgressBar;
import javax.swing.Timer;

public class Indicator2 extends JProgressBar implements IndicatorAble, ActionListener {
	
	/**
	 * Created in the constructor but not started there; only setActive(true) starts it, and
	 * setActive, actionPerformed and finished stop it.
	 */
	Timer timer;
	protected Image image;
	private boolean active = false; //whether animation is active...
	private boolean intermittent = false; //wether small intermittent movements are used when not active...
	/**
	 * Total byte count from setSize; setProgress(long) divides by it, so it must be set before
	 * progress is reported.
	 */
	protected long totalSize;
	protected long prevSize;
	protected long prevTime;
	/**
	 * Amount added to progress on every tick; zero means ticks only push the last value stored by
	 * setProgress into the bar.
	 */
	int step = 1;
	int progress = 0;
	/**
	 * Value the bar starts from and returns to when animation stops; 15 in intermittent mode,
	 * otherwise 0.
	 */
	int idleValue = 0;
	
	
	public Indicator2(int w, int h) {
		this(w,h,null);
	} 

	public Indicator2(int w, int h, Image image) {
		super(0, 100);
		super.setMinimumSize(new Dimension(w, h));
		super.setPreferredSize(new Dimension(w, h));
		super.setMaximumSize(new Dimension(w, h));

		setVisible(true);
		// The listener is this object, so every 100 ms tick runs actionPerformed on the event
		// thread.
		timer = new Timer(100,this);
		
	}
	
	public Indicator2(int w, int h, boolean int_val) {
		this(w,h,null);
		setIntermitent(int_val);
	}
	
	public Indicator2(boolean whether_string) {
		this(400,18,null);
		super.setStringPainted(whether_string);
		setDoubleBuffered(true);
		// With step 0 the timer never advances progress by itself, so the bar tracks the
		// percentage that setProgress stores.
		step = 0;
		setActive(true);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			progress += step;
			// A tick that arrives after active was cleared shuts the animation down in the same
			// way setActive(false) does.
			if (!active && timer.isRunning()) {
				timer.stop();
				setSuperIndeterminate(false);
				setValue(idleValue);
			} else {
				// Intermittent mode wraps the animation, e.g. idleValue 15 and maximum 100:
				// progress 101 resets to 15, so the bar cycles through 15..100.
				if (progress > getMaximum() && intermittent) progress = idleValue;
				setValue(progress);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
	
	public void clear() {
		//whenever it is used in an application where progress is not needed
		super.setValue(0);
		super.setString("");
		
		setActive(false);
	}
	
	public synchronized void die() {
		//wrap up.. ready for restart
		setActive(false);
	}
	
	public void finished() {
		// Rounds bytes to the nearest K, e.g. 1536 bytes gives 1.5 + 0.5, truncated to 2.
		int sizeK = (int)(totalSize / 1024.0 + 0.5);
		super.setString(new StringBuffer("100% of ").append(sizeK).append("K downloaded").toString());
		// Stops the timer directly and leaves active unchanged, then fills the bar to its maximum.
		timer.stop();
		//did all processing
		setValue(getMaximum());
	}
	
	public synchronized boolean isActive() {
		return active;
	}
	
	public void paint(Graphics g) {
		try {
			// Any error thrown while painting is swallowed, so a failed paint leaves the bar as it
			// was.
			super.paint(g);
		} catch (Throwable error) {
			//painting errors are ignored
		} 
	}

	public synchronized void setActive(boolean active) {
		this.active = active;
		// Starting only when the timer is not running keeps a repeated setActive(true) from
		// resetting progress mid-animation.
		if (active && !timer.isRunning()) {
			setSuperIndeterminate(intermittent);
			progress = idleValue;
			timer.start();
		} else if (!active && timer.isRunning()) {
			timer.stop();
			setSuperIndeterminate(false);
			setValue(idleValue);
		}
	}

	public void setIntermitent(boolean value) {
		intermittent = value;
		if (value) {
			idleValue = 15;
		}
		else {
			idleValue = 0;
		}
	}
	
	public void setMinimumSize(int w, int h) {
		super.setMinimumSize(new Dimension(w, h));
		super.setPreferredSize(new Dimension(w, h));
		super.setMaximumSize(new Dimension(w, h));
	}
	
	private void setProgress(double fractionDone, double speed, double secsToGo) {
		int sizeK = (int)(totalSize / 1024.0 + 0.5);
		String msg;
		// Percent is truncated, and values under 10 get two leading spaces, e.g. 0.05 gives "  5%
		// of 2K".
		if ((int)(fractionDone * 100.0) < 10) {
			msg = new StringBuffer("  ").append((int)(fractionDone * 100.0)).append("% of ").append(sizeK).append("K").toString();
		}
		else msg = new StringBuffer(String.valueOf((int)(fractionDone * 100.0))).append("% of ").append(sizeK).append("K").toString();

		DecimalFormat df = (DecimalFormat)NumberFormat.getInstance();
		df.applyPattern("#0.0#");
		NumberFormat nf = NumberFormat.getInstance();
		// Two-digit minimum pads the time parts, e.g. 5 becomes "05".
		nf.setMinimumIntegerDigits(2);
		
		String speedString = new StringBuffer(String.valueOf(df.format(speed))).append(" K/sec ").toString();
		String timeString;
		if (secsToGo < 60) {
			timeString = new StringBuffer(String.valueOf(nf.format((int)secsToGo))).append("sec").toString();
			
		} else if (secsToGo < 3600) {
			// E.g. 125 seconds gives min 2 and sec 5, shown as "02m 05s".
			int min = (int)(secsToGo / 60);
			int sec = ((int)secsToGo - (min * 60));
			timeString = new StringBuffer(String.valueOf(nf.format(min))).append("m").append(" ").append(nf.format(sec)).append("s").toString();
		
		} else {
			int hours = (int)(secsToGo / 3600);
			// E.g. 3725 seconds gives hours 1 and min (3725 - 3600) / 60 = 2, shown as "01h 02m".
			int min = (int)((secsToGo - (hours * 3600))/ 60);
			timeString = new StringBuffer(String.valueOf(nf.format(hours))).append("h").append(" ").append(nf.format(min)).append("m").toString();
		}
		msg = new StringBuffer(String.valueOf(msg)).append(" (at ").append(speedString).append(",").append(timeString).append(" remaining)").toString();
		// Only stores the percentage; the next timer tick copies it into the bar.
		progress = (int)(fractionDone * 100.0);
		super.setString(msg);
	}
	
	public void setProgress(long value) {
		long currentTime = (new Date()).getTime();
		double elapsedTime = (currentTime - prevTime) / 1000.0;
		
		// Zero bytes resets the text to 0% without touching the rate baseline.
		if (value == 0) {
			setProgress(0.0,0.0,0.0);
		} else if (elapsedTime > 0.5) {
			// E.g. 51200 new bytes over 1 s gives 50 K/sec; with totalSize 102400 the remaining 50
			// K take 1 second and fractionDone is 0.5.
			double speed = (value - prevSize)/1024.0 / elapsedTime;
			double timeToGo = (totalSize - value)/1024.0 / speed;
			setProgress((double)value/(double)totalSize, speed, timeToGo);
			prevTime = currentTime;
			prevSize = value;
		}

		
	}
	
	public void setSize(long size) {
		this.totalSize = size;
		super.setString(new StringBuffer("        ").append((int)(size / 1024.0 + 0.5)).append(" K").toString());
		this.prevSize = 0;
		// Resets the baseline that setProgress(long) measures elapsed time and bytes against.
		this.prevTime = (new Date()).getTime();
	}
	
	public void setString(String string) {
		super.setString(string);
	}
	
	public void setStringPainted(boolean value) {
		super.setStringPainted(value);
	}
	
	public void setSuperIndeterminate(final boolean indeterminate) {
		try {
			// Looked up on the runtime class, so any public setIndeterminate(boolean) it has is
			// called.
			Method setter = getClass().getMethod("setIndeterminate", new Class[] {Boolean.TYPE});
			setter.invoke(this, new Object[] {new Boolean(indeterminate)});
		} catch (Exception x) {
			//setIndeterminate is not available, so no idle offset is used
			idleValue = 0;
		}
	}
	
}
