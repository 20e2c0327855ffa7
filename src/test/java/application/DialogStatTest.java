/*
 * Plays the saved game's pyramid to a win, then quits for a loss, reading the statistics window as
 * one string of its eight figures and trend. A second test checks the new-record mark and Reset.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;

import org.junit.jupiter.api.Test;

class DialogStatTest {
	static String figures(DialogStat d) {
		String s = "";
		for (int i = 0; i < 8; i++) s += d.values[i].getText() + ";";
		return s + d.trend.getText();
	}

	@Test
	void wonAndLostGamesAreCountedAndANewGameFollows() throws Exception {
		MainPane m = Fx.startSaved();
		Fx.run(() -> {
			Fx.clearPyramid(m);										// a win
			assertEquals(m.T.get(11), m.message.getText());
			assertTrue(m.statDlg.isShowing());
			assertEquals("1280;1280;1;0;1;1;0;100 %;1", figures(m.statDlg));
			assertTrue(Arrays.asList(m.T.te).subList(70, 80).contains(m.statDlg.remark.getText()));

			Fx.click(m.statDlg.OKBtn);
			Fx.finish(m.G.moveTimer, m.G.moveCollTiming);
			assertTrue(m.newBtn.isVisible());
			assertEquals(m.T.get(7), m.message.getText());
			Fx.deal(m);
			assertEquals(Game.PLAYING, m.G.game_state);
			assertEquals(28, m.G.cardsLeft);
		});
		// Posted without waiting, so the test thread is free to answer the confirmation.
		Platform.runLater(() -> Fx.click(m.quitBtn));				// a loss
		Fx.answer(ButtonType.OK);
		Fx.run(() -> {
			Fx.finish(m.G.goTimer, m.G.gameoverTiming);
			assertEquals(Game.GAMEOVER, m.G.game_state);
			// The loss zeroes the last score, turns the streak to -1 and halves the ratio: 1 * 100
			// / 2 = 50 %. The trend gains a 0.
			assertEquals("0;1280;1;1;-1;1;1;50 %;10", figures(m.statDlg));
			assertTrue(Arrays.asList(m.T.te).subList(80, 93).contains(m.statDlg.remark.getText()));
		});
	}

	@Test
	void aNewHighScoreIsShownAndResetZeroesTheFigures() throws Exception {
		MainPane m = Fx.startSaved();
		Fx.run(() -> {
			m.G.highScore = 1100;
			m.G.wins = 3;
			m.G.currStreak = -2;
			Fx.clearPyramid(m);
			// 1280 beats the high score of 1100, so the mark is added. The win lifts the streak
			// from -2 to 1 and wins from 3 to 4.
			assertEquals("1280;1280 - new record!;1;0;1;4;0;100 %;1", figures(m.statDlg));
		});
		Platform.runLater(() -> Fx.click(m.statDlg.resetBtn));
		Fx.answer(ButtonType.OK);
		Fx.run(() -> assertEquals("0;0;0;0;0;0;0;0 %;", figures(m.statDlg)));
	}
}
