/*
 * Draws three flat white bars stacked over a grey highlight, and tracks one press gesture against
 * a rectangle around them. layout must run first, because draw and the touch handlers use the
 * quads and area it builds. A press inside arms the row, and later moves track whether the pointer
 * is still inside. onRelease reports a click only for a press that starts and ends inside, and the
 * highlight shows while the row is armed and the pointer is inside.
 */
package com.weldavel.pickapairvideopokerfree;

import android.graphics.Rect;

import javax.microedition.khronos.opengles.GL10;

public class ButtonRow {

	private GlQuad highlight;
	private GlQuad[] buttons;
	private boolean pressed, hovered;
	private Rect clickableArea;
	{
		pressed = false;
	}

	/**
	 * Here top holds the larger y, because layout passes startH + height as top and startH as
	 * bottom; points on the edges count as inside.
	 */
	private boolean isInside(int x, int y) {
		final int minX = clickableArea.left;
		final int maxX = clickableArea.right;
		final int minY = clickableArea.bottom;
		final int maxY = clickableArea.top;

		return (x >= minX && x <= maxX && y >= minY && y <= maxY);
	}

	/**
	 * With height 100 and margin 10, each bar is 80 by 10, the bars sit at y startH + 20, 40 and
	 * 60, and the clickable area is 120 wide.
	 */
	public void layout(float startH, float height, float margin) {
		float actualWidth = height - 2.0f * margin;
		float buttonWidth = actualWidth / 8.0f;
		float bgWidth = actualWidth + 2.0f * (buttonWidth + margin);

		highlight = new GlQuad(margin, margin + startH, bgWidth - margin, actualWidth, 0.15f, 0.15f, 0.15f, 1.0f);

		buttons = new GlQuad[3];

		buttons[0] = new GlQuad(margin + buttonWidth, margin + startH + (buttonWidth * 1.0f), actualWidth,
				buttonWidth, 1.0f, 1.0f, 1.0f, 1.0f);

		buttons[1] = new GlQuad(margin + buttonWidth, margin + startH + (buttonWidth * 3.0f), actualWidth,
				buttonWidth, 1.0f, 1.0f, 1.0f, 1.0f);

		buttons[2] = new GlQuad(margin + buttonWidth, margin + startH + (buttonWidth * 5.0f), actualWidth,
				buttonWidth, 1.0f, 1.0f, 1.0f, 1.0f);

		clickableArea = new Rect(0, (int) (startH + height), (int) (bgWidth), (int) startH);
	}

	public void onPress(int x, int y) {
		hovered = pressed = isInside(x, y);
	}

	public void draw(GL10 gl) {
		gl.glDisable(GL10.GL_BLEND);
		GlUtil.enableColorArray(gl);

		if (pressed && hovered) {
			highlight.draw(gl);
		}

		for (int i = 0; i < 3; ++i) {
			buttons[i].draw(gl);
		}

		gl.glEnable(GL10.GL_BLEND);
		GlUtil.enableTextures(gl);
	}

	public void onMove(int x, int y) {
		if (pressed) {
			hovered = isInside(x, y);
		}
	}

	public boolean onRelease(int x, int y) {
		boolean handled = false;
		if (pressed) {
			pressed = false;
			handled = isInside(x, y);
		}
		return handled;
	}

}
