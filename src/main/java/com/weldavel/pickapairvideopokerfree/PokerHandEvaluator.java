/*
 * Judges a five-card hand under rules a subclass defines and marks which cards to keep. The public
 * evaluate(Card[], boolean[]) stores the hand and the caller's hold array in fields, clears the
 * hold flags, counts wild cards, then passes control to the subclass's evaluate(). That method
 * calls the protected tests and hold helpers, which read the shared hand and wildCount fields. The
 * hold helpers only ever set flags, so marks from several helpers in one evaluation add up. In
 * straights, rank 1 counts both below 2 and above 13.
 */
package com.weldavel.pickapairvideopokerfree;

/**
 * Abstract class containing utilities to simplify poker hand evaluation for a given rule set.
 */
public abstract class PokerHandEvaluator
{
    /**
     * This is the caller's own array, written in place; the caller reads the chosen holds from it
     * after evaluate returns.
     */
    private boolean[] hold;
    private Card[] hand;
    /**
     * Set by evaluate before any test runs; every test that branches on it depends on that order.
     */
    private int wildCount;
    
    /**
     * Compares rank only, so wild cards count too; the wild-card straight path uses
     * countNaturalRank instead.
     */
    private boolean containsRank(int rank)
    {
        boolean found = false;
        
        for (int i = 0; i < 5; i++)
        {
            if (hand[i].rank == rank)
            {
                found = true;
                break;
            }
        }
        
        return found;
    }

    /**
     * Marks up to two non-wild cards. count carries over between the two loops, so an ace held
     * first leaves room for only one more card. Example: A, 9, K, 4 plus a wild holds the ace and
     * the king.
     */
    private void holdKickers()
    {
        int count = 0;
        
        for (int i = 0; i < 5; i++)
        {
            if (hand[i].rank == 1 && !isWild(hand[i]))
            {
                hold[i] = true;
                if (++count >= 2)
                    return;
            }
        }
        
        // then the highest other ranks until two kickers are held
        for (int rank = 13; rank > 1; rank--)
        {
            for (int i = 0; i < 5; i++)
            {
                if (hand[i].rank == rank && !isWild(hand[i]))
                {
                    hold[i] = true;
                    if (++count >= 2)
                        return;
                }
            }
        }
    }
    
    /**
     * Both arrays need at least five entries; only indexes 0 to 4 are read or cleared. Returns
     * whatever the subclass evaluate() returns.
     */
    public int evaluate(Card[] cards, boolean[] holdFlags)
    {
        hand = cards;
        hold = holdFlags;
        wildCount = 0;

        for (int i = 0; i < 5; i++)
        {
            hold[i] = false;
            if (isWild(hand[i]))
                wildCount++;
        }

        // Runs only after hold is cleared and wildCount is counted, because the subclass tests
        // read both.
        return evaluate();
    }

    abstract int evaluate();

    abstract boolean isWild(Card card);

    /**
     * Each of the five ranks must be present in the same suit as a card of its own; no wild card
     * stands in for a missing one.
     */
    protected boolean hasRoyalFlush()
    {
        for (int suit = 0; suit < 4; suit++)
        {
            if (hasCardOf(1, suit) && hasCardOf(10, suit) &&
                hasCardOf(11, suit) && hasCardOf(12, suit) &&
                hasCardOf(13, suit))
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * With no wilds, the hand is a straight if its ranks form A-10-J-Q-K, or if some card r of at
     * least 5 sees r-1 to r-4, which lets rank 1 end A-2-3-4-5. With wilds, it counts natural
     * cards in the same windows and succeeds when those plus wildCount fill the four slots beside
     * the anchor card.
     */
    protected boolean hasStraight()
    {
        int u1, u2, u3, u4;
        int r;

        if (wildCount == 0)
        {
            // check for a-10-j-q-k
            if (containsRank(1) && containsRank(10) && containsRank(11) &&
                containsRank(12) && containsRank(13))
            {
                return true;
            }
            
            // Five cards covering five distinct ranks r-4..r; any pair leaves one rank of the
            // window missing, so the test fails.
            for (int i = 0; i < 5; i++)
            {
                r = hand[i].rank;

                if (r >= 5 && containsRank(r - 1) && containsRank(r - 2) && containsRank(r - 3)
                        && containsRank(r - 4))
                {
                    return true;
                }
            }
        }
        else
        {
            // Two natural aces, or a natural duplicate inside a window below, rule out any
            // straight, hence the early returns.
            u1 = countNaturalRank(1);
            if (u1 > 1)
                return false;
            
            if (u1 == 1)
            {
                // check for a-10-j-q-k
                u1 = 0;
                
                for (r = 10; r <= 13; r++)
                {
                    u2 = countNaturalRank(r);
                    if (u2 > 1)
                        return false;
                        
                    if (u2 == 1)
                        u1++;
                }
                
                // The ace is the fifth card. Example: A, J, Q and two wilds gives 2 + 2 = 4.
                if (u1 + wildCount == 4)
                    return true;
            }
            
            // Only natural cards anchor a window, as its top rank.
            for (int i = 0; i < 5; i++)
            {
                if (!isWild(hand[i]))
                {
                    r = hand[i].rank;
                    
                    if (r >= 5)
                    {
                        u1 = countNaturalRank(r - 1);
                        u2 = countNaturalRank(r - 2);
                        u3 = countNaturalRank(r - 3);
                        u4 = countNaturalRank(r - 4);
                        
                        if (u1 > 1 || u2 > 1 || u3 > 1 || u4 > 1)
                            return false;
                        
                        u1 = u1 == 1 ? 1 : 0;
                        if (u2 == 1) u1++;
                        if (u3 == 1) u1++;
                        if (u4 == 1) u1++;
                        
                        // The sum reaches 4 only when the four slots below r are filled by
                        // distinct naturals or wilds; a card outside the window keeps it below 4.
                        // Example: 9, 7, 6 and two wilds with r = 9 gives 2 + 2 = 4.
                        if (u1 + wildCount == 4)
                            return true;
                    }
                }
            }                
        }
        
        return false;
    }

    /**
     * Handles zero or one wild only; with two or more wilds it returns false.
     */
    protected boolean hasFullHouse()
    {
        int t = -1;
        
        if (wildCount == 0)
        {
            // find the rank of a three of a kind, then a pair of another rank
            for (int j = 1; j <= 13; j++)
            {
                if (hasCount(3, j))
                {
                    t = j;
                    break;
                }
            }
            
            if (t != -1)
            {
                for (int j = 1; j <= 13; j++)
                {
                    if (j != t && hasCount(2, j))
                        return true;
                }
            }
        }
        else if (wildCount == 1)
        {
            // One wild needs two natural pairs of different ranks. Example: 7, 7, 9, 9 and a wild
            // stores 7, then returns true at 9.
            for (int j = 1; j <= 13; j++)
            {
                if (2 == countNaturalRank(j))
                {
                    if (t == -1)
                        t = j;
                    else
                        return true;
                }
            }
        }

        return false;
    }

    /**
     * With wilds, a suit wins when its cards plus the wilds total 5. Otherwise it falls through to
     * comparing every card's suit with card 0's.
     */
    protected boolean isFlush()
    {
        if (wildCount > 0)
        {
            int available = 0;
            
            for (int s = 0; s < 4; s++)
            {
                available = 0;
                
                for (int i = 0; i < 5; i++)
                {
                    if (hand[i].suit == s || isWild(hand[i]))
                        available++;
                }
                
                if (available == 5)
                    return true;
            }
        }
        
        return (hand[0].suit == hand[1].suit)
            && (hand[0].suit == hand[2].suit)
            && (hand[0].suit == hand[3].suit)
            && (hand[0].suit == hand[4].suit);
    }

    /**
     * With exactly two wilds, the wilds and up to two kickers are marked first, and those marks
     * stay even if no two pair is found. Pairs are sought among aces first, then 13 down to 2.
     * hasCount(2, r) also matches three or more of a rank. The first rank found is remembered, and
     * the second causes both ranks to be held.
     */
    protected boolean holdTwoPair()
    {
        if (wildCount == 2)
        {
            holdWilds();
            holdKickers();
        }

        int firstPair = hasCount(2, 1) ? 1 : -1;

        for (int i = 13; i > 1; i--)
        {
            if (hasCount(2, i))
            {
                if (firstPair != -1)
                {
                    holdRank(firstPair);
                    holdRank(i);
                    return true;
                }
                else
                    firstPair = i;
            }
        }

        return false;
    }

    /**
     * hasCount counts any card of rank 1, wild or not. With exactly one wild, a lone natural ace
     * plus the wild also counts as a pair.
     */
    protected boolean holdAcePair()
    {
        if (hasCount(2, 1))
        {
            holdRank(1);
            return true;
        }
        
        if (wildCount == 1 && 1 == countNaturalRank(1))
        {
            holdRank(1);
            holdWilds();
            return true;
        }

        return false;
    }
    
    /**
     * minRank is the lowest rank accepted; 11 means jacks or better. Aces are always accepted
     * through holdAcePair().
     */
    protected boolean holdHighPair(int minRank)
    {
        if (holdAcePair())
            return true;

        // Goes from 13 down to minRank, so the highest qualifying pair wins. A minRank above 13
        // leaves only aces.
        for (int i = 13; i >= minRank; i--)
        {
            if (hasCount(2, i))
            {
                holdRank(i);
                return true;
            }
            else if (wildCount == 1)
            {
                // With one wild and no pair at this rank, one natural card plus the wild makes the
                // pair. Example: minRank 11 and J, 4, 6, 8, wild holds the jack and the wild.
                if (1 == countNaturalRank(i))
                {
                    holdRank(i);
                    holdWilds();
                    return true;
                }
            }
        }

        return false;
    }

    protected void holdAll()
    {
        for (int i = 0; i < 5; i++)
            hold[i] = true;
    }

    /**
     * Returns as soon as count cards of the rank are seen, wild or not, so it means "at least
     * count".
     */
    protected boolean hasCount(int count, int rank)
    {
        int matches = 0;
        
        for (int i = 0; i < 5; i++)
        {
            if (hand[i].rank == rank)
            {
                matches++;
                if (matches == count)
                    return true;
            }
        }
        
        return false;
    }

    /**
     * Marks every card of the rank, including wild ones whose rank matches.
     */
    protected void holdRank(int rank)
    {
        for (int i = 0; i < 5; i++)
        {
            if (hand[i].rank == rank)
                hold[i] = true;
        }
    }
    
    protected void holdWilds()
    {
        for (int i = 0; i < 5; i++)
        {
            if (isWild(hand[i]))
                hold[i] = true;
        }
    }

    /**
     * Unlike hasCount, skips cards for which isWild is true, so wilds never add to a rank's count.
     */
    protected int countNaturalRank(int rank)
    {
        int cnt = 0;
        
        for (int i = 0; i < 5; i++)
        {
            if (rank == hand[i].rank && !isWild(hand[i]))
                ++cnt;
        }

        return cnt;
    }

    protected boolean hasCardOf(int rank, int suit)
    {
        for (int i = 0; i < 5; i++)
        {
            if (hand[i].rank == rank && hand[i].suit == suit)
                return true;
        }
        
        return false;
    }

    /**
     * Aces are tried before 13 down to 2, so the highest matching rank is held. With wilds, the
     * natural count plus wildCount must reach minCount. Example: minCount 3, a pair of 8s and one
     * wild gives 2 + 1 = 3, holding both 8s and the wild. If wildCount alone reaches minCount, the
     * ace branch succeeds even with no natural ace.
     */
    protected boolean holdOfAKind(int minCount)
    {
        if (wildCount == 0)
        {
            if (hasCount(minCount, 1))
            {
                holdRank(1);
                return true;
            }
    
            for (int i = 13; i > 1; i--)
            {
                if (hasCount(minCount, i))
                {
                    holdRank(i);
                    return true;
                }
            }
        }
        else
        {
            if (countNaturalRank(1) + wildCount >= minCount)
            {
                holdRank(1);
                holdWilds();
                return true;
            }
            
            for (int i = 13; i > 1; i--)
            {
                if (countNaturalRank(i) + wildCount >= minCount)
                {
                    holdRank(i);
                    holdWilds();
                    return true;
                }
            }
        }

        return false;
    }
    
    protected boolean holdThreeOfAKind()
    {
        return holdOfAKind(3);
    }

    protected boolean holdFourOfAKind()
    {
        return holdOfAKind(4);
    }
    
    /**
     * Needs exactly four natural cards, so wilds never complete it.
     */
    protected boolean holdIfFour(int rank)
    {
        if (countNaturalRank(rank) == 4)
        {
            holdRank(rank);
            return true;
        }
        
        return false;
    }
}
