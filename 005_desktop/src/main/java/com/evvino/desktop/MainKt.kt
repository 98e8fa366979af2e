package com.evvino.desktop

import androidx.compose.material3.Text

            when (model.tab) {
                Tab.ByTicker -> ByTicker(model)
                Tab.ByDate -> ByDate(model)
                Tab.Setups -> SetupsPage(model)
                Tab.Account -> AccountScreen(model)
            }
            model.activeSlideover?.let { sv ->
                Slideover(sv, onClose = { model.activeSlideover = null }) {
                    when (sv) {
                        Slideover.Risk -> RiskContent(model)
                        Slideover.Support -> SupportContent(model) {
                            model.activeSlideover = null
                            // Closing the support slideover also marks the SPINE detail under
                            // by_date as expanded.
                            model.expanded[detailKey("by_date", "SPINE")] = true
                        }
                    }
                }
            }
            // Tooltip overlay painted inside the provider so it sees the text scale.
            TileHelpHost(model)
            text = { Text(text, style = Active.ty.base) },
