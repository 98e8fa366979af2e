package com.evvino.desktop.ui

/** Where the alert prompt stands after the user talks — or doesn't — to it. */
enum class AlertsAnswer { None, On, Later }
