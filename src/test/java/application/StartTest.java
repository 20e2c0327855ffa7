/*
 * Checks that a fresh start shows the new-game button and sets the message to m.T.get(7).
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void startEndsWithTheNewButton() throws Exception {
		MainPane m = Fx.fresh();
		Fx.run(() -> {
			assertTrue(m.newBtn.isVisible());
			assertEquals(m.T.get(7), m.message.getText());
		});
	}
}
