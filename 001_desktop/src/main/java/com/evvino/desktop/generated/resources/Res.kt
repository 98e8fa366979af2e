/*
 * Res.drawable and Res.string are empty objects that generated resource properties extend.
 */
package com.evvino.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi

@InternalResourceApi
internal object Res {
  @InternalResourceApi
  internal object drawable
  @InternalResourceApi
  internal object string
}
