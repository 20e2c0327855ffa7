/*
 * Exercises the navigator panel on a saved game. A pair removal, every draw from the bank and one
 * flip are each recorded as a layout, then stepped back and forward one click at a time and
 * compared. Reset, resume and the mark buttons are checked afterwards, and a second test checks
 * that a pyramid cleared after reset counts as a win.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class NavigatorTest {
	@Test
	void undoAndRedoRestoreEveryMove() throws Exception {
		MainPane m = Fx.startSaved();
		Fx.run(() -> {
			Game G = m.G;
			Navigator nav = m.navPanel;
			List<String> layouts = new ArrayList<String>();
			layouts.add(Fx.layout(G));
			Fx.pick(m, Fx.inRow(G, 6, 1), Fx.inRow(G, 6, 12));		// a pair
			layouts.add(Fx.layout(G));
			while (!G.bank.isEmpty()) {								// the draws
				Fx.click(m.B.btnToPrev);
				layouts.add(Fx.layout(G));
			}
			Fx.click(m.B.btnToBank);								// the flip
			assertEquals(1, G.flips);
			layouts.add(Fx.layout(G));
			// Starts at size - 2 because the last layout is the current position; each back click
			// must restore the one before it.
			for (int i = layouts.size() - 2; i >= 0; i--) {
				Fx.click(nav.backBtn);
				assertEquals(layouts.get(i), Fx.layout(G));
			}
			for (int i = 1; i < layouts.size(); i++) {
				Fx.click(nav.forwardBtn);
				assertEquals(layouts.get(i), Fx.layout(G));
			}
			assertEquals("2", m.scorePanel.flips.getText());		// 3 allowed, 1 made

			Fx.click(nav.resetBtn);
			Fx.click(nav.resumeBtn);								// to last position
			assertEquals(layouts.get(layouts.size() - 1), Fx.layout(G));
			// Two steps back from the end is marked; going one further back, or resuming to the
			// end, and then to the mark must both land on it.
			Fx.click(nav.backBtn);
			Fx.click(nav.backBtn);
			Fx.click(nav.markBtn);
			String marked = Fx.layout(G);
			Fx.click(nav.backBtn);
			Fx.click(nav.gomarkBtn);
			assertEquals(marked, Fx.layout(G));
			Fx.click(nav.resumeBtn);
			Fx.click(nav.gomarkBtn);
			assertEquals(marked, Fx.layout(G));
		});
	}

	@Test
	void clearingThePyramidAfterResetWins() throws Exception {
		MainPane m = Fx.startSaved();
		Fx.run(() -> {
			Fx.pick(m, Fx.inRow(m.G, 6, 13));
			Fx.click(m.navPanel.resetBtn);
			// Reset brings back all 28 pyramid cards even though the 13 had been removed.
			assertEquals(28, m.G.cardsLeft);
			assertEquals("28", m.scorePanel.cleft.getText());
			Fx.clearPyramid(m);
			assertEquals(1, m.G.wins);
			assertEquals(Game.GAMEOVER, m.G.game_state);
		});
	}
}
