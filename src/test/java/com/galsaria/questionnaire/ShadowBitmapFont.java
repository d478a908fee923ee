package com.galsaria.questionnaire;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Records the texts libGDX's BitmapFont lays out for drawing (the game draws all its text through
 * draw with a GlyphLayout; measuring never draws), in drawing order, each once, then draws them.
 * Phone clears the record at each frame, so it holds the last frame's texts.
 */
@Implements(className = "com.badlogic.gdx.graphics.g2d.BitmapFont", isInAndroidSdk = false)
public class ShadowBitmapFont {
	static final Set<String> drawn = new LinkedHashSet<>();
	/** Where each text's first line was last drawn: the x of its middle, in the drawing's units. */
	static final Map<String, Float> middle = new HashMap<>();

	@RealObject
	BitmapFont real;

	@Implementation
	public void draw(Batch batch, GlyphLayout layout, float x, float y) {
		StringBuilder s = new StringBuilder();
		float lineY = Float.NaN;
		for (GlyphLayout.GlyphRun run : layout.runs) {
			// a wrapped text's lines are runs further down
			if (s.length() > 0 && run.y != lineY) s.append(' ');
			lineY = run.y;
			for (BitmapFont.Glyph g : run.glyphs) s.append((char) g.id);
		}
		String text = s.toString().trim();
		if (!text.isEmpty()) {
			drawn.add(text);
			middle.put(text, x + layout.runs.first().x + layout.runs.first().width / 2);
		}
		reflector(BitmapFontReflector.class, real).draw(batch, layout, x, y);
	}

	@ForType(BitmapFont.class)
	interface BitmapFontReflector {
		@Direct
		void draw(Batch batch, GlyphLayout layout, float x, float y);
	}
}
