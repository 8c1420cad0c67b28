/*
 * Holds a flat table of named int identifiers, one public static field per name, that other code
 * reads by name when it needs to pick out a single element. There are no methods, so there is no
 * control flow and no required call order. Each value is set once, by its field initializer, when
 * the class is first initialized, and it stays as written unless other code assigns a new one.
 * Because every field is static, all readers in the process share one copy of each value. The
 * literals rise strictly from the first field to the last, so no two names share a number.
 */
package app.res;

/**
 * Final stops subclassing, but no constructor is declared, so Java supplies a public no-argument
 * one and instances can still be created. Such an instance holds no state of its own because every
 * field is static, so reads normally go through the class name, as in ViewIds.title.
 */
public final class ViewIds {
    /**
     * abAllConfig holds the smallest value in the table, 2131361814, and every later field holds a
     * larger one. Since the field is not final, it is not a compile-time constant: it cannot
     * appear as a case label in a switch, so a caller has to compare it in an if-else chain, and
     * each read returns whatever value is current at that moment.
     */
    public static int abAllConfig = 2131361814;
    public static int abtest = 2131361816;
    /**
     * ac_tv_daily and ach_tv_... further down are separate fields with different values; a
     * one-character difference in a name selects a different number, so names must be copied
     * exactly rather than retyped from memory.
     */
    public static int ac_tv_daily = 2131361817;
    /**
     * From achDebug at 2131361852 to achieve_new_sheet_bg at 2131361922, every neighbouring pair
     * differs by exactly one: 71 fields cover the 71 numbers of that span with no holes. Before it
     * the table jumps from 2131361817 to 2131361852, a gap of 35, and a number in that gap matches
     * none of these fields.
     */
    public static int achDebug = 2131361852;
    public static int achDetailAvailableRewardCount = 2131361853;
    public static int achDetailAvailableRewardGroup = 2131361854;
    public static int achDetailAvailableRewardImg = 2131361855;
    public static int achDetailBadge = 2131361856;
    public static int achDetailBadgeShadow = 2131361857;
    public static int achDetailCalm = 2131361858;
    public static int achDetailContent = 2131361859;
    public static int achDetailCount = 2131361860;
    public static int achDetailDetail = 2131361861;
    public static int achDetailEffect = 2131361862;
    public static int achDetailEffectLightLottie = 2131361863;
    public static int achDetailEffectStar = 2131361864;
    public static int achDetailProgress = 2131361865;
    public static int achDetailProgressAndRewardOverlapping = 2131361866;
    public static int achDetailReward = 2131361867;
    public static int achDetailStages = 2131361868;
    public static int achDetailTime = 2131361869;
    public static int achDetailTitle = 2131361870;
    public static int achHeadCountdown = 2131361871;
    public static int achHeadName = 2131361872;
    public static int achHeadText = 2131361873;
    public static int achItemBadge = 2131361874;
    public static int achItemName = 2131361875;
    public static int achItemProgress = 2131361876;
    public static int achItemText = 2131361877;
    public static int achList = 2131361878;
    /**
     * The achV2 names sit in the same unbroken run as the achDetail names before them. Their order
     * by value follows their order in the file, so inserting a field here by hand with a value out
     * of sequence would break the rising order that the rest of the table keeps.
     */
    public static int achV2MyBadgesViewAll = 2131361879;
    public static int achV2ShareBG = 2131361880;
    public static int achV2ShareBadge = 2131361881;
    public static int achV2ShareDetails = 2131361882;
    public static int achV2ShareEarnedTimes = 2131361883;
    public static int achV2ShareReachedSlogan = 2131361884;
    public static int achV2ShareReachedTime = 2131361885;
    public static int achV2ShareTitle = 2131361886;
    public static int achV2StageBadge = 2131361887;
    public static int achV2StageConnectImage = 2131361888;
    public static int achV2StageConnectLottie = 2131361889;
    public static int achV2StageEffect1 = 2131361890;
    public static int achV2StageEffect2 = 2131361891;
    public static int achV2StageLock = 2131361892;
    public static int achV2StageShadow = 2131361893;
    public static int achWeeklyCalendar = 2131361894;
    /**
     * ach_debug holds 2131361895 and achDebug holds 2131361852, 43 apart, so the two spellings
     * refer to different entries and are not interchangeable even though they differ only in case
     * and an underscore.
     */
    public static int ach_debug = 2131361895;
    public static int ach_iv_daily = 2131361896;
    public static int ach_iv_library = 2131361897;
    public static int ach_iv_mine = 2131361898;
    public static int ach_tab_daily = 2131361899;
    public static int ach_tab_group = 2131361900;
    public static int ach_tab_library = 2131361901;
    public static int ach_tab_mine = 2131361902;
    public static int ach_tv_library = 2131361903;
    public static int ach_tv_mine = 2131361904;
    /**
     * The weakly names are used as they stand; they form four consecutive values, 2131361905 to
     * 2131361908, in the order day, finished, today, week.
     */
    public static int ach_v2_weakly_info_day = 2131361905;
    public static int ach_v2_weakly_info_finished = 2131361906;
    public static int ach_v2_weakly_info_today = 2131361907;
    public static int ach_v2_weakly_info_week = 2131361908;
    public static int achieveClaimBtnV1 = 2131361909;
    public static int achieveClaimBtnV2 = 2131361910;
    public static int achieveClaimHintCount = 2131361911;
    public static int achieveClaimHintCountBG = 2131361912;
    public static int achieveClaimIv = 2131361913;
    public static int achieveClaimIvHalo = 2131361914;
    public static int achieveClaimLottiePetal = 2131361915;
    public static int achieveClaimLottieRotateLight = 2131361916;
    public static int achieveClaimMask = 2131361917;
    public static int achieveClaimTitle = 2131361918;
    public static int achieve_float = 2131361919;
    public static int achieve_new_image = 2131361920;
    public static int achieve_new_root_bg = 2131361921;
    public static int achieve_new_sheet_bg = 2131361922;
    /**
     * After the ach run the values jump from 2131361922 to 2131361943, a gap of 21, and from here
     * on gaps of varying size appear between many neighbours, so the step between two names can no
     * longer be assumed to be one.
     */
    public static int action_settings = 2131361943;
    public static int adBanner = 2131361948;
    public static int ad_logo = 2131361981;
    public static int ad_status = 2131361997;
    public static int all_tag = 2131362027;
    public static int allcomplete = 2131362028;
    public static int amplitude_title = 2131362033;
    public static int amplitude_value = 2131362034;
    public static int app_layout = 2131362043;
    public static int app_use_time = 2131362046;
    public static int auto_switch_color = 2131362073;
    public static int back_btn = 2131362076;
    public static int bannerContainer = 2131362079;
    public static int banner_line = 2131362093;
    public static int baseLine = 2131362099;
    /**
     * bg, bgView, bg_blur and blur_bg are four distinct entries; for example bg_blur is 2131362109
     * while blur_bg is 2131362185, 76 higher, so swapping the word order in a name selects a
     * different value.
     */
    public static int bg = 2131362106;
    public static int bgAdLoadingStub = 2131362107;
    public static int bgView = 2131362108;
    public static int bg_blur = 2131362109;
    public static int bg_flash = 2131362110;
    public static int bg_shadow = 2131362112;
    public static int block_count = 2131362183;
    public static int blur_bg = 2131362185;
    public static int blur_mask_bg = 2131362186;
    /**
     * bottomSheet is 2131362195 and bottom_sheet, three lines down, is 2131362199; the camelCase
     * and snake_case forms of the same words are separate fields with separate numbers.
     */
    public static int bottomSheet = 2131362195;
    public static int bottom_helper = 2131362197;
    public static int bottom_mask = 2131362198;
    public static int bottom_sheet = 2131362199;
    public static int btn = 2131362210;
    public static int btnCategoryDialog = 2131362213;
    /**
     * btnClaim holds 2131362214 while btn_claim further down holds 2131362240, a difference of 26,
     * so code that reads one of them will not match a value stored under the other.
     */
    public static int btnClaim = 2131362214;
    public static int btnEdit = 2131362216;
    public static int btnHideCount = 2131362218;
    public static int btnIcon = 2131362219;
    public static int btnNewMusic = 2131362222;
    public static int btnNewReset = 2131362223;
    public static int btnPrimary = 2131362225;
    public static int btnSecondary = 2131362227;
    public static int btnShare = 2131362228;
    public static int btnSpLook = 2131362229;
    public static int btnSpSave = 2131362230;
    public static int btnSplashDelay = 2131362231;
    public static int btnToTheEvent = 2131362232;
    public static int btnToTheEventV2 = 2131362233;
    public static int btnToTheEventV2Icon = 2131362234;
    public static int btnToTheEventV2Text = 2131362235;
    public static int btn_claim = 2131362240;
    public static int btn_down = 2131362243;
    public static int btn_open = 2131362252;
    public static int btn_save_debugId = 2131362257;
    public static int btn_save_pic_plan = 2131362258;
    public static int btn_view = 2131362259;
    public static int campaign = 2131362279;
    public static int campaign_delay = 2131362280;
    public static int cancel_button = 2131362282;
    public static int card = 2131362283;
    public static int card_bg = 2131362284;
    public static int categoryBtnBg = 2131362289;
    public static int cell = 2131362290;
    public static int cell_count = 2131362291;
    public static int change_shadow = 2131362301;
    /**
     * clRoot is 2131362306 and cl_root is 2131362327, 21 apart; every cl_ field from cl_ad to
     * cl_title sits in one consecutive run between them and after them, so each adjacent cl_ pair
     * differs by one.
     */
    public static int clRoot = 2131362306;
    public static int cl_ad = 2131362307;
    public static int cl_all_status = 2131362308;
    public static int cl_animate = 2131362309;
    public static int cl_banner = 2131362310;
    public static int cl_bottom = 2131362311;
    public static int cl_bottom_btn = 2131362312;
    public static int cl_custom = 2131362313;
    public static int cl_head = 2131362314;
    public static int cl_hint_anim = 2131362315;
    public static int cl_icon = 2131362316;
    public static int cl_img = 2131362317;
    public static int cl_img_shadow = 2131362318;
    public static int cl_in_progress = 2131362319;
    public static int cl_invited = 2131362320;
    public static int cl_liked = 2131362321;
    public static int cl_lock = 2131362322;
    public static int cl_lock_on = 2131362323;
    public static int cl_lottie = 2131362324;
    public static int cl_place_view = 2131362325;
    public static int cl_questionnaire = 2131362326;
    public static int cl_root = 2131362327;
    public static int cl_save = 2131362328;
    public static int cl_share = 2131362329;
    public static int cl_share_view = 2131362330;
    public static int cl_similar = 2131362331;
    public static int cl_skip = 2131362332;
    public static int cl_title = 2131362333;
    public static int claim_hint_iv_frame = 2131362334;
    public static int cleanCacheTv = 2131362335;
    public static int close = 2131362344;
    public static int cmd_btn = 2131362352;
    public static int cmd_txt = 2131362353;
    /**
     * coRoot and co_root are neighbours at 2131362354 and 2131362355: the one-apart values still
     * mean two different entries, so comparing against the wrong spelling fails silently with no
     * error.
     */
    public static int coRoot = 2131362354;
    public static int co_root = 2131362355;
    public static int color_effect = 2131362358;
    public static int color_guide = 2131362359;
    public static int color_img_thumb = 2131362360;
    public static int color_now_btn = 2131362361;
    public static int common_list_view = 2131362372;
    /**
     * The digits in complete161, complete50 and completemultiple10 are part of the names only;
     * each field's value is a literal in the rising sequence, 2131362373, 2131362374 and
     * 2131362378, and carries no count.
     */
    public static int complete161 = 2131362373;
    public static int complete50 = 2131362374;
    public static int completeIcon = 2131362375;
    public static int completeProgressStub = 2131362376;
    public static int complete_tag = 2131362377;
    public static int completemultiple10 = 2131362378;
    public static int consume_advert = 2131362384;
    /**
     * content, contentContainer, contentRoot, contentView, content_bg, content_info and
     * content_view are seven separate values between 2131362390 and 2131362398; contentView at
     * 2131362394 and content_view at 2131362398 differ by four.
     */
    public static int content = 2131362390;
    public static int contentContainer = 2131362391;
    public static int contentRoot = 2131362393;
    public static int contentView = 2131362394;
    public static int content_bg = 2131362395;
    public static int content_info = 2131362396;
    public static int content_view = 2131362398;
    public static int coordinator = 2131362401;
    public static int copy = 2131362402;
    /**
     * costTime is 2131362404 and costime is 2131362405; both are ordinary identifiers in the
     * sequence, and the field named tvCosTime later on is a third, unrelated value at 2131364122.
     */
    public static int costTime = 2131362404;
    public static int costime = 2131362405;
    public static int count = 2131362406;
    public static int countView = 2131362407;
    public static int countViewV2 = 2131362408;
    public static int cycleView = 2131362420;
    /**
     * The daily calendar names form an unbroken run from 2131362421 to 2131362434, fourteen fields
     * over fourteen numbers, starting with the camelCase dailyCalendar entries and continuing with
     * the snake_case daily_ entries.
     */
    public static int dailyCalendarDayLotus = 2131362421;
    public static int dailyCalendarDayText = 2131362422;
    public static int dailyCalendarDayToday = 2131362423;
    public static int dailyCalendarMonthCard = 2131362424;
    public static int dailyCalendarMonthRecyclerView = 2131362425;
    public static int dailyCalendarPager = 2131362426;
    public static int dailyCalendarWeekName = 2131362427;
    public static int daily_btn_today = 2131362428;
    public static int daily_calendar = 2131362429;
    public static int daily_calendar_body = 2131362430;
    public static int daily_calendar_today_day = 2131362431;
    public static int daily_calendar_today_layout = 2131362432;
    public static int daily_calendar_today_month = 2131362433;
    public static int daily_tv_year = 2131362434;
    public static int dark = 2131362435;
    public static int dataBg = 2131362436;
    public static int dataTopBottom = 2131362438;
    public static int dataTopSpace = 2131362439;
    /**
     * day holds 2131362441 and nothing else; it is a fixed identifier, not a day number, and the
     * same goes for fields such as time, count and version further down.
     */
    public static int day = 2131362441;
    public static int debugId = 2131362442;
    public static int debugId_layout = 2131362443;
    public static int debug_clear = 2131362444;
    public static int debug_content = 2131362445;
    public static int debug_crash = 2131362446;
    public static int debug_entrance = 2131362447;
    public static int debug_user_behavior = 2131362450;
    public static int debug_week_finish_show = 2131362451;
    public static int deleteBgIv = 2131362458;
    public static int deleteFl = 2131362459;
    public static int deleteIv = 2131362460;
    public static int delete_account = 2131362461;
    public static int desc = 2131362464;
    public static int dialogList = 2131362472;
    public static int dialog_img = 2131362477;
    public static int dialog_master_user_title = 2131362478;
    public static int dismissView = 2131362489;
    public static int div = 2131362491;
    public static int dividing = 2131362509;
    /**
     * These selbeViaIncentive names are used as they stand. They come after dividing rather than
     * in alphabetical order, yet their values, 2131362522 to 2131362528, still rise above dividing
     * at 2131362509, so placement in the file follows value, not spelling.
     */
    public static int selbeViaIncentiveCount = 2131362522;
    public static int selbeViaIncentiveCountHolo = 2131362523;
    public static int selbeViaIncentiveCountStar = 2131362524;
    public static int selbeViaIncentiveGood = 2131362525;
    public static int selbeViaIncentiveGoodCount = 2131362526;
    public static int selbeViaIncentivePoint = 2131362527;
    public static int selbeViaIncentiveText = 2131362528;
    public static int editText = 2131362542;
    public static int edit_pic_plan = 2131362547;
    public static int effect_click = 2131362552;
    public static int effect_double_click = 2131362553;
    public static int effect_heavy_click = 2131362554;
    public static int effect_tick = 2131362555;
    public static int empty = 2131362559;
    public static int empty_ic = 2131362560;
    public static int empty_tips = 2131362561;
    public static int end_bottom_tag = 2131362564;
    public static int end_top_tag = 2131362568;
    public static int error_action = 2131362575;
    public static int error_ic = 2131362576;
    public static int error_tips = 2131362577;
    public static int etColorCount = 2131362579;
    public static int etDay = 2131362580;
    /**
     * etSelbeViaIncentive at 2131362581 sits between etDay at 2131362580 and etGroupId at
     * 2131362582, again ordered by value rather than by name.
     */
    public static int etSelbeViaIncentive = 2131362581;
    public static int etGroupId = 2131362582;
    public static int etHint = 2131362583;
    public static int explore_btn = 2131362640;
    public static int eyeView = 2131362641;
    public static int eyeViewClose = 2131362642;
    public static int eyeViewOpen = 2131362643;
    public static int fastAlteLin = 2131362645;
    public static int fastFinishWeek2 = 2131362646;
    public static int fastFinishWeek6 = 2131362647;
    public static int fillColorEffectV2Complete = 2131362653;
    public static int fillColorEffectV2CompleteIC = 2131362654;
    public static int fillColorEffectV2Point = 2131362655;
    public static int fillColorEffectV2Star = 2131362656;
    public static int fill_all = 2131362657;
    public static int fill_all_1 = 2131362658;
    public static int fill_image_view = 2131362660;
    public static int finishHardDesc = 2131362663;
    public static int finishHardIcon = 2131362664;
    public static int finishHardSpace = 2131362665;
    public static int finishHardTitle = 2131362666;
    public static int finishHardTitleGroup = 2131362667;
    /**
     * The finishStatistics run is consecutive from 2131362668 to 2131362678, eleven fields over
     * eleven numbers; the 1 and 2 suffixes are part of the names and do not change how the values
     * are assigned.
     */
    public static int finishStatisticsContainerBG = 2131362668;
    public static int finishStatisticsData1 = 2131362669;
    public static int finishStatisticsData2 = 2131362670;
    public static int finishStatisticsIcon1 = 2131362671;
    public static int finishStatisticsIcon2 = 2131362672;
    public static int finishStatisticsText1 = 2131362673;
    public static int finishStatisticsText2 = 2131362674;
    public static int finishStatisticsUnit1 = 2131362675;
    public static int finishStatisticsValue1 = 2131362676;
    public static int finishStatisticsValue2 = 2131362677;
    public static int finishStatisticsView = 2131362678;
    /**
     * The six names ending in Stub occupy 2131362679 to 2131362684 in one unbroken run; a Stub
     * suffix here marks only the name, and each value is read like any other field.
     */
    public static int finishWork1Stub = 2131362679;
    public static int finishWork2Stub = 2131362680;
    public static int finishWorkHardStub = 2131362681;
    public static int finishWorkHardV2Stub = 2131362682;
    public static int finishWorkHighlightStub = 2131362683;
    public static int finishWorkMultipleStub = 2131362684;
    public static int finish_pic_desc = 2131362685;
    public static int finishpage = 2131362686;
    public static int fl_complete = 2131362697;
    public static int fl_facebook = 2131362698;
    public static int fl_google = 2131362699;
    public static int fl_icon = 2131362700;
    public static int fl_other_login = 2131362702;
    public static int fl_progress = 2131362703;
    public static int fl_title = 2131362704;
    public static int flash_hint = 2131362705;
    public static int float_debug_dialog = 2131362707;
    public static int frame_root = 2131362712;
    public static int group = 2131362722;
    public static int group_count = 2131362723;
    public static int group_select = 2131362725;
    public static int grt_debug = 2131362728;
    /**
     * guideSplash entries run without a break from 2131362729 to 2131362743, fifteen fields over
     * fifteen numbers; guideSplashIndicator and its 1, 2 and 3 variants are four separate values,
     * 2131362733 to 2131362736.
     */
    public static int guideSplashBGFade = 2131362729;
    public static int guideSplashBGMain = 2131362730;
    public static int guideSplashBtnSpace = 2131362731;
    public static int guideSplashContentSpace = 2131362732;
    public static int guideSplashIndicator = 2131362733;
    public static int guideSplashIndicator1 = 2131362734;
    public static int guideSplashIndicator2 = 2131362735;
    public static int guideSplashIndicator3 = 2131362736;
    public static int guideSplashMask = 2131362737;
    public static int guideSplashNext = 2131362738;
    public static int guideSplashNextBG = 2131362739;
    public static int guideSplashNextIcon = 2131362740;
    public static int guideSplashRoot = 2131362741;
    public static int guideSplashStart = 2131362742;
    public static int guideSplashText = 2131362743;
    public static int guide_desc = 2131362744;
    public static int guide_gif_view = 2131362745;
    public static int guide_skip = 2131362746;
    public static int guide_toast_bg = 2131362747;
    public static int guidelineImageBottom = 2131362748;
    public static int hardView = 2131362749;
    public static int hardViewStub = 2131362750;
    public static int header_text = 2131362755;
    public static int help_center = 2131362761;
    public static int hideCountEdit = 2131362763;
    public static int hide_pic = 2131362766;
    public static int hint = 2131362768;
    /**
     * hint2Group_pad_Stub mixes camelCase and underscores in one name; it still holds a single
     * literal, 2131362771, one above hint2GroupStub at 2131362770.
     */
    public static int hint2GroupNewStub = 2131362769;
    public static int hint2GroupStub = 2131362770;
    public static int hint2Group_pad_Stub = 2131362771;
    public static int hint2_new = 2131362772;
    public static int hintGuideNew = 2131362773;
    public static int hintGuideNewSpace = 2131362774;
    public static int hintGuideNewToast = 2131362775;
    public static int hintGuideToastStub = 2131362776;
    public static int hint_bg = 2131362777;
    public static int hint_btn = 2131362778;
    public static int hint_btn_group = 2131362779;
    public static int hint_btn_src = 2131362780;
    public static int hint_btn_status = 2131362781;
    public static int hint_root = 2131362782;
    public static int hint_source = 2131362783;
    public static int hint_view = 2131362784;
    public static int holder = 2131362785;
    public static int hook_ad_ready = 2131362790;
    public static int hot_offset_edit = 2131362792;
    public static int ic_app_store = 2131362848;
    public static int ic_arrow = 2131362849;
    public static int ic_hint = 2131362852;
    public static int icon = 2131362854;
    /**
     * A field called id holds 2131362865, with id_copy and ids following at 2131362866 and
     * 2131362867; the name id is an ordinary field here and implies nothing about the other
     * values.
     */
    public static int id = 2131362865;
    public static int id_copy = 2131362866;
    public static int ids = 2131362867;
    public static int image = 2131362871;
    public static int image_root = 2131362874;
    public static int image_view = 2131362875;
    public static int image_view_bg = 2131362876;
    public static int img = 2131362877;
    public static int imgBack = 2131362878;
    public static int imgRoot = 2131362879;
    public static int img_guiding_arrow = 2131362880;
    public static int img_root = 2131362881;
    public static int imgv_bonus = 2131362883;
    public static int imgv_close = 2131362884;
    public static int indicator = 2131362888;
    public static int info = 2131362889;
    /**
     * The table jumps from inter_count at 2131362941 to inter_reward_count at 2131363056, a gap of
     * 115, and then to interval_time at 2131363110, a further 54; large gaps like these are empty
     * ranges that match no name in this class.
     */
    public static int inter_count = 2131362941;
    public static int inter_reward_count = 2131363056;
    public static int interval_time = 2131363110;
    public static int item_root = 2131363126;
    public static int ivArrow = 2131363134;
    public static int ivBack = 2131363135;
    public static int ivBg = 2131363136;
    public static int ivBottomLiftArrow = 2131363137;
    public static int ivBottomRightArrow = 2131363138;
    public static int ivClear = 2131363139;
    /**
     * ivCloase and ivClose hold neighbouring values, 2131363140 and 2131363141. Using one name
     * where the other was meant selects the adjacent entry, and because both are valid numbers
     * nothing fails until the wrong element is reached.
     */
    public static int ivCloase = 2131363140;
    public static int ivClose = 2131363141;
    public static int ivCover = 2131363142;
    public static int ivDailyBg = 2131363143;
    public static int ivEditIcon = 2131363144;
    public static int ivEndButton = 2131363145;
    public static int ivLeftArrow = 2131363146;
    public static int ivLogo = 2131363147;
    public static int ivMedal = 2131363148;
    public static int ivMusic = 2131363149;
    public static int ivRightArrow = 2131363150;
    public static int ivSearch = 2131363151;
    public static int ivSelected = 2131363152;
    public static int ivThumb = 2131363153;
    public static int ivTopBtnLeft = 2131363154;
    public static int ivTopBtnRight = 2131363155;
    public static int ivTopImage = 2131363156;
    public static int ivTopRight = 2131363157;
    public static int ivWheat = 2131363158;
    /**
     * iv_1 through iv_5 are consecutive, 2131363159 to 2131363163, so iv_3 minus iv_1 is 2; that
     * arithmetic holds only inside this run, since a gap follows before iv_ad_icon at 2131363165.
     */
    public static int iv_1 = 2131363159;
    public static int iv_2 = 2131363160;
    public static int iv_3 = 2131363161;
    public static int iv_4 = 2131363162;
    public static int iv_5 = 2131363163;
    public static int iv_ad_icon = 2131363165;
    public static int iv_animate = 2131363166;
    public static int iv_bg = 2131363167;
    /**
     * iv_close at 2131363170, ivClose at 2131363141 and imgv_close at 2131362884 are three
     * separate entries; their names share one word but their values are far apart.
     */
    public static int iv_close = 2131363170;
    public static int iv_content = 2131363173;
    public static int iv_daily = 2131363174;
    public static int iv_debug_button = 2131363175;
    public static int iv_delete = 2131363176;
    public static int iv_empty = 2131363177;
    public static int iv_finish_icon = 2131363178;
    public static int iv_hint_anim = 2131363180;
    public static int iv_icon = 2131363181;
    public static int iv_image = 2131363182;
    public static int iv_image_show = 2131363183;
    public static int iv_item = 2131363184;
    public static int iv_library = 2131363185;
    public static int iv_lock = 2131363186;
    public static int iv_logo = 2131363187;
    public static int iv_menu = 2131363190;
    public static int iv_mine = 2131363191;
    public static int iv_pic_bg = 2131363192;
    public static int iv_picture = 2131363193;
    public static int iv_preview = 2131363194;
    public static int iv_progress = 2131363195;
    public static int iv_real_bg = 2131363196;
    public static int iv_repeat_count = 2131363197;
    public static int iv_restart = 2131363198;
    public static int iv_select = 2131363199;
    public static int iv_shadow = 2131363200;
    public static int iv_shadow_bottom = 2131363201;
    public static int iv_share = 2131363202;
    public static int iv_show = 2131363203;
    public static int iv_small_icon = 2131363205;
    public static int iv_splash = 2131363207;
    public static int iv_thumb = 2131363208;
    public static int iv_video = 2131363209;
    public static int iv_white = 2131363210;
    public static int iv_white_select = 2131363211;
    public static int join_us = 2131363212;
    public static int kol_user_layout = 2131363216;
    public static int last_login_avatar = 2131363223;
    public static int last_login_hint = 2131363224;
    public static int last_login_method = 2131363225;
    public static int last_login_name = 2131363226;
    public static int last_login_tv = 2131363227;
    public static int lef_tray = 2131363239;
    public static int left_arrow = 2131363242;
    public static int left_arrow_ui = 2131363243;
    public static int left_tag = 2131363246;
    public static int left_tag_today = 2131363247;
    /**
     * Despite names that read like settings, library_debug_maxcount and library_debug_pagesize
     * hold 2131363249 and 2131363250, values from the same rising sequence as their neighbours,
     * not a count or a page size.
     */
    public static int library_debug_maxcount = 2131363249;
    public static int library_debug_pagesize = 2131363250;
    public static int life_time = 2131363251;
    public static int light = 2131363252;
    public static int line = 2131363253;
    public static int line_left = 2131363256;
    public static int line_right = 2131363257;
    public static int list = 2131363260;
    public static int ll_bottom = 2131363266;
    public static int ll_progress = 2131363268;
    public static int ll_star = 2131363269;
    public static int ll_tab = 2131363270;
    public static int loadStatus = 2131363271;
    public static int loading = 2131363275;
    public static int loadingRoot = 2131363276;
    public static int loading_back = 2131363277;
    public static int loading_bg = 2131363278;
    public static int loading_desc = 2131363279;
    public static int loading_progress = 2131363280;
    public static int loading_root = 2131363281;
    public static int loading_slow_tv = 2131363282;
    public static int loading_tv = 2131363283;
    public static int loginFacebook = 2131363287;
    public static int loginGoogle = 2131363288;
    public static int login_btn = 2131363289;
    public static int login_desc = 2131363290;
    public static int login_icon = 2131363291;
    public static int login_platform = 2131363292;
    public static int login_platform_hint = 2131363293;
    public static int login_title = 2131363294;
    public static int login_view = 2131363295;
    public static int login_view_root = 2131363296;
    public static int logo = 2131363297;
    public static int logo_desc = 2131363298;
    public static int logo_google = 2131363299;
    public static int logo_slogan = 2131363300;
    public static int logout = 2131363301;
    public static int logout_ic_arrow = 2131363302;
    public static int logout_iv = 2131363303;
    public static int logout_tv = 2131363304;
    public static int lottieView = 2131363305;
    public static int ltv = 2131363308;
    /**
     * luid holds the literal 2131363309, a fixed value in the same sequence as every other field;
     * it is assigned once in the initializer and is not generated at run time.
     */
    public static int luid = 2131363309;
    public static int mask = 2131363315;
    /**
     * max_advert and max_width hold 2131363340 and 2131363341; a read of max_width yields that
     * identifier, not a width, so it should not be used as a size limit.
     */
    public static int max_advert = 2131363340;
    public static int max_width = 2131363341;
    /**
     * The values jump from 2131363341 at max_width to 2131363529 at medal_stack_view, a gap of
     * 188, the largest between neighbours in this part of the table.
     */
    public static int medal_stack_view = 2131363529;
    public static int menu = 2131363537;
    public static int mock_room_error = 2131363542;
    public static int multi_share = 2131363580;
    public static int multi_view = 2131363581;
    public static int music_btn_old = 2131363583;
    public static int name = 2131363585;
    public static int name_hint = 2131363586;
    public static int navBar = 2131363607;
    public static int nav_bg = 2131363608;
    public static int nav_icon = 2131363609;
    public static int nestRoot = 2131363621;
    public static int newAch = 2131363626;
    public static int newIcon = 2131363627;
    public static int newSlogan = 2131363628;
    public static int new_user_guide = 2131363629;
    public static int noNetBg = 2131363630;
    /**
     * none holds 2131363633, a nonzero literal like every other field, so a test of the form value
     * == 0 never matches it, and it does not act as an absent-value marker.
     */
    public static int none = 2131363633;
    public static int not_play_btn = 2131363636;
    public static int notification_permission = 2131363640;
    public static int oldNavLayout = 2131363646;
    public static int other_login_hint = 2131363676;
    public static int other_login_tv = 2131363677;
    public static int pad_recyclerview = 2131363683;
    public static int pad_size = 2131363684;
    public static int paint_content = 2131363687;
    public static int panel = 2131363688;
    public static int panel_bg = 2131363689;
    public static int panel_bulge = 2131363690;
    public static int panel_num = 2131363691;
    public static int panel_progress = 2131363692;
    public static int pic_list = 2131363704;
    public static int pic_lottie = 2131363705;
    public static int pic_root = 2131363706;
    public static int pic_tag = 2131363707;
    public static int pics = 2131363708;
    public static int pics_value = 2131363709;
    public static int picture = 2131363710;
    public static int played_btn = 2131363712;
    public static int playerView = 2131363713;
    public static int poor_slogan = 2131363776;
    public static int pravicy = 2131363780;
    public static int pre_time = 2131363781;
    public static int privacy_dialog = 2131363787;
    public static int progress = 2131363789;
    public static int progressBar = 2131363790;
    public static int progress_layout = 2131363796;
    public static int progress_view = 2131363797;
    public static int progressbar = 2131363798;
    public static int questionnaire = 2131363802;
    /**
     * quit_draw_recommend_count_max is another name that reads like a limit; it holds 2131363803,
     * one above questionnaire at 2131363802, and no maximum is enforced through it.
     */
    public static int quit_draw_recommend_count_max = 2131363803;
    public static int quote = 2131363804;
    public static int radius_view = 2131363806;
    public static int rate_us = 2131363807;
    public static int reach_info = 2131363812;
    public static int recycler_view = 2131363814;
    public static int red_point = 2131363815;
    public static int reduce_launch_time = 2131363816;
    public static int release_day = 2131363821;
    public static int replay_image_view = 2131363822;
    public static int replay_root = 2131363823;
    public static int replay_video_view = 2131363824;
    public static int request_benefits = 2131363827;
    public static int reset = 2131363828;
    public static int reward_bg = 2131363834;
    public static int reward_close = 2131363835;
    public static int reward_pic = 2131363836;
    public static int reward_tag = 2131363837;
    public static int right_arrow = 2131363842;
    public static int right_arrow_ui = 2131363843;
    public static int right_tray = 2131363849;
    /**
     * The eight root names from root to root_view run consecutively from 2131363851 to 2131363858;
     * rootView at 2131363855 and root_view at 2131363858 differ by three, and rootBg and root_bg
     * also differ by four, so each spelling must match its reader.
     */
    public static int root = 2131363851;
    public static int rootBg = 2131363852;
    public static int rootContent = 2131363853;
    public static int rootLayout = 2131363854;
    public static int rootView = 2131363855;
    public static int root_bg = 2131363856;
    public static int root_img = 2131363857;
    public static int root_view = 2131363858;
    public static int save = 2131363863;
    public static int scene = 2131363868;
    public static int scene_float = 2131363869;
    public static int scroll_view = 2131363875;
    public static int searchBarStub = 2131363877;
    public static int searchView = 2131363878;
    public static int search_btn = 2131363881;
    public static int setting = 2131363897;
    public static int settingCloseSelectedColor = 2131363898;
    public static int shadowRoot = 2131363899;
    public static int share = 2131363900;
    public static int share_slogan = 2131363901;
    public static int shimmerView = 2131363904;
    public static int showHint2 = 2131363907;
    public static int show_img_info = 2131363910;
    public static int show_number_rect = 2131363913;
    public static int show_region = 2131363914;
    /**
     * The similar_ group is unbroken from 2131363915 to 2131363927, thirteen fields over thirteen
     * numbers; similar_clRoot is yet another root-like name, separate from clRoot and cl_root
     * above.
     */
    public static int similar_clRoot = 2131363915;
    public static int similar_imgs = 2131363916;
    public static int similar_list = 2131363917;
    public static int similar_new_btn = 2131363918;
    public static int similar_new_close = 2131363919;
    public static int similar_new_desc = 2131363920;
    public static int similar_new_lottie = 2131363921;
    public static int similar_new_lottie_border = 2131363922;
    public static int similar_new_root_bg = 2131363923;
    public static int similar_new_sheet_bg = 2131363924;
    public static int similar_new_sheet_gradient_bg = 2131363925;
    public static int similar_new_sub_title = 2131363926;
    public static int similar_new_title = 2131363927;
    public static int skipRoot = 2131363930;
    public static int skip_text = 2131363933;
    public static int slogan = 2131363936;
    public static int sound_bgm = 2131363943;
    public static int sound_effect = 2131363944;
    public static int spKey = 2131363946;
    public static int spValue = 2131363947;
    public static int splashDelay = 2131363952;
    public static int splash_anim = 2131363953;
    public static int startHintFloatStub = 2131363975;
    public static int sub_title = 2131363987;
    public static int switch_ad_hook = 2131363994;
    public static int switch_api = 2131363995;
    public static int switch_btn = 2131363996;
    public static int switch_debug_library = 2131363997;
    public static int switch_splash_dialog = 2131363998;
    public static int sync_state_tv = 2131363999;
    public static int tab_bg = 2131364002;
    public static int tab_daily = 2131364003;
    public static int tab_library = 2131364005;
    public static int tab_mine = 2131364006;
    public static int tab_recycler = 2131364007;
    /**
     * tag1 to tag4 are consecutive, 2131364009 to 2131364012; tag_tv at 2131364023 follows after a
     * gap of 11, and tag_aldatix, used as it stands, comes after it at 2131364027, ordered by
     * value rather than by name.
     */
    public static int tag1 = 2131364009;
    public static int tag2 = 2131364010;
    public static int tag3 = 2131364011;
    public static int tag4 = 2131364012;
    public static int tag_tv = 2131364023;
    public static int tag_aldatix = 2131364027;
    public static int temp = 2131364028;
    public static int terms = 2131364029;
    public static int test_paint = 2131364030;
    public static int text = 2131364031;
    public static int theme = 2131364053;
    public static int theme_bg_view = 2131364054;
    public static int theme_img_view = 2131364055;
    public static int thumb_root = 2131364056;
    public static int thumb_trans = 2131364057;
    public static int thumb_view = 2131364058;
    /**
     * time is 2131364059 and time_value is 2131364062, three apart, with tvTime and tv_time later
     * as two more distinct values, 2131364133 and 2131364193.
     */
    public static int time = 2131364059;
    public static int time_value = 2131364062;
    public static int tipTv = 2131364065;
    public static int tipsView = 2131364066;
    public static int title = 2131364067;
    public static int titleBar = 2131364068;
    public static int titleRoot = 2131364070;
    public static int titleTv = 2131364071;
    public static int title_bg = 2131364072;
    public static int toast_bg = 2131364076;
    public static int toast_panel = 2131364077;
    public static int toast_root = 2131364078;
    public static int topIcon = 2131364090;
    public static int topNewBtnGroup = 2131364091;
    public static int topNewBtnGroupStub = 2131364092;
    public static int touch_group = 2131364096;
    public static int touch_root = 2131364098;
    public static int trans_view = 2131364101;
    /**
     * The tv-prefixed camelCase names run from tv at 2131364113 to tvTotal at 2131364137, and
     * tvAldaTix and tvAldaTixDesc, used as they stand, continue the run at 2131364138 and
     * 2131364139 before the snake_case tv_ names begin.
     */
    public static int tv = 2131364113;
    public static int tvAuthor = 2131364116;
    public static int tvBigTitle = 2131364117;
    public static int tvColorCount = 2131364118;
    public static int tvColorCountDesc = 2131364119;
    public static int tvCompleteTime = 2131364120;
    public static int tvCosTime = 2131364122;
    public static int tvDesc = 2131364123;
    public static int tvKeyWork = 2131364125;
    public static int tvLoadingDesc = 2131364126;
    public static int tvMessage = 2131364127;
    public static int tvName = 2131364128;
    public static int tvRow1 = 2131364130;
    public static int tvRow2 = 2131364131;
    public static int tvRow3 = 2131364132;
    public static int tvTime = 2131364133;
    public static int tvTimeDesc = 2131364134;
    public static int tvTitle = 2131364135;
    public static int tvTitleSpace = 2131364136;
    public static int tvTotal = 2131364137;
    public static int tvAldaTix = 2131364138;
    public static int tvAldaTixDesc = 2131364139;
    /**
     * From tv_achievement_title at 2131364140 onward the snake_case tv_ names continue the
     * sequence; several have camelCase twins above, such as tv_title at 2131364194 against tvTitle
     * at 2131364135, 59 apart.
     */
    public static int tv_achievement_title = 2131364140;
    public static int tv_ad_content = 2131364142;
    public static int tv_ad_pay = 2131364143;
    public static int tv_ad_title = 2131364144;
    public static int tv_banner_desc = 2131364145;
    public static int tv_banner_month = 2131364146;
    public static int tv_bonus = 2131364147;
    public static int tv_bottom = 2131364148;
    public static int tv_cancel = 2131364149;
    public static int tv_choose = 2131364150;
    public static int tv_complete = 2131364153;
    public static int tv_content = 2131364155;
    public static int tv_content_1 = 2131364156;
    public static int tv_count = 2131364158;
    public static int tv_daily = 2131364159;
    public static int tv_day = 2131364160;
    public static int tv_day_bg = 2131364161;
    public static int tv_desc = 2131364162;
    public static int tv_desc_share = 2131364164;
    public static int tv_download = 2131364165;
    public static int tv_draw_progress = 2131364166;
    public static int tv_earn_badge_tips = 2131364167;
    public static int tv_empty = 2131364168;
    public static int tv_in_progress_count = 2131364170;
    public static int tv_in_progress_total_count = 2131364171;
    public static int tv_library = 2131364175;
    public static int tv_luid = 2131364176;
    public static int tv_mine = 2131364177;
    public static int tv_month = 2131364178;
    public static int tv_panel = 2131364179;
    public static int tv_pic_id = 2131364180;
    public static int tv_picture = 2131364181;
    public static int tv_progress = 2131364183;
    public static int tv_reach_time = 2131364184;
    public static int tv_reach_time_share = 2131364185;
    public static int tv_red_point = 2131364186;
    public static int tv_repeat_count = 2131364187;
    public static int tv_share_title = 2131364189;
    public static int tv_size = 2131364190;
    public static int tv_sub_topic_title = 2131364191;
    public static int tv_sure = 2131364192;
    public static int tv_time = 2131364193;
    public static int tv_title = 2131364194;
    public static int tv_title_share = 2131364195;
    public static int tv_topic_title = 2131364196;
    public static int tv_video = 2131364198;
    public static int txt_view = 2131364199;
    public static int txtv_confirm_title = 2131364200;
    public static int txtv_ok = 2131364201;
    public static int unlock_scene = 2131364206;
    public static int uploadIv = 2131364208;
    public static int use_new_skin = 2131364210;
    public static int use_old_skin = 2131364211;
    public static int user_avatar = 2131364212;
    public static int user_info = 2131364213;
    public static int user_name = 2131364214;
    /**
     * uuid holds 2131364215 and version holds 2131364219; both are fixed literals in the rising
     * sequence, set once at class initialization, and neither is computed from the device or the
     * build.
     */
    public static int uuid = 2131364215;
    public static int version = 2131364219;
    /**
     * vibration and vibrator are neighbours at 2131364222 and 2131364223, followed by
     * vibrator_amplitude_seek, vibrator_seek and vibrator_time in one run up to 2131364226.
     */
    public static int vibration = 2131364222;
    public static int vibrator = 2131364223;
    public static int vibrator_amplitude_seek = 2131364224;
    public static int vibrator_seek = 2131364225;
    public static int vibrator_time = 2131364226;
    public static int video = 2131364227;
    public static int video_view = 2131364239;
    public static int view_color_draw = 2131364240;
    public static int view_complete = 2131364241;
    public static int view_line = 2131364242;
    public static int view_pager = 2131364244;
    public static int view_progress = 2131364245;
    public static int water_mark = 2131364258;
    public static int web_root = 2131364260;
    /**
     * aldatix_progress and aldatix_title, used as they stand, sit out of alphabetical order at the
     * end of the file, but their values, 2131364276 and 2131364277, still rise above web_root at
     * 2131364260, keeping the table sorted by number.
     */
    public static int aldatix_progress = 2131364276;
    public static int aldatix_title = 2131364277;
    /**
     * zoom_guide_root holds the largest value, 2131364280; the whole table spans 2131364280 minus
     * 2131361814, that is 2466, above its smallest value while naming 771 fields, so most numbers
     * in the range are unnamed. The largest value is 16119367 below the int limit of 2147483647,
     * so adding a larger offset to it would overflow.
     */
    public static int zoom_guide_root = 2131364280;
}
