/*
 * Renders an integer as a row of equal digit cells, each a textured quad whose texture coordinates
 * pick one tile of a digit texture. The constructor sizes direct buffers for digitCount cells.
 * layoutDigits writes positions and triangle indices and then reapplies the stored value. setValue
 * rewrites only the texture coordinates, so values can change without redoing layout.
 */
package com.weldavel.pickapairvideopokerfree;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class LcdDisplay {
	private FloatBuffer vertexBuffer;
	private FloatBuffer uvBuffer;
	private ShortBuffer indexBuffer;
	private int value;
	private TextureCache.GlTexture texture;
	
	public int digitCount;
	
	/**
	 * @param digitCount Maximum digits that will be displayed.
	 */
	LcdDisplay(TextureCache texCache, int digitCount) {
		TextureCache.GlTexture texture = texCache.requestTexture("tex/ui/redlcd.png");
		
		init(texture, digitCount);
	}

	private void init(TextureCache.GlTexture texture, int digitCount) {
		this.digitCount = digitCount;
		this.texture = texture;

		{
			// Initialize the buffers.
			// float has 4 bytes.
			ByteBuffer vbb = ByteBuffer.allocateDirect(this.digitCount * 4 * 3 * 4);
			vbb.order(ByteOrder.nativeOrder());
			vertexBuffer = vbb.asFloatBuffer();

			// Each buffer holds four vertices per cell: 3 floats of 4 bytes each for positions, 2
			// floats for texture coordinates, and 6 two-byte indices. For 4 digits that is 192,
			// 128 and 48 bytes.
			ByteBuffer byteBuf = ByteBuffer.allocateDirect(this.digitCount * 4 * 2 * 4);
			byteBuf.order(ByteOrder.nativeOrder());
			uvBuffer = byteBuf.asFloatBuffer();

			ByteBuffer ibb = ByteBuffer.allocateDirect(this.digitCount * 6 * 2);
			ibb.order(ByteOrder.nativeOrder());
			indexBuffer = ibb.asShortBuffer();
		}
	}
	
	/**
	 * @brief Places this label.
	 * @param centerX x coordinate in pixels of the center of this label.
	 * @param centerY y coordinate in pixels of the center of this label.
	 * @param containerW width of the label in pixels.
	 * @param digitH height of the digits in pixels.
	 */
	public void layoutDigits(float centerX, float centerY, float containerW, float digitH) {
		final float Left = centerX - containerW / 2;
		final float S = 1;
		final float Bottom = centerY - digitH / 2;
		final float Top = Bottom + digitH * S;
		
		final int CHAR_COUNT = digitCount;
		
		// Cells split the width evenly and S is 1, so the quads touch. For example, containerW 80
		// over 4 digits gives 20-pixel cells, with the third spanning Left+40 to Left+60.
		final float CELL_SIZE = containerW / CHAR_COUNT;
		
		vertexBuffer.position(0);
		indexBuffer.position(0);
		for (int i = 0; i < CHAR_COUNT; ++i) {
			float left = Left+(CELL_SIZE * i);
			float right = left+CELL_SIZE * S;
			{//Vertex (x, y, z)
				vertexBuffer.put(left);
				vertexBuffer.put(Bottom);
				vertexBuffer.put(0);

				vertexBuffer.put(right);
				vertexBuffer.put(Bottom);
				vertexBuffer.put(0);

				vertexBuffer.put(right);
				vertexBuffer.put(Top);
				vertexBuffer.put(0);

				vertexBuffer.put(left);
				vertexBuffer.put(Top);
				vertexBuffer.put(0);
			}
			
			{//Index
				// Cell i owns vertices 4i to 4i+3, which are split into two triangles sharing the
				// diagonal from its first vertex to its third.
				int z = i*4;
				indexBuffer.put((short)(z ));
				indexBuffer.put((short)(z+1));
				indexBuffer.put((short)(z+2));
				
				indexBuffer.put((short)(z));
				indexBuffer.put((short)(z+2));
				indexBuffer.put((short)(z+3));
			}
		}
		
		vertexBuffer.position(0);
		indexBuffer.position(0);

		setValue(value);
	}

	public void setValue(int number) {
		this.value = number;
		// Digits are right-aligned: the first digitCount - LEN cells take a filler tile. For
		// example, 25 on 4 digits puts '2' in cell 2 and '5' in cell 3.
		final String STR = Integer.toString(number);
		final int LEN = STR.length();
		int strIdx = 0;
		uvBuffer.position(0);

		for(int i = 0; i < this.digitCount; ++i) {
			float u = 0;
			float v = 0;

			// Tiles form a grid W wide and H tall. Digits 0-3 use u = 0, 4-7 use u = W, and 8 and
			// 9 use u = 2W, with v stepping by H within each group; for example, '6' gives u = W
			// and v = 2H. Each corner pair is written v first, then u.
			final float W = 0.328125f;
			final float H = 0.25f;
			// An oversized number fills every cell with the u = 2W, v = 2H tile instead of being
			// truncated.
			if(LEN > this.digitCount) { //Show OF if the number won't fit
				v = 0.f;
				u = W * 2;
				v += H * 2;
			}
			else if(i < this.digitCount - LEN){
				u = W * 2;
				v += H * 3;
			}
			else {
				char digit = STR.charAt(strIdx++);
				switch(digit) {
				case '0':
					u += W * 0;
					break;
				case '1':
					u += W * 0;
					v += H;
					break;
				case '2':
					u += W * 0;
					v += H * 2;
					break;
				case '3':
					u += W * 0;
					v += H * 3;
					break;
				case '4':
					u += W * 1;
					break;
				case '5':
					u += W * 1;
					v += H;
					break;
				case '6':
					u += W * 1;
					v += H * 2;
					break;
				case '7':
					u += W * 1;
					v += H * 3;
					break;
				case '8':
					u += W * 2;
					break;
				case '9':
					u += W * 2;
					v += H;
					break;
				// A '-' from a negative number lands here and gets the same tile as the leading
				// filler cells.
				default:
					u += W * 2;
					v += H * 3;
					break;
				}
			}

			//UV (u, v)
			uvBuffer.put(v     );
			uvBuffer.put(u     );

			uvBuffer.put(v + H );
			uvBuffer.put(u     );

			uvBuffer.put(v + H );
			uvBuffer.put(u + W);

			uvBuffer.put(v     );
			uvBuffer.put(u + W);
		}
		uvBuffer.position(0);
	}

	public void draw(GL10 gl) {
		if(texture == null || !texture.loaded || value < 0) 
			return;
		
		texture.bind();

		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, uvBuffer);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		// The index count is the capacity, digitCount*6, so every cell is submitted on each draw.
		gl.glDrawElements(GL10.GL_TRIANGLES, indexBuffer.capacity(),
				GL10.GL_UNSIGNED_SHORT, indexBuffer);
	}
	
	public int getReadyState() {
		return texture != null && 
				texture.loaded ? 1 : 0;
	}
	
	public boolean isLit() {
		return getReadyState() == 1;
	}
}
