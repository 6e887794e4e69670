/*
 * Holds a flat table of named int ids as public static final fields, each a distinct value,
 * ascending in name order with gaps. Callers read these fields and hold no state from this class.
 * Most fields are initialized inline with literals. A smaller set is declared blank and assigned
 * once in the static initializer at the bottom. That split decides whether a value is copied into
 * callers at compile time or read from this class at run time, and it is the main thing to keep in
 * mind when adding or renumbering an entry.
 */
package app.res.drawable;

/**
 * Only static fields are declared, so nothing here depends on an instance. Final stops
 * subclassing, and every id is reached as DrawableIds.name. No constructor is declared, so the
 * implicit public one still lets the class be instantiated, but an instance carries no data of its
 * own.
 */
public final class DrawableIds {

    /**
     * An inline literal makes this field a compile-time constant. javac copies the value into
     * every class that references it. If this number changes, those classes keep the old value
     * until they are recompiled. From here the values rise by exactly one per line, 2131230727,
     * 2131230728 and so on, up to avd_show_password at 2131230814.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;
    public static final int abc_action_bar_item_background_material = 2131230728;
    public static final int abc_btn_borderless_material = 2131230729;
    public static final int abc_btn_check_material = 2131230730;
    public static final int abc_btn_check_material_anim = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
    public static final int abc_btn_colored_material = 2131230734;
    public static final int abc_btn_default_mtrl_shape = 2131230735;
    public static final int abc_btn_radio_material = 2131230736;
    public static final int abc_btn_radio_material_anim = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
    /**
     * The two switch entries are one apart, 2131230740 and 2131230741, like their neighbours. The
     * digits at the end of a name do not add to the id; only the declaration position decides it.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
    public static final int abc_cab_background_internal_bg = 2131230742;
    public static final int abc_cab_background_top_material = 2131230743;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;
    public static final int abc_control_background_material = 2131230745;
    public static final int abc_dialog_material_background = 2131230746;
    public static final int abc_edit_text_material = 2131230747;
    public static final int abc_ic_ab_back_material = 2131230748;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_material = 2131230769;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    /**
     * Still in the unbroken run: abc_text_cursor_material is 2131230800 and each following line
     * adds one, giving 2131230812 here.
     */
    public static final int abc_vector_test = 2131230812;
    public static final int avd_hide_password = 2131230813;
    public static final int avd_show_password = 2131230814;
    /**
     * The run breaks here. avd_show_password ends at 2131230814 and this field jumps to
     * 2131230818, so 2131230815 through 2131230817 belong to no field in this class.
     */
    public static final int background_fill = 2131230818;
    /**
     * Declared without a value, so Java requires exactly one assignment in the static block, or
     * compilation fails. It receives 2131230819, which falls between background_fill (2131230818)
     * and black_drawable. Because it is not a constant, callers read it from this class at run
     * time.
     */
    public static final int bg;
    /**
     * A blank final like bg, assigned 2131230821 in the static block. 2131230820 sits between bg
     * and this field and is not used by any field here.
     */
    public static final int black_drawable;
    /**
     * Back to an inline constant. 2131230822 directly follows the black_drawable value assigned in
     * the static block, so the inline and static-block values together form one ordered sequence.
     */
    public static final int blue_drawable = 2131230822;
    public static final int bottom_bar = 2131230823;
    /**
     * The four brush_size fields run 2131230824 to 2131230827. The next inline value, 2131230829,
     * skips 2131230828.
     */
    public static final int brush_size1_button = 2131230824;
    public static final int brush_size2_button = 2131230825;
    public static final int brush_size3_button = 2131230826;
    public static final int brush_size4_button = 2131230827;
    public static final int btn_checkbox_checked_mtrl = 2131230829;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230830;
    public static final int btn_checkbox_unchecked_mtrl = 2131230831;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230832;
    public static final int btn_radio_off_mtrl = 2131230833;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230834;
    public static final int btn_radio_on_mtrl = 2131230835;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230836;
    /**
     * A blank final, assigned 2131230840 in the static block. That places it after
     * btn_radio_on_to_off_mtrl_animation (2131230836) and before
     * design_bottom_navigation_item_background (2131230847).
     */
    public static final int color_select;
    public static final int design_bottom_navigation_item_background = 2131230847;
    public static final int design_fab_background = 2131230848;
    public static final int design_ic_visibility = 2131230849;
    public static final int design_ic_visibility_off = 2131230850;
    public static final int design_password_eye = 2131230851;
    public static final int design_snackbar_background = 2131230852;
    /**
     * erase_background starts at 2131230854 after design_snackbar_background at 2131230852. The
     * erase_tool pairs then alternate a plain name and a _d name, one apart each, up to
     * 2131230862.
     */
    public static final int erase_background = 2131230854;
    public static final int erase_tool1 = 2131230855;
    public static final int erase_tool1_d = 2131230856;
    public static final int erase_tool2 = 2131230857;
    public static final int erase_tool2_d = 2131230858;
    public static final int erase_tool3 = 2131230859;
    public static final int erase_tool3_d = 2131230860;
    public static final int erase_tool4 = 2131230861;
    public static final int erase_tool4_d = 2131230862;
    public static final int eraser = 2131230863;
    public static final int eraser_sub_button = 2131230864;
    /**
     * The name is kept as it stands. Its value, 2131230866, lies between eraser_sub_button
     * (2131230864) and green_drawable (2131230867).
     */
    public static final int got_s = 2131230866;
    public static final int green_drawable = 2131230867;
    public static final int ic_baseline_check_24 = 2131230871;
    /**
     * Assigned 2131230872 in the static block, filling the slot between ic_baseline_check_24
     * (2131230871) and ic_calendar_black_24dp (2131230873).
     */
    public static final int ic_brush;
    public static final int ic_calendar_black_24dp = 2131230873;
    public static final int ic_camera = 2131230874;
    public static final int ic_clear_black_24dp = 2131230876;
    public static final int ic_close = 2131230877;
    public static final int ic_edit_black_24dp = 2131230881;
    /**
     * Assigned 2131230882 in the static block, right after ic_edit_black_24dp (2131230881).
     */
    public static final int ic_eraser;
    public static final int ic_gallery = 2131230885;
    /**
     * Assigned 2131230888 in the static block, just before ic_keyboard_arrow_left_black_24dp at
     * 2131230889.
     */
    public static final int ic_insert_emoticon;
    public static final int ic_keyboard_arrow_left_black_24dp = 2131230889;
    public static final int ic_keyboard_arrow_right_black_24dp = 2131230890;
    public static final int ic_launcher_background = 2131230892;
    public static final int ic_launcher_foreground = 2131230893;
    public static final int ic_menu_arrow_down_black_24dp = 2131230894;
    public static final int ic_menu_arrow_up_black_24dp = 2131230895;
    public static final int ic_mtrl_checked_circle = 2131230897;
    public static final int ic_mtrl_chip_checked_black = 2131230898;
    public static final int ic_mtrl_chip_checked_circle = 2131230899;
    public static final int ic_mtrl_chip_close_circle = 2131230900;
    public static final int ic_photo_filter = 2131230902;
    public static final int ic_redo = 2131230904;
    public static final int ic_remove = 2131230905;
    public static final int ic_save = 2131230906;
    public static final int ic_share = 2131230908;
    /**
     * ic_sticker (2131230911) and ic_text (2131230912) are both assigned in the static block. They
     * sit between ic_share at 2131230908 and ic_undo at 2131230913, which leaves 2131230909 and
     * 2131230910 unused here.
     */
    public static final int ic_sticker;
    public static final int ic_text;
    public static final int ic_undo = 2131230913;
    public static final int icon_back_sec = 2131230914;
    public static final int icon_redo = 2131230915;
    public static final int icon_undo = 2131230916;
    public static final int magic_remove_button = 2131230918;
    public static final int magic_restore_button = 2131230919;
    public static final int mirror = 2131230921;
    public static final int move = 2131230922;
    public static final int mtrl_dialog_background = 2131230923;
    public static final int mtrl_dropdown_arrow = 2131230924;
    public static final int mtrl_ic_arrow_drop_down = 2131230925;
    public static final int mtrl_ic_arrow_drop_up = 2131230926;
    public static final int mtrl_ic_cancel = 2131230927;
    public static final int mtrl_ic_error = 2131230928;
    public static final int mtrl_popupmenu_background = 2131230929;
    public static final int mtrl_popupmenu_background_dark = 2131230930;
    public static final int mtrl_tabs_default_indicator = 2131230931;
    public static final int navigation_empty_icon = 2131230932;
    public static final int notification_action_background = 2131230933;
    public static final int notification_bg = 2131230934;
    public static final int notification_bg_low = 2131230935;
    public static final int notification_bg_low_normal = 2131230936;
    public static final int notification_bg_low_pressed = 2131230937;
    public static final int notification_bg_normal = 2131230938;
    public static final int notification_bg_normal_pressed = 2131230939;
    public static final int notification_icon_background = 2131230940;
    public static final int notification_template_icon_bg = 2131230941;
    public static final int notification_template_icon_low_bg = 2131230942;
    public static final int notification_tile_bg = 2131230943;
    public static final int notify_panel_notification_icon_bg = 2131230944;
    public static final int photo_crop_handler = 2131230945;
    public static final int photo_crop_handler_rotate = 2131230946;
    public static final int progress = 2131230947;
    public static final int progress_fill = 2131230948;
    public static final int real_erase_d = 2131230950;
    public static final int real_erase_n = 2131230951;
    public static final int red_drawable = 2131230952;
    public static final int remove_d = 2131230953;
    public static final int remove_n = 2131230954;
    public static final int restore_d = 2131230955;
    public static final int restore_n = 2131230956;
    public static final int rounded_border_text_view = 2131230957;
    public static final int rounded_border_tv = 2131230958;
    /**
     * Ids for the sticker fields follow string order of the names, not numeric order. For example,
     * sticker1 is 2131230962, sticker10 is 2131230963, and sticker2 is 2131230973. So an id cannot
     * be found by adding a number to sticker1. Always reference the named field.
     */
    public static final int sticker1;
    public static final int sticker10;
    public static final int sticker11;
    public static final int sticker12;
    public static final int sticker13;
    public static final int sticker14;
    public static final int sticker15;
    public static final int sticker16;
    public static final int sticker17;
    public static final int sticker18;
    public static final int sticker19;
    /**
     * Eleven places after sticker1, because sticker10 through sticker19 sort between them as
     * strings. All 91 sticker fields are blank finals assigned in the static block.
     */
    public static final int sticker2;
    public static final int sticker20;
    public static final int sticker21;
    public static final int sticker22;
    public static final int sticker23;
    public static final int sticker24;
    public static final int sticker25;
    public static final int sticker26;
    public static final int sticker27;
    public static final int sticker28;
    public static final int sticker29;
    public static final int sticker3;
    public static final int sticker30;
    public static final int sticker31;
    public static final int sticker32;
    public static final int sticker33;
    public static final int sticker34;
    public static final int sticker35;
    public static final int sticker36;
    public static final int sticker37;
    public static final int sticker38;
    public static final int sticker39;
    public static final int sticker4;
    public static final int sticker40;
    public static final int sticker41;
    public static final int sticker42;
    public static final int sticker43;
    public static final int sticker44;
    public static final int sticker45;
    public static final int sticker46;
    public static final int sticker47;
    public static final int sticker48;
    public static final int sticker49;
    /**
     * sticker5 follows sticker49 in string order. It is assigned 2131231006, one above sticker49's
     * 2131231005.
     */
    public static final int sticker5;
    public static final int sticker50;
    public static final int sticker51;
    public static final int sticker52;
    public static final int sticker53;
    public static final int sticker54;
    public static final int sticker55;
    public static final int sticker56;
    public static final int sticker57;
    public static final int sticker58;
    public static final int sticker59;
    public static final int sticker6;
    public static final int sticker60;
    public static final int sticker61;
    public static final int sticker62;
    public static final int sticker63;
    public static final int sticker64;
    public static final int sticker65;
    public static final int sticker66;
    public static final int sticker67;
    public static final int sticker68;
    public static final int sticker69;
    public static final int sticker7;
    public static final int sticker70;
    public static final int sticker71;
    public static final int sticker72;
    public static final int sticker73;
    public static final int sticker74;
    public static final int sticker75;
    public static final int sticker76;
    public static final int sticker77;
    public static final int sticker78;
    public static final int sticker79;
    public static final int sticker8;
    public static final int sticker80;
    public static final int sticker81;
    public static final int sticker82;
    public static final int sticker83;
    public static final int sticker84;
    public static final int sticker85;
    public static final int sticker86;
    public static final int sticker87;
    public static final int sticker88;
    public static final int sticker89;
    /**
     * The last three sticker fields, sticker9, sticker90 and sticker91, are assigned 2131231050,
     * 2131231051 and 2131231052. That closes a run of 91 consecutive values starting at
     * 2131230962.
     */
    public static final int sticker9;
    public static final int sticker90;
    public static final int sticker91;
    /**
     * Inline values resume at 2131231062. That leaves 2131231053 through 2131231061 between the
     * last sticker id and this field without a field here.
     */
    public static final int test_custom_background = 2131231062;
    public static final int thumb = 2131231063;
    public static final int titlebar = 2131231065;
    public static final int tooltip_frame_dark = 2131231066;
    public static final int tooltip_frame_light = 2131231067;
    /**
     * Assigned 2131231068 in the static block, one after tooltip_frame_light (2131231067). Like
     * every blank final here, it cannot be used as a switch case label, because a case label needs
     * a constant expression.
     */
    public static final int transparent_drawable;
    /**
     * The inline value jumps from 2131231068 to 2131231088. Any id in between is not named by this
     * class.
     */
    public static final int unerase_d = 2131231088;
    public static final int unerase_n = 2131231089;
    public static final int uneraser_sub_button = 2131231090;
    /**
     * Assigned 2131231091 in the static block, between uneraser_sub_button (2131231090) and wizard
     * (2131231092).
     */
    public static final int white_drawable;
    /**
     * The largest value in the table. New entries placed after it in name order would continue
     * above 2131231092.
     */
    public static final int wizard = 2131231092;

    // Assigned here rather than inline, so these ids are not compile-time constants.
    static {
        // Runs once, when the class is initialized. Reading an inline constant field does not
        // trigger initialization, because the value is already copied into the caller. The first
        // read of one of these blank finals does trigger it. Each statement assigns a different
        // field and none reads another, so their order here does not affect the results. Removing
        // one assignment, or assigning a field twice, is a compile error.
        bg = 2131230819;
        black_drawable = 2131230821;
        color_select = 2131230840;
        // Each id assigned in this block fits into a gap in the inline sequence above it. Changing
        // a value here must not collide with an inline value, or two names would share one id.
        ic_brush = 2131230872;
        ic_eraser = 2131230882;
        ic_insert_emoticon = 2131230888;
        ic_sticker = 2131230911;
        ic_text = 2131230912;
        // The sticker assignments step by exactly one per line, in the same string order as their
        // declarations. Inserting a new sticker name means renumbering every sticker that sorts
        // after it.
        sticker1 = 2131230962;
        sticker10 = 2131230963;
        sticker11 = 2131230964;
        sticker12 = 2131230965;
        sticker13 = 2131230966;
        sticker14 = 2131230967;
        sticker15 = 2131230968;
        sticker16 = 2131230969;
        sticker17 = 2131230970;
        sticker18 = 2131230971;
        sticker19 = 2131230972;
        sticker2 = 2131230973;
        sticker20 = 2131230974;
        sticker21 = 2131230975;
        sticker22 = 2131230976;
        sticker23 = 2131230977;
        sticker24 = 2131230978;
        sticker25 = 2131230979;
        sticker26 = 2131230980;
        sticker27 = 2131230981;
        sticker28 = 2131230982;
        sticker29 = 2131230983;
        // sticker3 follows sticker29 in string order and takes 2131230984, one above sticker29's
        // 2131230983.
        sticker3 = 2131230984;
        sticker30 = 2131230985;
        sticker31 = 2131230986;
        sticker32 = 2131230987;
        sticker33 = 2131230988;
        sticker34 = 2131230989;
        sticker35 = 2131230990;
        sticker36 = 2131230991;
        sticker37 = 2131230992;
        sticker38 = 2131230993;
        sticker39 = 2131230994;
        sticker4 = 2131230995;
        sticker40 = 2131230996;
        sticker41 = 2131230997;
        sticker42 = 2131230998;
        sticker43 = 2131230999;
        sticker44 = 2131231000;
        sticker45 = 2131231001;
        sticker46 = 2131231002;
        sticker47 = 2131231003;
        sticker48 = 2131231004;
        sticker49 = 2131231005;
        sticker5 = 2131231006;
        sticker50 = 2131231007;
        sticker51 = 2131231008;
        sticker52 = 2131231009;
        sticker53 = 2131231010;
        sticker54 = 2131231011;
        sticker55 = 2131231012;
        sticker56 = 2131231013;
        sticker57 = 2131231014;
        sticker58 = 2131231015;
        sticker59 = 2131231016;
        sticker6 = 2131231017;
        sticker60 = 2131231018;
        sticker61 = 2131231019;
        sticker62 = 2131231020;
        sticker63 = 2131231021;
        sticker64 = 2131231022;
        sticker65 = 2131231023;
        sticker66 = 2131231024;
        sticker67 = 2131231025;
        sticker68 = 2131231026;
        sticker69 = 2131231027;
        sticker7 = 2131231028;
        sticker70 = 2131231029;
        sticker71 = 2131231030;
        sticker72 = 2131231031;
        sticker73 = 2131231032;
        sticker74 = 2131231033;
        sticker75 = 2131231034;
        sticker76 = 2131231035;
        sticker77 = 2131231036;
        sticker78 = 2131231037;
        sticker79 = 2131231038;
        sticker8 = 2131231039;
        sticker80 = 2131231040;
        sticker81 = 2131231041;
        sticker82 = 2131231042;
        sticker83 = 2131231043;
        sticker84 = 2131231044;
        sticker85 = 2131231045;
        sticker86 = 2131231046;
        sticker87 = 2131231047;
        sticker88 = 2131231048;
        sticker89 = 2131231049;
        sticker9 = 2131231050;
        sticker90 = 2131231051;
        sticker91 = 2131231052;
        // These last two assignments are not next to the sticker run. 2131231068 and 2131231091
        // each fill a single slot between inline values further down the field list.
        transparent_drawable = 2131231068;
        white_drawable = 2131231091;
    }
}
