/*
 * Holds named int constants in one final class with only static fields. Fields given a literal
 * where declared are compile-time constants that javac copies into every class that reads them, so
 * a changed value needs those readers rebuilt. The thirteen blank finals are set in the static
 * block at class initialization, so they are read from this class at run time.
 */
package com.uc.searchbox.resources2;

public final class AnimResources {

    public static final int anim_hold = 2130968578;

    public static final int anim_slide_bottom_in = 2130968582;

    public static final int anim_slide_bottom_out = 2130968583;

    public static final int anim_slide_top_in = 2130968584;

    public static final int anim_slide_top_out = 2130968585;

    public static final int anticipate_slide_footer_down = 2130968586;

    public static final int anticipate_slide_header_up = 2130968587;

    /**
     * Blank final, so it is not a constant expression: unlike the literal fields around it, it
     * cannot be a switch case label or an annotation value.
     */
    public static final int app_slide_hold;

    public static final int app_slide_left_in = 2130968589;

    public static final int app_slide_left_out = 2130968590;

    public static final int app_slide_right_in;

    public static final int app_slide_right_out;

    public static final int bottom_popup_enter = 2130968593;

    public static final int bottom_popup_exit = 2130968594;

    public static final int camera_focusview_show;

    public static final int overshoot_slide_footer_up = 2130968598;

    public static final int overshoot_slide_header_down = 2130968599;

    public static final int popup_enter = 2130968604;

    public static final int popup_exit = 2130968605;

    public static final int cyrano_loading_anim;

    /**
     * All eight tab_ fields are blank finals and get their values only in the static block below.
     */
    public static final int tab_selected_dark_ic_1;

    public static final int tab_selected_dark_ic_2;

    public static final int tab_selected_dark_ic_3;

    public static final int tab_selected_light_ic_1;

    public static final int tab_selected_light_ic_2;

    public static final int tab_selected_light_ic_3;

    public static final int tab_unselected_dark_ic;

    public static final int tab_unselected_light_ic;

    public static final int timepicker_anim_enter_bottom = 2130968619;

    public static final int timepicker_anim_exit_bottom = 2130968620;

    static {
        // Each blank final above must be assigned exactly once in this block; dropping or
        // repeating an assignment fails to compile.
        app_slide_hold = 2130968588;
        app_slide_right_in = 2130968591;
        app_slide_right_out = 2130968592;
        camera_focusview_show = 2130968595;
        cyrano_loading_anim = 2130968610;
        tab_selected_dark_ic_1 = 2130968611;
        tab_selected_dark_ic_2 = 2130968612;
        tab_selected_dark_ic_3 = 2130968613;
        tab_selected_light_ic_1 = 2130968614;
        tab_selected_light_ic_2 = 2130968615;
        tab_selected_light_ic_3 = 2130968616;
        tab_unselected_dark_ic = 2130968617;
        tab_unselected_light_ic = 2130968618;
    }
}
