/*
 * Plays a deal through one flip and one draw, sets the elapsed time to 100, then saves the game
 * and config. It starts a new MainPane and checks that the layout, game number, score and flips
 * come back. It also checks that the saved game file has been removed.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

class SaveGameTest {
	@Test
	void exitWithSaveRestoresTheGameOnTheNextStart() throws Exception {
		MainPane m = Fx.fresh();
		String[] saved = new String[1];
		Fx.run(() -> {
			Fx.deal(m);
			while (!m.G.bank.isEmpty()) Fx.click(m.B.btnToPrev);
			Fx.click(m.B.btnToBank);
			Fx.click(m.B.btnToPrev);
			m.G.elapsedTime = 100;
			m.G.updateScore();
			saved[0] = m.G.gamenr + " " + Fx.layout(m.G);
			m.G.saveGame();											// the Yes of gameExit
			m.G.writeConfig();
		});
		MainPane n = Fx.start();
		Fx.run(() -> {
			assertEquals(saved[0], n.G.gamenr + " " + Fx.layout(n.G));
			assertEquals(Integer.toString(n.G.gamenr), n.scorePanel.gamenr.getText());
			// Score 980 and 2 flips left, as they were when saved.
			assertEquals("980 2", n.scorePanel.score.getText() + " " + n.scorePanel.flips.getText());
			assertEquals(Game.PLAYING, n.G.game_state);
			assertFalse(new File(Game.gameFileName).exists());
		});
	}
}
