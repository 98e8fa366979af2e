package com.evvino.desktop

/** [DesktopModel.label] of one model, as a plain function. */
internal class LabelFunction(private val receiver: DesktopModel) : (String) -> String {
    /**
     * Passes each key straight through, so labels follow the model's current state.
     */
    override fun invoke(key: String): String = receiver.label(key)
}
