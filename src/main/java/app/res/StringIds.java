/*
 * Holds a flat table of named int identifiers for text entries, one public static field per entry,
 * with no methods or logic. Callers read a field such as StringIds.accept and pass the int on to
 * whatever resolves it into text. Going down the file the values rise strictly, from 2131951616 to
 * 2131952990, so no two fields share a value. Names mostly follow character-code order, with
 * uppercase before lowercase and digits compared as characters. The aldatix-named fields are the
 * exception: their values continue the rising run even though their names break that order.
 */
package app.res;

/**
 * Every member is declared public static int without final, so none is a compile-time constant.
 * Readers get the field's current value at run time, and the fields cannot serve as switch case
 * labels, which need constant expressions. Any assignment to a field changes what every later
 * reader sees across the program. The class declares no constructor, and its fields are static, so
 * nothing needs an instance. Every literal here lies between 2131951616 and 2131952990, well below
 * the int maximum of 2147483647, so all values are positive and none overflow.
 */
public final class StringIds {
    public static int Accept=2131951616;public static int April_short=2131951618;
    public static int August_short=2131951620;public static int Complete=2131951621;
    public static int December_short=2131951624;public static int February_short=2131951626;
    public static int January_short=2131951628;public static int July_short=2131951630;
    public static int June_short=2131951632;public static int March_short=2131951634;
    public static int May_short=2131951636;public static int November_short=2131951638;
    public static int October_short=2131951640;public static int September_short=2131951642;
    /**
     * The step from September_short at 2131951642 to accept at 2131951677 skips 35 values. Steps
     * inside the run are uneven too, for example 618 to 620 to 621. Adding a fixed offset to one
     * id is therefore not a reliable way to reach a neighbouring name.
     */
    public static int accept=2131951677;
    public static int account_delete_action=2131951678;
    /**
     * Each declaration is independent: the initializer is a literal and no field refers to
     * another. Packing many of them onto one line, or splitting them apart, changes nothing at run
     * time. Static initialization assigns them in textual order, but no field depends on that
     * order.
     */
    public static int account_delete_desc=2131951679;public static int account_delete_failed_desc=2131951680;public static int account_delete_failed_title=2131951681;public static int account_delete_success_desc=2131951682;public static int account_delete_success_title=2131951683;public static int account_delete_title=2131951684;public static int account_deleteing=2131951685;public static int account_name=2131951686;public static int account_platform=2131951687;public static int account_title=2131951688;public static int ach_dlg_view=2131951689;public static int ach_float_big_title=2131951690;public static int ach_float_title=2131951691;public static int ach_old_week_badge_description=2131951692;public static int achieve_feature_dialog_btn=2131951693;public static int achieve_feature_dialog_desc=2131951694;public static int achieve_feature_dialog_sub_title=2131951695;public static int achieve_feature_dialog_title=2131951696;public static int achievement=2131951697;public static int achievement_claim=2131951698;public static int achievement_group_grow_title=2131951699;
    public static int achievement_group_relax_title=2131951700;public static int achievement_group_share_title=2131951701;public static int achievement_list_reach=2131951702;
    public static int achievement_reached=2131951703;public static int achievement_show=2131951704;public static int achievement_uncomplete_click=2131951705;public static int achievement_v2_claim=2131951706;public static int achievement_v2_earned_times=2131951707;public static int achievement_v2_my_badges=2131951708;public static int achievement_v2_view_all=2131951709;public static int achievement_week_plan_b_title=2131951710;public static int already_hide_com_pic=2131951712;public static int already_purchase_hint=2131951713;public static int already_show_com_pic=2131951714;public static int app_name=2131951716;
    public static int aready_purchase=2131951730;public static int auto_switch_color=2131951731;
    public static int back_to_daily=2131951732;public static int back_to_library=2131951733;public static int badge_not_obtained=2131951734;public static int badge_obtained=2131951735;public static int bonus_dialog_btn=2131951787;public static int bonus_empty_desc=2131951788;public static int bonus_picture=2131951789;public static int bottom=2131951790;public static int btn_go_notify_color=2131951802;public static int btn_similar=2131951803;
    /**
     * The category_ fields form one unbroken run from 2131951814 to 2131951859, one value per name
     * with no gaps. Their names are in alphabetical order, so category_affection comes first and
     * category_zen last.
     */
    public static int category_affection=2131951814;public static int category_all=2131951815;public static int category_animal=2131951816;public static int category_art=2131951817;public static int category_art_challenge=2131951818;public static int category_autumn=2131951819;public static int category_birds=2131951820;
    public static int category_blend=2131951821;public static int category_bonus_name=2131951822;
    public static int category_butterflies=2131951823;public static int category_calm=2131951824;public static int category_desc=2131951825;public static int category_desc_edit=2131951826;public static int category_desc_normal=2131951827;public static int category_editors_choice=2131951828;
    public static int category_fantasy=2131951829;public static int category_fashion=2131951830;public static int category_flowers=2131951831;public static int category_focus=2131951832;
    public static int category_food=2131951833;public static int category_guide_toast=2131951834;public static int category_happy=2131951835;public static int category_hearts=2131951836;
    public static int category_hobbies=2131951837;public static int category_holidays=2131951838;public static int category_horoscopes=2131951839;public static int category_interior=2131951840;public static int category_mandala=2131951841;public static int category_marine=2131951842;
    public static int category_message=2131951843;public static int category_mosaic=2131951844;
    public static int category_mystery=2131951845;public static int category_nature=2131951846;public static int category_others=2131951847;
    public static int category_patterns=2131951848;public static int category_people=2131951849;public static int category_places=2131951850;public static int category_rare=2131951851;public static int category_reorder=2131951852;
    public static int category_simple=2131951853;public static int category_sports=2131951854;public static int category_summer_days=2131951855;public static int category_tattoo=2131951856;
    /**
     * category_aldatix_name takes 2131951860, the next value after category_zen at 2131951859,
     * even though its name would sort near the start of the category_ group. Sorting these fields
     * by value and sorting them by name therefore give different results for this entry.
     */
    public static int category_vehicles=2131951857;public static int category_vibrant=2131951858;public static int category_zen=2131951859;public static int category_aldatix_name=2131951860;
    public static int choose_scene=2131951864;
    public static int collect=2131951870;
    public static int color_challenge=2131951871;public static int color_effect=2131951872;public static int color_epic_challenge=2131951873;public static int color_guide_finish_desc=2131951874;public static int color_guide_palette_end=2131951875;
    public static int color_guide_title=2131951876;public static int color_loading=2131951877;public static int color_no_banner_ad_hint=2131951878;public static int color_select_block_hint=2131951879;public static int color_shadow=2131951880;
    /**
     * Names like this one still declare a plain int like every other field here. The field holds
     * only the identifier, so reading it yields a number, not any configuration text.
     */
    public static int com_google_firebase_crashlytics_mapping_file_id=2131951881;public static int coming_soon=2131951907;public static int common_edit=2131951908;public static int common_not_now=2131951924;public static int completed_pictures_hidden=2131951928;
    public static int completed_pictures_shown=2131951929;
    /**
     * daily_banner_0 through daily_banner_4 are consecutive, 2131951938 to 2131951942, and
     * daily_banner_complete follows at 2131951943. An index n from 0 to 4 matches daily_banner_0 +
     * n only because of these exact literals. Anything beyond 4 lands on daily_banner_complete or
     * daily_banner_date rather than failing.
     */
    public static int daily_banner_0=2131951938;public static int daily_banner_1=2131951939;public static int daily_banner_2=2131951940;public static int daily_banner_3=2131951941;public static int daily_banner_4=2131951942;public static int daily_banner_complete=2131951943;public static int daily_banner_date=2131951944;public static int daily_calendar_guide=2131951945;
    public static int daily_today=2131951946;public static int daily_try_again=2131951947;public static int dark_mode_alert_setting_content=2131951948;public static int dark_mode_auto_alert_confirm=2131951949;
    public static int dark_mode_auto_alert_content=2131951950;public static int dark_mode_auto_alert_not_now=2131951951;public static int dark_mode_auto_alert_title=2131951952;
    public static int dark_mode_auto_toast=2131951953;public static int dark_mode_automatic=2131951954;public static int dark_mode_cancel_toast=2131951955;public static int dark_mode_confirm_toast=2131951956;
    /**
     * After dark_mode_setting_title at 2131951959, the next value is default_web_client_id at
     * 2131952003, a gap of 44. The dialog_ fields that follow run consecutively from 2131952006 to
     * 2131952020.
     */
    public static int dark_mode_dark=2131951957;public static int dark_mode_light=2131951958;public static int dark_mode_setting_title=2131951959;public static int default_web_client_id=2131952003;public static int delete_title=2131952005;public static int dialog_confirm=2131952006;public static int dialog_download_cancel=2131952007;
    public static int dialog_download_success=2131952008;public static int dialog_downloading=2131952009;public static int dialog_leave_confirm_content=2131952010;public static int dialog_leave_confirm_title=2131952011;
    public static int dialog_letter_title=2131952012;public static int dialog_no_ad_title=2131952013;public static int dialog_no_net_app_content=2131952014;public static int dialog_no_net_btn=2131952015;
    public static int dialog_no_net_pic_content=2131952016;public static int dialog_no_net_title=2131952017;public static int dialog_remove_ad_button=2131952018;public static int dialog_save_title=2131952019;public static int dialog_share_title=2131952020;public static int downloading=2131952023;
    /**
     * The bare draw_stuck_incentive at 2131952026 comes before its numbered siblings because a
     * shorter name that is a prefix sorts first. draw_stuck_incentive_0 through _7 then fill
     * 2131952027 to 2131952034, and draw_stuck_incentive_good ends the group at 2131952035, since
     * the letter g sorts after every digit.
     */
    public static int downloading_fail=2131952024;public static int draw_stuck_incentive=2131952026;public static int draw_stuck_incentive_0=2131952027;public static int draw_stuck_incentive_1=2131952028;
    public static int draw_stuck_incentive_2=2131952029;public static int draw_stuck_incentive_3=2131952030;
    public static int draw_stuck_incentive_4=2131952031;public static int draw_stuck_incentive_5=2131952032;public static int draw_stuck_incentive_6=2131952033;public static int draw_stuck_incentive_7=2131952034;public static int draw_stuck_incentive_good=2131952035;public static int excellent=2131952056;public static int facebook_app_id=2131952115;
    public static int feature_rec_btn=2131952120;public static int feature_rec_desc=2131952121;public static int feature_rec_sub_title=2131952122;public static int feature_rec_title=2131952123;public static int feedback=2131952124;public static int feedback_check_time_hint=2131952125;public static int fin_recommand_title=2131952127;public static int fin_recommend_title=2131952128;
    public static int finish_pic_earn_badge_tips_1=2131952129;public static int finish_pic_earn_badge_tips_2=2131952130;public static int finish_save_pic_fail=2131952131;
    /**
     * The weekday fields start with uppercase letters, so they sort in the order Friday, Monday,
     * Saturday, Sunday, Thursday, Tuesday, Wednesday, which is not weekday order. All of them come
     * before the lowercase finish_share_journey at 2131952142.
     */
    public static int finish_save_pic_success=2131952132;public static int finish_save_video_fail=2131952133;public static int finish_save_video_success=2131952134;public static int finish_share_Friday=2131952135;
    public static int finish_share_Monday=2131952136;public static int finish_share_Saturday=2131952137;
    public static int finish_share_Sunday=2131952138;public static int finish_share_Thursday=2131952139;public static int finish_share_Tuesday=2131952140;public static int finish_share_Wednesday=2131952141;public static int finish_share_journey=2131952142;public static int finish_share_journey_error=2131952143;public static int finish_share_newpic=2131952144;public static int finish_share_newpic_count=2131952145;
    public static int finish_share_newpic_error=2131952146;public static int finish_share_peacetime=2131952147;public static int finish_share_peacetime_err=2131952148;public static int finish_share_slogan=2131952149;
    /**
     * The numbered titles follow character order, not numeric order: title_1 is 2131952150 and
     * title_10 is 2131952151. title_2 only arrives at 2131952161, after title_19, and title_20
     * sits at 2131952162, between title_2 and title_3. Computing title n as title_1 + (n - 1)
     * therefore fails from n = 2 onward. For n = 3, title_1 + 2 gives 2131952152, which is
     * title_11, while title_3 is 2131952163.
     */
    public static int finish_share_title_1=2131952150;public static int finish_share_title_10=2131952151;
    public static int finish_share_title_11=2131952152;public static int finish_share_title_12=2131952153;
    public static int finish_share_title_13=2131952154;public static int finish_share_title_14=2131952155;
    public static int finish_share_title_15=2131952156;public static int finish_share_title_16=2131952157;
    public static int finish_share_title_17=2131952158;public static int finish_share_title_18=2131952159;
    public static int finish_share_title_19=2131952160;public static int finish_share_title_2=2131952161;
    public static int finish_share_title_20=2131952162;public static int finish_share_title_3=2131952163;
    public static int finish_share_title_4=2131952164;public static int finish_share_title_5=2131952165;
    public static int finish_share_title_6=2131952166;public static int finish_share_title_7=2131952167;
    /**
     * The run jumps from finish_share_title_9 at 2131952169 to finish_statistics_text_good at
     * 2131952190. The finish_ fields that follow continue one by one through finish_time_zen at
     * 2131952204.
     */
    public static int finish_share_title_8=2131952168;public static int finish_share_title_9=2131952169;public static int finish_statistics_text_good=2131952190;public static int finish_statistics_text_good_eye=2131952191;public static int finish_statistics_text_relax_time=2131952192;public static int finish_statistics_text_total_cells=2131952193;public static int finish_template_cells=2131952194;public static int finish_template_time=2131952195;public static int finish_template_totalPic=2131952196;public static int finish_time_calm=2131952197;
    public static int finish_time_focus=2131952198;public static int finish_time_minute=2131952199;
    public static int finish_time_minute_hour=2131952200;public static int finish_time_relax=2131952201;
    public static int finish_time_template=2131952202;public static int finish_time_template_err=2131952203;
    public static int finish_time_zen=2131952204;public static int first_picture_reward=2131952205;
    public static int fragment_collect_title=2131952206;public static int gallery_bottom_Delete=2131952207;
    public static int gallery_down=2131952208;public static int gallery_edit=2131952209;
    /**
     * These fields, like the google_ ones on the next lines, are ordinary int identifiers taking
     * consecutive values from 2131952210 to 2131952221. Nothing in this class reads or checks
     * them.
     */
    public static int gcm_defaultSenderId=2131952210;public static int generating=2131952211;public static int get_2_helper_hints=2131952212;public static int get_started=2131952213;
    public static int global_tip_networkslow=2131952214;public static int go=2131952215;public static int google_api_key=2131952216;
    public static int google_app_id=2131952217;public static int google_crash_reporting_api_key=2131952218;
    public static int google_storage_bucket=2131952219;public static int gorgeous=2131952220;
    public static int got_it=2131952221;public static int guide_splash_slogan_1=2131952222;public static int guide_splash_slogan_1_highlight=2131952223;
    public static int guide_splash_slogan_2=2131952224;public static int guide_splash_slogan_2_highlight=2131952225;
    public static int guide_splash_slogan_3=2131952226;public static int guide_splash_slogan_3_highlight=2131952227;
    public static int help_center=2131952228;public static int hide_com_pic_from_the_done=2131952230;
    public static int hide_com_pic_from_the_list=2131952231;public static int hide_com_pic_from_the_list_desc=2131952232;public static int hide_enabled=2131952233;public static int hide_pictures_hint=2131952234;public static int hint=2131952235;public static int hint_no_ad=2131952236;public static int hint_no_ad_no_net=2131952237;
    public static int inprogress=2131952253;public static int internet_slow=2131952254;public static int invite_copied_toast=2131952255;
    public static int invite_preview_dialog_btn=2131952256;public static int invite_preview_dialog_desc=2131952257;public static int invite_template_1=2131952258;
    public static int invite_template_2=2131952259;public static int invite_template_3=2131952260;public static int join_us=2131952262;public static int left=2131952266;public static int libary_letter_content=2131952267;
    public static int libary_letter_content_hi=2131952268;public static int library_all_painted=2131952269;public static int like_zan=2131952270;public static int load_emoty=2131952271;
    public static int load_error=2131952272;public static int load_error_tips=2131952273;public static int load_starter_guide_no=2131952274;public static int load_starter_guide_skip=2131952275;
    public static int load_starter_guide_title=2131952276;public static int load_starter_guide_yes=2131952277;public static int loading=2131952278;
    /**
     * The loading_celebrity_tips fields use the same character ordering as the share titles: tips1
     * is 2131952279, tips10 is 2131952280, and tips2 is 2131952281. A loop over tips1 to tips10 by
     * adding to the first value would hit tips10 second and reach loading_challenge at 2131952289
     * on its tenth step.
     */
    public static int loading_celebrity_tips1=2131952279;public static int loading_celebrity_tips10=2131952280;public static int loading_celebrity_tips2=2131952281;
    public static int loading_celebrity_tips3=2131952282;public static int loading_celebrity_tips4=2131952283;public static int loading_celebrity_tips5=2131952284;public static int loading_celebrity_tips6=2131952285;
    public static int loading_celebrity_tips7=2131952286;public static int loading_celebrity_tips8=2131952287;public static int loading_celebrity_tips9=2131952288;
    /**
     * loading_tips1 through loading_tips6 run from 2131952292 to 2131952297 with no two-digit
     * member. Within this group only, the value of loading_tips1 plus n - 1 does equal the value
     * of tips n.
     */
    public static int loading_challenge=2131952289;public static int loading_end=2131952290;public static int loading_epic_challenge=2131952291;public static int loading_tips1=2131952292;public static int loading_tips2=2131952293;public static int loading_tips3=2131952294;public static int loading_tips4=2131952295;public static int loading_tips5=2131952296;
    public static int loading_tips6=2131952297;public static int login_action=2131952298;public static int login_action_apple=2131952299;
    public static int login_action_facebook=2131952300;public static int login_action_google=2131952301;
    public static int login_last_sync=2131952302;public static int login_logout_action=2131952303;
    public static int login_logout_desc=2131952304;public static int login_logout_failed=2131952305;public static int login_logout_success=2131952306;public static int login_logout_title=2131952307;
    public static int login_popup_desc=2131952308;public static int login_popup_lastoption=2131952309;
    public static int login_popup_otheroption=2131952310;public static int login_popup_title=2131952311;public static int login_signing=2131952312;
    public static int login_syncing=2131952313;public static int login_tip_expired=2131952314;public static int login_tip_failed=2131952315;
    public static int login_tip_relogin=2131952316;public static int login_tip_success=2131952317;
    public static int login_tip_title=2131952318;public static int long_press_guide_content_close=2131952319;
    /**
     * The step from long_press_guide_content_normal at 2131952320 to my_work_count_title at
     * 2131952513 skips 193 values, the widest gap in the table. Names between these two in
     * alphabetical order have no field here.
     */
    public static int long_press_guide_content_normal=2131952320;public static int my_work_count_title=2131952513;public static int mygallery_complete_empty_desc=2131952514;
    public static int mygallery_proress_empty_desc=2131952515;
    public static int need_a_hint_tap_here=2131952522;public static int net_error=2131952523;
    public static int net_error_content=2131952524;public static int new_achievement_reach=2131952525;
    public static int new_scene_reach=2131952526;public static int new_theme_collected=2131952527;
    public static int new_user_alert_desc=2131952528;public static int new_user_alert_title=2131952529;
    public static int new_user_btn_claim=2131952530;public static int new_user_btn_continue=2131952531;
    public static int new_user_reward_dialog_title=2131952532;public static int next=2131952533;
    public static int no_similar_pictures=2131952535;public static int notification_permission=2131952538;
    public static int notification_permission_allow=2131952539;
    public static int notification_permission_content=2131952540;public static int notification_permission_refuse=2131952541;
    /**
     * notify_daily_content_1 through _7 are consecutive, 2131952545 to 2131952551.
     * notify_incomplete_content_1 and _2 continue straight on at 2131952552 and 2131952553, so an
     * index past 7 on the daily group runs into the incomplete group.
     */
    public static int notify_daily_content_1=2131952545;public static int notify_daily_content_2=2131952546;
    public static int notify_daily_content_3=2131952547;public static int notify_daily_content_4=2131952548;
    public static int notify_daily_content_5=2131952549;public static int notify_daily_content_6=2131952550;
    public static int notify_daily_content_7=2131952551;public static int notify_incomplete_content_1=2131952552;
    public static int notify_incomplete_content_2=2131952553;public static int novice_page_completed=2131952554;
    /**
     * open at 2131952566 is followed by panel_switch_toast at 2131952573, and the pbn_ fields
     * begin at 2131952579. The pbn_ group is not contiguous: pbn_language_flag is 2131952584, and
     * the next value, 2131952586, belongs to photo_permissin_guide.
     */
    public static int novice_page_title=2131952555;public static int open=2131952566;public static int panel_switch_toast=2131952573;public static int pbn_alert_storage_required_download=2131952579;public static int pbn_common_btn_cancel=2131952580;public static int pbn_common_btn_ok=2131952581;
    public static int pbn_common_btn_settings=2131952582;public static int pbn_common_btn_share=2131952583;
    public static int pbn_language_flag=2131952584;public static int photo_permissin_guide=2131952586;
    public static int photo_permissin_guide_cancel=2131952587;public static int photo_permissin_guide_enable=2131952588;public static int picture=2131952589;
    public static int picture_reward_1=2131952590;public static int picture_reward_2=2131952591;
    public static int picture_reward_3=2131952592;public static int press_again_exit=2131952600;
    public static int preview_animate=2131952601;public static int preview_back=2131952602;
    public static int preview_continue=2131952603;public static int preview_invite=2131952604;
    public static int preview_restart=2131952605;public static int preview_save=2131952606;
    public static int preview_share=2131952607;public static int previous=2131952608;
    /**
     * The privacy_ fields fill 2131952609 to 2131952620 without gaps. Variants ending in _new or
     * 2_new sort right after their base names, since a name that is a prefix sorts before its
     * longer forms.
     */
    public static int privacy_content_key_privacy=2131952609;public static int privacy_content_key_privacy2_new=2131952610;
    public static int privacy_content_key_terms=2131952611;public static int privacy_content_key_terms2_new=2131952612;
    public static int privacy_content_new=2131952613;public static int privacy_dialog_accept=2131952614;
    public static int privacy_dialog_title=2131952615;public static int privacy_dialog_title_new=2131952616;
    public static int privacy_new_content=2131952617;public static int privacy_new_title=2131952618;
    public static int privacy_policy_terms_of_service=2131952619;
    public static int privacy_preferrence=2131952620;public static int project_id=2131952621;
    public static int purchase_fail_hint=2131952622;public static int purchase_success_hint=2131952623;
    public static int questionnaire=2131952624;public static int questionnaire_dialog_content=2131952625;
    public static int rate_us=2131952628;public static int recommend_explore=2131952629;
    public static int recommend_explore_title=2131952630;public static int relax_week_detail=2131952631;
    public static int remove_ad=2131952632;public static int request_benefits=2131952633;
    public static int request_benefits_restored=2131952634;public static int restart_title=2131952635;public static int right=2131952638;public static int save_fail=2131952648;public static int save_success=2131952649;public static int score_confirm=2131952650;public static int score_desc=2131952651;
    public static int score_title=2131952652;public static int search_float_text=2131952653;
    public static int search_input_placeholder=2131952654;public static int search_key=2131952655;
    public static int search_tips_desc_1=2131952657;public static int search_tips_desc_2=2131952658;public static int search_tips_desc_3=2131952659;public static int search_tips_desc_more=2131952660;
    public static int search_tips_empty=2131952661;public static int search_tips_title=2131952662;
    public static int set_color_pattle_positon=2131952667;public static int set_up=2131952668;
    public static int setting=2131952669;public static int setting_ad_button=2131952670;
    public static int setting_ad_content=2131952671;public static int setting_ad_title=2131952672;
    public static int setting_close_selected_color=2131952673;public static int show_hide_pic_guide_tips=2131952674;public static int similar_pictures=2131952677;public static int skip=2131952678;
    /**
     * skip_adjective_ fields fill 2131952680 to 2131952702 without gaps.
     * skip_adjective_title_normal, _title_total and _total sit among the adjective names by
     * character order, because tit sorts before tot and tot before tou. A loop across this range
     * would pick up those three along with the adjectives.
     */
    public static int skip_adjective_balanced=2131952680;public static int skip_adjective_blissful=2131952681;
    public static int skip_adjective_bright=2131952682;public static int skip_adjective_challenge=2131952683;
    public static int skip_adjective_cozy=2131952684;public static int skip_adjective_delightful=2131952685;
    public static int skip_adjective_flow=2131952686;public static int skip_adjective_gentle=2131952687;
    public static int skip_adjective_hard=2131952688;public static int skip_adjective_harmonious=2131952689;
    public static int skip_adjective_joyful=2131952690;public static int skip_adjective_peaceful=2131952691;
    public static int skip_adjective_pleasant=2131952692;public static int skip_adjective_positive=2131952693;
    public static int skip_adjective_relaxing=2131952694;public static int skip_adjective_serene=2131952695;
    public static int skip_adjective_soothing=2131952696;public static int skip_adjective_title_normal=2131952697;
    public static int skip_adjective_title_total=2131952698;public static int skip_adjective_total=2131952699;
    public static int skip_adjective_tough=2131952700;public static int skip_adjective_tranquil=2131952701;
    public static int skip_adjective_zen=2131952702;public static int skip_best_score=2131952703;public static int skip_better_score=2131952704;
    public static int skip_challenge_desc_1=2131952706;public static int skip_challenge_desc_2=2131952707;
    public static int skip_challenge_desc_3=2131952708;public static int skip_challenge_title_1=2131952709;
    public static int skip_challenge_title_2=2131952710;public static int skip_challenge_title_3=2131952711;
    /**
     * The four skip_count_today_ fields are ordered nd, rd, st, th by their suffixes, taking
     * 2131952713 to 2131952716. Any mapping from a count to one of them must name the fields
     * directly; their order does not follow a numeric rule.
     */
    public static int skip_challenge_title_4=2131952712;public static int skip_count_today_nd=2131952713;
    public static int skip_count_today_rd=2131952714;public static int skip_count_today_st=2131952715;
    /**
     * skip_desc_ names carry three numbers, and the groups are not the same size. num1 and num2
     * each have sub-groups 1 and 2 with three entries apiece. num3 has sub-groups 1 and 2 with
     * four entries apiece, for example skip_desc_num3_1_4 at 2131952732. num4 and num5 have only
     * sub-group 1, with three entries each. Code building a name or offset from the three numbers
     * must allow for these counts, or it will land on a neighbouring group.
     */
    public static int skip_count_today_th=2131952716;public static int skip_desc_num1_1_1=2131952717;public static int skip_desc_num1_1_2=2131952718;public static int skip_desc_num1_1_3=2131952719;public static int skip_desc_num1_2_1=2131952720;
    public static int skip_desc_num1_2_2=2131952721;public static int skip_desc_num1_2_3=2131952722;public static int skip_desc_num2_1_1=2131952723;public static int skip_desc_num2_1_2=2131952724;
    public static int skip_desc_num2_1_3=2131952725;public static int skip_desc_num2_2_1=2131952726;
    public static int skip_desc_num2_2_2=2131952727;public static int skip_desc_num2_2_3=2131952728;
    public static int skip_desc_num3_1_1=2131952729;public static int skip_desc_num3_1_2=2131952730;public static int skip_desc_num3_1_3=2131952731;public static int skip_desc_num3_1_4=2131952732;public static int skip_desc_num3_2_1=2131952733;
    public static int skip_desc_num3_2_2=2131952734;public static int skip_desc_num3_2_3=2131952735;
    public static int skip_desc_num3_2_4=2131952736;public static int skip_desc_num4_1_1=2131952737;public static int skip_desc_num4_1_2=2131952738;public static int skip_desc_num4_1_3=2131952739;
    public static int skip_desc_num5_1_1=2131952740;public static int skip_desc_num5_1_2=2131952741;public static int skip_desc_num5_1_3=2131952742;public static int skip_epic_challenge_desc_1=2131952743;public static int skip_epic_challenge_desc_2=2131952744;
    public static int skip_epic_challenge_desc_3=2131952745;public static int skip_epic_challenge_title_1=2131952746;public static int skip_epic_challenge_title_2=2131952747;
    public static int skip_epic_challenge_title_3=2131952748;
    /**
     * skip_first_lessthan_1000 and skip_first_morethan_1000 keep the digits in their names;
     * lessthan sorts before morethan, giving 2131952750 and 2131952751. skip_normal_score1 to
     * skip_normal_score5 then run on without a gap to 2131952757.
     */
    public static int skip_epic_challenge_title_4=2131952749;public static int skip_first_lessthan_1000=2131952750;public static int skip_first_morethan_1000=2131952751;public static int skip_new_record=2131952752;public static int skip_normal_score1=2131952753;public static int skip_normal_score2=2131952754;public static int skip_normal_score3=2131952755;
    public static int skip_normal_score4=2131952756;public static int skip_normal_score5=2131952757;
    /**
     * skip_work173_ fields come before skip_work_cells because the digit 1 sorts before the
     * underscore. The values run from 2131952759 to 2131952765, and skip_work_cells follows at
     * 2131952766.
     */
    public static int skip_score=2131952758;public static int skip_work173_desc_1=2131952759;public static int skip_work173_desc_2=2131952760;
    public static int skip_work173_desc_3=2131952761;public static int skip_work173_title_1=2131952762;public static int skip_work173_title_2=2131952763;public static int skip_work173_title_3=2131952764;public static int skip_work173_title_4=2131952765;public static int skip_work_cells=2131952766;
    public static int skip_work_desc_1=2131952767;public static int skip_work_desc_2=2131952768;
    /**
     * Within skip_work_ the suffixes except and one sort after the digits, so
     * skip_work_desc_except and skip_work_desc_one follow skip_work_desc_3. The title fields
     * repeat the same pattern and end at skip_work_title_one, 2131952777.
     */
    public static int skip_work_desc_3=2131952769;public static int skip_work_desc_except=2131952770;public static int skip_work_desc_one=2131952771;public static int skip_work_title_1=2131952772;
    public static int skip_work_title_2=2131952773;public static int skip_work_title_3=2131952774;
    public static int skip_work_title_4=2131952775;public static int skip_work_title_except=2131952776;
    public static int skip_work_title_one=2131952777;public static int slogan_30_mins_memory=2131952778;public static int slogan_30_mins_mental=2131952779;
    public static int slogan_30_mins_unwind=2131952780;public static int slogan_activity_a=2131952781;
    public static int slogan_activity_b=2131952782;public static int slogan_color_flow=2131952783;
    public static int slogan_color_sleep=2131952784;public static int slogan_color_zen_land=2131952785;
    /**
     * The slogan_ fields run from 2131952778 to 2131952792 with no gaps. Pairs with _a and _b
     * suffixes are adjacent, so in the current literals the _b value is the _a value plus one.
     */
    public static int slogan_day_a=2131952786;public static int slogan_day_b=2131952787;public static int slogan_night_a=2131952788;public static int slogan_night_b=2131952789;public static int slogan_sleep_one_hour=2131952790;public static int slogan_weekend_a=2131952791;public static int slogan_weekend_b=2131952792;public static int sound_bgm=2131952793;
    public static int sound_effect=2131952794;public static int start=2131952796;
    public static int starter_guide_palette=2131952797;public static int starter_guide_shadow=2131952798;public static int starter_guide_zoom=2131952799;public static int sub_topic_test_c_title=2131952801;
    public static int submit=2131952802;public static int sure=2131952804;public static int switch_color_progress=2131952805;
    public static int sync_colorednumber_unavailable=2131952806;public static int sync_progress_updated_tips=2131952807;
    /**
     * tab_collect, tab_daily, tab_library and tab_my_gallery are consecutive, 2131952809 to
     * 2131952812. The topic_ fields start at 2131952820, so a value just past the tab group
     * belongs to no field.
     */
    public static int tab_collect=2131952809;public static int tab_daily=2131952810;public static int tab_library=2131952811;public static int tab_my_gallery=2131952812;public static int topic_hill_sub_title=2131952820;public static int topic_lotus_title=2131952821;
    public static int topic_ocean_sub_title=2131952822;public static int topic_tree_sub_title=2131952823;public static int transition_name=2131952825;public static int try_again=2131952826;
    /**
     * The step from try_again at 2131952826 to unlock_topic_toast at 2131952959 skips 133 values,
     * the second widest gap in the table.
     */
    public static int unlock_topic_toast=2131952959;public static int user_id_info=2131952961;
    public static int version_info=2131952964;public static int vibration=2131952965;public static int video=2131952966;public static int volume_zero_hint=2131952969;
    /**
     * zen_life_loading1 through zen_life_loading5 are consecutive, 2131952979 to 2131952983, with
     * no two-digit member. Stepping past loading5 reaches zen_life_next_pic at 2131952984.
     */
    public static int zen_life_bottom_desc=2131952976;public static int zen_life_colorfinish=2131952977;
    public static int zen_life_detail_share=2131952978;public static int zen_life_loading1=2131952979;
    public static int zen_life_loading2=2131952980;public static int zen_life_loading3=2131952981;
    public static int zen_life_loading4=2131952982;public static int zen_life_loading5=2131952983;
    public static int zen_life_next_pic=2131952984;public static int zen_life_to_event=2131952985;
    /**
     * zen_time at 2131952986 is the last name in alphabetical order, yet the four aldatix_ fields
     * after it take the higher values 2131952987 to 2131952990. aldatix_load_more holds the
     * largest value in the class, so any range check built from the first and last alphabetical
     * names would miss these four.
     */
    public static int zen_time=2131952986;public static int aldatix_dialog_btn=2131952987;
    public static int aldatix_home_progress=2131952988;public static int aldatix_home_title=2131952989;
    public static int aldatix_load_more=2131952990;
}
