package application;

import java.io.File;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays the game's sounds: type N is the file <folder><sTypes[N]>.wav, played on a thread of its
 * own. Without an audio line or a file the error is printed and the game goes on silently.
 */
public class SoundPlayer
{
	String folder;
	String[] sTypes;
	
	public SoundPlayer(String folder, String[] sTypes)
	{
		this.folder = folder;
		this.sTypes = sTypes;
	}
	
	// volume in decibels; with wait the call returns only when the sound has finished
	public Thread play(int type, boolean wait, float volume)
	{
		// A type outside sTypes throws here, on the caller's thread, before any thread starts.
		String fileName = folder + sTypes[type] + ".wav";
		Thread thread = new Thread() {
			public void run() { playFile(fileName, volume); }
		};
		thread.start();
		if (wait) {
			try {
				thread.join();
			}
			catch (InterruptedException ex) {
				// Restores the interrupt flag for the caller; the sound itself plays on.
				Thread.currentThread().interrupt();
			}
		}
		// Returned so the caller can join it later or check whether it is still playing.
		return thread;
	}
	
	protected void playFile(String fileName, float volume)
	{
		try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(fileName))) {
			AudioFormat format = in.getFormat();
			SourceDataLine line = AudioSystem.getSourceDataLine(format);
			line.open(format);
			if (line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
				// Kept within the range the line allows; the slider's 0 gives minus infinity.
				FloatControl gain = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);
				// For example, a volume of -100 on a line whose minimum is -80 is set to -80.
				gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), volume)));
			}
			line.start();
			byte[] buffer = new byte[4096];
			int n;
			// read gives -1 at the end of the file, which ends the loop.
			while ((n = in.read(buffer)) > 0)
				line.write(buffer, 0, n);
			// drain waits until the buffered sound has played, so close does not cut off its end.
			line.drain();
			line.close();
		}
		catch (Exception ex) {
			System.out.println("Cannot play sound " + fileName + ": " + ex);
		}
	}
}
