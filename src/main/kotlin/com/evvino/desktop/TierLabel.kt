/*
 * Maps a user's payment state, plan tier and markets to a cohort label and its group.
 */
package com.evvino.desktop

import com.evvino.core.MarketScope

object TierLabel {
    /** The label for a user who neither pays nor is on a trial. */
    const val NON_PAYING = "non_paying"

    /**
     * A known tier wins, and combined tiers collapse to "both". Otherwise the markets decide: null
     * or All gives "both"; codes ["US"] give "index", ["GB"] gives "active", and ["US","GB"] or an
     * empty set give "both".
     */
    fun scope(planTier: String?, markets: MarketScope?): String = when (planTier) {
        "index", "active", "index+active", "allaccess" -> when (planTier) {
            "index+active", "allaccess" -> "both"
            else -> planTier
        }
        // No known plan: derive the scope from the markets.
        else -> when (markets) {
            null -> "both"
            MarketScope.All -> "both"
            is MarketScope.Some -> {
                val hasIndex = "US" in markets.codes
                val hasActive = markets.codes.any { it != "US" }
                when {
                    hasIndex && !hasActive -> "index"
                    hasActive && !hasIndex -> "active"
                    else -> "both"
                }
            }
        }
    }

    /**
     * The cohort label for a user, paired with its group ("base" or "paid").
     */
    fun of(
        paid: Boolean,
        markets: MarketScope?,
        planTier: String?,
        billing: String?,
        cardTrial: Boolean,
        reverseTrial: Boolean,
    ): Pair<String, String> = when {
        // Trials are checked before the paid case, so a paying user on a trial is labelled as a
        // trial. With paid set, tier "active" and billing "monthly", the result is
        // paid_active_monthly in group "paid"; any other billing value, including null, counts as
        // annual.
        paid && (cardTrial || billing == "trial") ->
            "trial_3day_card_${scope(planTier, markets)}" to "base"
        paid ->
            "paid_${scope(planTier, markets)}_${if (billing == "monthly") "monthly" else "annual"}" to "paid"
        // reverseTrial only matters for users who are not paying.
        reverseTrial -> "trial_3day_reverse_both" to "base"
        else -> NON_PAYING to "base"
    }
}
