/*
 * Collects strings with their positions and scales, then build packs them into one set of glyph
 * buffers, so a single bind serves them all. Spans record where each string's indices start and
 * end, which lets draw render everything and drawRange any consecutive run. The call order is add,
 * build, begin, then draw or drawRange; clear empties only the pending list, not the built
 * buffers.
 */
package com.weldavel.pickapairvideopokerfree;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public class TextBatch {
		
	private FloatBuffer vertices;
	private FloatBuffer texCoords;
	private ShortBuffer indices;
	
	private class Pending {
		public String text;
		public float scale;
		public float x;
		public float y;
	}
	private class Span {
		public int count;
		public int start;
		public int end;
	}
	
	private LinkedList<Pending> pending;
	private Span spans[];
	private Font font;
	
	TextBatch(Font font) {		
		this.font = font;
		pending = new LinkedList<Pending>();
	}
	
	public void clear() {
		pending.clear();		
	}
	
	public void add(String text, float scale, float x, float y) {
		Pending p = new Pending();
		p.text =  text;
		p.scale = scale;
		p.x = x;
		p.y = y;
		pending.addLast(p);
	}
	
	/**
	 * Counts glyphs first so the buffers are allocated at exact size; countGlyphs counts the same
	 * characters that fillBuffers writes.
	 */
	public void build() {		 
		int count = pending.size();
		spans = new Span[count];
		int numGlyphs = 0;
		for(int i = 0; i < count; ++i) {
			Pending p = pending.get(i);
			Span s = new Span();
			s.count = font.countGlyphs(p.text);
			spans[i] = s;
			numGlyphs += s.count;
		}
		
		vertices = GlUtil.newFloatBuffer(numGlyphs * 12);
		texCoords = GlUtil.newFloatBuffer(numGlyphs * 8);
		indices = GlUtil.newShortBuffer(numGlyphs * 6);
		for(int i = 0; i < count; ++i) {
			Pending p = pending.get(i);
			Span s = spans[i];
			s.start = indices.position();
			Font.fillBuffers(p.text, p.x, p.y, p.scale, vertices, texCoords, indices);
			s.end = indices.position();
		}
		
		vertices.position(0);
		texCoords.position(0);
		indices.position(0);			
	}
	
	public void begin(GL10 gl) {
		font.bind();
		GlUtil.enableTextures(gl);
		gl.glEnable(GL10.GL_BLEND);
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
	    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
	}
	
	public void draw(GL10 gl) {
		gl.glDrawElements(GL10.GL_TRIANGLES, indices.capacity(), GL10.GL_UNSIGNED_SHORT, indices);			
	}
	
	/**
	 * Both ends are inclusive string indices: drawRange(gl, 1, 2) draws from spans[1].start to
	 * spans[2].end. The index position is put back to 0 for the next draw.
	 */
	public void drawRange(GL10 gl, int rangeBegin, int rangeEnd) {
		Span sb = spans[rangeBegin];
		Span se = spans[rangeEnd];
		int count = se.end - sb.start;
		indices.position(sb.start);
		gl.glDrawElements(GL10.GL_TRIANGLES, count, GL10.GL_UNSIGNED_SHORT, indices);			
		indices.position(0);
	}
}
