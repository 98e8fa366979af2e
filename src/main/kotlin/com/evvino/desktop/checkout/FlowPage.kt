/*
 * Lists the flow pages and maps each one to the string key it is counted under.
 */
package com.evvino.desktop.checkout

/**
 * The flow pages, each with the key it is counted under in stats.
 */
enum class FlowPage(val statKey: String) {
    Thanks("thankyou"),
    SureReview("sure_review"),
    SureEmail("sure_email"),
    SureBoth("sure_both"),
}
