/*
 * Draws a textured logo above an outlined bar whose fill grows with progress. setSize must run
 * before drawLoading, because it builds the logo quad and the bar buffers from the screen size.
 * Each frame reuses one four-vertex rectangle: it is stretched to full width for the outline, then
 * shrunk to the filled width, all inside a translation that is undone at the end.
 */
package com.weldavel.pickapairvideopokerfree;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**Handles rendering the loading progress.*/
public class LoadingScreen {
	private float loadingBarW, loadingBarH;
	private FloatBuffer loadingBarV;
	private ShortBuffer loadingBarI;
	private TexturedQuad logoQuad;
	private int width, height;

	private TextureCache.GlTexture loadingTexture;

	/**
	 * Creates the loading screen.
	 */
	LoadingScreen(TextureCache texCache) {
		loadingTexture = texCache.getTexture("tex/ui/loading.png", false);
	}

	private void layoutBar() {
		//Position animation near vertical center of screen
		FitMath.FitResult fit = FitMath.fit(1024, 256, width, 
								((float)height)/3);
		logoQuad = new TexturedQuad(
				width / 2.0f - (fit.width/2),
				height / 2.0f + fit.height/2,
				fit.width, fit.height, 0,0,1, 1);

		//Loading Bar
		{
			loadingBarW = width * 0.75f;
			// The bar is three quarters of the screen wide and a third of the logo's fitted height
			// tall, but never less than 32 pixels.
			loadingBarH = Math.max(32, fit.height/3);

			loadingBarV = GlUtil.floatBufferOf(new float[]{
					0, 0, 0,
					loadingBarW, 0, 0, 
					loadingBarW, loadingBarH, 0, 
					0, loadingBarH, 0});

			final int LOADING_BOX_SIZE = 6;
			ByteBuffer ibb = ByteBuffer.allocateDirect(LOADING_BOX_SIZE * 2);
			ibb.order(ByteOrder.nativeOrder());
			loadingBarI = ibb.asShortBuffer();
			loadingBarI.put((short) 0);
			loadingBarI.put((short) 1);
			loadingBarI.put((short) 2);

			loadingBarI.put((short) 3);
			// Only the first four of six slots are written, and both draws read four indices.
			loadingBarI.position(0);
		}
	}
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		layoutBar();
	}

	public void drawLoading(GL10 gl, float progress) {
		// Clear the surface
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		gl.glDisable(GL10.GL_BLEND);
		GlUtil.enableTextures(gl);
		GlUtil.blendAdditive(gl);

		loadingTexture.bind();
		logoQuad.draw(gl);
		
		// Centres the bar horizontally and lowers it 2.5 bar heights below centre. For example,
		// width 800, height 480 and a 600 by 40 bar give (100, 120). The closing translation must
		// negate exactly this offset.
		gl.glTranslatef(width/2.0f - (int)loadingBarW/2, height/2.0f - loadingBarH / 2 + loadingBarH * -2.5f, 0);
		//Draw Loading bar BG
		loadingBarV.position(3);
		// Offsets 3 and 6 are the x values of vertices 1 and 2. Resetting them undoes the previous
		// frame's fill.
		loadingBarV.put(loadingBarW);
		loadingBarV.position(6);
		loadingBarV.put(loadingBarW);
		loadingBarV.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, loadingBarV);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glColor4f(0.9490196f, 0.16470589f, 0.16470589f, 1);
		gl.glDrawElements(GL10.GL_LINE_LOOP, 4, GL10.GL_UNSIGNED_SHORT, loadingBarI);
		//Draw loading bar
		final float filledW = loadingBarW * progress;
		// progress is a fraction: 0.5 on a 600-pixel bar sets those x values to 300.
		loadingBarV.position(3);
		loadingBarV.put(filledW);
		loadingBarV.position(6);
		loadingBarV.put(filledW);
		loadingBarV.position(0);

		gl.glDrawElements(GL10.GL_TRIANGLE_FAN, 4, GL10.GL_UNSIGNED_SHORT, loadingBarI);

		//Reset
		gl.glColor4f(1, 1, 1, 1);
		
		gl.glTranslatef(-(width/2.0f - (int)loadingBarW/2), -(height/2.0f - loadingBarH / 2 + loadingBarH * -2.5f), 0);

	}

}
