/*
 * Covers core play on a fresh deal and on a saved game: dealing, removing cards that add up to 13,
 * drawing and flipping the bank until the game is lost, the hint button and the right-press
 * markers. Each test drives the window through Fx helpers inside Fx.run. It then checks both the
 * Game fields and the labels of MainPane.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.Test;

class PlayTest {
	@Test
	void newGameDealsThePyramid() throws Exception {
		MainPane m = Fx.fresh();
		Fx.run(() -> {
			Game G = m.G;
			Fx.deal(m);
			for (int r = 0; r < 7; r++)
				for (Card c : G.rows[r]) {
					assertTrue(c.turned);
					// Only the bottom row, row 6, starts free and moveable; every card in rows 0
					// to 5 is covered.
					assertEquals(r == 6, c.isFree() && c.moveable);
				}
			// 52 cards minus the 28 in the pyramid leaves 24 in the bank.
			assertEquals(24, G.bank.size());
			assertEquals(Game.PLAYING, G.game_state);
			assertEquals(Integer.toString(G.gamenr), m.scorePanel.gamenr.getText());
			// A new game starts with 3 flips, a score of 1000 and 28 cards left.
			assertEquals("3 1000 28", m.scorePanel.flips.getText() + " " + m.scorePanel.score.getText() + " "
				+ m.scorePanel.cleft.getText());
			assertTrue(m.quitBtn.isVisible() && m.hintBtn.isVisible() && m.navPanel.isVisible());
		});
	}

	@Test
	void onlyFreeCardsThatAddUpTo13AreRemoved() throws Exception {
		MainPane m = Fx.startSaved();
		Fx.run(() -> {
			Game G = m.G;
			Fx.pick(m, Fx.inRow(G, 5, 4));							// covered
			assertNull(G.c1);
			assertFalse(m.B.f1.isVisible());
			Card two = Fx.inRow(G, 6, 2), three = Fx.inRow(G, 6, 3);
			// A 2 and a 3 make 5, so both cards stay where they were and the not-a-pair message is
			// shown.
			Fx.pick(m, two, three);
			assertEquals("Not a pair!", m.message.getText());
			assertSame(two, G.rows[6][1]);
			assertSame(three, G.rows[6][2]);
			assertNull(G.c1);

			// A 1 and a 12 make 13: both go to the dump, cards left drop from 28 to 26 and the
			// score rises from 1000 to 1020.
			Fx.pick(m, Fx.inRow(G, 6, 1), Fx.inRow(G, 6, 12));
			assertEquals(2, G.dump.size());
			assertEquals("1 26 1020", m.rems[0].getText() + " " + m.scorePanel.cleft.getText() + " "
				+ m.scorePanel.score.getText());
			// A 13 is removed on its own, so the dump grows by one.
			Fx.pick(m, Fx.inRow(G, 6, 13));
			assertEquals(3, G.dump.size());
			assertEquals("1 25", m.rems[6].getText() + " " + G.cardsLeft);
			Fx.click(m.B.btnToPrev);								// turns up a queen
			Fx.pick(m, G.bank.get(22), Fx.inRow(G, 6, 2));			// the bank's new top card: a jack
			// The jack (11) and the 2 make 13, so two more cards go to the dump.
			assertEquals(5, G.dump.size());
		});
	}

	@Test
	void bankFlipsPastTheAllowedNumberLose() throws Exception {
		MainPane m = Fx.startSaved();
		Fx.run(() -> {
			Game G = m.G;
			// The bank's top card is its last element, index 23 of 24.
			Card top = G.bank.get(23);
			Fx.click(m.B.btnToPrev);
			assertSame(top, G.preview.get(0));
			// Three flips are allowed, so the fourth loses; after each earlier flip the same card
			// is back on top.
			for (int flip = 1; flip <= 4; flip++) {
				while (!G.bank.isEmpty()) Fx.click(m.B.btnToPrev);
				assertTrue(m.B.btnToBank.isVisible());
				Fx.click(m.B.btnToBank);
				// Runs the game-over timer to its end so the result is applied without waiting.
				Fx.finish(G.goTimer, G.gameoverTiming);
				if (flip < 4) {
					// Flips left fall from 3 to 2, then 1, then 0.
					assertEquals(Integer.toString(3 - flip), m.scorePanel.flips.getText());
					assertSame(top, G.bank.get(23));
				}
			}
			assertEquals(Game.GAMEOVER, G.game_state);
			assertEquals(1, G.losses);
		});
	}

	@Test
	void hintShowsEachPairThenNone() throws Exception {
		MainPane m = Fx.startSaved();
		Fx.run(() -> {
			Fx.click(m.hintBtn);
			assertEquals(m.T.get(98), m.message.getText());
			// Asks for a hint again while a pair is being shown; the bound of 20 ends the loop if
			// the no-hint text never appears.
			for (int i = 0; i < 20 && m.message.getText().equals(m.T.get(98)); i++) {
				Fx.finish(m.G.hintTimer, m.G.hintTiming);
				Fx.click(m.hintBtn);
			}
			assertEquals(m.T.get(99), m.message.getText());
		});
	}

	@Test
	void rightPressMarksTheSameValueAndThePartners() throws Exception {
		MainPane m = Fx.startSaved();
		Fx.run(() -> {
			Game G = m.G;
			Card one = Fx.inRow(G, 6, 1);
			Fx.mouse(one, MouseEvent.MOUSE_PRESSED, MouseButton.SECONDARY);
			for (Card c : G.origdeck) {
				// A card can be seen when it has heap 'R' or is the bank's top card.
				boolean shown = c.heap == 'R' || c == G.bank.get(23);
				// Pressing on the 1 marks each visible 1 with one marker and each visible 12, its
				// partner to 13, with the other.
				assertEquals(shown && c.value == 1, m.B.markerS[c.nr].isVisible());
				assertEquals(shown && c.value == 12, m.B.markerM[c.nr].isVisible());
			}
			assertNull(G.c1);
			// Releasing the button hides every marker again.
			Fx.mouse(one, MouseEvent.MOUSE_RELEASED, MouseButton.SECONDARY);
			for (Card c : G.origdeck)
				assertFalse(m.B.markerS[c.nr].isVisible() || m.B.markerM[c.nr].isVisible());
		});
	}
}
