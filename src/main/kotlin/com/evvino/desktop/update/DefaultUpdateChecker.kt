/*
 * Supplies the default update checker: a DistributionUpdateChecker reading its default HTTPS
 * appcast feed.
 */
package com.evvino.desktop.update

fun defaultUpdateChecker(currentVersion: Version): UpdateChecker = DistributionUpdateChecker(currentVersion)
