/*
 * Renders text from a glyph texture laid out as an 8 by 8 grid, with one cell per character from
 * '!' to '`', a table of advance widths and a fixed 64-unit line height. measure and countGlyphs
 * size text before drawing. Text builds its own vertex, texture coordinate and index buffers once
 * and draws them, while fillBuffers appends glyphs to buffers that several strings share. Spaces
 * advance 16 units times the scale and emit no quad.
 */
package com.weldavel.pickapairvideopokerfree;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Font {
	
	static final int SPACE = ' ';
	/**
	 * Indexed by character code minus '!', so the entries cover the 64 characters from '!' through
	 * '`'.
	 */
	private static final int CHAR_WIDTHS[] = {
		21, 31, 45, 37, 66, 45, 17, 28, 28, 37, 45, 19, 25, 19, 36, 37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 21, 21, 45, 45,
		45, 32, 50, 40, 40, 38, 43, 36, 34, 42, 44, 28, 29, 40, 33, 49, 44, 44, 38, 44, 41, 37, 35, 42, 40, 59, 40, 38, 36,
		28, 36, 28, 45, 37, 37
	};		
	private TextureCache.GlTexture texture;
	
	public Font(TextureCache textureCache) {
		texture = textureCache.requestTexture("tex/font/v.png");
	}
	
	/**
	 * Returns 1 once the texture has loaded and 0 before that.
	 */
	public int isLoaded() {
		return ((texture.loaded) ? 1 : 0);
	}
		
	/**
	 * Sums unscaled advances: 16 for each space plus the table width of each in-range character,
	 * ignoring all others.
	 */
	public int measure(String str) {
		int w = 0;
		int end = str.length();
		for(int i = 0; i < end; ++i) {
			int c = str.charAt(i);
			if(c == SPACE)
				w += 16;
			else if(c >= '!' && c < 'a')
				w += CHAR_WIDTHS[c - '!'];
		}
		return w;		
	}
	
	public float getLineHeight() {
		return 64;
	}
	
	public int countGlyphs(String text) {
		int n = 0;
		int end = text.length();		
		for(int i = 0; i < end; ++i) {
			char c = text.charAt(i);
			if(c >= '!' && c < 'a')
				++n;
		}
		return n;
	}

	static private int countSpaces(String text) {
		int n = 0;
		int end = text.length();		
		for(int i = 0; i < end; ++i) if(SPACE == text.charAt(i)) ++n;			
		return n;
	}

	/**
	 * Writes four vertices, four texture coordinates and six indices for each drawable glyph, at
	 * the buffers' current positions. The base vertex index comes from vertices.position() / 3, so
	 * strings appended one after another each index their own vertices. The caller must size the
	 * buffers and rewind them afterwards.
	 */
	public static void fillBuffers(String str, float xPos, float yPos, float scale,
	                               FloatBuffer vertices, FloatBuffer texCoords, ShortBuffer indices)
	{
		int end = str.length();		
		float x = xPos;
		float y = yPos;
		float z = 0;
		float maxY = yPos + 64 * scale; 
		int numGlyphs = 0;
		for(int i = 0; i < end; ++i) {
			int c = str.charAt(i);
			if(c == SPACE)
				x += 16 * scale;
			else if(c >= '!' && c < 'a') {				
				c -= '!';
				float cw = CHAR_WIDTHS[c];
				float maxX = x + (cw * scale);
				// The glyph index picks the grid cell at column c % 8 and row 7 - c / 8. For 'A',
				// 65 - 33 = 32 gives column 0 and row 3, so left is 0 and top is 0.375.
				int tx = (c % 8);
				int ty = 7 - (c / 8);
				int vi = vertices.position() / 3;									

				// Pos
				vertices.put(x);
				vertices.put(y);
				vertices.put(z);
				vertices.put(maxX);
				vertices.put(y);
				vertices.put(z);
				vertices.put(maxX);
				vertices.put(maxY);
				vertices.put(z);
				vertices.put(x);
				vertices.put(maxY);
				vertices.put(z);

				// Texture coords
				float left = (0.125f * tx);
				float top = (0.125f * ty);
				float bottom = top + 0.125f;
				// Only cw / 64 of the 0.125-wide cell is sampled, matching a quad that is cw times
				// scale wide.
				float right = left + (0.125f * (cw/64.0f));
				texCoords.put(left);
				texCoords.put(top);							  
				texCoords.put(right);
				texCoords.put(top);
				texCoords.put(right);
				texCoords.put(bottom);
				texCoords.put(left);
				texCoords.put(bottom);

				// Indicies
				indices.put((short)vi);
				indices.put((short)(vi + 1));
				indices.put((short)(vi + 2));
				indices.put((short)vi);
				indices.put((short)(vi + 2));
				indices.put((short)(vi + 3));
				++numGlyphs;
				
				x += (cw * scale);				
			}
		}		
	}
		
	public Text createText(String text, float x, float y, float scale) {
		return new Text(text, x, y, scale);
	}
	
	public void bind() {
		texture.bind();
	}
		
	public class Text {
	
		private FloatBuffer vertices;
		private FloatBuffer texCoords;
		private ShortBuffer indices;
		private String text;
		private float width;
		private float height;
	
		/**
		 * Sizes the buffers for every non-space character and builds quads as fillBuffers does,
		 * but numbers the vertices from zero. It records the total advance as width.
		 */
		private Text(String text, float x, float y, float scale) {
			this.text = text;
			int numSpaces = countSpaces(text);
			int len = text.length();
			int glyphs = len - numSpaces;
	
			height = 64 * scale;
			float maxY = y + height;
	
			vertices = GlUtil.newFloatBuffer(glyphs * 12);
			texCoords = GlUtil.newFloatBuffer(glyphs * 8);
			indices = GlUtil.newShortBuffer(glyphs * 6);
	
			int numGlyphs = 0;			
			float z = 0;
			float startX = x;
			for(int i = 0; i < len; ++i) {
				int c = text.charAt(i);
				if(c == SPACE)
					x += 16 * scale;
				else if(c >= '!' && c < 'a') {				
					c -= '!';
					float cw = CHAR_WIDTHS[c];
					float maxX = x + (cw * scale);
					int tx = (c % 8);
					int ty = 7 - (c / 8);
	
					// Pos
					vertices.put(x);
					vertices.put(y);
					vertices.put(z);
					vertices.put(maxX);
					vertices.put(y);
					vertices.put(z);
					vertices.put(maxX);
					vertices.put(maxY);
					vertices.put(z);
					vertices.put(x);
					vertices.put(maxY);
					vertices.put(z);
	
					// Texture coords
					float left = (0.125f * tx);
					float top = (0.125f * ty);
					float bottom = top + 0.125f;
					float right = left + (0.125f * (cw/64.0f));
					texCoords.put(left);
					texCoords.put(top);							  
					texCoords.put(right);
					texCoords.put(top);
					texCoords.put(right);
					texCoords.put(bottom);
					texCoords.put(left);
					texCoords.put(bottom);
	
					// Indicies
					int vi = numGlyphs * 4;
					indices.put((short)vi);
					indices.put((short)(vi + 1));
					indices.put((short)(vi + 2));
					indices.put((short)vi);
					indices.put((short)(vi + 2));
					indices.put((short)(vi + 3));
					++numGlyphs;
					x += (cw * scale);				
				}
			}
			width = x - startX;
			
			vertices.position(0);
			texCoords.position(0);
			indices.position(0);			
		}	
		
		public float getWidth() {
			return(width);
		}
		
		public float getHeight() {
			return(height);
		}
				
		/**
		 * Draws every index in the buffer with this font's texture and blending enabled; the blend
		 * function and the transform stay as the caller left them.
		 */
		public void draw(GL10 gl) {			
			texture.bind();			
			
			GlUtil.enableTextures(gl);
			gl.glEnable(GL10.GL_BLEND);
			
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);			    
		    gl.glDrawElements(GL10.GL_TRIANGLES, indices.capacity(), GL10.GL_UNSIGNED_SHORT, indices);			
		}			
	}
}
