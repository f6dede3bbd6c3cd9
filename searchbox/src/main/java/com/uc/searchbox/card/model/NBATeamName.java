/*
 * Maps the integer team codes 1 to 30 to enum constants that each hold an Android string resource
 * id for the team's display name. The constructor chooses the string by code as the constants are
 * built. getName turns a code back into its constant, and resourceId() exposes the string id for a
 * Resources or TextView lookup. Its constants and codes line up one for one with the logo enum
 * beside it, so a single code from card data yields both a team's name and its logo.
 */
package com.uc.searchbox.card.model;

import com.uc.searchbox.R;

public enum NBATeamName {
    /**
     * Declared in code order, so value is always ordinal() + 1. For example, MIAMI_HEAT is the
     * fourteenth constant, with ordinal 13 and code 14. The two switches below key on these codes
     * and must stay in step with them.
     */
    ATLANTA_HAWKS(1),
    BOSTON_CELTICS(2),
    NEW_ORLEANS_PELICANS(3),
    CHICAGO_BULLS(4),
    CLEVELAND_CAVALIERS(5),
    DALLAS_MAVERICKS(6),
    DENVER_NUGGETS(7),
    DETROIT_PISTONS(8),
    GOLDEN_STATE_WARRIORS(9),
    HOUSTON_ROCKETS(10),
    INDIANA_PACERS(11),
    LOS_ANGELES_CLIPPERS(12),
    LOS_ANGELES_LAKERS(13),
    MIAMI_HEAT(14),
    MILWAUKEE_BUCKS(15),
    MINNESOTA_TIMBERWOLVES(16),
    BROOKLYN_NETS(17),
    NEW_YORK_KNICKS(18),
    ORLANDO_MAGIC(19),
    PHILADELPHIA_76ERS(20),
    PHOENIX_SUNS(21),
    PORTLAND_TRAIL_BLAZERS(22),
    SACRAMENTO_KINGS(23),
    SAN_ANTONIO_SPURS(24),
    OKLAHOMA_CITY_THUNDER(25),
    UTAH_JAZZ(26),
    WASHINGTON_WIZARDS(27),
    TORONTO_RAPTORS(28),
    MEMPHIS_GRIZZLIES(29),
    CHARLOTTE_HORNETS(30);
    /**
     * Team code given at construction and returned by getValue.
     */
    private int value;
    /**
     * String resource id chosen from the code. Unlike the logo enum, it is read through
     * resourceId() rather than a get-prefixed getter.
     */
    private int resourceId;
    
    /**
     * Runs once per constant during enum initialisation. The switch keys on the numeric code, so a
     * constant declared with a mismatched code would carry another team's name.
     */
    NBATeamName(int value){
        this.value = value;
        switch (value) {
            case 1:
                // Code 1 maps to the first team's name string, and cases 2 to 30 repeat the same
                // pattern with one distinct string each.
                this.resourceId = R.string.card_nbateam_atlanta_hawks;
                break;
            case 2:
                this.resourceId = R.string.card_nbateam_boston_celtics;
                break;
            case 3:
                this.resourceId = R.string.card_nbateam_new_orleans_pelicans;
                break;
            case 4:
                this.resourceId = R.string.card_nbateam_chicago_bulls;
                break;
            case 5:
                this.resourceId = R.string.card_nbateam_cleveland_cavaliers;
                break;
            case 6:
                this.resourceId = R.string.card_nbateam_dallas_mavericks;
                break;
            case 7:
                this.resourceId = R.string.card_nbateam_denver_nuggets;
                break;
            case 8:
                this.resourceId = R.string.card_nbateam_detroit_pistons;
                break;
            case 9:
                this.resourceId =R.string.card_nbateam_golden_state_warriors;
                break;
            case 10:
                this.resourceId = R.string.card_nbateam_houston_rockets;
                break;
            case 11:
                this.resourceId = R.string.card_nbateam_indiana_pacers;
                break;
            case 12:
                this.resourceId = R.string.card_nbateam_los_angeles_clippers;
                break;
            case 13:
                this.resourceId = R.string.card_nbateam_los_angeles_lakers;
                break;
            case 14:
                this.resourceId = R.string.card_nbateam_miami_heat;
                break;
            case 15:
                this.resourceId = R.string.card_nbateam_milwaukee_bucks;
                break;
            case 16:
                this.resourceId = R.string.card_nbateam_minnesota_timberwolves;
                break;
            case 17:
                this.resourceId = R.string.card_nbateam_brooklyn_nets;
                break;
            case 18:
                this.resourceId = R.string.card_nbateam_new_york_knicks;
                break;
            case 19:
                this.resourceId = R.string.card_nbateam_orlando_magic;
                break;
            case 20:
                this.resourceId = R.string.card_nbateam_philadelphia_76ers;
                break;
            case 21:
                this.resourceId = R.string.card_nbateam_phoenix_suns;
                break;
            case 22:
                this.resourceId = R.string.card_nbateam_portland_trail_blazers;
                break;
            case 23:
                this.resourceId = R.string.card_nbateam_sacramento_kings;
                break;
            case 24:
                this.resourceId = R.string.card_nbateam_san_antonio_spurs;
                break;
            case 25:
                this.resourceId = R.string.card_nbateam_oklahoma_city_thunder;
                break;
            case 26:
                this.resourceId = R.string.card_nbateam_utah_jazz;
                break;
            case 27:
                this.resourceId = R.string.card_nbateam_washington_wizards;
                break;
            case 28:
                this.resourceId = R.string.card_nbateam_toronto_raptors;
                break;
            case 29:
                this.resourceId = R.string.card_nbateam_memphis_grizzlies;
                break;
            case 30:
                this.resourceId = R.string.card_nbateam_charlotte_hornets;
                break;
            // Only a code outside 1 to 30 reaches this branch, and it leaves resourceId at the int
            // default of 0.
            default:
                break;
           
        }
    }
    
    /**
     * Returns the construction code, so getName(x.getValue()) returns x for each of the thirty
     * constants.
     */
    public int getValue() {
        return value;
    }
    
    /**
     * Returns the string id to pass to getString or setText; the caller resolves it against its
     * own Context.
     */
    public int resourceId() {
        return resourceId;
    }
    
    /**
     * Resolves a code from card data with one case per code; for example, getName(25) returns
     * OKLAHOMA_CITY_THUNDER. Codes outside 1 to 30, such as 0, -1 or 31, match nothing and the
     * method returns null, so callers must check the result before calling resourceId().
     */
    public static NBATeamName getName(int value){
        NBATeamName logo = null;
        // Uses the same codes in the same order as getlogo, so getName(n) and getlogo(n) name the
        // same team for every n from 1 to 30.
        switch (value) {
            case 1:
                logo = ATLANTA_HAWKS;
                break;
            case 2:
                logo = BOSTON_CELTICS;
                break;
            case 3:
                logo = NEW_ORLEANS_PELICANS;
                break;
            case 4:
                logo = CHICAGO_BULLS;
                break;
            case 5:
                logo = CLEVELAND_CAVALIERS;
                break;
            case 6:
                logo = DALLAS_MAVERICKS;
                break;
            case 7:
                logo = DENVER_NUGGETS;
                break;
            case 8:
                logo = DETROIT_PISTONS;
                break;
            case 9:
                logo =GOLDEN_STATE_WARRIORS;
                break;
            case 10:
                logo = HOUSTON_ROCKETS;
                break;
            case 11:
                logo = INDIANA_PACERS;
                break;
            case 12:
                logo = LOS_ANGELES_CLIPPERS;
                break;
            case 13:
                logo = LOS_ANGELES_LAKERS;
                break;
            case 14:
                logo = MIAMI_HEAT;
                break;
            case 15:
                logo = MILWAUKEE_BUCKS;
                break;
            case 16:
                logo = MINNESOTA_TIMBERWOLVES;
                break;
            case 17:
                logo = BROOKLYN_NETS;
                break;
            case 18:
                logo = NEW_YORK_KNICKS;
                break;
            case 19:
                logo = ORLANDO_MAGIC;
                break;
            case 20:
                logo = PHILADELPHIA_76ERS;
                break;
            case 21:
                logo = PHOENIX_SUNS;
                break;
            case 22:
                logo = PORTLAND_TRAIL_BLAZERS;
                break;
            case 23:
                logo = SACRAMENTO_KINGS;
                break;
            case 24:
                logo = SAN_ANTONIO_SPURS;
                break;
            case 25:
                logo = OKLAHOMA_CITY_THUNDER;
                break;
            case 26:
                logo = UTAH_JAZZ;
                break;
            case 27:
                logo = WASHINGTON_WIZARDS;
                break;
            case 28:
                logo = TORONTO_RAPTORS;
                break;
            case 29:
                logo =  MEMPHIS_GRIZZLIES;
                break;
            case 30:
                logo = CHARLOTTE_HORNETS;
                break;
            // Unmatched codes leave the result null rather than falling back to a default
            // constant, unlike the background enum's getBg.
            default:
                break;
        }
     // Either the constant whose value equals the argument, or null.
     return logo;   
    }

}
