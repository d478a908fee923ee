package com.galsaria.questionnaire;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The saved run's prompt on the main menu: "Continue previous game?" */
public class ContinueTest extends PhoneTest {

	@Test
	public void thePromptIsCentredOnTheScreen() {
		boot();
		newGameToFirstRoom();
		phone.tapButton(true);
		phone.framesUntil(() -> World.currentRoom == 2 && !World.nextLevel, 200);
		// a bigger phone, texts drawn 1080 / 4 = 270 wide
		phone = Start.launch(1080, 1920);
		tapStart();
		assertEquals(23, myCanvas.GameState);
		assertEquals(135, ShadowBitmapFont.middle.get("Continue previous game?"), 1);
	}
}
