package com.evvino.desktop

/** The browser callback did not carry a usable sign-in result. */
class SignInNotFinished : Exception()
