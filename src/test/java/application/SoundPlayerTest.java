/*
 * Plays each sound type while capturing standard output, checking after each call that the sound
 * thread is no longer alive and that no file-not-found or unsupported-format error was printed. It
 * then switches sound off in the settings dialog and checks that the test button starts no thread.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class SoundPlayerTest {
	@Test
	void soundsPlayOnlyWhileSwitchedOn() throws Exception {
		MainPane m = Fx.fresh();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured here and restored in finally, so later tests print normally even if
		// an assertion fails.
		System.setOut(new PrintStream(printed, true));
		try {
			for (int type = 0; type < m.G.sTypes.length; type++) {
				m.G.playSound(type, true);
				assertFalse(m.G.sthread.isAlive());
			}
		} finally {
			System.setOut(out);
		}
		// Each file is found and read; on a machine with no audio line only that is said.
		assertFalse(printed.toString().contains("FileNotFound"), printed.toString());
		assertFalse(printed.toString().contains("UnsupportedAudioFile"), printed.toString());

		Fx.run(() -> {
			Fx.click(m.settingsBtn);
			m.settingsDlg.soundCheck.fire();					// Activate unchecked
			// Cleared first so that any non-null value afterwards could only come from the test
			// button.
			m.G.sthread = null;
			Fx.click(m.settingsDlg.testBtn);
			assertNull(m.G.sthread);
		});
	}
}
