package com.weldavel.pickapairvideopokerfree;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs one pick-a-pair hand as a state machine: BACK, DEALING, HOLD_SELECTION, DRAWING,
 * SHOWING_END, PAYOUT, then a new hand. Cards 0 and 1 sit on top, cards 2 and 3 in the left and
 * right slots, and after the pick the hand fills indices 2 to 4.
 */
public class VideoPokerGame {
	private float padding;
	
	private final static int BACK = 0;
	private final static int DEALING = 1;
	private final static int HOLD_SELECTION = 2;
	private final static int DRAWING = 3;
	private final static int SHOWING_END = 4;
	private final static int PAYOUT = 5;
	
	private Deck deck;
	private Card[] cards;
	
	private PlayerData.PlayerSettings settings;
	private SoundPlayer soundPlayer;
	private boolean[] holds;

	private final static int CARDS_TO_DEAL = 5;
	
	private int state;
	
	private CardRenderer cardRenderer;
	
	private PokerHandEvaluator evaluator;
	private PayTableView payTable;
	private long elapsed;
	private int handRank;
	private float x, y; //position of the card area
	private float spacing;
	
	private float leftSlotX, rightSlotX;
	private boolean leftSelected;
	
	VideoPokerGame(TextureCache texCache, SoundPlayer soundPlayer, PlayerData.PlayerSettings settings, PayTableView payTable) {
		this.settings = settings;
		this.payTable = payTable;
		this.soundPlayer = soundPlayer;
		this.state = BACK;
		this.cards = new Card[CARDS_TO_DEAL];
		this.holds = new boolean[CARDS_TO_DEAL];
		cardRenderer = new CardRenderer(texCache, CARDS_TO_DEAL);
	}
	
	/**
	 * Animates the picked slot card over 500 ms (t = elapsed / 500) into column 2, while two card
	 * backs fly from the slot stack to columns 3 and 4. The net translation is zero, so the
	 * caller's matrix is left unchanged.
	 */
	private void drawFlip(GL10 gl) {
		final float CELL_WIDTH = spacing + cardRenderer.cardWidth;
		
		for(int i = 0; i < 2; ++i) {
			cardRenderer.drawCard(gl, cards[i]);
			gl.glTranslatef(CELL_WIDTH, 0, 0);
		}
		gl.glTranslatef(-2 * CELL_WIDTH, 0, 0);

		final float TIME = 500.0f;
		final float slotX = leftSelected ? leftSlotX : rightSlotX;
		// Reads the card before advanceDraw shifts cards[3] into index 2, so the right-slot card
		// is cards[3] here.
		final Card flipTarget = leftSelected ? cards[2] : cards[3];
		
		final float startCardX = 2*CELL_WIDTH;
		final float endCardX = 3*CELL_WIDTH;
		final float handX = 4*CELL_WIDTH;
		final float t = elapsed / TIME;
		final float x = MathUtil.lerp(t, slotX, startCardX);
		final float xSide = MathUtil.lerp(t, slotX+padding, endCardX);
		final float xHand = MathUtil.lerp(t, slotX+padding*2, handX);
		final float ySide = MathUtil.lerp(t, padding, 0);
		final float yHand = MathUtil.lerp(t, padding*2, 0);
		
		gl.glTranslatef(xHand, yHand, 0);
		cardRenderer.drawBack(gl);
		gl.glTranslatef(-xHand + xSide, -yHand + ySide, 0);
		cardRenderer.drawBack(gl);
		gl.glTranslatef(-xSide + x, -ySide, 0);
		cardRenderer.drawCard(gl, flipTarget);
		gl.glTranslatef(-x, 0, 0);
	}
	
	/**
	 * One card turns face up every 250 ms in index order, e.g. at 600 ms lastDealt is 2, so cards
	 * 0 and 1 show. The translations cancel out at the end.
	 */
	private void drawDealing(GL10 gl) {
		final int lastDealt = (int)Math.min(4, elapsed / 250);
		
		final float CELL_WIDTH = spacing + cardRenderer.cardWidth;
		
		//Draw top 2 cards
		if(lastDealt >= 1)
			cardRenderer.drawCard(gl, cards[0]);
		else
			cardRenderer.drawBack(gl);
		gl.glTranslatef(CELL_WIDTH, 0, 0);
		if(lastDealt >= 2)
			cardRenderer.drawCard(gl, cards[1]);
		else
			cardRenderer.drawBack(gl);
		
		gl.glTranslatef(CELL_WIDTH, 0, 0);
		gl.glTranslatef(-2 * CELL_WIDTH + leftSlotX, 0, 0);
		
		if(lastDealt >= 3) {
			drawCard(gl, cards[2]);
		}
		else {
			drawBackCards(gl);
		}
		
		gl.glTranslatef(-leftSlotX + rightSlotX, 0, 0);
		if(lastDealt >= 4) {
			drawCard(gl, cards[3]);
		}
		else {
			drawBackCards(gl);
		}
		
		gl.glTranslatef(-rightSlotX, 0, 0);
	}
	
	private void drawEndCards(GL10 gl) {
		// The first three cards are already known and show at once. Card 3 turns at 250 ms and
		// card 4 at 500 ms, which is also when advanceReveal moves on to PAYOUT.
		final int lastDealt = (int)(elapsed / 250) + 3;
		
		final float CELL_WIDTH = spacing + cardRenderer.cardWidth;
		
		for(int i = 0; i < CARDS_TO_DEAL; ++i) {
			if(i < lastDealt)
				cardRenderer.drawCard(gl, cards[i]);
			else
				cardRenderer.drawBack(gl);
				
			gl.glTranslatef(CELL_WIDTH, 0, 0);
		}
		
		gl.glTranslatef(-CELL_WIDTH * CARDS_TO_DEAL, 0, 0);
	}
	
	/**
	 * Draws the slot stack: two backs offset up and right by padding steps, with the face card on
	 * top at the origin. The net translation is zero.
	 */
	private void drawCard(GL10 gl, Card c) {
		gl.glTranslatef(padding * 2, padding * 2, 0);
		cardRenderer.drawBack(gl);
		gl.glTranslatef(-padding, -padding, 0);
		cardRenderer.drawBack(gl);
		gl.glTranslatef(-padding, -padding, 0);
		cardRenderer.drawCard(gl, c);
	}
	
	private void drawBackCards(GL10 gl) {
		gl.glTranslatef(padding * 2, padding * 2, 0);
		cardRenderer.drawBack(gl);
		gl.glTranslatef(-padding, -padding, 0);
		cardRenderer.drawBack(gl);
		gl.glTranslatef(-padding, -padding, 0);
		cardRenderer.drawBack(gl);
	}
	
	private void drawPayout(GL10 gl) {
		{
			//Draw the final cards
			cardRenderer.drawCards(gl, cards, CARDS_TO_DEAL);
			
			//Draw semi-transparent shade over the cards that were not held
			final float ALPHA = MathUtil.lerp(elapsed / 1000.0f, 0.0f, 0.75f);
			gl.glColor4f(0, 0, 0, ALPHA);
			GlUtil.blendAlpha(gl);
			final float CELL_WIDTH = spacing + cardRenderer.cardWidth;
			for(int i = 0; i < CARDS_TO_DEAL; ++i) {
				if(!holds[i])
					cardRenderer.drawSlot(gl);
				gl.glTranslatef(CELL_WIDTH, 0, 0);
			}
			gl.glTranslatef(-CELL_WIDTH * CARDS_TO_DEAL, 0, 0);

			// Switches back to additive blending after the alpha-blended shading.
			GlUtil.blendAdditive(gl);
		}

		//Reset color
		gl.glColor4f(1, 1, 1, 1);
	}
	
	public int getLoadedTextureCount() {
		return cardRenderer.getLoadedTextureCount();
	}
	
	/**
	 * This function should only be called when in the state: PAYOUT.
	 * @param delta the number of milliseconds passed since the last update
	 */
	private void advanceWait(long delta) {
		elapsed += delta;
		if(elapsed >= 1000) {
			elapsed = 1000;
		}
	}
	
	/**
	 * This function should only be called when in the state: DEALING.
	 * @param delta the number of milliseconds passed since the last update
	 * @return 1 once the first four cards have been dealt, else 0
	 */
	private int advanceDealFirst(long delta) {
		final int prevDealt = (int)(elapsed / 250);
		elapsed += delta;
		// Only the new total is clamped, so the first four cards deal at 250 ms steps, ending at
		// 1000 ms. A delta that crosses several steps still plays a single sound.
		final int lastDealt = (int)Math.min(4L, elapsed / 250);
		if(lastDealt > prevDealt && settings.soundEnabled) {
			soundPlayer.playSound(SoundLoader.CARD);
		}
		if(lastDealt >= 4) {
			state = HOLD_SELECTION;
			return 1;
		}
		return 0;
	}
	
	/**
	 * This function should only be called when in the state: SHOWING_END.
	 * @param delta the number of milliseconds passed since the last update
	 * @return 2 once the hand is finished, else 0
	 */
	private int advanceReveal(long delta) {
		final int prevDealt = (int)(elapsed / 250);
		elapsed += delta;
		final int lastDealt = (int)(elapsed / 250);
		if(lastDealt > prevDealt && settings.soundEnabled) {
			soundPlayer.playSound(SoundLoader.CARD);
		}
		// Ends after two steps (500 ms) and returns 2, the "hand finished" code of update.
		if(lastDealt >= CARDS_TO_DEAL - 3) {
			finishHand();
			return CARDS_TO_DEAL - 3;
		}
		return 0;
	}
	
	private void finishHand() {
		elapsed = 0;
		payTable.highlight(handRank);
		state = PAYOUT;
	}
	
	/**
	 * This function should only be called when in the state: DRAWING.
	 * @param delta the number of milliseconds passed since the last update
	 */
	private void advanceDraw(long delta) {
		elapsed += delta;
		if(elapsed >= 500) {
			// Moves the pick into index 2 so cards 3 and 4 can be overwritten by the draw. The
			// unpicked slot card is discarded.
			if(!leftSelected) { //shift so that the chosen card is at index 2
				cards[2] = cards[3];
			}
			
			//Draw the last two cards
			cards[3] = deck.deal();
			cards[CARDS_TO_DEAL - 1] = deck.deal();
			handRank = evaluator.evaluate(cards, holds);
			state = SHOWING_END;
			elapsed = 0;
		}
	}
	
	/**
	 * Advances the render state by the following number of milliseconds 
	 * @param delta  The number of milliseconds.
	 * @return int   1 once the first cards have been dealt,
	 * 				 2 once the hand is finished,
	 * 				 0 otherwise.
	 */
	public int update(long delta) {
		switch(state) {
		case DEALING:
			return advanceDealFirst(delta);
		case SHOWING_END:
			return advanceReveal(delta);
		case PAYOUT:
			advanceWait(delta);
			break;
		case DRAWING:
			advanceDraw(delta);
			break;
		default:
			break;
		}
		return 0;
	}
	
	/**
	 * xf and yf are in the same coordinates as x and y. The hit box is the card plus 2 * padding
	 * each way, to cover the offset backs of the stack. When the boxes overlap, the left slot
	 * wins.
	 */
	public void onTouch(float xf, float yf) {
		if(state != HOLD_SELECTION) return;
		if(	yf < y ||
			yf > y + cardRenderer.cardHeight + 2 * padding) {
			return;
		}
		if(xf >= x + leftSlotX && 
			xf <= x + leftSlotX + cardRenderer.cardWidth + 2 * padding) {
			leftSelected = true;
			elapsed = 0;
			state = DRAWING;
		}
		else if(xf >= x + rightSlotX && 
				xf <= x + rightSlotX + cardRenderer.cardWidth + 2 * padding) {
			leftSelected = false;
			elapsed = 0;
			state = DRAWING;
		}
	}
	
	/**
	 * @brief Places and sizes the cards.
	 * @param screenWidth width of the screen in pixels.
	 * @param screenHeight height of the screen in pixels.
	 * @param contentTop vertical offset of the content area.
	 */
	public void layout(float screenWidth, float screenHeight, float contentTop) {
		float availableH = screenHeight;
		//Also, leave room for the scoreboard
		{
			availableH -= screenHeight * 0.5f * 0.0255f;
		}
		availableH -= contentTop;
		final float NUM_CARDS = 5.25F;
		final float VISIBLE = 64.0f;
		final FitMath.FitResult FIT = FitMath.fit(246.75F, VISIBLE, screenWidth, availableH);
		final float CARD_WIDTH = FIT.width / NUM_CARDS;
		final float CARD_HEIGHT = FIT.height;
		cardRenderer.setSize(CARD_WIDTH, CARD_HEIGHT);
		
		// Splits the leftover width into 8 gaps. For example, width 800 with 120-wide cards gives
		// spacing 25, x 50 and a cell of 145, so the slots start 363.3 and 581.7 to the right of
		// x.
		spacing = (screenWidth - CARD_WIDTH * CARDS_TO_DEAL) / (CARDS_TO_DEAL + 3);

		x = 2*spacing;
		y = (screenHeight / 2 + contentTop) - CARD_HEIGHT/2;
		
		cardRenderer.setStep(CARD_WIDTH + spacing);
		
		// padding is the offset between stacked cards and also widens the touch box.
		padding = CARD_HEIGHT * 0.1f;
		
		final float CELL_WIDTH = spacing + cardRenderer.cardWidth;
		final float spaceleft = (screenWidth - CELL_WIDTH);
		leftSlotX = CELL_WIDTH + spaceleft / 3.0f;
		rightSlotX = CELL_WIDTH + spaceleft / 3.0f * 2;
	}
	
	public void setTheme(int theme) {
		cardRenderer.setTheme(theme);
	}
	
	public void initialize(PayTable pt) {
		evaluator = pt.evaluator();
		deck = new Deck();
		state = BACK;
	}
	
	/**
	 * Reads fields in exactly the order save writes them; the version int is consumed but not
	 * checked. A stored 0 stands for an empty card slot. deck is only created in initialize, so
	 * initialize must run first.
	 */
	public void load(DataInputStream input) throws IOException {
		input.readInt();// version
		state = input.readInt();
		
		handRank = input.readInt();
		elapsed = input.readLong();
		leftSelected = input.readBoolean();
		
		for(int i = 0; i < CARDS_TO_DEAL; ++i) {
			holds[i] = input.readBoolean();
			final int cardVal = input.readInt(); 
			cards[i] = cardVal == 0 ? null : new Card(cardVal);
		}
		deck.load(input);
	}

	/**
	 * Any change to the field order here must be matched in load.
	 */
	public void save(DataOutputStream output) throws IOException {
		output.writeInt(1);//version
		output.writeInt(state);
		
		output.writeInt(handRank);
		output.writeLong(elapsed);
		output.writeBoolean(leftSelected);
		
		for(int i = 0; i < CARDS_TO_DEAL; ++i) {
			output.writeBoolean(holds[i]);
			if(cards[i] == null) {
				output.writeInt(0);
			}
			else {
				output.writeInt(cards[i].value);
			}
		}
		deck.save(output);
	}

	
	public void drawSlots(GL10 gl) {
		final float CELL_WIDTH = spacing + cardRenderer.cardWidth;
		//Render top card slots
		for(int i = 0; i < 2; ++i) {
			cardRenderer.drawBack(gl);
			gl.glTranslatef(CELL_WIDTH, 0, 0);
		}
		gl.glTranslatef(-2 * CELL_WIDTH, 0, 0);
		
		//Left slot
		gl.glTranslatef(leftSlotX, 0, 0);
		drawBackCards(gl);
		gl.glTranslatef(-leftSlotX, 0, 0);
		
		//Right slot
		gl.glTranslatef(rightSlotX, 0, 0);
		drawBackCards(gl);
		gl.glTranslatef(-rightSlotX, 0, 0);
		
	}
	
	/**
	 * Requires initialize for deck and evaluator. Only four cards are dealt, and cards[4] is
	 * replaced in advanceDraw.
	 */
	public void startNewHand() {
		payTable.clearHighlight();
		deck.shuffle();
		for(int i = 0; i < CARDS_TO_DEAL - 1; ++i) {
			cards[i] = deck.deal();
		}
		elapsed = 0;
		state = DEALING;
	}
	
	/**
	 * All draw helpers work relative to the card area origin (x, y) and undo their own
	 * translations.
	 */
	public void draw(GL10 gl) {
		gl.glTranslatef(x, y, 0);
		switch(state) {
		case BACK:
			drawSlots(gl);
			break;
		case DEALING:
			drawDealing(gl);
			break;
		case HOLD_SELECTION:
			drawHoldSlots(gl);
			break;
		case DRAWING:
			drawFlip(gl);
			break;
		case SHOWING_END:
			drawEndCards(gl);
			break;
		case PAYOUT:
			drawPayout(gl);
			break;
		}
		gl.glTranslatef(-x, -y, 0);
	}
	
	private void drawHoldSlots(GL10 gl) {
		final float CELL_WIDTH = spacing + cardRenderer.cardWidth;
		
		{
			gl.glTranslatef(leftSlotX, 0, 0);
			drawCard(gl, cards[2]);
			
			//Reset transformation
			gl.glTranslatef(-leftSlotX, 0, 0);
			gl.glTranslatef(rightSlotX, 0, 0);
			
			drawCard(gl, cards[3]);
			gl.glTranslatef(-rightSlotX, 0, 0);
		}
		
		//draw the top two cards without any markings
		for(int i = 0; i < 2; ++i) {
			cardRenderer.drawCard(gl, cards[i]);
			gl.glTranslatef(CELL_WIDTH, 0, 0);
		}
		gl.glTranslatef(-2 * CELL_WIDTH, 0, 0);
	}
	
	public boolean isIdle() {
		return state == BACK || state == PAYOUT;
	}
	
	/**
	 * Always the exact opposite of isIdle.
	 */
	public boolean isBusy() {
		return state != PAYOUT && state != BACK;
	}
	
	public int getHandRank() {
		return handRank;
	}
}
