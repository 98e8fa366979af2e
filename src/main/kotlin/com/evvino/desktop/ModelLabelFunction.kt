/*
 * Wraps a DesktopModel as a plain String-to-String function that passes each text to its label
 * method.
 */
package com.evvino.desktop

/** Function reference to [DesktopModel.label]. */
private class ModelLabelFunction(private val model: DesktopModel) : (String) -> String {
    override fun invoke(text: String): String = model.label(text)
}
