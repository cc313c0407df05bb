/*
 * Draws single cards, rows of cards, card backs and empty slots at the current GL origin, at the
 * size given to setSize. setSize must run before any draw, since it creates the quads and the
 * label cache. Labels are then built lazily for each card and reused until the next setSize. Every
 * draw leaves the colour white, so later draws are not tinted.
 */
package com.weldavel.pickapairvideopokerfree;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws cards at the current origin: a plain face with the rank and suit written on it in red or
 * black, or a back tinted by the colour theme.
 */
public class CardRenderer {

	private static final String[] RANKS = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };
	private static final String[] SUITS = { "C", "D", "H", "S" };

	public float cardWidth, cardHeight;

	private TextureCache.GlTexture face, back;
	private Font font;
	private TexturedQuad quad;
	private GlQuad slot;
	/**
	 * Holds one label per card value 1..52, indexed by value - 1, and is replaced by an empty
	 * array whenever setSize runs.
	 */
	private Font.Text[] labels;
	private float step;
	private float[] backTint = new float[3];

	CardRenderer(TextureCache texCache, int cardCount) {
		face = texCache.requestTexture("tex/cards/face.png");
		back = texCache.requestTexture("tex/cards/back.png");
		font = new Font(texCache);
		// Fills backTint with theme 0 so drawBack has a colour before any setTheme call.
		setTheme(0);
	}

	public void setSize(float width, float height) {
		cardWidth = width;
		cardHeight = height;
		quad = new TexturedQuad(width, height, 0, 0, 1, 1);
		slot = new GlQuad(width, height, 0, 0, 0, 1);
		labels = new Font.Text[52];
	}

	public void setStep(float step) {
		this.step = step;
	}

	/**
	 * The theme colours the back as Palette colours the table.
	 */
	public void setTheme(int theme) {
		Palette.fillHighlight(theme, backTint);
	}

	/**
	 * Each label is built on first use at the current card size.
	 */
	private Font.Text label(Card card) {
		if (labels[card.value - 1] == null) {
			String text = RANKS[card.rank - 1] + SUITS[card.suit];
			// Every label shares the scale that fits "10D" into 90% of the card width and 40% of
			// its height, so all cards use one text size.
			float scale = FitMath.fit(font.measure("10D"), font.getLineHeight(), cardWidth * 0.9f, cardHeight * 0.4f).scale;
			float x = (cardWidth - font.measure(text) * scale) / 2;
			labels[card.value - 1] = font.createText(text, x, cardHeight * 0.55f, scale);
		}
		return labels[card.value - 1];
	}

	public void drawCard(GL10 gl, Card card) {
		GlUtil.enableTextures(gl);
		face.bind();
		gl.glColor4f(1, 1, 1, 1);
		quad.draw(gl);
		if (CardUtil.isBlackSuit(card.suit)) {
			gl.glColor4f(0, 0, 0, 1);
		} else {
			gl.glColor4f(0.8f, 0, 0, 1);
		}
		label(card).draw(gl);
		gl.glColor4f(1, 1, 1, 1);
	}

	public void drawBack(GL10 gl) {
		GlUtil.enableTextures(gl);
		back.bind();
		gl.glColor4f(backTint[0], backTint[1], backTint[2], 1);
		quad.draw(gl);
		gl.glColor4f(1, 1, 1, 1);
	}

	public void drawCards(GL10 gl, Card[] cards, int count) {
		for (int i = 0; i < count; i++) {
			drawCard(gl, cards[i]);
			// Each card shifts the origin right by step, and the final translate undoes all count
			// steps so the origin is unchanged; for example, 5 cards with step 20 move 100 right,
			// then 100 back.
			gl.glTranslatef(step, 0, 0);
		}
		gl.glTranslatef(-step * count, 0, 0);
	}

	/**
	 * A card-sized quad in the current colour.
	 */
	public void drawSlot(GL10 gl) {
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		slot.draw(gl);
		GlUtil.enableTextures(gl);
	}

	public int getLoadedTextureCount() {
		return (face.loaded ? 1 : 0) + (back.loaded ? 1 : 0);
	}
}
