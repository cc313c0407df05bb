/*
 * Turns an integer hand code into a display label for the hand. Codes -1 through 20 each have
 * their own text, and any other value gets the "NA" default. The codes are not listed in order of
 * hand strength: 14 "Jacks or Better" comes after 8 "Royal Flush". So comparing two codes says
 * nothing about which hand ranks higher, and the codes serve only as lookup keys.
 */
package com.weldavel.pickapairvideopokerfree;

public final class HandNames
{
    public final static String getHandName(int h)
    {
        // This default is what comes back for any code that no case matches, such as 21 or -2.
        String text = "NA";

        switch (h)
        {
            case -1:
                text = "No Hand";
                break;
            case 0:
                text = "Nines or Better";
                break;
            case 1:
                text = "Two Pairs";
                break;
            case 2:
                text = "Three of a Kind";
                break;
            case 3:
                text = "Straight";
                break;
            case 4:
                text = "Flush";
                break;
            case 5:
                text = "Full House";
                break;
            case 6:
                text = "Four of a Kind";
                break;
            case 7:
                text = "Straight Flush";
                break;
            case 8:
                text = "Royal Flush";
                break;
            case 9:
                text = "4 Aces with 2/3/4";
                break;
            case 10:
                text = "4 2/3/4 with A/2/3/4";
                break;
            case 11:
                text = "Four Aces";
                break;
            case 12:
                text = "Four 2,3 or 4's";
                break;
            case 13:
                text = "Four 5's through K's";
                break;
            case 14:
                text = "Jacks or Better";
                break;
            case 15:
                text = "Pair or 9's or 10's";
                break;
             case 16:
                  text = "Four Deuces plus Ace";
                  break;
             case 17:
                    text = "Four Deuces";
                    break;
             case 18:
                      text = "Wild Royal Flush";
                      break;
             case 19:
                         text = "Five of a Kind";
                         break;
             case 20:
                             text = "Pair of Aces";
                             break;
        }
        
        return text;
    }
}
