/*
 * Lays out and renders a video poker pay table through OpenGL ES: one row per hand, with a name
 * column and five payout columns. layout() sizes the board from the bounds and builds a Layout of
 * text scales. It then shrinks the board to fit the rows and fills the text, cell, border and
 * edge-strip buffers. draw() replays those buffers with fixed blend settings and draws the text
 * last. The column picked by setSelectedColumn is marked and recolored, and within it the hand
 * passed to highlight() blinks, timed by advanceTime; save and load persist that state.
 */
package com.weldavel.pickapairvideopokerfree;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Builds and draws a pay table: a label column plus five payout columns, each behind a shaded
 * cell, with a border, column dividers, a translucent edge strip and a marker over one payout
 * column. Nothing draws until both setPayTable and setBounds have supplied usable data.
 */
public class PayTableView {
	private PayTable payTable;
	private FloatBuffer gridVertices, gridColors, cellVertices, cellColors,
			frameVertices, frameColors;
	private ShortBuffer gridIndices, cellIndices, frameIndices;
	private GlQuad marker;
	private float boardLeft, boardTop, boardWidth, boardHeight, contentLeft,
			contentTop;
    /**
     * Fractions of the bounds the board starts at; layout() later replaces the height with the
     * height of the rows themselves.
     */
    private final float widthScale = 0.985f;
    private final float heightScale = 0.95f;
	/**
	 * Filled by Palette.fillPalette on each layout(), so a change to colorScheme shows only after
	 * the next layout.
	 */
	float[] headerColor = new float[3], normalColor = new float[3],
			selectedColor = new float[3], accentColor = new float[3];
	public int colorScheme;
	private boolean laidOut;
	private Font font;
	private float gap, cellWidth;
	/**
	 * Milliseconds since the last highlight(); its value modulo 1000 drives the blink in
	 * drawWidget.
	 */
	private long animTime;
	/**
	 * A highlightedRank of -1 means no row blinks; selectedColumn is a payout column index, or -1.
	 */
	private int highlightedRank,
	selectedColumn;
	private TextBatch painter;
	private float left, top, width, height;    
    /**
     * Text sizes derived from the current board size and pay table; built once per layout() call.
     */
    private class Layout{            	    	        	
    	public String[] labels;
    	public float[] payoutScales;
    	public float labelScale,cellHeight,padding;

        public Layout(){
        	computeLayout();
        }
                
    	private void computeLayout(){
			float maxLabelWidth = 0;
			int i, j;

			int count = payTable.handCount();
			// Space per row before the board is shrunk: the board height less a 5-unit inset at
			// top and bottom, split evenly across the hands.
			float rowHeight = (boardHeight - 5 * 2) / count;
			// Indexed by digit count minus one, so a payout of 250 has three digits and updates
			// widestPayout[2]; the five slots cover payouts of one to five digits.
			int[] widestPayout = { 0, 0, 0, 0, 0 };
			// Widest payout text for each number of digits
			for (j = 1; j < 6; j++) 
			{
				for (i = 0; i < count; i++) 
				{
					int rank = payTable.rankAt(i);
					String p = Integer.toString(payTable.payout(rank, j));
					int len = (p.length()) - 1;
					int width = font.measure(p);
					if (width > widestPayout[len])
						widestPayout[len] = width;
				}
			}

			payoutScales = new float[5];
			float ch = font.getLineHeight();
			float maxTextHeight = 0;
			for (i = 0; i < 5; i++)
			{
				// One scale per digit count, so payouts with the same number of digits are drawn
				// at the same size in every column. payoutScales holds these scales, indexed by
				// digit count.
				FitMath.FitResult fr = FitMath.fit(widestPayout[i], ch, cellWidth
						* 0.95f, rowHeight * 0.98f);
				payoutScales[i] = fr.scale;
				float mh = fr.scale * ch;
				// Digit counts that no payout uses keep width 0 and are left out of maxTextHeight.
				if (widestPayout[i] != 0 && mh > maxTextHeight)
					maxTextHeight = mh;
			}

			labels = new String[count];
			for (i = 0; i < count; i++) 
			{
				labels[i] = HandNames.getHandName(payTable.rankAt(i))
						.toUpperCase(); 
				float d = font.measure(labels[i]);
				if (d > maxLabelWidth)
					maxLabelWidth = d;
			}


			// All labels share one scale, fitted to the widest hand name within 95% of the label
			// column width.
			FitMath.FitResult fr = FitMath.fit(maxLabelWidth, ch, gap
					* 0.95f, rowHeight * 0.98f);
			// Row height is the taller of the label text and the payout text
			labelScale = fr.scale;
			cellHeight = Math.max(labelScale * ch, maxTextHeight);
			// Horizontal inset of the labels inside the first column
			padding = gap * (1 - 0.95f) / 2;
			
    	}    	    	    	
	}

	/**
	 * selectedColumn -1 means no payout column is marked.
	 */
	PayTableView(Font font, int colorScheme) 
	{
		this.colorScheme = colorScheme;
		laidOut = false;
		this.font = font;
		selectedColumn = -1;
		painter = new TextBatch(font);
		
		clearHighlight();
	}

	/**
	 * Adds text in a fixed order that drawWidget depends on: every label first, at indices 0 to
	 * handCount-1, then payout column j at indices j*handCount to j*handCount+handCount-1.
	 */
	private void buildText(Layout layout) 
	{
		painter.clear();
	    int nh = payTable.handCount();
	    float th = font.getLineHeight();
	    float imh = th * layout.labelScale;
	    // Text row 0 sits at the end of the board opposite boardTop, and each later row steps one
	    // cellHeight back toward it.
	    float firstRowY = boardTop + boardHeight - 4 - layout.cellHeight;
		float labelYOffset = layout.cellHeight / 2 - imh / 2;
		int i, j;		
		
		// Starting point where the payouts are drawn
	    float textLeft = 2 + (contentLeft + gap);
	    
		for (i = 0; i < nh; i++) 
		{
			float y = firstRowY - i * layout.cellHeight;
	    	painter.add(layout.labels[i], layout.labelScale, contentLeft + layout.padding ,
	    	        y + labelYOffset);
		}
		
		for (j = 1; j <= 5; j++) 
		{
			for (i = 0; i < nh; i++) 
			{
				float y = firstRowY - i * layout.cellHeight;
				int h = payTable.rankAt(i);		
				String ps = Integer.toString(payTable.payout(h, j));
				int len = (ps.length()) - 1;
				// Left edge of the payout column
				float x = textLeft + (j-1)*(cellWidth + 2);
				// x equals the left edge buildGeometry gives that payout cell, so each payout is
				// centred in its cell at the scale for its own digit count.
				float textWidth = font.measure(ps) * layout.payoutScales[len];
					
				float textHeight = layout.payoutScales[len] * th;
				painter.add(ps, layout.payoutScales[len], x +
						cellWidth / 2 - textWidth / 2, y +
						layout.cellHeight / 2 - textHeight / 2);
			}
		}		

		painter.build();
	}

	/**
	 * Group 0 is the labels and group n is payout column n-1, so selectedColumn+1 maps a column index
	 * to its group.
	 */
	private void setRowColor(GL10 gl, int row) {
		if (row == 0) 
		{
			gl.glColor4f(headerColor[0], headerColor[1], headerColor[2], 1.0f);
		} 
		else if (row == selectedColumn + 1) 
		{
			// Changes the color of the Selected PayTable Row
			gl.glColor4f(selectedColor[0], selectedColor[1], selectedColor[2],
					1.0f);
		} 
		else 
		{
			gl.glColor4f(normalColor[0], normalColor[1], normalColor[2], 1.0f);
		}
	}

	/**
	 * Draws every label except index p as inclusive ranges: with 9 hands and p = 3 it draws 0-2
	 * and 4-8; p = 0 skips only the first label and p = s-1 only the last.
	 */
	private void drawRowSegments(GL10 gl, int p, int s) {
		if (0 == p)
		{
			painter.drawRange(gl, 1, s - 1);
		} 
		else 
		{
			painter.drawRange(gl, 0, p - 1);
			if (p != s - 1) 
			{
				painter.drawRange(gl, p + 1, s - 1);
			}
		}
	}

	
	/**
	 * One quad per cell, six per row (the label column, then five payout columns), with four
	 * vertices each, so a row spans 24 vertices; z stays 0 and alpha stays 0, which has no effect
	 * because draw() renders the cells with blending off.
	 */
	private void buildGeometry(Layout layout) 
	{              
		int rowCount = payTable.handCount();
		int payHandLength = rowCount*6;
		int vertexCount = payHandLength*4;  
	    float vertices[] = new float[vertexCount*3];  
	    float colors[] = new float[vertexCount*4];  
	    short[] indices = new short[payHandLength*6];  	    
	    float top = contentTop;
	    float bottom = top + layout.cellHeight;
	    int row = 0;
	    float[] paleColor = new float[3];
	    float[] boldColor = new float[3];
	    
	    // Color the paytable
	    Palette.fillShadowColors(colorScheme, paleColor, boldColor);
	    
	    	    
	    while (row < rowCount) 
	    {	    	      
	      // Rows alternate shades counting from contentTop: even rows are pale and odd rows bold.
	      float cr = row % 2 == 0 ? paleColor[0] : boldColor[0];	      
	      float cg = row % 2 == 0 ? paleColor[1] : boldColor[1];
	      float cb = row % 2 == 0 ? paleColor[2] : boldColor[2];
	      
	      int startIndex = 24 * row;
	      for (int col = 0; col < 6; col++) 
	      {	                                          
	        
	        float left;		    
	    	float rt;
	    	
	    	if(col == 0)
    		{	    		
    			left = contentLeft;
    			rt = contentLeft + gap;
    		}
    		else
    		{
    			left = contentLeft + gap + 2;
    			// Payout cells begin 2 units after the label column and are spaced cellWidth+2
    			// apart, which leaves the gaps where buildBoard places its dividers.
    			left += (col-1)*(2 + cellWidth);
    			rt = left + cellWidth;
    		}    		    	        
	      
	        int vertexStart = startIndex + 4*col; 
	        int vertexIndex = 3*vertexStart;
	        int colorIndex = 4*vertexStart;
	        // Determines the width and height of each cell
	        vertices[vertexIndex] = left;
	        vertices[vertexIndex+1] = top;
	        
	        vertices[vertexIndex+3] = rt;	        
	        vertices[vertexIndex+4] = top;
	        
	        vertices[vertexIndex+6] = rt;	        
	        vertices[vertexIndex+7] = bottom;
	        
	        vertices[vertexIndex+9] = left;
	        vertices[vertexIndex+10] = bottom;
	        
	        colors[colorIndex] = cr;
	        colors[colorIndex+1] = cg;
	        colors[colorIndex+2] = cb;
	        
	        colorIndex += 4;
	        colors[colorIndex] = cr;
	        colors[colorIndex+1] = cg;
	        colors[colorIndex+2] = cb;
	        colorIndex += 4;
	        
	        colors[colorIndex] = cr;
	        colors[colorIndex+1] = cg;
	        colors[colorIndex+2] = cb;
	        colorIndex += 4;
	        
	        colors[colorIndex] = cr;
	        colors[colorIndex+1] = cg;
	        colors[colorIndex+2] = cb;
	        	              
	      }
	                                       
	      top = bottom;
	      bottom = bottom + layout.cellHeight;
	      row++;
	    }

	    cellVertices = GlUtil.floatBufferOf(vertices);
	    cellColors = GlUtil.floatBufferOf(colors);	  
	    
	    // Each quad becomes two triangles, (0,1,2) and (0,2,3) relative to its first vertex; the
	    // short casts hold while 24 vertices per hand stay within the short range.
	    for (row = 0; row < payHandLength; row++) 
	    {
	      int vertexOffset = 6*row;        
	      short firstVertex = (short)(4*row);
	      indices[vertexOffset+0] = firstVertex;
	      indices[vertexOffset+1] = (short)(firstVertex + 1);
	      indices[vertexOffset+2] = (short)(firstVertex + 2);
	      indices[vertexOffset+3] = firstVertex;
	      indices[vertexOffset+4] = (short)(firstVertex + 2);
	      indices[vertexOffset+5] = (short)(firstVertex + 3);          	      	     	      
	    }

	    cellIndices = GlUtil.shortBufferOf(indices);	    
	}

	private void drawWidget(GL10 gl) {
		int s = payTable.handCount();
		// p is the highlighted hand's row index, or -1 when nothing is highlighted.
		int p = (highlightedRank < 0) ? -1 : payTable.indexOf(highlightedRank);
		int k;
		// The highlighted cell is hidden during the first half of every second
		boolean blink = p != -1 && animTime % 1000 <= 500;
		painter.begin(gl);
		
		// Text is drawn twice: first a black pass at 0.8 alpha shifted by (1, -1) as a shadow,
		// then a pass in the group colors; while blinking, both passes skip the same entries.
		gl.glColor4f(0, 0, 0, 0.8f);
		
		// Offset for the drop shadow pass
		gl.glTranslatef(1, -1, 0);
		
		// With animTime 1300 the remainder is 300, so the entry is hidden; at 1700 it is 700, so
		// the entry is shown.
		if (!blink) 
		{
			painter.draw(gl);
		} 
		else {
			drawRowSegments(gl, p, s);
			int row = 1;
			for (row = 1; row < 6; row++) 
			{
				// Group row holds payouts k to k+s-1; only the selected column drops the entry at
				// offset p, so the other columns keep showing that hand's payout.
				k = row * s;
				int e = k + s - 1;
				if (row == selectedColumn + 1)
				{
					if (p == 0) 
					{
						painter.drawRange(gl, k + 1, e);
					} 
					else 
					{
						painter.drawRange(gl, k, k + p - 1);
						if (p != s - 1) 
						{
							painter.drawRange(gl, k + p + 1, e);
						}
					}
				} 
				else 
				{
					painter.drawRange(gl, k, e);
				}
			}
		}
		
		// Undo the shadow offset
		gl.glTranslatef(-1, 1, 0);
		// The label group uses headerColor; while blinking, the highlighted label is skipped in
		// this pass too.
		setRowColor(gl, 0);
		if (blink) 
		{
			drawRowSegments(gl, p, s);
			for (int row = 1; row < 6; row++) 
			{
				setRowColor(gl, row);
				k = row * s;
				int e = k + s - 1;
				if (row == selectedColumn + 1) 
				{
					if (p == 0) 
					{
						painter.drawRange(gl, k + 1, e);
					} 
					else 
					{
						painter.drawRange(gl, k, k + p - 1);
						if (p != s - 1) 
						{
							painter.drawRange(gl, k + p + 1, e);
						}
					}
				} 
				else 
				{
					painter.drawRange(gl, k, e);
				}
			}
		} 
		else {
			// When not blinking, each group is drawn whole in its own color.
			painter.drawRange(gl, 0, s - 1);
			for (int row = 1; row < 6; row++) 
			{
				setRowColor(gl, row);
				k = row * s;
				painter.drawRange(gl, k, k + s - 1);
			}
		}

		gl.glColor4f(1, 1, 1, 1);
	}
	
	// Determines the Colors and size of the overall PayTable
	private void buildBoard() 
	{
	    float r, b;
	    	    	    
	    r = boardLeft + boardWidth;
	    b = boardTop + boardHeight;	    
	    
	    // The inner corners sit 5 units in from the outer ones, and the band between the two
	    // rectangles forms the border.
	    float ir = r - 5;
	    float il = boardLeft + 5;
	    float ib = b - 5;
	    float it = boardTop + 5;
	    							
		float[] edgeColor = new float[3];		                
		float[] shadowColor = new float[3];
		int vertexCount = 4;
		
		// Color the paytable
		Palette.fillFrameColors(colorScheme, edgeColor, shadowColor);
	    
		// Outer and inner frame quads plus five column dividers: 28 vertices
		float vertices[] = new float[84];
		// Four floats per vertex for all 28 vertices; the alpha entries stay 0, and blending is
		// off when draw() renders this buffer.
		float colors[] = new float[112];

		// 54 indices: 24 for the four border bands and 30 for the five dividers.
		short[] indices = new short[54];  	
	
		for (int i = 4; i < 28; i += 4) 
		{
			colors[i] = 1.0f;
		}

	    // Determine the Margins that each segment will have around the paytable
		vertices[0] = boardLeft;
	    vertices[1] = boardTop;
	    
	    vertices[3] = r;
	    vertices[4] = boardTop;
			      	    
	    vertices[6] = r;
	    vertices[7] = b;
	    
	    vertices[9] = boardLeft;
	    vertices[10] = b;
	    
	    vertices[12] = il;
	    vertices[13] = it;
	    
	    vertices[15] = ir;
	    vertices[16] = it;
	    
	    vertices[18] = ir;
	    vertices[19] = ib;
	    
	    vertices[21] = il;
	    vertices[22] = ib;
	    	    	    	             
	    // Paint the colors of the left, right, top, and bottom border of the paytable
	    for (int col = 0; col < 2*vertexCount; col++) 
		{			
			// Vertices 0 to 7, the outer and inner corners, all take edgeColor, so each border
			// band has one flat color.
			colors[4 * col] = edgeColor[0];
			colors[4 * col + 1] = edgeColor[1];
			colors[4 * col + 2] = edgeColor[2];
		}
	      
	    for (int col = 0; col < 5; col++) 
	    {
	      // Dividers are 2 units wide and run between the inner top and bottom; the first sits
	      // just right of the label column and the rest just right of each of the first four
	      // payout cells.
	      float left = contentLeft + gap + col * (cellWidth + 2);
	      float rt = left + 2; 
	      
	      // Divider col uses vertices 8+4*col to 11+4*col, filling vertices 8 to 27.
	      int vertexIndex = vertexCount *col + 2 * vertexCount;
	      
	      int vv = 3 *vertexIndex;
	      int cv = 4 *vertexIndex;
	      vertices[vv] = left;
	      vertices[vv+1] = it;
	      
	      vertices[vv+3] = rt;
	      vertices[vv+4] = it;
	      
	      vertices[vv+6] = rt;
	      vertices[vv+7] = ib;
	      
	      vertices[vv+9] = left;
	      vertices[vv+10] = ib;
	      
	      for (int xx = 0; xx < vertexCount; xx++, vv += 3, cv += 4) 
	      {
	        colors[cv] = shadowColor[0];
	        colors[cv+1] = shadowColor[1];
	        colors[cv+2] = shadowColor[2];
	      }	      
	    }

	    gridVertices = GlUtil.floatBufferOf(vertices);
	    gridColors = GlUtil.floatBufferOf(colors);

	    // Each border band is a quad joining an outer edge to its inner edge; for example, 0,1,5,4
	    // joins outer corners 0 and 1 to inner corners 5 and 4.
	    indices[0] = 0;
	    indices[1] = 1;
	    indices[2] = 5;
	    indices[3] = 0;
	    indices[4] = 5;
	    indices[5] = 4;
	    
	    indices[6] = 5;
	    indices[7] = 1;
	    indices[8] = 2;
	    indices[9] = 5;
	    indices[10] = 2;
	    indices[11] = 6;
	    
	    indices[12] = 7;
	    indices[13] = 6;
	    indices[14] = 2;
	    indices[15] = 7;
	    indices[16] = 2;
	    indices[17] = 3;
	    
	    indices[18] = 0;
	    indices[19] = 4;
	    indices[20] = 7;
	    indices[21] = 0;
	    indices[22] = 7;
	    indices[23] = 3;
	        
	    int vs = 8;
	    for (int col = 0; col < 5; col++) 
	    {
	      int iBase = 24 + 6*col; 
	      int iv = vs + vertexCount*col;
	      indices[iBase] = (short)(iv);
	      indices[iBase+1] = (short)(iv+1);
	      indices[iBase+2] = (short)(iv+2);
	      indices[iBase+3] = (short)(iv);
	      indices[iBase+4] = (short)(iv+2);
	      indices[iBase+5] = (short)(iv+3);
	    }
	    
	    gridIndices = GlUtil.shortBufferOf(indices);
	}			

	/**
	 * Builds two 2-unit strips outside the board: one just past the boardTop edge, running from
	 * boardLeft+2 to 2 beyond the right edge, and one just past the right edge, running the
	 * board's height shifted 2 toward boardTop.
	 */
	private void buildFrame() {
		{									
			float vertices[] = {

			(boardLeft + 2),				
			(boardTop),
			0,
			
			(boardLeft + 2),				
			(boardTop-2),
			0,
			
			boardLeft + boardWidth + 2,											 			
			(boardTop-2),
			0,
															
			boardWidth + boardLeft ,						
			(boardTop),
			0,
			
			boardWidth + boardLeft,				
			boardHeight + (boardTop-2),
			0,
			
			boardLeft + boardWidth + 2,											 			
			boardHeight + (boardTop-2),
			0						
					
			};
			
			
			frameVertices = GlUtil.floatBufferOf(vertices);			
			
			// Colors and indices do not depend on size, so they are built once and reused; only
			// the vertices are rebuilt on each layout.
			if(frameColors == null)
			{
					float colors[] = {
										
							.57f, .57f, .57f, .25f, 
							.57f, .57f, .57f, .25f,
							.57f, .57f, .57f, .25f,
							.57f, .57f, .57f, .25f,
							.57f, .57f, .57f, .25f,
							.57f, .57f, .57f, .25f
							
					};
			
					frameColors = GlUtil.floatBufferOf(colors);
			}
			
			
			if(frameIndices == null)
			{
				// Both triangle pairs fan from vertex 2, the corner the two strips share.
				short[] indices = {
											
							2, 0, 1,
							2, 3, 0,
							
							2, 4, 3,
							2, 5, 4
														
					};
				
				frameIndices = GlUtil.shortBufferOf(indices);
			}
		}				
		
	}	

	public void layout() 
	{
		// laidOut is cleared first, so an early return leaves draw() doing nothing.
		laidOut = false;
		if (payTable == null || width <= 0 || height <= 0)
			return;
		float[] markerColor = new float[3];
		Palette.fillPalette(colorScheme, headerColor, normalColor,
				selectedColor, accentColor, markerColor);
				
		boardWidth = width * widthScale;
	    boardHeight = height * heightScale;
		boardLeft = left + width / 2 - boardWidth / 2;
   	    boardTop = top + height / 2 - boardHeight / 2;   	    		
		contentLeft = boardLeft + 5;
	    contentTop = boardTop + 5;
	    
	    // 20 units are reserved: 10 for the 5-unit inset on each side and 10 for five 2-unit
	    // dividers. The label column gets 40% of the rest and each payout cell 12%; for example, a
	    // width of 400 gives boardWidth 394, content 374, gap 149.6 and cellWidth 44.88.
	    float boardContent = (boardWidth - 10 - 10);		    
		gap = boardContent / 5 * 2;
		cellWidth =  (boardContent - gap) /  5;				

		// Layout reads boardHeight, gap and cellWidth, so it must be built after those are set;
		// the builders below run after the board is shrunk so they use the final boardTop and
		// contentTop.
		Layout layout = new Layout();
		// Shrink the board to fit the rows exactly
		float rowsHeight = payTable.handCount() * layout.cellHeight;
		boardHeight = rowsHeight + 10;
		boardTop = top + height / 2 - boardHeight / 2;   	    		
	    contentTop = boardTop + 5;
		
		buildText(layout);		
		buildGeometry(layout);		
		buildBoard();		
		buildFrame();		
		
		// The marker spans one payout column across all rows, at 0.85 alpha.
		marker = new GlQuad(cellWidth, rowsHeight, markerColor[0],
				markerColor[1], markerColor[2], 0.85f);
		laidOut = true;
	}

	public void setBounds(float startX, float _width, float startY, float _height) {
		left = startX;
		top = startY;
		width = _width;
		height = _height;
		// Relayout happens immediately; nothing shows while the pay table is null.
		layout();
	}

	// --------------------------------------------------
	// properties
	// --------------------------------------------------

	public void setSelectedColumn(int column) {
		// An index of 0 to 4 matches a payout column and -1 marks none; the marker and selected
		// color follow at the next draw without a relayout.
		if (column != selectedColumn) {
			selectedColumn = column;
		}
	}

	// --------------------------------------------------
	// other public methods
	// --------------------------------------------------

	public void advanceTime(long ms) {
		// Besides load, only highlight() resets animTime.
		animTime += ms;
	}

	

	public void setPayTable(PayTable payTable) {
		this.payTable = payTable;
		// The highlight is dropped and the layout redone for the new table's hands and payouts.
		clearHighlight();
		layout();
	}

	public void load(DataInputStream stream) throws IOException {
		// The leading int written by save is read and ignored; the remaining fields must be read
		// in save's order: int, int, int, long.
		stream.readInt();
		selectedColumn = stream.readInt();
		highlightedRank = stream.readInt();
		animTime = stream.readLong();
	}

	public void save(DataOutputStream stream) throws IOException {
		// A leading value of 1, followed by the fields in the order load reads them.
		stream.writeInt(1);
		stream.writeInt(selectedColumn);
		stream.writeInt(highlightedRank);
		stream.writeLong(animTime);
	}

	public void draw(GL10 gl) {
		if (!laidOut)
			return;

		// The grid and cells are opaque and drawn with blending off; the edge strips then blend by
		// alpha, the marker follows over the selected column, and the text is drawn additively
		// last.
		gl.glDisable(GL10.GL_BLEND);
		GlUtil.enableColorArray(gl);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, gridVertices);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, gridColors);
		gl.glDrawElements(GL10.GL_TRIANGLES, gridIndices.capacity(),
				GL10.GL_UNSIGNED_SHORT, gridIndices);	 	        	        
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, cellVertices);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, cellColors);
		gl.glDrawElements(GL10.GL_TRIANGLES, cellIndices.capacity(),
				GL10.GL_UNSIGNED_SHORT, cellIndices);
				
		
		gl.glEnable(GL10.GL_BLEND);
		GlUtil.blendAlpha(gl);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, frameVertices);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, frameColors);
		gl.glDrawElements(GL10.GL_TRIANGLES, frameIndices.capacity(),
				GL10.GL_UNSIGNED_SHORT, frameIndices);
		
		
		
		if (selectedColumn != -1) 
		{
	
			// This is the same left edge buildGeometry gives the selected column's cells, so the
			// marker overlays that column starting at contentTop.
			float x = contentLeft + gap + 2 + selectedColumn * (2 + cellWidth);
			float y = contentTop;
			gl.glTranslatef(x, y, 0);
			marker.draw(gl);
			gl.glTranslatef(-x, -y, 0);
		}

		GlUtil.blendAdditive(gl);
		drawWidget(gl);
	}

	public final void clearHighlight() {
		// With -1, drawWidget finds no row to blink and draws all text steadily.
		highlightedRank = -1;
	}
	
	
	public final void highlight(int rank) {
		// animTime restarts at 0, so the blink begins with the entry hidden for about half a
		// second.
		highlightedRank = rank;
		animTime = 0;
	}

	
}
