/*
 * Maps an integer background code to one of eight constants. Each constant holds an Android
 * drawable resource id that the constructor chooses once. getBg turns a code into its constant,
 * and getResourceId then gives the drawable, so a card background can be picked from a number.
 */
package com.uc.searchbox.card.model;

import com.uc.searchbox.R;

public enum NBABg {
    GREEN(1),
    WHITE(2),
    RED(3),
    YELLOW(4),
    CYAN(5),
    BLUE(6),
    PURPLE(7),
    DEFAULT(-1)
    ;
    private int value;
    private int resourceId;
    
    NBABg(int value){
        this.value = value;
        // Codes 1 to 7 each get their own drawable. DEFAULT's -1, and any other code, falls to the
        // default drawable.
        switch (value) {
            case 1:
                this.resourceId = R.drawable.bgpic_green;
                break;
            case 2:
                this.resourceId = R.drawable.bgpic_white;
                break;
            case 3:
                this.resourceId = R.drawable.bgpic_red;
                break;
            case 4:
                this.resourceId = R.drawable.bgpic_yellow;
                break;
            case 5:
                this.resourceId = R.drawable.bgpic_cyan;
                break;
            case 6:
                this.resourceId = R.drawable.bgpic_blue;
                break;
            case 7:
                this.resourceId = R.drawable.bgpic_purple;
                break;
            default:
                this.resourceId = R.drawable.bgpic_default;
                break;
        }
    }
    
    public int getResourceId() {
        return resourceId;
    }
    
    /**
     * Never returns null. Any code other than 1 to 7, such as 0, -1 or 8, yields DEFAULT, so
     * getBg(8).getResourceId() gives the default drawable.
     */
    public static NBABg getBg(int value){
        NBABg logo = null;
        switch (value) {
            case 1:
                logo = GREEN;
                break;
            case 2:
                logo = WHITE;
                break;
            case 3:
                logo = RED;
                break;
            case 4:
                logo = YELLOW;
                break;
            case 5:
                logo = CYAN;
                break;
            case 6:
                logo = BLUE;
                break;
            case 7:
                logo = PURPLE;
                break;
            default:
                logo = DEFAULT;
                break;
        }
     return logo;   
    }

}
