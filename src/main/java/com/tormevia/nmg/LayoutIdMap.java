/*
 * Builds one static lookup from layout tag strings to layout resource ids in a static initializer
 * that runs once, when the class is first loaded. The class is abstract and has no instance
 * members, so all use goes through the single public field. Every key carries the "layout/" prefix
 * and a "_0" suffix, so a lookup must use that exact form, for example
 * "layout/toolbar_with_back_0".
 */
package com.tormevia.nmg;

import hk.nmplus.mobileapp.R;

import java.util.HashMap;

// Maps data binding layout tags to their layout resource ids.
public abstract class LayoutIdMap {
    /**
     * The raw HashMap takes String keys, and the direct put below boxes its int id as an Integer.
     * A tag that was never added makes get return null. The initial capacity of 33 equals the
     * number of tags the initializer names: sixteen helper calls with two tags each, plus one
     * direct put.
     */
    public static final HashMap layoutIdMap = new HashMap<>(33);

    static {
        // Each helper call passes a resource id, the map, that id's tag string, then a second id
        // and its tag, so every tag follows its own id in the argument list; the helper is
        // e8.a_2.w.
        e8.a_2.w(R.layout.activity_email_input_verification_code, layoutIdMap, "layout/activity_email_input_verification_code_0", R.layout.activity_itrial_kol_profile_detail, "layout/activity_itrial_kol_profile_detail_0");
        e8.a_2.w(R.layout.activity_itrial_memeber_profile_detail, layoutIdMap, "layout/activity_itrial_memeber_profile_detail_0", R.layout.activity_itrial_profile, "layout/activity_itrial_profile_0");
        e8.a_2.w(R.layout.activity_login_main_screen, layoutIdMap, "layout/activity_login_main_screen_0", R.layout.activity_unverified_user_input_email, "layout/activity_unverified_user_input_email_0");
        e8.a_2.w(R.layout.activity_update_login_email, layoutIdMap, "layout/activity_update_login_email_0", R.layout.dlg_memeber_review_detail, "layout/dlg_memeber_review_detail_0");
        e8.a_2.w(R.layout.fragment_itrial_kol_review, layoutIdMap, "layout/fragment_itrial_kol_review_0", R.layout.layout_itrial_carousel_header, "layout/layout_itrial_carousel_header_0");
        e8.a_2.w(R.layout.layout_itrial_event_header, layoutIdMap, "layout/layout_itrial_event_header_0", R.layout.layout_itrial_hot_product_card, "layout/layout_itrial_hot_product_card_0");
        e8.a_2.w(R.layout.layout_itrial_jetso_card, layoutIdMap, "layout/layout_itrial_jetso_card_0", R.layout.layout_itrial_other_comment, "layout/layout_itrial_other_comment_0");
        e8.a_2.w(R.layout.layout_itrial_pagination_list, layoutIdMap, "layout/layout_itrial_pagination_list_0", R.layout.layout_itrial_product_card, "layout/layout_itrial_product_card_0");
        e8.a_2.w(R.layout.layout_itrial_product_header, layoutIdMap, "layout/layout_itrial_product_header_0", R.layout.layout_itrial_record_item, "layout/layout_itrial_record_item_0");
        e8.a_2.w(R.layout.layout_itrial_review_header, layoutIdMap, "layout/layout_itrial_review_header_0", R.layout.layout_itrial_review_item, "layout/layout_itrial_review_item_0");
        e8.a_2.w(R.layout.layout_itrial_review_item2, layoutIdMap, "layout/layout_itrial_review_item2_0", R.layout.layout_itrial_review_item_cell, "layout/layout_itrial_review_item_cell_0");
        e8.a_2.w(R.layout.layout_itrial_review_profile_item, layoutIdMap, "layout/layout_itrial_review_profile_item_0", R.layout.layout_itrial_reward_header, "layout/layout_itrial_reward_header_0");
        e8.a_2.w(R.layout.layout_itrialer_item, layoutIdMap, "layout/layout_itrialer_item_0", R.layout.layout_vp_itrial_record, "layout/layout_vp_itrial_record_0");
        e8.a_2.w(R.layout.map_search_header_region_layout, layoutIdMap, "layout/map_search_header_region_layout_0", R.layout.map_search_item_article_preview_layout, "layout/map_search_item_article_preview_layout_0");
        e8.a_2.w(R.layout.map_search_item_region_layout, layoutIdMap, "layout/map_search_item_region_layout_0", R.layout.map_search_item_tag_layout, "layout/map_search_item_tag_layout_0");
        e8.a_2.w(R.layout.map_search_item_thumbnail_layout, layoutIdMap, "layout/map_search_item_thumbnail_layout_0", R.layout.phone_number_validation_screen_layout, "layout/phone_number_validation_screen_layout_0");
        // The thirty-third tag is left over after sixteen pairs, so it is put directly; here the
        // key comes before the id, the reverse of the helper's argument order.
        layoutIdMap.put("layout/toolbar_with_back_0", R.layout.toolbar_with_back);
    }
}
