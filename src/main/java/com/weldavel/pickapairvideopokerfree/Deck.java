/*
 * Keeps the 52 cards in order with a read position. shuffle reorders the cards and rewinds, deal
 * hands them out in order, and save and load write and read the cards and the position as ints.
 */
package com.weldavel.pickapairvideopokerfree;

import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Deck {
	
	private Random random;
	private ArrayList<Card> cards;
	private int position;
	
	public Deck() {
		random = new Random();
		cards = new ArrayList<Card>();
		for(int i = 1; i <= 52; ++i) cards.add(new Card(i));		
		position = 0;
	}
	
	public void shuffle() {
		Collections.shuffle(cards, random);
		position = 0;
	}
	
	public void load(DataInput dataInput) throws IOException {
		// Format version, currently unused
		dataInput.readInt();
		int size = dataInput.readInt();
		position = dataInput.readInt();
		cards.clear();
		for(int i = 0; i < size; ++i) {
			int value = dataInput.readInt();
			cards.add(new Card(value));
		}
	}
	
	public void save(DataOutputStream dataOutput) throws IOException {
		int version = 1;
		int size = cards.size();
		dataOutput.writeInt(version);
		dataOutput.writeInt(size);
		dataOutput.writeInt(position);
		for(int i = 0; i < size; ++i) {
			dataOutput.writeInt(cards.get(i).value);
		}
	}
	
	/**
	 * Returns the card at the position and advances it; past the last card the list access throws
	 * until shuffle or load resets the position.
	 */
	public Card deal() {
		return cards.get(position++);
	}
}
