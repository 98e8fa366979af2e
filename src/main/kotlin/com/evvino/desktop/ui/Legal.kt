/*
 * Constants naming where the terms and privacy documents live and which version of each is
 * accepted.
 */
package com.evvino.desktop.ui

//  Where the legal documents are published, and the versions of them the
//  app accepts.
object Legal {
    const val TERMS_VERSION = "2026-11-10"
    const val PRIVACY_VERSION = "2026-11-10"
    const val TERMS = "https://vendor.example/terms"
    const val PRIVACY = "https://vendor.example/privacy"
}
