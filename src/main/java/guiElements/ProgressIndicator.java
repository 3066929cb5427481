/*
 * Shows download progress as a bar plus a label giving percent done, total kilobytes, speed and
 * time left. setSize must be called first, because it records the total byte count and starts the
 * clock. Each setProgress call then measures speed over the bytes read since the last refresh.
 * Refreshes happen only when more than half a second has passed.
 */
package guiElements;

import ida.interfaces.IndicatorAble;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

public class ProgressIndicator extends DoubleBufferPanel implements IndicatorAble
{
	protected LLabel    percentLabel;
	protected ProgressBar bar;
	protected long prevSize;
	protected long totalSize;
	protected long prevTime;
	
	public ProgressIndicator()
	{
		setLayout(new StackLayout(0));
		add("Left", bar = new ProgressBar(200, 15));
		add("Left", percentLabel = new LLabel("", 0, 350));
	}
	
	public void clear()
	{
		bar.setProgress(0.0);
		percentLabel.setText("");
	}
	
	public void die()
	{
	}
	
	public void finished() {
		// Rounds bytes to the nearest kilobyte: 1536 bytes gives (int)(1.5 + 0.5) = 2K.
		int totalK = (int)((double)totalSize / 1024.0 + 0.5);
		percentLabel.setText("100% of "+totalK+"K downloaded");
		bar.setProgress(100.0);
	}
	
	public boolean isActive()
	{
		return false;
	}
	
	public void setActive(boolean status)
	{
	}
	
	public void setMinimumSize(int x, int y)
	{
	}
	
	/** progress is a value between 0.0 and 1.0 **/
	private void setProgress(double progress, double speed, double time_left)
	{
		int totalK = (int)((double)totalSize / 1024.0 + 0.5);
		String text = null;
		
		if((int)(progress*100.0) < 10) {
		 text = "  " + (int)(progress*100.0) + "% of "+totalK+"K";
		} else {
		 text = (int)(progress*100.0) + "% of "+totalK+"K";
		}
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.applyPattern("#0.0#");
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumIntegerDigits(2);
		String kps_string = "at " + df.format(speed) + " K/sec ";
		String time_left_string = null;
		// nf pads each part to two digits. A time left of 125 seconds takes the minutes branch:
		// minutes is 2 and the remainder is 5, giving "02m 05s".
		if(time_left < 60) {
			time_left_string = nf.format((int)time_left) + "sec";
		} else if(time_left < 60*60) {
			int minutes = (int)(time_left/60.0);
			time_left_string = nf.format(minutes) + "m" + " " +
												 nf.format((int)time_left - minutes*60) + "s";
		} else {  /* hours */
			int hours = (int)(time_left/3600.0);
			time_left_string = nf.format(hours) + "h" + " " +
												 nf.format((int)((time_left-hours*60*60)/60.0)) + "m";
		}
		text = text + " (at "+kps_string+"," + time_left_string + " remaining)";
		percentLabel.setText(text);
		bar.setProgress(progress);
	}
	
	public void setProgress(long size_read)
	{
		long now = (new Date()).getTime();
		double time_elapsed = (now - prevTime)/1000.0;
		
		// A zero read resets the display to 0% without touching prevSize or prevTime.
		if(size_read == 0)
		{
			setProgress(0.0, 0.0, 0.0);
		}
		else if(time_elapsed > 0.5)
		{
			// Speed counts only the bytes since the last refresh. For example, 512000 new bytes in
			// 1.0 s gives 500 K/sec; with 1024000 bytes left, time_left is then 1000 / 500 = 2
			// seconds.
			double kbytes_read = (size_read - prevSize)/1024.0;
			double kps = kbytes_read/time_elapsed;
			double kleft = (totalSize - size_read)/1024.0;
			double time_left = kleft/kps;
			setProgress((double)size_read/(double)totalSize, kps, time_left);
			prevTime = now;
			prevSize = size_read;
		}
	}
	
	public void setSize(long size)
	{
		totalSize = size;
		percentLabel.setText("        " +(int)((double)totalSize / 1024.0 + 0.5) +
			" K");
			prevSize = 0;
			// Resets the baseline, so the first speed sample counts bytes from zero starting now.
			prevTime = (new Date()).getTime();
	}
	
	public void setString(String text)
	{
	}
	
	public void setStringPainted(boolean status)
	{
	}
}
