package com.evvino.desktop

/** The browser came back without a usable sign-in code. */
class SignInNotFinished : Exception()
