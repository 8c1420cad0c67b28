/*
 * Collects 749 int fields on one final class. Callers refer to each value by field name and read
 * the fields directly, since the class has no methods. All but the last sixteen are set from int
 * literals, declared mostly in name order, that form runs rising by one. Between those runs are
 * stretches of values that no field here holds. The last sixteen copy their values from the app's
 * generated Android R.dimen class when this class is initialized. None of the fields is final, so
 * any code may also assign them, and every later read in the process sees the new value.
 */
package app.res;

/**
 * Being final, the class cannot be extended. No constructor is declared, so Java supplies a public
 * no-argument one, but an instance adds nothing because every field is static. The JVM runs the
 * field initializers once, in the order written, on the first active use of the class, and all
 * threads see the result. A later assignment to one of these non-volatile fields reaches other
 * threads only through some separate synchronization.
 */
public final class DimenIds {
    /**
     * No field here is final, so none is a compile-time constant. Compiled callers load the
     * current value from the field at run time rather than having it copied in, and a field like
     * this cannot serve as a switch case label or an annotation element value, since both need
     * constant expressions. The fourteen a fields hold 2131165184 through 2131165197, one apart in
     * the order declared.
     */
    public static int a10 = 2131165184;
    public static int a13 = 2131165185;
    public static int a15 = 2131165186;
    public static int a16 = 2131165187;
    public static int a18 = 2131165188;
    public static int a21 = 2131165189;
    /**
     * Placement follows the character order of the whole name, not the number after the letter:
     * a21 holds 2131165189 and a3 holds 2131165190. A larger numeric suffix therefore does not
     * mean a larger value.
     */
    public static int a3 = 2131165190;
    public static int a4 = 2131165191;
    /**
     * The same text ordering again: a48 sits between a4 (2131165191) and a5 (2131165193) and takes
     * 2131165192, because the string a48 sorts after a4 and before a5.
     */
    public static int a48 = 2131165192;
    public static int a5 = 2131165193;
    public static int a50 = 2131165194;
    public static int a70 = 2131165195;
    public static int a8 = 2131165196;
    /**
     * Last of the a run, at 2131165197. The next literal in the file is 2131165279, so the 81
     * values from 2131165198 to 2131165278 belong to no field in this class.
     */
    public static int a90 = 2131165197;
    /**
     * Opens the longest prefixed run: 98 fields, from 2131165279 here up to 2131165376 on
     * achievement_v2_view_all_view_h, one apart in the order written.
     */
    public static int ach_v2_base_line_margin_e = 2131165279;
    public static int ach_v2_base_line_margin_t = 2131165280;
    public static int ach_v2_detail_available_reward_count_margin_s = 2131165281;
    public static int ach_v2_detail_available_reward_count_text_size = 2131165282;
    public static int ach_v2_detail_available_reward_group_margin_t = 2131165283;
    public static int ach_v2_detail_available_reward_group_padding_h = 2131165284;
    public static int ach_v2_detail_available_reward_group_view_h = 2131165285;
    public static int ach_v2_detail_available_reward_img_view_s = 2131165286;
    public static int ach_v2_detail_calm_margin_b = 2131165287;
    public static int ach_v2_detail_calm_text_size = 2131165288;
    public static int ach_v2_detail_calm_view_h = 2131165289;
    public static int ach_v2_detail_calm_view_margin_h = 2131165290;
    public static int ach_v2_detail_claim_dialog_view_margin_h = 2131165291;
    public static int ach_v2_detail_claim_dialog_view_w = 2131165292;
    public static int ach_v2_detail_content_padding_h = 2131165293;
    public static int ach_v2_detail_content_view_w = 2131165294;
    public static int ach_v2_detail_count_margin_t = 2131165295;
    public static int ach_v2_detail_count_padding_h = 2131165296;
    public static int ach_v2_detail_count_shape_corners = 2131165297;
    public static int ach_v2_detail_count_text_size = 2131165298;
    public static int ach_v2_detail_count_view_h = 2131165299;
    public static int ach_v2_detail_detail_margin_t = 2131165300;
    public static int ach_v2_detail_detail_text_size = 2131165301;
    public static int ach_v2_detail_detail_view_h = 2131165302;
    public static int ach_v2_detail_effect_light_lottie_view_h = 2131165303;
    public static int ach_v2_detail_effect_light_lottie_view_w = 2131165304;
    public static int ach_v2_detail_effect_view_s = 2131165305;
    /**
     * Character order decides placement inside a subgroup too.
     * progress_and_reward_overlapping_view_w (2131165306) precedes progress_margin_t (2131165307)
     * because 'a' sorts before 'm'.
     */
    public static int ach_v2_detail_progress_and_reward_overlapping_view_w = 2131165306;
    public static int ach_v2_detail_progress_margin_t = 2131165307;
    public static int ach_v2_detail_progress_view_h = 2131165308;
    public static int ach_v2_detail_progress_view_w = 2131165309;
    public static int ach_v2_detail_reward_view_s = 2131165310;
    public static int ach_v2_detail_stages_margin_v = 2131165311;
    public static int ach_v2_detail_stages_padding_v = 2131165312;
    public static int ach_v2_detail_time_padding_h = 2131165313;
    public static int ach_v2_detail_time_shape_corners = 2131165314;
    public static int ach_v2_detail_time_shape_stroke_width = 2131165315;
    public static int ach_v2_detail_time_text_size = 2131165316;
    public static int ach_v2_detail_time_view_h = 2131165317;
    public static int ach_v2_detail_title_margin_h = 2131165318;
    public static int ach_v2_detail_title_margin_t = 2131165319;
    public static int ach_v2_detail_title_text_size = 2131165320;
    public static int ach_v2_detail_title_view_h = 2131165321;
    /**
     * The run crosses subgroup boundaries without a break: the last detail field above holds
     * 2131165321 and this first head field holds 2131165322, since detail sorts before head.
     */
    public static int ach_v2_head_countdown_drawable_padding = 2131165322;
    public static int ach_v2_head_countdown_icon_s = 2131165323;
    public static int ach_v2_head_countdown_margin_s = 2131165324;
    public static int ach_v2_head_countdown_text_size = 2131165325;
    public static int ach_v2_head_name_text_size = 2131165326;
    public static int ach_v2_head_name_view_h = 2131165327;
    public static int ach_v2_head_text_margin_t = 2131165328;
    public static int ach_v2_head_text_text_size = 2131165329;
    /**
     * Within the hint names, the bg fields (2131165330, 2131165331) come before the btn fields
     * (from 2131165332) because 'g' sorts before 't'. ach_v2_ic_hint_view_s then lands at
     * 2131165336 because 'h' in hint sorts before 'i' in ic.
     */
    public static int ach_v2_hint_bg_margin_e = 2131165330;
    public static int ach_v2_hint_bg_view_s = 2131165331;
    public static int ach_v2_hint_btn_status_min_width = 2131165332;
    public static int ach_v2_hint_btn_status_padding_h = 2131165333;
    public static int ach_v2_hint_btn_status_text_size = 2131165334;
    public static int ach_v2_hint_btn_status_view_h = 2131165335;
    public static int ach_v2_ic_hint_view_s = 2131165336;
    public static int ach_v2_item_badge_view_s = 2131165337;
    public static int ach_v2_item_name_margin_h = 2131165338;
    public static int ach_v2_item_name_text_size = 2131165339;
    public static int ach_v2_item_name_view_h = 2131165340;
    public static int ach_v2_item_progress_margin_t = 2131165341;
    public static int ach_v2_item_progress_view_h = 2131165342;
    public static int ach_v2_item_progress_view_w = 2131165343;
    public static int ach_v2_item_text_margin_h = 2131165344;
    public static int ach_v2_item_text_margin_t = 2131165345;
    public static int ach_v2_item_text_text_size = 2131165346;
    public static int ach_v2_list_margin_h = 2131165347;
    public static int ach_v2_list_padding_h = 2131165348;
    /**
     * The thirteen share fields hold 2131165349 through 2131165361. The three stage fields follow
     * directly at 2131165362 to 2131165364, then the single title-bar field at 2131165365.
     */
    public static int ach_v2_share_badge_view_s = 2131165349;
    public static int ach_v2_share_details_margin_h = 2131165350;
    public static int ach_v2_share_details_margin_t = 2131165351;
    public static int ach_v2_share_details_text_size = 2131165352;
    public static int ach_v2_share_earned_times_margin_h = 2131165353;
    public static int ach_v2_share_earned_times_margin_t = 2131165354;
    public static int ach_v2_share_earned_times_text_size = 2131165355;
    public static int ach_v2_share_reached_time_margin_h = 2131165356;
    public static int ach_v2_share_reached_time_margin_t = 2131165357;
    public static int ach_v2_share_reached_time_text_size = 2131165358;
    public static int ach_v2_share_title_margin_h = 2131165359;
    public static int ach_v2_share_title_margin_t = 2131165360;
    public static int ach_v2_share_title_text_size = 2131165361;
    public static int ach_v2_stage_badge_view_s = 2131165362;
    public static int ach_v2_stage_connect_margin_h = 2131165363;
    public static int ach_v2_stage_connect_view_s = 2131165364;
    public static int ach_v2_title_bar_view_h = 2131165365;
    /**
     * The eight weakly_info fields take 2131165366 through 2131165373.
     * ach_v2_weekly_calendar_margin_h follows them at 2131165374 because the two spellings first
     * differ at 'a' versus 'e', so the similar names occupy separate spots in the value sequence.
     */
    public static int ach_v2_weakly_info_day_text_size = 2131165366;
    public static int ach_v2_weakly_info_day_view_s = 2131165367;
    public static int ach_v2_weakly_info_finished_padding = 2131165368;
    public static int ach_v2_weakly_info_today_shape_corners = 2131165369;
    public static int ach_v2_weakly_info_today_view_h = 2131165370;
    public static int ach_v2_weakly_info_today_view_w = 2131165371;
    public static int ach_v2_weakly_info_week_text_size = 2131165372;
    public static int ach_v2_weakly_info_week_view_h = 2131165373;
    public static int ach_v2_weekly_calendar_margin_h = 2131165374;
    /**
     * The sequence keeps going across the prefix change: the weekly field holds 2131165374 and
     * this one 2131165375. At the fourth character, underscore (code 95) sorts before the letter
     * 'i' (code 105).
     */
    public static int achievement_v2_view_all_text_size = 2131165375;
    public static int achievement_v2_view_all_view_h = 2131165376;
    /**
     * Two btn fields hold 2131165435 and 2131165436. The 58 values from 2131165377 to 2131165434,
     * between the previous run and this one, are held by no field here.
     */
    public static int btn_to_the_event_icon_s = 2131165435;
    public static int btn_to_the_event_text_s = 2131165436;
    /**
     * The four cs fields take 2131165466 through 2131165469, leaving the 29 values after
     * 2131165436 without a field in this class. Among them, order is again plain character order:
     * circle_border, circle_radius, progress, text.
     */
    public static int cs_circle_border_width = 2131165466;
    public static int cs_circle_radius_abtest = 2131165467;
    public static int cs_progress_width_abtest = 2131165468;
    public static int cs_text_size_abtest = 2131165469;
    /**
     * Three daily_recommend fields hold 2131165485 to 2131165487, after 15 values that no field
     * here holds. title_h comes first because 'h' sorts before the 'm' and 't' that begin the rest
     * of the other two names.
     */
    public static int daily_recommend_title_h = 2131165485;
    public static int daily_recommend_title_margin_bottom = 2131165486;
    public static int daily_recommend_title_title_size = 2131165487;
    /**
     * fab_margin alone jumps to 2131166288, 801 above the last daily field, so the 800 values from
     * 2131165488 to 2131166287 have no field here. The three values up to 2131166291 are likewise
     * skipped before the finish_skip_score fields begin.
     */
    public static int fab_margin = 2131166288;
    /**
     * Six finish_skip_score fields (2131166292 to 2131166297) are followed at once by seven
     * guide_splash fields (2131166298 to 2131166304). Together they form one stretch of 13
     * consecutive values, because the f and g names are adjacent in text order.
     */
    public static int finish_skip_score_content_text_s = 2131166292;
    public static int finish_skip_score_height = 2131166293;
    public static int finish_skip_score_label_text_s = 2131166294;
    public static int finish_skip_score_margin_h = 2131166295;
    public static int finish_skip_score_new_record_text_s = 2131166296;
    public static int finish_skip_score_value_text_s = 2131166297;
    /**
     * The guide_splash names sort as content, indicator, next_bg, next_mask, start_margin,
     * start_view, text. That is exactly the order of their rising values.
     */
    public static int guide_splash_content_view_w = 2131166298;
    public static int guide_splash_indicator_margin_b = 2131166299;
    public static int guide_splash_next_bg_view_s = 2131166300;
    public static int guide_splash_next_mask_view_s = 2131166301;
    public static int guide_splash_start_margin_h = 2131166302;
    public static int guide_splash_start_view_h = 2131166303;
    public static int guide_splash_text_s = 2131166304;
    /**
     * A lone value, 2131166386. The 81 values from 2131166305 to 2131166385 below it are held by
     * no field here, and the next literal above it is s0 at 2131167542, 1156 higher.
     */
    public static int loading_show_medal_height = 2131166386;
    /**
     * Opens the s run: 586 fields from s0 (2131167542) to s99 (2131168127). The run continues
     * without a break through the ten setting and skip fields to 2131168137, a stretch of 596
     * consecutive values.
     */
    public static int s0 = 2131167542;
    public static int s025 = 2131167543;
    /**
     * Names with leading zeros sort by character as well: s0 (2131167542), s025 (2131167543) and
     * s05 (2131167544) precede s1 (2131167545) because '0' sorts before '1'.
     */
    public static int s05 = 2131167544;
    public static int s1 = 2131167545;
    /**
     * s10 follows s1 directly (2131167545, 2131167546), and s100 to s109 follow s10, all before
     * s11 at 2131167557. That is why the field after s109 in the file is s11 and not s110.
     */
    public static int s10 = 2131167546;
    public static int s100 = 2131167547;
    public static int s101 = 2131167548;
    public static int s102 = 2131167549;
    public static int s103 = 2131167550;
    public static int s104 = 2131167551;
    public static int s105 = 2131167552;
    public static int s106 = 2131167553;
    public static int s107 = 2131167554;
    public static int s108 = 2131167555;
    public static int s109 = 2131167556;
    public static int s11 = 2131167557;
    public static int s110 = 2131167558;
    public static int s111 = 2131167559;
    public static int s112 = 2131167560;
    public static int s113 = 2131167561;
    public static int s114 = 2131167562;
    public static int s115 = 2131167563;
    public static int s116 = 2131167564;
    public static int s117 = 2131167565;
    public static int s118 = 2131167566;
    public static int s119 = 2131167567;
    public static int s12 = 2131167568;
    public static int s120 = 2131167569;
    public static int s121 = 2131167570;
    public static int s122 = 2131167571;
    public static int s123 = 2131167572;
    public static int s124 = 2131167573;
    public static int s125 = 2131167574;
    public static int s126 = 2131167575;
    public static int s127 = 2131167576;
    public static int s128 = 2131167577;
    public static int s129 = 2131167578;
    public static int s13 = 2131167579;
    public static int s130 = 2131167580;
    public static int s131 = 2131167581;
    public static int s132 = 2131167582;
    public static int s133 = 2131167583;
    public static int s134 = 2131167584;
    public static int s135 = 2131167585;
    public static int s136 = 2131167586;
    public static int s137 = 2131167587;
    public static int s138 = 2131167588;
    public static int s139 = 2131167589;
    public static int s14 = 2131167590;
    public static int s140 = 2131167591;
    public static int s141 = 2131167592;
    public static int s142 = 2131167593;
    public static int s143 = 2131167594;
    public static int s144 = 2131167595;
    public static int s145 = 2131167596;
    public static int s146 = 2131167597;
    public static int s147 = 2131167598;
    public static int s148 = 2131167599;
    public static int s149 = 2131167600;
    public static int s15 = 2131167601;
    public static int s150 = 2131167602;
    public static int s151 = 2131167603;
    public static int s152 = 2131167604;
    public static int s153 = 2131167605;
    public static int s154 = 2131167606;
    public static int s155 = 2131167607;
    public static int s156 = 2131167608;
    public static int s157 = 2131167609;
    public static int s158 = 2131167610;
    public static int s159 = 2131167611;
    public static int s16 = 2131167612;
    public static int s160 = 2131167613;
    public static int s161 = 2131167614;
    public static int s162 = 2131167615;
    public static int s163 = 2131167616;
    public static int s164 = 2131167617;
    public static int s165 = 2131167618;
    public static int s166 = 2131167619;
    public static int s167 = 2131167620;
    public static int s168 = 2131167621;
    public static int s169 = 2131167622;
    public static int s17 = 2131167623;
    public static int s170 = 2131167624;
    public static int s171 = 2131167625;
    public static int s172 = 2131167626;
    public static int s173 = 2131167627;
    public static int s174 = 2131167628;
    public static int s175 = 2131167629;
    public static int s176 = 2131167630;
    public static int s177 = 2131167631;
    public static int s178 = 2131167632;
    public static int s179 = 2131167633;
    public static int s18 = 2131167634;
    public static int s180 = 2131167635;
    public static int s181 = 2131167636;
    public static int s182 = 2131167637;
    public static int s183 = 2131167638;
    public static int s184 = 2131167639;
    public static int s185 = 2131167640;
    public static int s186 = 2131167641;
    public static int s187 = 2131167642;
    public static int s188 = 2131167643;
    public static int s189 = 2131167644;
    public static int s19 = 2131167645;
    public static int s190 = 2131167646;
    public static int s191 = 2131167647;
    public static int s192 = 2131167648;
    public static int s193 = 2131167649;
    public static int s194 = 2131167650;
    public static int s195 = 2131167651;
    public static int s196 = 2131167652;
    public static int s197 = 2131167653;
    public static int s198 = 2131167654;
    public static int s199 = 2131167655;
    /**
     * s2 holds 2131167656 and s20 on the next line holds 2131167658. The value between them,
     * 2131167657, belongs to s2_5, which is declared much further down.
     */
    public static int s2 = 2131167656;
    public static int s20 = 2131167658;
    public static int s200 = 2131167659;
    public static int s201 = 2131167660;
    public static int s202 = 2131167661;
    public static int s203 = 2131167662;
    public static int s204 = 2131167663;
    public static int s205 = 2131167664;
    public static int s206 = 2131167665;
    public static int s207 = 2131167666;
    public static int s208 = 2131167667;
    public static int s209 = 2131167668;
    public static int s21 = 2131167669;
    public static int s210 = 2131167670;
    public static int s211 = 2131167671;
    public static int s212 = 2131167672;
    public static int s213 = 2131167673;
    public static int s214 = 2131167674;
    public static int s215 = 2131167675;
    public static int s216 = 2131167676;
    public static int s217 = 2131167677;
    public static int s218 = 2131167678;
    public static int s219 = 2131167679;
    public static int s22 = 2131167680;
    public static int s220 = 2131167681;
    public static int s221 = 2131167682;
    public static int s222 = 2131167683;
    public static int s223 = 2131167684;
    public static int s224 = 2131167685;
    public static int s225 = 2131167686;
    public static int s226 = 2131167687;
    public static int s227 = 2131167688;
    public static int s228 = 2131167689;
    public static int s229 = 2131167690;
    public static int s23 = 2131167691;
    public static int s230 = 2131167692;
    public static int s231 = 2131167693;
    public static int s232 = 2131167694;
    public static int s233 = 2131167695;
    public static int s234 = 2131167696;
    public static int s235 = 2131167697;
    public static int s236 = 2131167698;
    public static int s237 = 2131167699;
    public static int s238 = 2131167700;
    public static int s239 = 2131167701;
    public static int s24 = 2131167702;
    public static int s240 = 2131167703;
    public static int s241 = 2131167704;
    public static int s242 = 2131167705;
    public static int s243 = 2131167706;
    public static int s244 = 2131167707;
    public static int s245 = 2131167708;
    public static int s246 = 2131167709;
    public static int s247 = 2131167710;
    public static int s248 = 2131167711;
    public static int s249 = 2131167712;
    public static int s25 = 2131167713;
    public static int s250 = 2131167714;
    public static int s251 = 2131167715;
    public static int s252 = 2131167716;
    public static int s253 = 2131167717;
    public static int s254 = 2131167718;
    public static int s255 = 2131167719;
    public static int s256 = 2131167720;
    public static int s257 = 2131167721;
    public static int s258 = 2131167722;
    public static int s259 = 2131167723;
    public static int s26 = 2131167724;
    public static int s260 = 2131167725;
    public static int s261 = 2131167726;
    public static int s262 = 2131167727;
    public static int s263 = 2131167728;
    public static int s264 = 2131167729;
    public static int s265 = 2131167730;
    public static int s266 = 2131167731;
    public static int s267 = 2131167732;
    public static int s268 = 2131167733;
    public static int s269 = 2131167734;
    public static int s27 = 2131167735;
    public static int s270 = 2131167736;
    public static int s271 = 2131167737;
    public static int s272 = 2131167738;
    public static int s273 = 2131167739;
    public static int s274 = 2131167740;
    public static int s275 = 2131167741;
    public static int s276 = 2131167742;
    public static int s277 = 2131167743;
    public static int s278 = 2131167744;
    public static int s279 = 2131167745;
    public static int s28 = 2131167746;
    public static int s280 = 2131167747;
    public static int s281 = 2131167748;
    public static int s282 = 2131167749;
    public static int s283 = 2131167750;
    public static int s284 = 2131167751;
    public static int s285 = 2131167752;
    public static int s286 = 2131167753;
    public static int s287 = 2131167754;
    public static int s288 = 2131167755;
    public static int s289 = 2131167756;
    public static int s29 = 2131167757;
    public static int s290 = 2131167758;
    public static int s291 = 2131167759;
    public static int s292 = 2131167760;
    public static int s293 = 2131167761;
    public static int s294 = 2131167762;
    public static int s295 = 2131167763;
    public static int s296 = 2131167764;
    public static int s297 = 2131167765;
    public static int s298 = 2131167766;
    public static int s299 = 2131167767;
    /**
     * Here declaration order and value order part. Java string order puts s2_5 after s299 because
     * '9' (code 57) precedes '_' (code 95). Yet its value 2131167657 sits between s2 and s20,
     * matching an ordering where '_' comes before the digits. Anyone adding a field near here
     * should compare values across the whole file, not only the neighbouring lines.
     */
    public static int s2_5 = 2131167657;
    /**
     * s3 at 2131167768 resumes one above s299 (2131167767). The values skip the s2_5 line and
     * carry on as if it were not there.
     */
    public static int s3 = 2131167768;
    public static int s30 = 2131167769;
    public static int s300 = 2131167770;
    public static int s301 = 2131167771;
    public static int s302 = 2131167772;
    public static int s303 = 2131167773;
    public static int s304 = 2131167774;
    public static int s305 = 2131167775;
    public static int s306 = 2131167776;
    public static int s307 = 2131167777;
    public static int s308 = 2131167778;
    public static int s309 = 2131167779;
    public static int s31 = 2131167780;
    public static int s310 = 2131167781;
    public static int s311 = 2131167782;
    public static int s312 = 2131167783;
    public static int s313 = 2131167784;
    public static int s314 = 2131167785;
    public static int s315 = 2131167786;
    public static int s316 = 2131167787;
    public static int s317 = 2131167788;
    public static int s318 = 2131167789;
    public static int s319 = 2131167790;
    public static int s32 = 2131167791;
    public static int s320 = 2131167792;
    public static int s321 = 2131167793;
    public static int s322 = 2131167794;
    public static int s323 = 2131167795;
    public static int s324 = 2131167796;
    public static int s325 = 2131167797;
    public static int s326 = 2131167798;
    public static int s327 = 2131167799;
    public static int s328 = 2131167800;
    public static int s329 = 2131167801;
    public static int s33 = 2131167802;
    public static int s330 = 2131167803;
    public static int s331 = 2131167804;
    public static int s332 = 2131167805;
    public static int s333 = 2131167806;
    public static int s334 = 2131167807;
    public static int s335 = 2131167808;
    public static int s336 = 2131167809;
    public static int s337 = 2131167810;
    public static int s338 = 2131167811;
    public static int s339 = 2131167812;
    public static int s34 = 2131167813;
    public static int s340 = 2131167814;
    public static int s341 = 2131167815;
    public static int s342 = 2131167816;
    public static int s343 = 2131167817;
    public static int s344 = 2131167818;
    public static int s345 = 2131167819;
    public static int s346 = 2131167820;
    public static int s347 = 2131167821;
    public static int s348 = 2131167822;
    public static int s349 = 2131167823;
    public static int s35 = 2131167824;
    public static int s350 = 2131167825;
    public static int s351 = 2131167826;
    public static int s352 = 2131167827;
    public static int s353 = 2131167828;
    public static int s354 = 2131167829;
    public static int s355 = 2131167830;
    public static int s356 = 2131167831;
    public static int s357 = 2131167832;
    public static int s358 = 2131167833;
    public static int s359 = 2131167834;
    public static int s36 = 2131167835;
    public static int s360 = 2131167836;
    public static int s361 = 2131167837;
    public static int s362 = 2131167838;
    public static int s363 = 2131167839;
    public static int s364 = 2131167840;
    public static int s365 = 2131167841;
    public static int s366 = 2131167842;
    public static int s367 = 2131167843;
    public static int s368 = 2131167844;
    public static int s369 = 2131167845;
    public static int s37 = 2131167846;
    public static int s370 = 2131167847;
    public static int s371 = 2131167848;
    public static int s372 = 2131167849;
    public static int s373 = 2131167850;
    public static int s374 = 2131167851;
    public static int s375 = 2131167852;
    public static int s376 = 2131167853;
    public static int s377 = 2131167854;
    public static int s378 = 2131167855;
    public static int s379 = 2131167856;
    public static int s38 = 2131167857;
    public static int s380 = 2131167858;
    public static int s381 = 2131167859;
    public static int s382 = 2131167860;
    public static int s383 = 2131167861;
    public static int s384 = 2131167862;
    public static int s385 = 2131167863;
    public static int s386 = 2131167864;
    public static int s387 = 2131167865;
    public static int s388 = 2131167866;
    public static int s389 = 2131167867;
    public static int s39 = 2131167868;
    public static int s390 = 2131167869;
    public static int s391 = 2131167870;
    public static int s392 = 2131167871;
    public static int s393 = 2131167872;
    public static int s394 = 2131167873;
    public static int s395 = 2131167874;
    public static int s396 = 2131167875;
    public static int s397 = 2131167876;
    public static int s398 = 2131167877;
    public static int s399 = 2131167878;
    /**
     * s4 takes 2131167879, one above s399, and s40 follows at 2131167880. The pattern s4, s40,
     * s400 to s409, then s41 at 2131167891 repeats the one seen after s1 and s2.
     */
    public static int s4 = 2131167879;
    public static int s40 = 2131167880;
    public static int s400 = 2131167881;
    public static int s401 = 2131167882;
    public static int s402 = 2131167883;
    public static int s403 = 2131167884;
    public static int s404 = 2131167885;
    public static int s405 = 2131167886;
    public static int s406 = 2131167887;
    public static int s407 = 2131167888;
    public static int s408 = 2131167889;
    public static int s409 = 2131167890;
    public static int s41 = 2131167891;
    public static int s410 = 2131167892;
    public static int s411 = 2131167893;
    public static int s412 = 2131167894;
    public static int s413 = 2131167895;
    public static int s414 = 2131167896;
    public static int s415 = 2131167897;
    public static int s416 = 2131167898;
    public static int s417 = 2131167899;
    public static int s418 = 2131167900;
    public static int s419 = 2131167901;
    public static int s42 = 2131167902;
    public static int s420 = 2131167903;
    public static int s421 = 2131167904;
    public static int s422 = 2131167905;
    public static int s423 = 2131167906;
    public static int s424 = 2131167907;
    public static int s425 = 2131167908;
    public static int s426 = 2131167909;
    public static int s427 = 2131167910;
    public static int s428 = 2131167911;
    public static int s429 = 2131167912;
    public static int s43 = 2131167913;
    public static int s430 = 2131167914;
    public static int s431 = 2131167915;
    public static int s432 = 2131167916;
    public static int s433 = 2131167917;
    public static int s434 = 2131167918;
    public static int s435 = 2131167919;
    public static int s436 = 2131167920;
    public static int s437 = 2131167921;
    public static int s438 = 2131167922;
    public static int s439 = 2131167923;
    public static int s44 = 2131167924;
    public static int s440 = 2131167925;
    public static int s441 = 2131167926;
    public static int s442 = 2131167927;
    public static int s443 = 2131167928;
    public static int s444 = 2131167929;
    public static int s445 = 2131167930;
    public static int s446 = 2131167931;
    public static int s447 = 2131167932;
    public static int s448 = 2131167933;
    public static int s449 = 2131167934;
    public static int s45 = 2131167935;
    public static int s450 = 2131167936;
    public static int s451 = 2131167937;
    public static int s452 = 2131167938;
    public static int s453 = 2131167939;
    public static int s454 = 2131167940;
    public static int s455 = 2131167941;
    public static int s456 = 2131167942;
    public static int s457 = 2131167943;
    public static int s458 = 2131167944;
    public static int s459 = 2131167945;
    public static int s46 = 2131167946;
    public static int s460 = 2131167947;
    public static int s461 = 2131167948;
    public static int s462 = 2131167949;
    public static int s463 = 2131167950;
    public static int s464 = 2131167951;
    public static int s465 = 2131167952;
    public static int s466 = 2131167953;
    public static int s467 = 2131167954;
    public static int s468 = 2131167955;
    public static int s469 = 2131167956;
    public static int s47 = 2131167957;
    public static int s470 = 2131167958;
    public static int s471 = 2131167959;
    public static int s472 = 2131167960;
    public static int s473 = 2131167961;
    public static int s474 = 2131167962;
    public static int s475 = 2131167963;
    public static int s476 = 2131167964;
    public static int s477 = 2131167965;
    public static int s478 = 2131167966;
    public static int s479 = 2131167967;
    public static int s48 = 2131167968;
    public static int s480 = 2131167969;
    public static int s481 = 2131167970;
    public static int s482 = 2131167971;
    public static int s483 = 2131167972;
    public static int s484 = 2131167973;
    public static int s485 = 2131167974;
    public static int s486 = 2131167975;
    public static int s487 = 2131167976;
    public static int s488 = 2131167977;
    public static int s489 = 2131167978;
    public static int s49 = 2131167979;
    public static int s490 = 2131167980;
    public static int s491 = 2131167981;
    public static int s492 = 2131167982;
    public static int s493 = 2131167983;
    public static int s494 = 2131167984;
    public static int s495 = 2131167985;
    public static int s496 = 2131167986;
    public static int s497 = 2131167987;
    public static int s498 = 2131167988;
    public static int s499 = 2131167989;
    /**
     * s5 holds 2131167990. s500 to s509 (2131167992 to 2131168001) still come before s51 at
     * 2131168002, following the same character order.
     */
    public static int s5 = 2131167990;
    public static int s50 = 2131167991;
    public static int s500 = 2131167992;
    public static int s501 = 2131167993;
    public static int s502 = 2131167994;
    public static int s503 = 2131167995;
    public static int s504 = 2131167996;
    public static int s505 = 2131167997;
    public static int s506 = 2131167998;
    public static int s507 = 2131167999;
    public static int s508 = 2131168000;
    public static int s509 = 2131168001;
    public static int s51 = 2131168002;
    public static int s510 = 2131168003;
    public static int s511 = 2131168004;
    public static int s512 = 2131168005;
    public static int s513 = 2131168006;
    public static int s514 = 2131168007;
    public static int s515 = 2131168008;
    public static int s516 = 2131168009;
    public static int s517 = 2131168010;
    public static int s518 = 2131168011;
    public static int s519 = 2131168012;
    public static int s52 = 2131168013;
    public static int s520 = 2131168014;
    public static int s521 = 2131168015;
    public static int s522 = 2131168016;
    public static int s523 = 2131168017;
    public static int s524 = 2131168018;
    public static int s525 = 2131168019;
    public static int s526 = 2131168020;
    public static int s527 = 2131168021;
    public static int s528 = 2131168022;
    public static int s529 = 2131168023;
    public static int s53 = 2131168024;
    public static int s530 = 2131168025;
    public static int s531 = 2131168026;
    public static int s532 = 2131168027;
    public static int s533 = 2131168028;
    public static int s534 = 2131168029;
    public static int s535 = 2131168030;
    public static int s536 = 2131168031;
    public static int s537 = 2131168032;
    public static int s538 = 2131168033;
    public static int s539 = 2131168034;
    public static int s54 = 2131168035;
    public static int s540 = 2131168036;
    public static int s541 = 2131168037;
    public static int s542 = 2131168038;
    public static int s543 = 2131168039;
    public static int s544 = 2131168040;
    public static int s545 = 2131168041;
    public static int s546 = 2131168042;
    public static int s547 = 2131168043;
    public static int s548 = 2131168044;
    public static int s549 = 2131168045;
    public static int s55 = 2131168046;
    public static int s550 = 2131168047;
    public static int s551 = 2131168048;
    public static int s552 = 2131168049;
    public static int s553 = 2131168050;
    public static int s554 = 2131168051;
    public static int s555 = 2131168052;
    public static int s556 = 2131168053;
    public static int s557 = 2131168054;
    public static int s558 = 2131168055;
    public static int s559 = 2131168056;
    public static int s56 = 2131168057;
    public static int s560 = 2131168058;
    public static int s561 = 2131168059;
    public static int s562 = 2131168060;
    public static int s563 = 2131168061;
    public static int s564 = 2131168062;
    public static int s565 = 2131168063;
    public static int s566 = 2131168064;
    public static int s567 = 2131168065;
    /**
     * After s568 (2131168066) the suffixes thin out: s57, s576, s577, s58 and s580 take 2131168067
     * through 2131168071 in turn. Values follow the names that exist, not the numbers written in
     * them.
     */
    public static int s568 = 2131168066;
    public static int s57 = 2131168067;
    public static int s576 = 2131168068;
    public static int s577 = 2131168069;
    public static int s58 = 2131168070;
    public static int s580 = 2131168071;
    public static int s59 = 2131168072;
    public static int s6 = 2131168073;
    public static int s60 = 2131168074;
    /**
     * s600 at 2131168075 is the only field between s60 and s61. In the same way, s614 is the only
     * one between s61 and s62, and s640 and s645 are the only ones between s64 and s65.
     */
    public static int s600 = 2131168075;
    public static int s61 = 2131168076;
    public static int s614 = 2131168077;
    public static int s62 = 2131168078;
    public static int s63 = 2131168079;
    public static int s64 = 2131168080;
    public static int s640 = 2131168081;
    public static int s645 = 2131168082;
    public static int s65 = 2131168083;
    public static int s66 = 2131168084;
    public static int s67 = 2131168085;
    public static int s672 = 2131168086;
    public static int s68 = 2131168087;
    public static int s69 = 2131168088;
    public static int s7 = 2131168089;
    public static int s70 = 2131168090;
    public static int s71 = 2131168091;
    public static int s72 = 2131168092;
    /**
     * s720 and s724 (2131168093, 2131168094) sit between s72 and s73. Further down, s768 sits
     * between s76 and s77, and s770 between s77 and s78, each still one above the field before it.
     */
    public static int s720 = 2131168093;
    public static int s724 = 2131168094;
    public static int s73 = 2131168095;
    public static int s74 = 2131168096;
    public static int s75 = 2131168097;
    public static int s76 = 2131168098;
    public static int s768 = 2131168099;
    public static int s77 = 2131168100;
    public static int s770 = 2131168101;
    public static int s78 = 2131168102;
    public static int s79 = 2131168103;
    public static int s8 = 2131168104;
    public static int s80 = 2131168105;
    /**
     * s800 at 2131168106 and s900 at 2131168118 each sit directly after s80 and s90, before s81
     * and s91.
     */
    public static int s800 = 2131168106;
    public static int s81 = 2131168107;
    public static int s82 = 2131168108;
    public static int s83 = 2131168109;
    public static int s84 = 2131168110;
    public static int s85 = 2131168111;
    public static int s86 = 2131168112;
    public static int s87 = 2131168113;
    public static int s88 = 2131168114;
    public static int s89 = 2131168115;
    public static int s9 = 2131168116;
    public static int s90 = 2131168117;
    public static int s900 = 2131168118;
    public static int s91 = 2131168119;
    public static int s92 = 2131168120;
    public static int s93 = 2131168121;
    public static int s94 = 2131168122;
    public static int s95 = 2131168123;
    public static int s96 = 2131168124;
    public static int s97 = 2131168125;
    public static int s98 = 2131168126;
    /**
     * s99 closes the s names at 2131168127, and setting_cl_ad_margin_h on the next line takes
     * 2131168128. The run carries straight on into the setting and skip names.
     */
    public static int s99 = 2131168127;
    /**
     * Letters have higher character codes than digits, so a name starting 'se' sorts after every
     * 's' followed by a digit. That is why this field comes after s99 rather than among the s
     * fields.
     */
    public static int setting_cl_ad_margin_h = 2131168128;
    /**
     * The ten fields from setting_cl_ad_margin_h to skip_title_height hold 2131168128 to
     * 2131168137. Inside the skip names, finish_word precedes hard, then statistics, then title,
     * matching 'f' < 'h' < 's' < 't'.
     */
    public static int skip_finish_word_container_w = 2131168129;
    public static int skip_finish_word_padding_h = 2131168130;
    public static int skip_hard_desc_text_s = 2131168131;
    public static int skip_hard_icon_s = 2131168132;
    public static int skip_hard_title_text_s = 2131168133;
    public static int skip_statistics_icon_s = 2131168134;
    public static int skip_statistics_text_text_s = 2131168135;
    public static int skip_statistics_value_text_s = 2131168136;
    public static int skip_title_height = 2131168137;
    /**
     * sp10 holds 2131168139 and is the last field set from a literal. 2131168138, the value
     * between skip_title_height and this field, is held by no field in this class.
     */
    public static int sp10 = 2131168139;
    /**
     * The sixteen size fields copy from the generated Android R.dimen class instead of holding
     * literals, so the runs above say nothing about their values. If an R.dimen field is a
     * compile-time constant, javac writes its value into this class, and a changed R value reaches
     * these fields only after this file is recompiled. Otherwise the R.dimen field is read when
     * this class initializes.
     */
    public static int size24 = happy.paint.number.color.draw.puzzle.R.dimen.size24;
    public static int size28 = happy.paint.number.color.draw.puzzle.R.dimen.size28;
    public static int size32 = happy.paint.number.color.draw.puzzle.R.dimen.size32;
    public static int size36 = happy.paint.number.color.draw.puzzle.R.dimen.size36;
    public static int size48 = happy.paint.number.color.draw.puzzle.R.dimen.size48;
    public static int size56 = happy.paint.number.color.draw.puzzle.R.dimen.size56;
    public static int size64 = happy.paint.number.color.draw.puzzle.R.dimen.size64;
    public static int size72 = happy.paint.number.color.draw.puzzle.R.dimen.size72;
    public static int size80 = happy.paint.number.color.draw.puzzle.R.dimen.size80;
    /**
     * size100 follows size80 by numeric order. In the character order that the literal fields
     * above keep, size100 would come before size24.
     */
    public static int size100 = happy.paint.number.color.draw.puzzle.R.dimen.size100;
    public static int size120 = happy.paint.number.color.draw.puzzle.R.dimen.size120;
    public static int size140 = happy.paint.number.color.draw.puzzle.R.dimen.size140;
    /**
     * size560 through size800 are assigned in the static initializer in the order written, after
     * the twelve size fields above, so size24 is set before size800.
     */
    public static int size560 = happy.paint.number.color.draw.puzzle.R.dimen.size560;
    public static int size640 = happy.paint.number.color.draw.puzzle.R.dimen.size640;
    public static int size720 = happy.paint.number.color.draw.puzzle.R.dimen.size720;
    /**
     * This is the last assignment of class initialization. Code elsewhere that reassigns any size
     * field changes only this class's copy and leaves the R.dimen field it came from as it was.
     */
    public static int size800 = happy.paint.number.color.draw.puzzle.R.dimen.size800;
}
