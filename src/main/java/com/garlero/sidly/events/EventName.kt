/*
 * Holds fixed snake_case string keys for screen and user-action events, grouped by screen or
 * feature, as compile-time constants reached as EventName.NAME with no instance needed. The
 * constant's value, not its Kotlin name, is the string callers pass on. Const vals are inlined
 * into the code that uses them, so editing a value changes the key every caller passes once that
 * caller is recompiled. Within a group the values share a prefix, so new keys should take their
 * group's prefix to stay together with related events.
 */
package com.garlero.sidly.events

/**
 * Keeps unused-symbol warnings quiet for constants that no code here refers to.
 */
@Suppress("unused")
class EventName {
    /**
     * The class itself has no members; the companion object is what makes each constant reachable
     * through the class name alone.
     */
    companion object {
        /**
         * Keys under the choose_track_ prefix; each value is its constant name in lower case, a
         * pattern most entries below follow.
         */
        const val CHOOSE_TRACK_SCREEN_SHOWN = "choose_track_screen_shown"
        const val CHOOSE_TRACK_SONG_SELECTED = "choose_track_song_selected"
        const val CHOOSE_TRACK_DONE_CLICKED = "choose_track_done_clicked"

        const val EDITOR_SWAP_PHOTO = "editor_swap_photo"
        /**
         * This value uses the editorvm_ prefix rather than editor_, so it does not share a prefix
         * with the editor_ keys around it.
         */
        const val EDITORVM_RENDER_VIDEO = "editorvm_render_video"

        /**
         * A base shown key plus one variant per tool that appends the tool as a suffix, e.g.
         * editor_bottom_tools_screen_shown plus _music gives
         * editor_bottom_tools_screen_shown_music.
         */
        const val EDITOR_BOTTOM_TOOLS_SCREEN_SHOWN = "editor_bottom_tools_screen_shown"
        const val EDITOR_BOTTOM_TOOLS_SCREEN_SHOWN_MUSIC = "editor_bottom_tools_screen_shown_music"
        const val EDITOR_BOTTOM_TOOLS_SCREEN_SHOWN_CROP = "editor_bottom_tools_screen_shown_crop"
        const val EDITOR_BOTTOM_TOOLS_SCREEN_SHOWN_SETTINGS = "editor_bottom_tools_screen_shown_settings"
        const val EDITOR_BOTTOM_TOOLS_SCREEN_SHOWN_ADDING = "editor_bottom_tools_screen_shown_adding"
        const val EDITOR_BOTTOM_TOOLS_SCREEN_ON_CHIP_SELECTED = "editor_bottom_tools_screen_on_chip_selected"

        const val EDITOR_ADD_LABEL = "editor_add_label"
        const val EDITOR_ADD_STICKER = "editor_add_sticker"
        const val EDITOR_LINE_TUNE = "editor_line_tune"
        const val EDITOR_ASPECT_RATIO_TUNE = "editor_aspect_ratio_tune"
        const val EDITOR_ACTIVE_EDITOR_SELECTED = "editor_active_editor_selected"
        /**
         * The value differs from the name: it is editor_select_photo, with no new, so a search for
         * the value will not turn up this constant name.
         */
        const val EDITOR_SELECT_NEW_PHOTO = "editor_select_photo"

        const val LOGO_CHOOSE_SCREEN_SHOWN = "logo_choose_screen_shown"
        const val LOGO_CHOOSE_SCREEN_BUTTON_ADD_CLICKED = "logo_choose_screen_button_add_clicked"
        const val LOGO_CHOOSE_SCREEN_LOGO_CLICKED= "logo_choose_screen_logo_clicked"
        const val LOGO_CHOOSE_SCREEN_BUTTON_CLOSE_CLICKED = "logo_choose_screen_button_close_clicked"

        const val LOGO_CHOOSE_GALLERY_SCREEN_SHOWN = "logo_choose_gallery_screen_shown"
        const val LOGO_CHOOSE_GALLERY_SCREEN_FOLDER_SELECTED = "logo_choose_gallery_screen_folder_selected"
        const val LOGO_CHOOSE_GALLERY_SCREEN_LOGO_CLICKED = "logo_choose_gallery_screen_logo_clicked"

        const val LOGO_EDIT_SCREEN_SHOWN = "logo_edit_screen_shown"
        const val LOGO_EDIT_SCREEN_SELECTED_SHAPE = "logo_edit_screen_selected_shape"
        const val LOGO_EDIT_SCREEN_BUTTON_APPLY_CLICK = "logo_edit_screen_button_apply_click"
        const val LOGO_EDIT_SCREEN_BUTTON_CLOSE_CLICK = "logo_edit_screen_button_close_click"

        /**
         * The purchase-screen keys cover display, close, init outcome (ok or error), buy click and
         * purchase success as separate strings.
         */
        const val MAKE_PURCHASE_SCREEN_SHOWN = "make_purchase_screen_shown"
        const val MAKE_PURCHASE_SCREEN_BUTTON_CLOSE_CLICKED = "make_purchase_screen_button_close_clicked"
        const val MAKE_PURCHASE_SCREEN_INIT_OK = "make_purchase_screen_init_ok"
        const val MAKE_PURCHASE_SCREEN_INIT_ERROR = "make_purchase_screen_init_error"
        const val MAKE_PURCHASE_SCREEN_USER_PURCHASE_SUCCESS = "make_purchase_screen_user_purchase_success"
        const val MAKE_PURCHASE_SCREEN_BUY_CLICKED = "make_purchase_screen_buy_clicked"

        const val RATE_US_SCREEN_SHOWN = "rate_us_screen_shown"
        const val RATE_US_RATE_CLICKED = "rate_us_rate_clicked"

        const val RENDERING_SCREEN_SHOWN = "rendering_screen_shown"
        /**
         * This key is separate from RENDER_FINISH further down, because the two values differ.
         */
        const val RENDERING_SCREEN_SHOWN_RENDER_FINISHED = "rendering_screen_shown_render_finished"

        const val RESULT_SCREEN_SHOWN = "result_screen_shown"
        const val RESULT_SCREEN_DOWNLOAD_CLICKED = "result_screen_download_clicked"
        const val RESULT_SCREEN_TIK_TOK_CLICKED = "result_screen_tik_tok_clicked"
        const val RESULT_SCREEN_INST_CLICKED = "result_screen_inst_clicked"
        const val RESULT_SCREEN_SHARE_CLICKED = "result_screen_share_clicked"

        const val PROJECTS_SCREEN_SHOWN = "projects_screen_shown"
        const val PROJECTS_SCREEN_ITEM_RENAME_CLICK  = "projects_screen_item_rename_click"
        const val PROJECTS_SCREEN_ITEM_DELETE_CLICK  = "projects_screen_item_delete_click"
        const val PROJECTS_SCREEN_ITEM_PUP_UP_SHOWN = "projects_screen_item_pup_up_shown"
        const val PROJECTS_SCREEN_PREMIUM_CLICKED = "projects_screen_premium_clicked"
        const val PROJECTS_SCREEN_PROJECT_ITEM_CLICKED = "projects_screen_project_item_clicked"
        const val PROJECTS_SCREEN_CREATE_PROJECT_CLICKED = "projects_screen_create_project_clicked"
        const val PROJECTS_SCREEN_SETTINGS_CLICKED = "projects_screen_settings_clicked"

        /**
         * These values keep a mixed-case suffix, e.g. watch_ads_screen_onRewardedVideoAdClosed, so
         * unlike most keys they are not all lower case, and any case-sensitive comparison has to
         * keep the capitals.
         */
        const val WATCH_ADS_SCREEN_onRewardedVideoAdClosed = "watch_ads_screen_onRewardedVideoAdClosed"
        const val WATCH_ADS_SCREEN_onRewardedVideoAdFailedToLoad= "watch_ads_screen_onRewardedVideoAdFailedToLoad"
        const val WATCH_ADS_SCREEN_onRewardedVideoAdFailedToOpen = "watch_ads_screen_onRewardedVideoAdFailedToOpen"
        const val WATCH_ADS_SCREEN_onRewardedVideoAdLoaded= "watch_ads_screen_onRewardedVideoAdLoaded"

        const val WATCH_ADS_SCREEN_onRewarded= "watch_ads_screen_onRewarded"
        const val WATCH_ADS_SCREEN_onRewardedVideoAdOpened = "watch_ads_screen_onRewardedVideoAdOpened"
        const val WATCH_ADS_SCREEN_onRewardedVideoAdTriedToShowBeforeLoaded = "watch_ads_screen_onRewardedVideoAdTriedToShowBeforeLoaded"
        /**
         * Plain lower-case keys follow the mixed-case ones under the same watch_ads prefix.
         */
        const val WATCH_ADS_SCREEN_SHOWN = "watch_ads_screen_shown"
        const val WATCH_ADS_CLICKED = "watch_ads_clicked"

        const val CREATE_PROJECT_FIRST_IMG_CLICK = "create_project_first_img_click"
        const val CREATE_PROJECT_SECOND_IMG_CLICK = "create_project_second_img_click"
        const val CREATE_PROJECT_SELECT_ALBUM = "create_project_select_album"
        const val CREATE_PROJECT_CREATE_CLICK = "create_project_create_click"

        const val MUSIC_SELECT = "music_select"
        const val MUSIC_RESELECT = "music_reselect"
        const val MUSIC_DELETE = "music_delete"
        const val MUSIC_TRIM = "music_trim"

        /**
         * These are bare render_ keys, separate from the rendering_screen_ keys above.
         */
        const val RENDER_START = "render_start"
        const val RENDER_FINISH = "render_finish"

        /**
         * These two keys carry no screen prefix.
         */
        const val USER_SUBSCRIBED= "user_subscribed"
        const val TRIAL_STARTED = "trial_started"

        const val SETTINGS_SCREEN_SHOWN = "settings_screen_shown"
        /**
         * The value differs from the name: it adds open_ and spells subscr where the name has
         * SBSCR, giving settings_open_subscr_center_clicked.
         */
        const val SETTINGS_SBSCR_CENTER_CLICKED = "settings_open_subscr_center_clicked"
        /**
         * Here and on the next line the value also inserts open_ after settings_, although the
         * constant name has no OPEN.
         */
        const val SETTINGS_HELP_CENTER_CLICKED = "settings_open_help_center_clicked"
        const val SETTINGS_MANAGE_SBSCR_CLICKED = "settings_open_manage_sbscr_clicked"
        const val SETTINGS_OPEN_APP_PAGE_CLICKED = "settings_open_app_page_clicked"
        const val SETTINGS_OPEN_DEV_PAGE_CLICKED = "settings_open_dev_page_clicked"
        const val SETTINGS_SUPPORT_CLICKED = "settings_support_clicked"
        const val SETTINGS_RATE_CLICKED = "settings_rate_clicked"
        const val SETTINGS_WATERMARK_CLICKED = "settings_watermark_clicked"
        const val SETTINGS_PRIVACY_CLICKED= "settings_privacy_clicked"
        const val SETTINGS_TERMS_CLICKED = "settings_terms_clicked"
        const val SETTINGS_INST_CLICKED = "settings_inst_clicked"
        const val SETTINGS_TT_CLICKED = "settings_tt_clicked"
        const val SETTINGS_TRY_PREMIUM_CLICKED = "settings_try_premium_clicked"

        /**
         * These project lifecycle keys are separate from the projects_screen_ click keys above.
         */
        const val PROJECT_CREATED = "project_created"
        const val PROJECT_DELETE = "project_delete"

        const val SELECT_TEMPLATE_SELECTED_ITEM = "select_template_selected_item"

        const val STICKER_SCREEN_SHOWN = "sticker_screen_shown"
        const val STICKER_SCREEN_STICKER_SELECTED = "sticker_screen_sticker_selected"
        /**
         * This is the last key; new groups belong inside the companion object so they stay
         * reachable as EventName.NAME.
         */
        const val STICKER_SCREEN_STICKER_DOWNLOADED = "sticker_screen_sticker_downloaded"
    }
}
