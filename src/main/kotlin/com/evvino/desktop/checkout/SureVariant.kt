/*
 * Which checkout details are missing, each with its stats key.
 */
package com.evvino.desktop.checkout

enum class SureVariant(val statKey: String) {
    ReviewMissing("review_missing"),
    EmailMissing("email_missing"),
    BothMissing("both_missing")
}
