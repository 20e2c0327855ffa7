/*
 * Clicking the score panel shows the media view with a win or lose clip numbered by two digits. A
 * second click, once the player is running, hides it. With res/video emptied the game still starts
 * and no clip is shown.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import javafx.scene.media.MediaPlayer;

import org.junit.jupiter.api.Test;

class VideoTest {
	@Test
	void scorePanelClickPlaysAClipAndASecondStopsIt() throws Exception {
		MainPane m = Fx.fresh();
		Fx.run(() -> {
			Fx.click(m.scorePanel);
			assertTrue(m.mediaView.isVisible());
			assertTrue(m.video.getSource().matches(".*res/video/(win|lose)[0-9]{2}\\.mp4"));
		});
		// Playback starts asynchronously, so the second click waits until the player reports
		// PLAYING.
		Fx.await(() -> m.mediaPlayer.getStatus() == MediaPlayer.Status.PLAYING);
		Fx.run(() -> Fx.click(m.scorePanel));
		Fx.await(() -> !m.mediaView.isVisible());
	}

	@Test
	void anEmptyVideoFolderStillStartsTheGameAndPlaysNoClip() throws Exception {
		File dir = new File("res/video"), away = new File("res/video.away");
		// The real folder is moved aside and an empty one made; the finally block deletes the
		// empty one and moves the real one back.
		assertTrue(dir.renameTo(away) && dir.mkdir());
		try {
			MainPane m = Fx.fresh();
			Fx.run(() -> {
				assertTrue(m.newBtn.isVisible());
				Fx.click(m.scorePanel);
				assertFalse(m.mediaView.isVisible());
			});
		} finally {
			dir.delete();
			away.renameTo(dir);
		}
	}
}
