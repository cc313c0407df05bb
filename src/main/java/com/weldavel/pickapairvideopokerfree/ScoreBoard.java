/*
 * Lays out and draws a bar of three columns, each with an LCD number above a text label, over a
 * panel quad with a divider below. layoutHud must run before drawHud, because it creates the panel
 * and labels and positions the displays. It also sets bottomY to the divider's lower edge.
 * setLcdValue routes a value to display 0, 1 or 2.
 */
package com.weldavel.pickapairvideopokerfree;

import javax.microedition.khronos.opengles.GL10;

public class ScoreBoard {
	//Backdrop
	private GlQuad m_panel;
	
	//digits
	private LcdDisplay[] m_digits = new LcdDisplay[3];
	private Font m_fontRenderer;
	private Font.Text[] m_labels;
	private ShadowedRect m_divider;
	
	public float bottomY;
	
	public ScoreBoard(TextureCache texCache, Font fontRenderer) {
		m_digits[0] = new LcdDisplay(texCache, 4);
		m_digits[1] = new LcdDisplay(texCache, 8);
		m_digits[2] = new LcdDisplay(texCache, 9);
		m_fontRenderer = fontRenderer;
		m_labels = new Font.Text[3];
		m_divider = new ShadowedRect(true);
	}

	/**
	 * @return int 1 once the displays' texture is loaded (lit), else 0.
	 */
	public int isTextureLoaded() {
		// Only the first display is checked; all three request the same texture path.
		return m_digits[0].isLit() ? 1 : 0; 
	}

	/**
	 * @brief Places the bar overlay.
	 * @param screenWidth width of the screen in pixels.
	 * @param topY y coordinate where the bar starts.
	 * @param dashHeight the height available for the bar. 
	 */
	public void layoutHud(float screenWidth, float topY, float dashHeight) {
		final float T = 3;//thickness of the divider
		
		final float PADH = 2;
		final float H = dashHeight - T - PADH;
		float y = topY + 1;
		final float COL_TOTAL = screenWidth / 3;
		
		{
			float digitH = H / 2;
			
			FitMath.FitResult fit = FitMath.fit(9*16, 22, COL_TOTAL, digitH);
			digitH = fit.height;
			
			// The cell width is one ninth of the fitted width. All three displays therefore share
			// one digit size, and the nine-digit display spans the whole fit.
			final float CELL_SIZE = fit.width / 9;
			
			float digitY = y + digitH/2;
			
			//Bet
			{
				int maxDigits = 4;
				// Each display starts at its column's left edge, with its centre half its width
				// in. For example, four 10-pixel cells centre at x = 20.
				m_digits[0].layoutDigits(maxDigits*CELL_SIZE / 2, digitY, maxDigits*CELL_SIZE, digitH);
			}
			//Win
			{
				final int MAX_DIGITS = 8;
				final float cellW = MAX_DIGITS * CELL_SIZE; 
				final float centerX = cellW / 2 + COL_TOTAL;
				m_digits[1].layoutDigits(centerX, digitY, cellW, digitH);
			}
			//Credits
			{
				final int MAX_DIGITS = 9;
				final float cellW = CELL_SIZE * MAX_DIGITS; 
				final float centerX = 2 * COL_TOTAL + cellW / 2;
				m_digits[2].layoutDigits(centerX, digitY, cellW, digitH);
			}

			y += digitH;
			final float FONT_H = H - digitH;
			{
				final float balanceW = m_fontRenderer.measure("BALANCE");
				final float textHeight = m_fontRenderer.getLineHeight();
				// The scale is fitted to BALANCE, the longest label, and shared so all three
				// labels come out the same size.
				final float fontS = FitMath.fit(balanceW, textHeight, COL_TOTAL, FONT_H).scale;
				
				m_labels[0] = m_fontRenderer.createText("BET", 0, y, fontS);
				m_labels[1] = m_fontRenderer.createText("WIN", COL_TOTAL, y, fontS);
				m_labels[2] = m_fontRenderer.createText("BALANCE", COL_TOTAL*2, y, fontS);
				
				y += fontS * textHeight;
			}
		}
			
		m_panel = new GlQuad(0, topY, screenWidth, y - topY, 0,0,0,1);
		m_divider.addRect(0, y, screenWidth, T);
		
		bottomY = T + y;
	}
	
	/**
	 * @param digitIndex 0 = bet amount; 1 = win; 2 = credits
	 * @param value
	 */
	public void setLcdValue(int digitIndex, int value) {
		// A digitIndex outside 0..2 throws ArrayIndexOutOfBoundsException.
		m_digits[digitIndex].setValue(value);
	}
	
	public void drawHud(GL10 gl) {
		gl.glDisable(GL10.GL_BLEND);
		GlUtil.enableColorArray(gl);
		m_panel.draw(gl);
		m_divider.draw(gl);
		GlUtil.enableTextures(gl);
		// Displays draw with blending off; labels then draw blended in a tint. The colour is reset
		// to white afterwards so later draws are untinted.
		for(LcdDisplay l : m_digits)
			l.draw(gl);
		gl.glEnable(GL10.GL_BLEND);
		gl.glColor4f(0.84313726f, 0.6862745f, 0, 1);
		for(Font.Text t : m_labels)
			t.draw(gl);
		gl.glColor4f(1, 1, 1, 1);	
	}
}
