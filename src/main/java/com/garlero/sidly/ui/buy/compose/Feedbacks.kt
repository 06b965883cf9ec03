/*
 * Holds a fixed pool of user testimonials and a random subset of them. Each AppFeedback is three
 * string resource ids (name, text, country) rather than text, so localization happens wherever the
 * entries are read.
 */
package com.garlero.sidly.ui.buy.compose

import com.garlero.apphudbuy.oneproduct.AppFeedback
import com.ixnerex.localize.R

/**
 * Eighteen entries numbered 1 to 18. Any new entry needs all three matching strings in the
 * localize module's R, or the file will not compile.
 */
val feedbacks = arrayListOf(
    AppFeedback(R.string.sidly_feed_back_name_1, R.string.sidly_feed_back_text_1, R.string.sidly_feed_back_country_1),
    AppFeedback(R.string.sidly_feed_back_name_2, R.string.sidly_feed_back_text_2, R.string.sidly_feed_back_country_2),
    AppFeedback(R.string.sidly_feed_back_name_3, R.string.sidly_feed_back_text_3, R.string.sidly_feed_back_country_3),
    AppFeedback(R.string.sidly_feed_back_name_4, R.string.sidly_feed_back_text_4, R.string.sidly_feed_back_country_4),
    AppFeedback(R.string.sidly_feed_back_name_5, R.string.sidly_feed_back_text_5, R.string.sidly_feed_back_country_5),
    AppFeedback(R.string.sidly_feed_back_name_6, R.string.sidly_feed_back_text_6, R.string.sidly_feed_back_country_6),
    AppFeedback(R.string.sidly_feed_back_name_7, R.string.sidly_feed_back_text_7, R.string.sidly_feed_back_country_7),
    AppFeedback(R.string.sidly_feed_back_name_8, R.string.sidly_feed_back_text_8, R.string.sidly_feed_back_country_8),
    AppFeedback(R.string.sidly_feed_back_name_9, R.string.sidly_feed_back_text_9, R.string.sidly_feed_back_country_9),
    AppFeedback(R.string.sidly_feed_back_name_10, R.string.sidly_feed_back_text_10, R.string.sidly_feed_back_country_10),
    AppFeedback(R.string.sidly_feed_back_name_11, R.string.sidly_feed_back_text_11, R.string.sidly_feed_back_country_11),
    AppFeedback(R.string.sidly_feed_back_name_12, R.string.sidly_feed_back_text_12, R.string.sidly_feed_back_country_12),
    AppFeedback(R.string.sidly_feed_back_name_13, R.string.sidly_feed_back_text_13, R.string.sidly_feed_back_country_13),
    AppFeedback(R.string.sidly_feed_back_name_14, R.string.sidly_feed_back_text_14, R.string.sidly_feed_back_country_14),
    AppFeedback(R.string.sidly_feed_back_name_15, R.string.sidly_feed_back_text_15, R.string.sidly_feed_back_country_15),
    AppFeedback(R.string.sidly_feed_back_name_16, R.string.sidly_feed_back_text_16, R.string.sidly_feed_back_country_16),
    AppFeedback(R.string.sidly_feed_back_name_17, R.string.sidly_feed_back_text_17, R.string.sidly_feed_back_country_17),
    AppFeedback(R.string.sidly_feed_back_name_18, R.string.sidly_feed_back_text_18, R.string.sidly_feed_back_country_18),
)

/**
 * Top-level val, so it is computed once, when this file's class is first loaded. The five picks
 * then stay the same for the life of the process. shuffled() returns a new list and leaves
 * feedbacks in order. take(5) on a pool smaller than five returns the whole pool without error.
 */
val randomFeedbacks = feedbacks.shuffled().take(5)
