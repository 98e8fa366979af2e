/*
 * Renders the exports panel as a single lazy-list item: a card listing sample categories, each
 * with a colored dot, a localized label and a price. exportsItems sizes the item against the list
 * viewport and passes the rows to SampleRowsCard. That card either stretches the rows to fill the
 * height or lets them keep their natural size.
 */
package com.evvino.desktop.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evvino.desktop.DesktopModel
import com.evvino.desktop.generated.resources.Res
import com.evvino.desktop.generated.resources.sample_retail_shopping
import com.evvino.desktop.generated.resources.sample_health_wellness
import com.evvino.desktop.generated.resources.sample_travel_vacation
import com.evvino.desktop.generated.resources.sample_delivery_services
import com.evvino.desktop.generated.resources.sample_automotive
import com.evvino.desktop.generated.resources.sample_business_services
import com.evvino.desktop.generated.resources.sample_housing
import com.evvino.desktop.generated.resources.sample_restaurant_dining
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/**
 * The label is resolved through stringResource at draw time, the price is shown exactly as given,
 * and the color fills the row's dot.
 */
private data class SampleRow(val label: StringResource, val price: String, val color: Color)

/**
 * Eight rows with prices rising from top to bottom; the backslash stops Kotlin from reading the
 * dollar sign as a string template.
 */
private val fallbackRows = listOf(
    SampleRow(Res.string.sample_retail_shopping, "\$0.06", Brand.sampleRed),
    SampleRow(Res.string.sample_health_wellness, "\$0.07", Brand.sampleOrange),
    SampleRow(Res.string.sample_travel_vacation, "\$0.08", Brand.sampleYellow),
    SampleRow(Res.string.sample_delivery_services, "\$0.09", Brand.sampleGreen),
    SampleRow(Res.string.sample_automotive, "\$0.10", Brand.sampleTeal),
    SampleRow(Res.string.sample_business_services, "\$0.12", Brand.sampleBlue),
    SampleRow(Res.string.sample_housing, "\$0.15", Brand.sampleIndigo),
    SampleRow(Res.string.sample_restaurant_dining, "\$0.16", Brand.sampleGray),
)

fun LazyListScope.exportsItems(m: DesktopModel) {
    item {
        // The state starts from fallbackRows and is remembered, so it survives recomposition of
        // this item.
        var rows by remember { mutableStateOf(fallbackRows) }
        // At least 400.dp tall, otherwise as tall as the list viewport.
        val fill = Modifier.heightIn(min = 400.dp).fillParentMaxHeight()
        // fillParentMaxWidth comes from the lazy item scope and matches the list viewport's width.
        BoxWithConstraints(Modifier.fillParentMaxWidth()) {
            Box(fill) {
                SampleRowsCard(rows, stretch = true)
            }
        }
    }
}

// With stretch set, the rows share the available height evenly.
@Composable
private fun SampleRowsCard(sampleRows: List<SampleRow>, stretch: Boolean) {
    // When stretching, the card fills the box; otherwise it is full width and only as tall as its
    // content.
    Card(
        modifier = if (stretch) Modifier.fillMaxSize() else Modifier.fillMaxWidth(),
    ) {
        sampleRowsCardLambda0(stretch, sampleRows)
    }
}
