/*
 * Draws a horizontal row of equal-width hold buttons with OpenGL ES and turns touches into
 * presses. layout divides the view width among the slots, builds the frame and divider geometry,
 * and resets every slot, so it must run before draw. draw reuses one frame mesh for every slot by
 * translating along x and picks a color buffer for each slot. It then draws the dividers and the
 * labels and leaves the transform where it began. Touch coordinates are local to the row, with x
 * from 0 to the view width and y from 0 to the height.
 */
package com.weldavel.pickapairvideopokerfree;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class HoldRow {
	
	/**
	 * held means a press began inside this slot, and pressed means the touch is inside it now. A
	 * release counts only when it happens inside while held.
	 */
	private class HoldSlot {
		
		public boolean active;
		public boolean enabled;
		public boolean held;
		public boolean pressed;
		
		private float x;
		private float textX;
		private float textY;
		private Font.Text label;
		
		private boolean contains(float x, float y) {
			return(active && enabled && (x >= this.x && x <= (this.x + slotWidth) && y <= height && y >= 0));
		}
		
		/**
		 * Placing a slot also re-enables it and clears its touch state, so calling layout cancels
		 * any press in progress.
		 */
		public void setX(float value) {
			x = value;
			active = true;
			enabled = true;
			held = false;
			pressed = false;
		}
		
		public void touchDown(float x, float y) {
			if(contains(x, y)) {
				held = true;
				pressed = true;
			}
		}
		
		public void touchMove(float x, float y) {
			if(held) {
				pressed = contains(x, y);
			}
			else {
				pressed = false;
			}
		}
		
		public boolean touchUp(float x, float y) {
			boolean isPress = (held && contains(x, y));
			held = false;
			return(isPress);
		}
		
		public void setLabel(Font.Text member) {
			label = member;
			if(label != null) {
				// Centers the label; with a 100 by 80 slot and a 40 by 20 label, textX is 30 and
				// textY is 30.
				textX = (slotWidth / 2) - (label.getWidth() / 2);
				textY = (height / 2) - (label.getHeight() / 2);
			}
		}
		
		public void draw(GL10 gl) {
			if(active) {
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, (held && pressed) ? selectedColors : activeColors);
			}
			else {
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, idleColors);
			}
			gl.glDrawElements(GL10.GL_TRIANGLES, 18, GL10.GL_UNSIGNED_SHORT, slotIndices);
		}
		
		/**
		 * Inactive labels are tinted dark grey, and the color is reset to white afterwards so
		 * later drawing is unaffected.
		 */
		public void drawLabel(GL10 gl) {
			if(label != null) {
				if(!active) gl.glColor4f(0.2f, 0.2f, 0.2f, 1.0f);
				gl.glTranslatef(textX, textY, 0);					
				label.draw(gl);
				gl.glTranslatef(-textX, -textY, 0);
				if(!active) gl.glColor4f(1, 1, 1, 1);
			}
		}
	}
	
	private HoldSlot slots[];
	private FloatBuffer activeColors;
	private FloatBuffer idleColors;
	private FloatBuffer selectedColors;
	private FloatBuffer outlineColors;
	private ShortBuffer slotIndices;
	private FloatBuffer frameVertices;	
	private FloatBuffer outlineVertices;	
	private ShortBuffer outlineIndices;
	private float slotWidth;
	private float height;	

	HoldRow(int holdSlots) {
		slots = new HoldSlot[holdSlots];
		for(int i = 0; i < holdSlots; ++i) {
			HoldSlot slot = new HoldSlot();
			slots[i] = slot;
		}
		buildBuffers();
	}
	
	/**
	 * Produces eight RGBA colors that match frameVertices row by row. The first color goes on the
	 * rows at y = 0 and y = height and the second on the two inner rows, so the middle band is
	 * solid and the outer bands blend.
	 */
	private static FloatBuffer makeColors(float rgbTop[], float rgbBottom[]) {
		float arr[] = new float[] {
			rgbTop[0], rgbTop[1], rgbTop[2], 1, 
			rgbTop[0], rgbTop[1], rgbTop[2], 1, 
				
			rgbBottom[0], rgbBottom[1], rgbBottom[2], 1,
			rgbBottom[0], rgbBottom[1], rgbBottom[2], 1,			
			rgbBottom[0], rgbBottom[1], rgbBottom[2], 1,
			rgbBottom[0], rgbBottom[1], rgbBottom[2], 1,

			// Center vertex color
			rgbTop[0], rgbTop[1], rgbTop[2], 1, 
			rgbTop[0], rgbTop[1], rgbTop[2], 1
		};
		return (GlUtil.floatBufferOf(arr));
	}
	
	private void buildOutlineColors() {
		final float OUTLINE_ALPHA = 0.15f;
		final float WHITE[] = {1, 1, 1};
		
		outlineColors = GlUtil.floatBufferOf(new float[] {
			WHITE[0], WHITE[1], WHITE[2], OUTLINE_ALPHA,
			WHITE[0], WHITE[1], WHITE[2], OUTLINE_ALPHA,
			WHITE[0], WHITE[1], WHITE[2], OUTLINE_ALPHA,
			WHITE[0], WHITE[1], WHITE[2], OUTLINE_ALPHA
		});
		
		outlineIndices = GlUtil.shortBufferOf(new short[] {
				0, 1, 2, 0, 2, 3
		});
	}
	
	private void buildBuffers() {
		final float ACTIVE_TOP_COLOR[] = new float[] {0, 0, 0.3529412f};
		final float ACTIVE_BOTTOM_COLOR[] = new float[] {0, 0.49019608f, 0.7490196f};
		activeColors = makeColors(ACTIVE_TOP_COLOR, ACTIVE_BOTTOM_COLOR);

		final float SELECTED_TOP_COLOR[] = new float[] {0.15686275f, 0, 0};
		final float SELECTED_BOTTOM_COLOR[] = new float[] {1, 0.078431375f, 0};
		selectedColors = makeColors(SELECTED_TOP_COLOR, SELECTED_BOTTOM_COLOR);

		final float IDLE_TOP_COLOR[] = new float[] {0.1f, 0.1f, 0.1f};
		final float IDLE_BOTTOM_COLOR[] = new float[] {0.55f, 0.55f, 0.55f};
		idleColors = makeColors(IDLE_TOP_COLOR, IDLE_BOTTOM_COLOR);
		
		slotIndices = GlUtil.shortBufferOf(new short[] {
			0, 1, 3, 0, 3, 2, 
			2, 3, 5, 2, 5, 4,
			4, 5, 7, 4, 7, 6
		});	
		buildOutlineColors();
	}
	
	/**
	 * Splits the height into three bands, with a lip of 15 percent centered in the middle; for a
	 * height of 100 the inner rows sit at 42.5 and 57.5.
	 */
	private void buildFrame() {
		float centerY = height / 2;
		float lipHeight = 0.15f * height;
		float bottomSpacingY = centerY - lipHeight / 2;
		float topSpacingY = lipHeight + bottomSpacingY;
		float width = slotWidth;
		
		frameVertices = GlUtil.floatBufferOf(new float[] {
			0, 0, 0,
			width, 0, 0,
			
			0, bottomSpacingY, 0,
			width, bottomSpacingY, 0,
			
			0, topSpacingY, 0,
			width, topSpacingY, 0,
			
			0, height, 0,
			width, height, 0
		});			
	}
	
	/**
	 * Builds one thin vertical strip centered on the slot's right edge, inset by one line width at
	 * top and bottom; a 200-wide slot gives lineWidth 4 and x from 198 to 202.
	 */
	private void buildOutline() {
		float lineWidth = Math.max(2, slotWidth * 0.02f);
		float halfLineWidth = (lineWidth / 2);
		
		float minX = slotWidth - halfLineWidth;
		float minY = lineWidth;
		float maxX = minX + lineWidth;
		float maxY = height - lineWidth;
		
		outlineVertices = GlUtil.floatBufferOf(new float[]  {
				minX, minY, 0,
				maxX, minY, 0,
				maxX, maxY, 0,
				minX, maxY, 0
		});
	}
	
	public float getSlotSize() {
		return slotWidth * 0.925f;
	}
	
	public void layout(float viewWidth, float viewHeight) {
		int slotCount = slots.length;
		this.slotWidth = (viewWidth / slotCount);
		this.height = viewHeight;
		
		for(int i = 0; i < slotCount; ++i) {
			HoldSlot slot = slots[i];
			slot.setX(slotWidth * i);
		}
		
		buildFrame();
		buildOutline();
	}
	
	public void draw(GL10 gl) {
		GlUtil.enableColorArray(gl);
		gl.glDisable(GL10.GL_BLEND);
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, frameVertices);
		// Each slot's frame is drawn at the current offset, then the transform moves one slot
		// right; after the loop it sits at slotCount times slotWidth.
		int slotCount = slots.length;
		for(int i = 0; i < slotCount; ++i) {
			HoldSlot slot = slots[i];
			slot.draw(gl);
			gl.glTranslatef(slotWidth, 0, 0);
		}
		
		gl.glEnable(GL10.GL_BLEND);
		GlUtil.blendAlpha(gl);
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, outlineVertices);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, outlineColors);
		// Stepping back one slot, then one more before each draw, places the strip at offsets from
		// slotCount - 2 slots down to 0. The slotCount - 1 dividers therefore fall on the inner
		// borders, and the transform ends at 0.
		gl.glTranslatef(-slotWidth, 0, 0);
		for(int i = 0; i < slotCount - 1; ++i) {
			gl.glTranslatef(-slotWidth, 0, 0);
			gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, outlineIndices);
		}
		GlUtil.blendAdditive(gl);
		GlUtil.enableTextures(gl);
		for(int i = 0; i < slotCount; ++i) {
			HoldSlot slot = slots[i];
			slot.drawLabel(gl);
			gl.glTranslatef(slotWidth, 0, 0);
		}
		// Undoes the label loop's shift, so the caller's transform is unchanged.
		gl.glTranslatef(-(slotWidth * slotCount), 0, 0);
	}

	public void setSlotText(int index, Font.Text text) {
		HoldSlot slot = slots[index];
		slot.setLabel(text);
	}
	
	public void setSlotActive(int index, boolean isActive) {
		HoldSlot slot = slots[index];
		slot.active = isActive;
	}
	
	public float getHeight() {
		return height;
	}
	
	public void touchDown(float x, float y) {
		for(HoldSlot slot : slots) {
			slot.touchDown(x, y);
		}
	}
	
	public void touchMove(float x, float y) {
		for(HoldSlot slot : slots) {
			slot.touchMove(x, y);
		}
	}
	
	/**
	 * Returns the index of the last slot that reports a press, or -1 if none does; every slot's
	 * held flag is cleared either way.
	 */
	public int touchUp(float x, float y) {
		int slotPressedIndex = -1;
		int slotCount = slots.length;
		for(int i = 0; i < slotCount; ++i) {
			HoldSlot slot = slots[i];
			if(slot.touchUp(x, y))  {
				slotPressedIndex = i;
			}
		}
		return slotPressedIndex;
	}
}
