/*
 * Res is the root object that the generated resource accessors extend, and it maps short relative
 * paths onto the app's composeResources directory.
 */
package com.evvino.desktop.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(ExperimentalResourceApi::class, InternalResourceApi::class)
internal object Res {
  /**
   * A path such as drawable/app_art.png gets the prefix before the library reads or resolves it.
   */
  suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/com.evvino.desktop.generated.resources/$path")

  fun getUri(path: String): String = getResourceUri("composeResources/com.evvino.desktop.generated.resources/$path")

  internal object drawable
  internal object string
  internal object array
  internal object plurals
  internal object font
}
