/*
 * Maps a palette number to a multiplier and to colour sets for band gradients, highlights, frames,
 * PayTableView and shadows. Numbers 1 to 4 each pick their own set. Any other value, such as 0 or
 * 5, falls to the default branch, which is a full palette of its own. The fill methods write only
 * indices 0 to 2 of arrays the caller owns, so anything the caller keeps at index 3 survives.
 * applyGradient instead appends points to a band the caller supplies.
 */
package com.weldavel.pickapairvideopokerfree;

public class Palette {

	/**
	 * Palette 1 gives 1, palettes 2 to 4 give 3, 4 and 5, and any other number gives 2, so the
	 * default ranks between palettes 1 and 2.
	 */
	public static int getMultiplier(int palette) {
		switch (palette) {
		case 1:
			return 1;
		case 2:
			return 3;
		case 3:
			return 4;
		case 4:
			return 5;
		default:
			return 2;
		}
	}

	/**
	 * Appends five stops without clearing, so two calls on one band leave ten stops, and the
	 * caller should clear the band first. The stops show only once the band's buffers are rebuilt,
	 * as configure and buildBuffers do.
	 */
	public static void applyGradient(int palette, VerticalBand bandGradient) {
		float[] colTop, colMid, colLo;
		switch (palette) {
		case 1:
			colTop = new float[] { 0.0196078431f, 0.0196078431f, 0.0196078431f };
			colMid = new float[] { 0.1176470588f, 0.1176470588f, 0.1176470588f };
			colLo = new float[] { 0.1960784314f, 0.1960784314f, 0.1960784314f };
			break;
		case 2:
			colTop = new float[] { 0.0f, 0.1960784314f, 0.0f };
			colMid = new float[] { 0.0f, 0.3921568627f, 0.0f };
			colLo = new float[] { 0.0f, 0.627451f, 0.0f };
			break;
		case 3:
			colTop = new float[] { 0.1960784314f, 0.0f, 0.1960784314f };
			colMid = new float[] { 0.3921568627f, 0.0f, 0.3921568627f };
			colLo = new float[] { 0.627451f, 0.0f, 0.627451f };
			break;
		case 4:
			colTop = new float[] { 0.1960784314f, 0.0f, 0.0f };
			colMid = new float[] { 0.3921568627f, 0.0f, 0.0f };
			colLo = new float[] { 0.627451f, 0.0f, 0.0f };
			break;
		default:
			colTop = new float[] { 0.0f, 0.0f, 0.5019607843f };
			colMid = new float[] { 0.0f, 0.1960784314f, 0.6509803922f };
			colLo = new float[] { 0.0f, 0.0941176471f, 0.6784313725f };
			break;
		}

		// The stops go in ascending position because VerticalBand joins them in list order.
		// Colours run top, mid, low, mid, top, all with alpha 1. The low colour sits at 0.5, with
		// its neighbours at 0.3 before it and 0.75 after it.
		bandGradient.addPoint(0, colTop[0], colTop[1], colTop[2]);
		bandGradient.addPoint(0.3f, colMid[0], colMid[1], colMid[2]);
		bandGradient.addPoint(0.5f, colLo[0], colLo[1], colLo[2]);
		bandGradient.addPoint(0.75f, colMid[0], colMid[1], colMid[2]);
		bandGradient.addPoint(1.0f, colTop[0], colTop[1], colTop[2]);
	}

	/**
	 * Writes red, green and blue only, so result needs a length of three or more.
	 */
	public static void fillHighlight(int palette, float[] result) {
		switch (palette) {
		case 1:
			result[0] = 0.025f;
			result[1] = 0.025f;
			result[2] = 0.025f;
			break;
		case 2:
			result[0] = 0.0f;
			result[1] = 1.0f;
			result[2] = 0.0f;
			break;
		case 3:
			result[0] = 1.15f;
			result[1] = 0.0f;
			result[2] = 1.15f;
			break;
		case 4:
			result[0] = 1.0f;
			result[1] = 0.0f;
			result[2] = 0.0f;
			break;
		default:
			result[0] = 0.0f;
			result[1] = 0.0f;
			result[2] = 1.0f;
			break;
		}
	}

	/**
	 * Palettes 2 and 3 fall through to one branch, so they share edge and shadow colours; both
	 * arrays need a length of three or more.
	 */
	public static void fillFrameColors(int palette, float[] edge, float[] shadow) {
		switch (palette) {
		case 1:
			edge[0] = 0.2352941176f;
			edge[1] = 0.0509803922f;
			edge[2] = 0.0509803922f;
			shadow[0] = 0.1568627451f;
			shadow[1] = 0.0392156863f;
			shadow[2] = 0.0392156863f;
			break;
		case 2:
		case 3:
			edge[0] = 0.7843137255f;
			edge[1] = 0.7843137255f;
			edge[2] = 0.0f;
			shadow[0] = 0.0f;
			shadow[1] = 0.0f;
			shadow[2] = 0.0980392157f;
			break;
		case 4:
			edge[0] = 0.4705882353f;
			edge[1] = 0.0f;
			edge[2] = 0.0f;
			shadow[0] = 0.0784313725f;
			shadow[1] = 0.0f;
			shadow[2] = 0.0f;
			break;
		default:
			edge[0] = 0.2078431373f;
			edge[1] = 0.1450980392f;
			edge[2] = 0.6823529412f;
			shadow[0] = 0.1490196078f;
			shadow[1] = 0.4274509804f;
			shadow[2] = 0.9294117647f;
			break;
		}
	}

	/**
	 * Fills five RGB triples, one per array, for PayTableView's colours of the same names. Each
	 * array needs length three or more, and alpha is never touched.
	 */
	public static void fillPalette(int palette, float[] header, float[] normal, float[] selected, float[] accent,
			float[] marker) {
		// Palettes 2 and 3 share accent and marker but differ in header, normal and selected.
		switch (palette) {
		case 1:
			header[0] = 1.0f;
			header[1] = 0.58039216f;
			header[2] = 0.16470589f;
			normal[0] = 1.0f;
			normal[1] = 0.49803922f;
			normal[2] = 0.16470589f;
			selected[0] = 0.98039216f;
			selected[1] = 0.98039216f;
			selected[2] = 0.19607843f;
			accent[0] = 0.99f;
			accent[1] = 0.99f;
			accent[2] = 0.99f;
			marker[0] = 0.54117648f;
			marker[1] = 0.0f;
			marker[2] = 0.0f;
			break;
		case 2:
			header[0] = 0.09019608f;
			header[1] = 0.83529412f;
			header[2] = 0.09019608f;
			normal[0] = 1.0f;
			normal[1] = 0.94117647f;
			normal[2] = 0.0f;
			selected[0] = 0.98039216f;
			selected[1] = 0.98039216f;
			selected[2] = 0.98039216f;
			accent[0] = 0.0f;
			accent[1] = 0.98039216f;
			accent[2] = 0.98039216f;
			marker[0] = 0.98039216f;
			marker[1] = 0.13725491f;
			marker[2] = 1.0f;
			break;
		case 3:
			header[0] = 0.92156863f;
			header[1] = 0.29411766f;
			header[2] = 0.92156863f;
			normal[0] = 1.0f;
			normal[1] = 0.98039216f;
			normal[2] = 0.0f;
			selected[0] = 0.6f;
			selected[1] = 0.85098041f;
			selected[2] = 0.91764706f;
			accent[0] = 0.0f;
			accent[1] = 0.98039216f;
			accent[2] = 0.98039216f;
			marker[0] = 0.98039216f;
			marker[1] = 0.13725491f;
			marker[2] = 1.0f;
			break;
		case 4:
			header[0] = 1.0f;
			header[1] = 0.92156863f;
			header[2] = 0.92156863f;
			normal[0] = 1.0f;
			normal[1] = 0.90196078f;
			normal[2] = 0.90196078f;
			selected[0] = 0.99215686f;
			selected[1] = 0.99215686f;
			selected[2] = 0.003921569f;
			accent[0] = 1.0f;
			accent[1] = 1.0f;
			accent[2] = 1.0f;
			marker[0] = 1.0f;
			marker[1] = 0.6f;
			marker[2] = 0.80784314f;
			break;
		default:
			header[0] = 0.52156863f;
			header[1] = 0.69411765f;
			header[2] = 0.98431373f;
			normal[0] = 0.70588235f;
			normal[1] = 0.94117647f;
			normal[2] = 0.98431373f;
			selected[0] = 0.94509804f;
			selected[1] = 0.30980392f;
			selected[2] = 0.039215688f;
			accent[0] = 1.0f;
			accent[1] = 1.0f;
			accent[2] = 1.0f;
			marker[0] = 1.0f;
			marker[1] = 0.95f;
			marker[2] = 0.03f;
			break;
		}
	}

	/**
	 * Unlike fillFrameColors, every palette here has its own branch, so palettes 2 and 3 get
	 * different shadows.
	 */
	public static void fillShadowColors(int palette, float[] pale, float[] bold) {
		switch (palette) {
		case 1:
			pale[0] = 0.06666666667f;
			pale[1] = 0.06666666667f;
			pale[2] = 0.06666666667f;
			bold[0] = 0.02745098039f;
			bold[1] = 0.02745098039f;
			bold[2] = 0.02745098039f;
			break;
		case 2:
			pale[0] = 0.00784313725f;
			pale[1] = 0.30980392157f;
			pale[2] = 0.00784313725f;
			bold[0] = 0.00784313725f;
			bold[1] = 0.49803921569f;
			bold[2] = 0.00784313725f;
			break;
		case 3:
			pale[0] = 0.23137254902f;
			pale[1] = 0.0f;
			pale[2] = 0.34509803922f;
			bold[0] = 0.28627450980f;
			bold[1] = 0.0f;
			bold[2] = 0.42352941176f;
			break;
		case 4:
			pale[0] = 0.66666666667f;
			pale[1] = 0.0f;
			pale[2] = 0.0f;
			bold[0] = 0.70588235294f;
			bold[1] = 0.0f;
			bold[2] = 0.0f;
			break;
		default:
			pale[0] = 0.10588235294f;
			pale[1] = 0.00392156863f;
			pale[2] = 0.39607843137f;
			bold[0] = 0.14901960784f;
			bold[1] = 0.03137254902f;
			bold[2] = 0.49019607843f;
			break;
		}
	}
}
