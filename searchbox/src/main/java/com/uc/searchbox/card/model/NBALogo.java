/*
 * Maps the integer team codes 1 to 30 to enum constants, each holding an Android drawable id for
 * that team's logo. The constructor picks the drawable by code when the constants are created.
 * getlogo goes the other way, from a code to its constant, and the getters expose both. The codes
 * and their order match those of the team name enum beside it, so one code looks up a logo and a
 * name for the same team.
 */
package com.uc.searchbox.card.model;

import com.uc.searchbox.R;

public enum NBALogo {
    /**
     * Codes run from 1 to 30 in declaration order, so each constant's value equals ordinal() + 1.
     * For example, ATLANTA_HAWKS is ordinal 0 and code 1, and CHARLOTTE_HORNETS is ordinal 29 and
     * code 30. Adding or moving a constant means updating both switches below.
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
     * Team code this constant was created with, returned by getValue.
     */
    private int value;
    /**
     * Drawable resource id chosen from the code in the constructor.
     */
    private int resourceId;
    
    /**
     * Runs once per constant when the enum class initialises. The switch on the code, not the
     * constant name, decides which drawable it gets, so a constant declared with the wrong code
     * would show another team's logo.
     */
    NBALogo(int value){
        this.value = value;
        switch (value) {
            case 1:
                // Code 1 gets the first logo drawable, and each later case follows the same
                // pattern of one code to one drawable through code 30.
                this.resourceId = R.drawable.logo_laoying;
                break;
            case 2:
                this.resourceId = R.drawable.logo_kaierteren;
                break;
            case 3:
                this.resourceId = R.drawable.logo_tihu;
                break;
            case 4:
                this.resourceId = R.drawable.logo_gongniu;
                break;
            case 5:
                this.resourceId = R.drawable.logo_qishi;
                break;
            case 6:
                this.resourceId = R.drawable.logo_xiaoniu;
                break;
            case 7:
                this.resourceId = R.drawable.logo_juejin;
                break;
            case 8:
                this.resourceId = R.drawable.logo_huosai;
                break;
            case 9:
                this.resourceId =R.drawable.logo_yongshi;
                break;
            case 10:
                this.resourceId = R.drawable.logo_huojian;
                break;
            case 11:
                this.resourceId = R.drawable.logo_buxingzhe;
                break;
            case 12:
                this.resourceId = R.drawable.logo_kuaichuan;
                break;
            case 13:
                this.resourceId = R.drawable.logo_huren;
                break;
            case 14:
                this.resourceId = R.drawable.logo_rehuo;
                break;
            case 15:
                this.resourceId = R.drawable.logo_xionglu;
                break;
            case 16:
                this.resourceId = R.drawable.logo_senlinlang;
                break;
            case 17:
                this.resourceId = R.drawable.logo_lanwang;
                break;
            case 18:
                this.resourceId = R.drawable.logo_nikesi;
                break;
            case 19:
                this.resourceId = R.drawable.logo_moshu;
                break;
            case 20:
                this.resourceId = R.drawable.logo_76ren;
                break;
            case 21:
                this.resourceId = R.drawable.logo_taiyang;
                break;
            case 22:
                this.resourceId = R.drawable.logo_kaituozhe;
                break;
            case 23:
                this.resourceId = R.drawable.logo_guowang;
                break;
            case 24:
                this.resourceId = R.drawable.logo_maci;
                break;
            case 25:
                this.resourceId = R.drawable.logo_leiting;
                break;
            case 26:
                this.resourceId = R.drawable.logo_jueshi;
                break;
            case 27:
                this.resourceId = R.drawable.logo_qicai;
                break;
            case 28:
                this.resourceId = R.drawable.logo_menglong;
                break;
            case 29:
                this.resourceId = R.drawable.logo_huixiong;
                break;
            case 30:
                this.resourceId = R.drawable.logo_huangfeng;
                break;
            // Only codes outside 1 to 30 land here, and they leave resourceId at the int default
            // of 0.
            default:
                break;
        }
    }
    
    /**
     * Returns the code, so getlogo(x.getValue()) gives back x for every constant.
     */
    public int getValue() {
        return value;
    }
    
    /**
     * Drawable id set in the constructor, ready to pass to an ImageView or a Resources lookup.
     */
    public int getResourceId() {
        return resourceId;
    }
    
    /**
     * Turns a code from card data into its constant, with one switch case per code. Any code
     * outside 1 to 30, such as 0 or 31, leaves logo at null and returns null, so callers must
     * check the result before calling getResourceId on it.
     */
    public static NBALogo getlogo(int value){
        NBALogo logo = null;
        // For example, getlogo(13) matches case 13 and returns LOS_ANGELES_LAKERS, whose
        // getValue() is 13 again.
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
            // Unknown codes fall through here with logo still null.
            default:
                break;
        }
     // Returns the constant whose value equals the argument, or null.
     return logo;   
    }
}
